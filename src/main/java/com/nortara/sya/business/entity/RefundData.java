package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link RefundData} 实体类 <br/>
 */
public class RefundData implements Serializable {
}
