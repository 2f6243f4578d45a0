/*
 * Numbers five selection states 0 to 4 and resolves a number back to its constant through a table
 * filled from every constant's getValue.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 底部导航菜单选择状态
 */

public enum MainFuncType {
    /**
     * 首页
     */
    FRIST_PAGE {
        public int getValue() {
            return  0;
        }
    },
    /**
     * 消息
     */
    MESSAGE{
        public int getValue() {
            return  1;
        }
    },
    /**
     * 商圈
     */
    BUSINESS_CIRCLE{
        public int getValue() {
            return  2;
        }
    },
    /**
     * 我的
     */
    MY{
        public int getValue() {
            return  3;
        }
    },
    MATCH{
        public int getValue() {
            return  4;
        }
    };
    public abstract int getValue();
    /**
     * This field must stay above the static block: static initializers run in textual order, so
     * filling the table first would hit a null map.
     */
    private static Map<Integer, MainFuncType> map = new HashMap<Integer, MainFuncType>();
    static {
        for (MainFuncType typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Returns null for any number outside 0 to 4, such as -1 or 5.
     */
    public static MainFuncType getMainFuncType(final int orderStatus) {
        return map.get(orderStatus);
    }
}
