/*
 * Drives the coin trading hall: listing sale orders, loading trade info and the member profile,
 * and placing and cancelling orders. One presenter serves SwitchingCenterPayFragment,
 * SwitchingSellFragment and SearchActivity, and each request carries a tag chosen from the
 * caller's arguments. onSuccessCallback maps each tag to one of those views and casts baseView to
 * it. A tag must therefore only arise when the presenter was built with that view, or the cast
 * throws ClassCastException. Each request map goes through RSAEncryption before commentRequest.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.SearchActivity;
import com.nortara.sya.business.fragment.SwitchingCenterPayFragment;
import com.nortara.sya.business.fragment.SwitchingSellFragment;

import java.util.HashMap;
import java.util.Map;

public class SwitchingCenterPayPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    //购买
    public SwitchingCenterPayPresenter(BaseView baseView) {
        super(baseView);
    }
    /**
     * Tag strings compared in onSuccessCallback; each value must stay distinct, because the first
     * equal branch wins.
     */
    public final String SwitchingCenterPayPresenter = "SwitchingCenterPayPresenter";
    public final String SwitchingCenterPayPresenter2 = "SwitchingCenterPayPresenter2";
    public final String SwitchingCenterPayPresenterSeach = "SwitchingCenterPayPresenterSeach";
    public final String INFO = "onInfoSuccessinfo";
    public final String INFO2 = "INFO2";
    public final String PersonalInformation = "MyPresenterPersonalInformation";
    /**
     * No method here sets these; they reach onSuccessCallback when passed as the str argument of
     * onSellSuccess.
     */
    public   final String BUY1="BUY1";
    public   final String BUY2="BUY2";
    public   final String BUY3="BUY3";
    public   final String BUY4="BUY4";
    /**
     * Cancel tags, picked by onCancelSuccess for lei "1" to "4".
     */
    public   final String Cancel="Cancel";
    public   final String Cancel2="Cancel2";
    public   final String Cancel3="Cancel3";
    public   final String Cancel4="Cancel4";
    public void onBuySuccess(String memberId, String idCode, String type, String page, String pageSize, String beginprice, String endprice, String beginnums, String endnums, String endid, boolean isShow) {
            Map<String, Object> map = new HashMap<>();
            map.put("memberid", memberId);
            map.put("idcode", idCode);
            map.put("type", type);
            map.put("page", page);
            map.put("pageSize", pageSize);
            map.put("beginprice", beginprice);
            map.put("endprice", endprice);
            map.put("beginnums", beginnums);
            map.put("endnums", endnums);
            map.put("endId", endid);
        // The tag depends on type: "2" goes to the sell fragment, "3" and "4" to search, and
        // anything else to the trading-hall fragment. A null type throws NullPointerException
        // here.
        final String str;
        if (type.equals("2")){
            str = SwitchingCenterPayPresenter2;
        }else if (type.equals("3")||type.equals("4")) {
            str = SwitchingCenterPayPresenterSeach;
            // Search types are translated before sending. For example, type "4" overwrites the map
            // entry with "2" and tags the reply SwitchingCenterPayPresenterSeach, so
            // SearchActivity.onSuccess receives it.
            if (type.equals("3")){
                type = "1";
            }else {
                type = "2";
            }
            map.put("type", type);
        }
            else{
            str = SwitchingCenterPayPresenter;
        }
            map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
            RSAEncryption(map);
            // The URL is the same for all type cases; only the tag differs, and this call adds an
            // extra true argument.
            commentRequest(apiServer.switchingCenterPay("/coinsale/coinmysalelist", map), str, isShow,true);
        }
//我的信息
    public void getPersonalInformation(String memberid,String idcode,boolean isShow){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // The profile reply is always routed to SwitchingCenterPayFragment.onMySuccess.
        commentRequest(apiServer.PersonalInformation("/my/myinfo",map), PersonalInformation,isShow);
        }
