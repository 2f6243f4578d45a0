/*
 * Requests payment signatures from the weixin and zhifubao sign endpoints and hands each signed
 * response to the PayMentView. Both methods fill a HashMap, run RSAEncryption on it, and call
 * commentRequest with the endpoint path as the tag. onSuccessCallback matches that tag to choose
 * onWeixinSuccess or onZhifubaoSuccess.
 */
package com.nortara.sya.business.oldBuss.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.viewInterFace.PayMentView;
import com.nortara.sya.business.presenter.BaseDataPresenter;

import java.util.HashMap;
import java.util.Map;

public class PayMentPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * Each path is also the result tag, so changing one value changes both the endpoint and the
     * routing.
     */
    public static final String ZHIFUBAO_PAY_SIGN = "/payhtml/alipaysign";
    public static final String WEIXIN_PAY_SIGN = "/payhtml/wxpaysign";
    public final String getWxPay = "getWxPay";


    /**
     * Accepts only a PayMentView, which is the type onSuccessCallback casts baseView to.
     */
    public PayMentPresenter(PayMentView baseView) {
        super(baseView);
    }

    /**
     *  微信支付签名接口
     * @param token
     * @param idcode
     * @param isProgressbar
     */
    public void weixinPaySign(String token,String idcode, String subject, String outTradeNo,boolean isProgressbar, boolean isInfoDialog){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",token);
        map.put("idcode", idcode);
        map.put("subject", subject);
        map.put("out_trade_no",outTradeNo);
        RSAEncryption(map);
        commentRequest(apiServer.old_weiXinPaySign(WEIXIN_PAY_SIGN,map),WEIXIN_PAY_SIGN,isProgressbar,isInfoDialog);
    }

    /**
     * 支付宝支付签名接口
     * @param token
     * @param idcode
     * @param isProgressbar
     */
    public void zhifubaoPaySign(String token,String idcode,String content,String price,String orderNum,boolean isProgressbar,boolean isInfoDialog){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",token);
        map.put("idcode",idcode);
        // The price argument is sent as subject, orderNum as out_trade_no, and content as body.
        map.put("subject", price);
        map.put("out_trade_no",orderNum);
        map.put("body",content);
        RSAEncryption(map);
        commentRequest(apiServer.old_sumbitZhiMa(ZHIFUBAO_PAY_SIGN,map),ZHIFUBAO_PAY_SIGN,isProgressbar,isInfoDialog);
    }

    @Override
    public void onSuccessCallback(String requestTime, Object object, Object extraData) {
        // A tag match picks the callback, and any other tag is ignored.
        if(requestTime.equals(WEIXIN_PAY_SIGN)){
            ((PayMentView)baseView).onWeixinSuccess((BaseModel) object);
        }else if(requestTime.equals(ZHIFUBAO_PAY_SIGN)){
            ((PayMentView)baseView).onZhifubaoSuccess((BaseModel)object);
        }
    }
}
