/*
 * Numbers eight order actions 1 to 8 and converts a number back into its action through a static
 * map built from every constant's getValue.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 订单操作
 */

public enum OrderFunc {
    /**
     * 取消付款
     */
    CANCLE_PAY_FUNC {
        public int getValue() {
            return  1;
        }
    },
    /**
     * 付款
     */
    PAY_FUNC {
        public int getValue() {
            return  2;
        }
    },
    /**
     *取消订单
     */
    CANCLE_ORDER {
        public int getValue() {
            return 3;
        }
    },
    /**
     * 售后管理
     */
    POST_SALE {
        public int getValue() {
            return  4;
        }
    },
    /**
     *查看物流
     */
    VIEW_LOGISTICE {
        public int getValue() {
            return  5;
        }
    },
    /**
     * 确认收货
     */
    COMFIRM {
        public int getValue() {
            return  6;
        }
    },
    /**
     * 查看详情
     */
    VIEW_DETAILS {
        public int getValue() {
            return  7;
        }
    },
    /**
     * 入住
     */
    MY_STORE {
        public int getValue() {
            return   8;
        }
    };
    /**
     * Each constant overrides this abstract method, so a new constant without its own body fails
     * to compile.
     */
    public abstract int getValue();
    /**
     * Keys are the codes; if two constants returned the same code, the one declared later would
     * replace the earlier entry.
     */
    private static Map<Integer, OrderFunc> map = new HashMap<Integer, OrderFunc>();
    static {
        for (OrderFunc typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * 0 or any number above 8 returns null.
     */
    public static OrderFunc getOrderFunc(final int typeStatus) {
        return map.get(typeStatus);
    }
}
