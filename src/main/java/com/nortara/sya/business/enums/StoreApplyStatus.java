/*
 * Codes eight steps of a store application from 0 to 7 and maps each stored code back to its
 * constant through a static table that the class-load block fills from getValue.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:入住申请状态
 */
public enum StoreApplyStatus {
    /**
     * 未申请
     */
    NO_APPLY {
        public int getValue() {
            return 0;
        }
    },
    /**
     * 绑定
     */
    BINDING {
        public int getValue() {
            return 1;
        }
    },
    /**
     * 申请中
     */
    APPLYING {
        public int getValue() {
            return 2;
        }
    },
    /**
     * 申请失败
     */
    APPLY_FIAL{
        public int getValue() {
            return 3;
        }
    },
    /**
     *申请成功
     * */
    APPLY_SUCCESS{
        public int getValue() {
            return 4;
        }
    },
    /**
     * 系统正常
     * */
    NORMAL{
        public int getValue() {
            return 5;
        }
    },
    /**
     * 主动关闭
     * */
    CLOSE_YOURSELF{
        public int getValue() {
            return 6;
        }
    },
    /**
     * 平台强制关闭
     * */
    PLATFORM_SHUTDOWN{
        // Shares its name with ShopsStatus.PLATFORM_SHUTDOWN but has code 7 here against 2 there,
        // so a code must be read with the enum it came from.
        public int getValue() {
            return 7;
        }
    };
    public abstract int getValue();
    private static Map<Integer, StoreApplyStatus> map = new HashMap<Integer, StoreApplyStatus>();
    static {
        for (StoreApplyStatus storeApplyStatus : values()) {
            map.put(storeApplyStatus.getValue(), storeApplyStatus);
        }
    }
    /**
     * Returns null for codes outside 0 to 7, such as 8 or -1.
     */
    public static StoreApplyStatus getStoreApplyStatus(final int storeApplyStatus) {
        return map.get(storeApplyStatus);
    }
}
