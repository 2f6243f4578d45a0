/*
 * Codes a shop's status as 0, 1 or 2 and resolves a stored code back through a static map filled
 * from every constant at class load.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:入住店鋪狀態
 */
public enum ShopsStatus {
    NO_AVAILABLE {
        public int getValue() {
            return 0;
        }
    },
    AVAILABLE {
        public int getValue() {
            return 1;
        }
    },
    /**
     * 平台关闭
     */
    PLATFORM_SHUTDOWN{
        public int getValue() {
            return 2;
        }
    };
    public abstract int getValue();
    private static Map<Integer, ShopsStatus> map = new HashMap<Integer, ShopsStatus>();
    static {
        for (ShopsStatus shopsStatus : values()) {
            map.put(shopsStatus.getValue(), shopsStatus);
        }
    }
    /**
     * Any other code returns null, so a null result means the stored status lies outside 0 to 2.
     */
    public static ShopsStatus getShopsStatusStatus(final int shopsStatus) {
        return map.get(shopsStatus);
    }
}
