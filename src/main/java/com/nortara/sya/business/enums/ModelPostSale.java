/*
 * Tags which of two entry points opened the after-sales screen with codes 1 and 2, and resolves a
 * code back to its tag via a table built once at class load.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:不同页面进入售后状态标记
 */

public enum  ModelPostSale{
    /**
     * 我的页面进入售后页面
     */
    MY_AFTER_DTEAILS {
        public int getValue() {
            return 1;
        }
    },
    /**
     * 我的订单页面进入售后页面
     */
    MY_ORDER{
        public int getValue() {
            return 2;
        }
    };
    public abstract int getValue();
    private static Map<Integer, ModelPostSale> map = new HashMap<Integer, ModelPostSale>();
    static {
        for (ModelPostSale typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Any code other than 1 or 2, including 0, returns null.
     */
    public static ModelPostSale getModelPostSale(final int typeStatus) {
        return map.get(typeStatus);
    }
}
