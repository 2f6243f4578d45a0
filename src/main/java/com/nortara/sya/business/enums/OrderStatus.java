/*
 * Numbers seven order states 0 to 6 and resolves a code back to its state through a static map
 * that the class-load block fills from each constant.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 订单状态标记
 */

public enum OrderStatus {
    /**
     * Codes here follow declaration order, so getValue equals ordinal(); lookups still use
     * getValue, which ties stored codes to the constant rather than to its position.
     */
    RECEIVED_GOODS {
        public int getValue() {
            return  0;
        }
    },
    UNPAID {
        public int getValue() {
            return 1;
        }
    },
    CANCLE {
        public int getValue() {
            return 2;
        }
    },
    PAID {
        public int getValue() {
            return  3;
        }
    },
    TOBESHIPPED {
        public int getValue() {
            return 4;
        }
    },
    SHIPPED {
        public int getValue() {
            return  5;
        }
    },
    CANCELLD_COM {
        public int getValue() {
            return 6;
        }
    };
    public abstract int getValue();
    private static Map<Integer, OrderStatus> map = new HashMap<Integer, OrderStatus>();
    static {
        for (OrderStatus typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Unknown codes such as 7 return null.
     */
    public static OrderStatus getOrderStatus(final int typeStatus) {
        return map.get(typeStatus);
    }
}
