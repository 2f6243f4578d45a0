/*
 * Codes two kinds of money records as 1 and 2 and maps a stored code back to its constant through
 * a static table built at class load.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 支付类型
 */

public enum PayMoneyType {
    /**
     * 订单消费
     */
    REAL_NAME {
        public int getValue() {
            return  1;
        }
    },
    /**
     * 商家退货退款记录
     */
    RETURN_GOODS {
        public int getValue() {
            return  2;
        }
    };
    public abstract int getValue();
    private static Map<Integer, PayMoneyType> map = new HashMap<Integer, PayMoneyType>();
    static {
        for (PayMoneyType typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * 0 or any code above 2 returns null.
     */
    public static PayMoneyType getPayMoneyType(final int typeStatus) {
        return map.get(typeStatus);
    }
}
