package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link PayMentOrderConfirm} 实体类 <br/>
 */
public class PayMentOrderConfirm implements Serializable {

}
