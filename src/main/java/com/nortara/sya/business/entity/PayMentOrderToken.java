package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link PayMentOrderToken} 实体类 <br/>
 */
public class PayMentOrderToken implements Serializable {
}
