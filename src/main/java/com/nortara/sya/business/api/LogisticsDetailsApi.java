/*
 * Holds the request path for express delivery tracking details.
 */
package com.nortara.sya.business.api;

public class LogisticsDetailsApi {
    //物流详情
    public static final String LOGISTICS_DETAILS="/express/detail";
}
