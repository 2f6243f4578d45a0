/*
 * Starts the two pay-signature requests and reports their success to the view. weixinPaySign and
 * zhifubaoPaySign each build a map with subject, out_trade_no and the MSG_SEND_KEY_TRUE_QU_BUKEJI
 * flag, then run RSAEncryption on it. Each sends the map with its path constant as both endpoint
 * and tag. onSuccessCallback compares the tag against those constants and casts baseView to
 * PayMentView.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.PayMentView;

import java.util.HashMap;
import java.util.Map;

public class PayMentPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    public final String getWxPay ="getWxPay";
    /**
     *  支付 view
     * @param baseView
     */
    public PayMentPresenter(PayMentView baseView) {
        super(baseView);
    }

    /**微信提交订单*/
    public static final String WEIXIN_PAY_SIGN = "/payhtml/wxpaysign";

    /**支付宝提交订单*/
    public static final String ZHIFUBAO_PAY_SIGN ="/payhtml/alipaysign";




    /**
     * 微信提交订单
     * @param memberid 用户ID
     * @param idcode 登录ID
     * @param subject 主题
     * @param out_trade_no 商户订单号
     * @param toast 是否显示提示
     */
    public void weixinPaySign(String memberid, String idcode,
                              String subject,String out_trade_no,
                              boolean mIsShow,boolean toast) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("subject", subject);
        map.put("out_trade_no", out_trade_no);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        // toast fills the fourth commentRequest argument, and mIsShow the third.
        commentRequest(apiServer.weiXinPaySign(WEIXIN_PAY_SIGN, map), WEIXIN_PAY_SIGN, mIsShow,toast);
    }
    /**
     * 支付宝提交订单
     * @param memberid 用户ID
     * @param idcode 登录ID
     * @param subject 订单标题
     * @param out_trade_no 商户订单号
     * @param body 商品详情
     * @param toast 是否显示提示
     */
    public void zhifubaoPaySign(String memberid, String idcode,
                                String body,String subject,
                                String out_trade_no, boolean mIsShow,boolean toast) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("subject", subject);
        map.put("out_trade_no", out_trade_no);
        // The body parameter is only a string placed under the "body" key, not a response object.
        map.put("body",body);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        //request
        RSAEncryption(map);
        commentRequest(apiServer.sumbitZhiMa(ZHIFUBAO_PAY_SIGN, map), ZHIFUBAO_PAY_SIGN, mIsShow,toast);
    }

    /**
     * The two checks are separate ifs rather than else-if, but the constants differ, so at most
     * one runs. Calling equals on a null tag throws NullPointerException, and any other tag is
     * ignored.
     */
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        //微信
        if (tag.equals(WEIXIN_PAY_SIGN)) {
            ((PayMentView) baseView).onWeixinSuccess(((BaseModel) body));
        }

        //支付宝
        if (tag.equals(ZHIFUBAO_PAY_SIGN)) {
            ((PayMentView) baseView).onZhifubaoSuccess(((BaseModel) body));
        }



    }
}
