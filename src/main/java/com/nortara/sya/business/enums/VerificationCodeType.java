/*
 * Keys two verification-code purposes by the string codes "1" and "2" and resolves a string back
 * to its constant through a string-keyed static map.
 */
package com.nortara.sya.business.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 验证码类型
 */

public enum VerificationCodeType {
    /**
     * 忘记密码
     */
    ACCOUNT_LOGOUT{
        public String getValue() {
            return  "2";
        }
    },
    /**
     *注册 登录
     */
    REGISTERSD_LOGOUT {
        public String getValue() {
            return  "1";
        }
    };
    public abstract String getValue();
    private static Map<String, VerificationCodeType> map = new HashMap<String, VerificationCodeType>();
    static {
        for (VerificationCodeType typeStatus : values()) {
            map.put(typeStatus.getValue(), typeStatus);
        }
    }
    /**
     * Matching uses String.equals, so " 1" or "01" returns null, as does a null argument.
     */
    public static VerificationCodeType getVerificationCodeType(final String typeStatus) {
        return map.get(typeStatus);
    }
}
