package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类描述：店铺详情对象封装类
 */

public class StoreDetails implements Serializable {
}
