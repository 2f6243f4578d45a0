/*
 * Holds each filter's code, 0 to 4, in a constructor field and resolves codes back through a
 * static map filled after all constants exist.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 订单功能类型状态
 */

public enum OrderFuncTypeStatus {
/**
 * 待收货
 */
TYPE_IRECEIVED_GOODS(0),
    /**
     * 未付款
     */
TYPE_UNPAID(1),
    /**
     * 已完成
     */
TYPE_PAID(2),
    /**
     * 待发货
     */
TYPE_SHIPPED(3),
/**
 * 已完结和已取消
 */
TYPE_CANCELLD_COM(4);
    private static Map<Integer, OrderFuncTypeStatus> map = new HashMap<Integer, OrderFuncTypeStatus>();
    static {
        for (OrderFuncTypeStatus typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Starts at 0 and is then overwritten by the constructor argument.
     */
    private int value = 0;
    private OrderFuncTypeStatus(final int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Enum constants are shared program-wide, so this changes the code everywhere, but the map
     * keeps its load-time keys: after setting 2 on TYPE_SHIPPED, looking up 2 still gives
     * TYPE_PAID and 3 still gives TYPE_SHIPPED.
     */
    public void getValue(int value) {
        this.value = value;
    }
    public static OrderFuncTypeStatus getOrderFuncTypeStatus(final int typeStatus) {
        return map.get(typeStatus);
    }
}
