/*
 * Codes an order's currency mix as 0, 1 or 2 and maps a stored code back to its constant through a
 * static table filled from values() at class load.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 订单货币类型
 */

public enum OrderCurrencyTypeStatus {
    /**
     * 人民币加糖果
     */
    RENMINBI_ADD_CANDY {
        public int getValue() {
            return 0;
        }
    },
    /**
     * 人民币
     */
    RENMINBI{
        public int getValue() {
            return  1;
        }
    },
    /**
     * 糖果
     */
    CANDY {
        public int getValue() {
            return  2;
        }
    };
    public abstract int getValue();
    private static Map<Integer, OrderCurrencyTypeStatus> map = new HashMap<Integer, OrderCurrencyTypeStatus>();
    static {
        for (OrderCurrencyTypeStatus typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Lookup goes by getValue, not ordinal, so reordering the constants keeps stored codes valid;
     * an unknown code returns null.
     */
    public static OrderCurrencyTypeStatus getOrderCurrencyTypeStatus(final int typeStatus) {
        return map.get(typeStatus);
    }
}
