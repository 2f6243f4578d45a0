/*
 * After-sales refund paths, all under /my, for list, detail, starting, submitting, entering the
 * return shipping number and cancelling. Image upload goes through the /my/uploadimg path shared
 * with other classes.
 */
package com.nortara.sya.business.api;

public class MyAfterSalesServiceApi {
    //售后列表
    public static final String MY_AFTER_SALES_SERVICE_LIST ="/my/refundList";
    //售后列表详情
    public static final String MY_AFTER_SALES_DETAILS ="/my/refundDetail";
    //开启售后退款
    public static final String MY_AFTER_SALES_DETAILS_START ="/my/startRefund";
    //取消售后服务
    public static final String MY_AFTER_SALES_CANCEL ="/my/cancelRefund";
    //填写物流信息
    public static final String MY_AFTER_SALES_APPLY_REFUND ="/my/setExpressNo";
    //提交申请退款
    public static final String MY_AFTER_SALES_DETAILS_SUMBIT ="/my/submitRefund";
    //上传售后图片
    public static final String SETTLED_IN_APPLY_UPLOAD_IMG="/my/uploadimg";
}
