/*
 * Holds the request path that returns the shop settlement audit status.
 */
package com.nortara.sya.business.api;

public class ApplyProgressApi {
    //入驻申请进度
    public static final String SETTLED_IN_PROGRESS="/shop/auditStatus";
}
