/*
 * Codes an audit outcome as 0, 1 or 2 and resolves stored codes back to constants through a static
 * map populated from each constant's getValue when the enum loads.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:審核進度
 */
public enum StoreAuditProgressStatus {
    /**
     * 未审核
     */
    NO_AUDIT_PROGRESS {
        public int getValue() {
            return 0;
        }
    },
    /**
     * 审核成功
     */
    AUDIT_PROGRESS_SUCCESS {
        public int getValue() {
            return 1;
        }
    },
    /**
     * 审核失败
     */
    AUDIT_PROGRESS_FIAL{
        public int getValue() {
            return 2;
        }
    };
    public abstract int getValue();
    private static Map<Integer, StoreAuditProgressStatus> map = new HashMap<Integer, StoreAuditProgressStatus>();
    static {
        for (StoreAuditProgressStatus storeAuditProgressStatus : values()) {
            map.put(storeAuditProgressStatus.getValue(), storeAuditProgressStatus);
        }
    }
    /**
     * Codes 0 to 2 return a constant; anything else, such as 3, returns null.
     */
    public static StoreAuditProgressStatus getStoreAuditProgressStatus(final int storeAuditProgressStatus) {
        return map.get(storeAuditProgressStatus);
    }
}
