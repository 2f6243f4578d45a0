/*
 * Pairs each after-sales constant with a fixed integer code and resolves a code back to its
 * constant through a table filled once from values() when the enum loads.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 售后类型
 */

public enum AfterSalesType {

    REFUND {
        public int getValue() {
            return   1;
        }},
    //退货
    RETURN_GOODS {
        public int getValue() {
            return  2;
        }
    },
    //换货
    RXCHANGE_GOODS {
        public int getValue() {
            return   3;
        }
    },
    //入駐
    MY_STORE {
        public int getValue() {
            return   8;
        }
    };
    public abstract int getValue();
    private static Map<Integer, AfterSalesType> map = new HashMap<Integer, AfterSalesType>();
    static {
        for (AfterSalesType typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Codes jump from 3 to 8, so 4 through 7 and any other unused code return null.
     */
    public static AfterSalesType getAfterSalesType(final int orderStatus) {
        return map.get(orderStatus);
    }
}
