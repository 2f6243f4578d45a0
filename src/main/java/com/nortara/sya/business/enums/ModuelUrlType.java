/*
 * Gives each module a path prefix and applies it to a URL: the default module returns the URL
 * unchanged, the other prepends its prefix.
 */
package com.nortara.sya.business.enums;

/**
 * Describe: 地址映射类别
 */

public enum  ModuelUrlType {
    /**
     * 默认地址
     */
    DEFAILT_MODULE {
        public String getValue() {
            return  "";
        }
    },
    /**
     * 商圈
     */
    BUSINESS_CIRCLE_MODULE{
        public String getValue() {
            return  "/mall";
        }
    };

    public static String getModuelUrlTypeURI(String url, ModuelUrlType moduelUrlType) {
        // Switching on a null module throws NullPointerException.
        switch (moduelUrlType) {
            case DEFAILT_MODULE:

                break;
            case BUSINESS_CIRCLE_MODULE:
            // The prefix goes first, so "/list" becomes "/mall/list".
            url = moduelUrlType.getValue().concat(url);
                break;

            default:
                break;
        }
        return url;
    }

    public abstract String getValue();

}
