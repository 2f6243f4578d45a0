/*
 * Numbers four payment methods 1 to 4 and resolves a code to its method through a static map
 * filled once from values().
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 支付类型
 */

public enum PayType {

    CANDY_PAY{
        public int getValue() {
            return  1;
        }
    },
    WECHAT{
        public int getValue() {
            return  2;
        }
    },
    ALIPAY{
        public int getValue() {
            return  3;
        }
    },
    UNIONPAY {
        public int getValue() {
            return  4;
        }
    };
    public abstract int getValue();
    private static Map<Integer, PayType> map = new HashMap<Integer, PayType>();
    static {
        for (PayType typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * The private map is written only during class initialization, so every lookup sees the full
     * table; code 0 returns null.
     */
    public static PayType getPayType(final int typeStatus) {
        return map.get(typeStatus);
    }
}
