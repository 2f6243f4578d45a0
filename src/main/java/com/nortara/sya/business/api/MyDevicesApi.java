/*
 * Wristband paths under /bracelet for binding, unbinding and reading the current binding.
 */
package com.nortara.sya.business.api;

public class MyDevicesApi {
//绑定手环
    public static final String BRACELET_BIND="bracelet/bind";
//解绑手环
    public static final String BRACELET_UNBIND="bracelet/unbind";
//获取手环绑定信息
    public static final String BRACELET_FIND_BIND="/bracelet/findbind";
}
