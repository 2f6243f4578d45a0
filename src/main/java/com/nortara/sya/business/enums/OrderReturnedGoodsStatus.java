/*
 * Codes an order's return-goods progress, with 0 for an order outside the return flow and 1 to 5
 * for the return stages, and maps stored codes back to constants through a static table.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:订单退货状态
 */

public enum OrderReturnedGoodsStatus {
    /**
     *退货流程商户待处理
     */
    TRETURNED_GOODS_WAITING_FOR_BUSUNESS {
        public int getValue() {
            return  1;
        }
    },
    /**
     *退货流程商户手动关闭
     */
    RETURNED_GOODS_FAIL {
        public int getValue() {
            return  2;
        }
    },
    /**
     * 退货流程进行中
     */
    RETURNED_GOODS_MIDDLE{
        public int getValue() {
            return  3;
        }

    },
    /**
     * 退货流程退款处理中
     */
    RETURNED_GOODS_WAITING_REFUND {
        public int getValue() {
            return  4;
        }
    },
    /**
     * 退货流程已完结
     */
    RETURNED_GOODS_END {
        public int getValue() {
            return  5;
        }
    },
    /**
     * 正常订单
     */
    RETURNED_GOODS {
        // Declared last yet holds the lowest code: lookups go by code, so position does not
        // matter, but this constant's ordinal() is 5, not 0.
        public int getValue() {
            return  0;
        }
    };
    public abstract int getValue();
    private static Map<Integer, OrderReturnedGoodsStatus> map = new HashMap<Integer, OrderReturnedGoodsStatus>();
    static {
        for (OrderReturnedGoodsStatus typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Codes outside 0 to 5 return null.
     */
    public static OrderReturnedGoodsStatus getOrderReturnedGoodsStatus(final int typeStatus) {
        return map.get(typeStatus);
    }
}