//一键卖出Info
    public void onInfoSuccess(String memberid,String idcode,String type,boolean isShow){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        // type only selects the tag, "2" for the sell fragment and anything else for the
        // trading-hall fragment; it is not put in the map.
        final String str = type.equals("2")?INFO2:INFO;
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.switchingCenterPayInfo("/coinsale/coinsaleinfo",map), str,isShow);
        }
    //挂卖
    public void  onSellSuccess(String memberid,String idcode,String coinmysaleid,String cointotal,String handlingfee,String tradepwd,String appversion,String str,boolean isShow){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("coinmysaleid",coinmysaleid);//买单ID
        map.put("cointotal",cointotal);//出售YPS数量
        map.put("handlingfee", handlingfee);//手续费
        map.put("tradepwd", tradepwd);//交易密码
        map.put("appversion", appversion);//版本号
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // The tag is whatever the caller passes as str, so the caller decides which view callback
        // gets the reply.
        commentRequest(apiServer.sell("/coinsale/orderadd",map), str,isShow);
        }
    //撤销 /coinsale/mysalecancel
    public void onCancelSuccess(String memberid,String idcode,String coinmysaleid,String lei,boolean isShow){
        Map<String, Object> map = new HashMap<>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);
        map.put("coinmysaleid",coinmysaleid);//买单ID
        // lei picks the tag. A value other than "1" to "4" leaves the tag empty, which matches no
        // branch in onSuccessCallback, so that reply reaches no view.
        String str = "";
        if (lei.equals("1")){
            str = Cancel;
        }else if (lei.equals("2")){
            str = Cancel2;
        }else if (lei.equals("3")){
            str = Cancel3;
        }else if (lei.equals("4")){
            str = Cancel4;
        }
        RSAEncryption(map);
        commentRequest(apiServer.cancel("/coinsale/mysalecancel",map), str,isShow);
        }
    /**
     * BUY3 and BUY4, like Cancel3 and Cancel4, lead to the same SearchActivity method.
     */
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        if (tag.equals(SwitchingCenterPayPresenter)) {
            ((SwitchingCenterPayFragment) baseView).onSuccess((BaseModel) body);
        } else if (tag.equals(SwitchingCenterPayPresenter2)) {
            ((SwitchingSellFragment) baseView).onSuccess((BaseModel) body);
        } else  if (tag.equals(INFO)){//交易中心info
            ((SwitchingCenterPayFragment) baseView).onInfoSuccess((BaseModel) body);
        }else  if (tag.equals(INFO2)){//一键卖出info
            ((SwitchingSellFragment) baseView).onInfoSuccess((BaseModel) body);
        }else  if (tag.equals(SwitchingCenterPayPresenterSeach)){//搜索
            ((SearchActivity) baseView).onSuccess((BaseModel) body);
        }else if (tag.equals(PersonalInformation)){//个人中心
        ((SwitchingCenterPayFragment) baseView).onMySuccess((BaseModel) body);
        }  else if (tag.equals(BUY1)){//交易大厅内
        ((SwitchingCenterPayFragment) baseView).onBuySuccess((BaseModel) body);
        }  else if (tag.equals(BUY2)){//一键卖出内
            ((SwitchingSellFragment) baseView).onBuySuccess((BaseModel) body);
        }  else if (tag.equals(BUY3)){//搜索内
            ((SearchActivity) baseView).onBuySuccess((BaseModel) body);
        }  else if (tag.equals(BUY4)){//搜索内
            ((SearchActivity) baseView).onBuySuccess((BaseModel) body);
        }
        else if (tag.equals(Cancel)){//交易大厅内
            ((SwitchingCenterPayFragment) baseView).onCancelSuccess((BaseModel) body);
        }  else if (tag.equals(Cancel2)){//一键卖出内
            ((SwitchingSellFragment) baseView).onCancelSuccess((BaseModel) body);
        }  else if (tag.equals(Cancel3)){//搜索内
            ((SearchActivity) baseView).onCancelSuccess((BaseModel) body);
        } else if (tag.equals(Cancel4)){//搜索内
            ((SearchActivity) baseView).onCancelSuccess((BaseModel) body);
        }
    }
}
