/*
 * Covers an order payment flow: fetching order info, a realNameAuth request, confirming a
 * successful payment, and building pay signatures through weixinPaySign and zhifubaoPaySign. Each
 * method fills a HashMap that includes MSG_SEND_KEY_TRUE_QU_BUKEJI, runs RSAEncryption on it, and
 * starts the request through commentRequest tagged with the bare path. The /aiFace/info and
 * /aiFace/realNameAuth URLs go through ModuelUrlType with the default module, while the others are
 * passed raw. onSuccessCallback maps each tag to an index and then to one PayMentOrderView method.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.ChangePhoneView;
import com.nortara.sya.business.viewinterface.PayMentOrderView;

import java.util.HashMap;
import java.util.Map;

public class PayMentOrderPresenter<P extends BasePresenter> extends BaseDataPresenter<ChangePhoneView> {


    /**
     * Takes any BaseView, but every result is delivered by casting baseView to PayMentOrderView,
     * so the view must implement it.
     */
    public PayMentOrderPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * AI介绍详情
     *
     * @param idcode
     * @param orderId
     * @param mIsShow
     */
    public void getPayMentOrderInfo(String idcode,
                                    String orderId,
                                    boolean mIsShow) {
        // idcode and orderId are the only caller values sent; no memberid is part of this request.
        Map<String, Object> map = new HashMap<>();
        map.put("idcode", idcode);
        map.put("orderId", orderId);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.getPayMentOrderInfo(ModuelUrlType.getModuelUrlTypeURI("/aiFace/info", ModuelUrlType.DEFAILT_MODULE), map), "/aiFace/info", mIsShow, true);
    }

    /**
     * 重新获取token
     *
     * @param idcode
     * @param orderId
     * @param out_trade_no
     * @param mIsShow
     */
    public void getPayCandyPay(String idcode,
                               String payType,
                               String orderId,
                               String out_trade_no,
                               String coinPayPassword,
                               boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("idcode", idcode);
        map.put("payType", payType);
        map.put("orderId", orderId);
        map.put("out_trade_no", out_trade_no);
        map.put("coinPayPassword", coinPayPassword);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        // The result for this tag arrives at onPayMentOrderToken.
        commentRequest(apiServer.getPayMentOrderToken(ModuelUrlType.getModuelUrlTypeURI("/aiFace/realNameAuth", ModuelUrlType.DEFAILT_MODULE), map), "/aiFace/realNameAuth", mIsShow, true);
    }

    /**
     * 微信提交订单
     *
     * @param memberid     用户ID
     * @param idcode       登录ID
     * @param subject      主题
     * @param out_trade_no 商户订单号
     * @param toast        是否显示提示
     */
    public void weixinPaySign(String memberid, String idcode,
                              String subject, String out_trade_no,
                              String payType, String coinPayPassword,
                              boolean mIsShow, boolean toast) {
        // Sends the same keys as PayMentPresenter.weixinPaySign plus payType and coinPayPassword,
        // to the same path.
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("subject", subject);
        map.put("out_trade_no", out_trade_no);
        map.put("payType", payType);
        map.put("coinPayPassword", coinPayPassword);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        // toast is forwarded as the fourth argument of commentRequest, the slot that the info and
        // realNameAuth calls fix to true.
        commentRequest(apiServer.weiXinPaySign("/payhtml/wxpaysign", map), "/payhtml/wxpaysign", mIsShow, toast);
    }

    /**
     * 支付宝提交订单
     *
     * @param memberid     用户ID
     * @param idcode       登录ID
     * @param subject      订单标题
     * @param out_trade_no 商户订单号
     * @param body         商品详情
     * @param toast        是否显示提示
     */
    public void zhifubaoPaySign(String memberid, String idcode,
                                String body, String subject,
                                String out_trade_no,
                                String payType, String coinPayPassword,
                                boolean mIsShow, boolean toast) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("subject", subject);
        map.put("out_trade_no", out_trade_no);
        // The body parameter is only a string placed under the "body" key. It is unrelated to the
        // body object that onSuccessCallback receives.
        map.put("body", body);
        map.put("payType", payType);
        map.put("coinPayPassword", coinPayPassword);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.sumbitZhiMa("/payhtml/alipaysign", map), "/payhtml/alipaysign", mIsShow, toast);
    }

    /**
     * AI订单修改确认接口
     *
     * @param memberid 用户ID
     * @param idcode   登录ID
     * @param mIsShow  是否显示dialog
     */
    public void payMentOrderConfirmModify(String memberid, String idcode, boolean mIsShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        // The map carries no order id, only memberid, idcode and the flag, and the call uses the
        // three-argument commentRequest.
        commentRequest(apiServer.payMentOrderConfirmModify("/aiFace/confirmPaySuccess", map), "/aiFace/confirmPaySuccess", mIsShow);
    }


    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        int mItemId;
        // A null tag throws NullPointerException. Unmatched tags become -1 and are ignored.
        switch (tag) {
            case "/aiFace/info":
                mItemId = 0;
                break;
            case "/aiFace/realNameAuth":
                mItemId = 1;
                break;
            case "/aiFace/confirmPaySuccess":
                mItemId = 2;
                break;
            case "/payhtml/wxpaysign":
                mItemId = 3;
                break;
            case "/payhtml/alipaysign":
                mItemId = 4;
                break;
            default:
                mItemId = -1;
                break;
        }
        // Each index maps to exactly one PayMentOrderView method. body is cast to BaseModel, so a
        // different response type throws ClassCastException.
        switch (mItemId) {
            case 0:
                ((PayMentOrderView) baseView).onPayMentOrderInfoSuccess(((BaseModel) body));
                break;
            case 1:
                ((PayMentOrderView) baseView).onPayMentOrderToken(((BaseModel) body));
                break;
            case 2:
                ((PayMentOrderView) baseView).onConfirmModifyOrder(((BaseModel) body));
                break;
            case 3:
                ((PayMentOrderView) baseView).onWeixinSuccess(((BaseModel) body));
                break;
            case 4:
                ((PayMentOrderView) baseView).onZhifubaoSuccess(((BaseModel) body));
                break;
            default:
                break;
        }
    }
}
