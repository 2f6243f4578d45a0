/*
 * Loads a coin order from /coinsale/orderdetail, uploads images and changes the order status,
 * sending every reply to a TradingDetailsActivity. Each request method builds a map, calls
 * RSAEncryption and sends it through commentRequest with its own private tag. onSuccessCallback
 * maps that tag to one activity callback. The two status methods hit the same /coinsale/editstatus
 * path with the same keys, so only their tags tell onUpdateStatus and onCanyd apart.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.TradingDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class TradingDetailsPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public TradingDetailsPresenter(BaseView baseView) {
        super(baseView);
    }
    /**
     * There are five tags, one per request method. The field UpdateImage shares its name with a
     * method, which Java allows because fields and methods live in separate namespaces.
     */
    public final String TradingDetailsPresenter = "TradingDetailsPresenter";
    private final String UpdateImage = "UpdateImage";
    private final String UPDATEAPLAYIMAGE = "UPDATEAPLAYIMAGE";
    private final String UpdateStatus = "UpdateStatus";
    private final String SUMBITCANDY = "SUMBITCANDY";


    /**
     * 详情数据请求
     * @param memberId
     * @param idCode
     * @param coinorderid
     */
    public void onDetailsSuccess(String memberId,String idCode,String coinorderid,boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("coinorderid", coinorderid);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.mTradingInDetails("/coinsale/orderdetail", params), TradingDetailsPresenter,isShow);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // Every branch casts baseView to TradingDetailsActivity, so the constructor must get that
        // activity; an unknown tag does nothing.
        if (tag.equals(TradingDetailsPresenter)) {
            ((TradingDetailsActivity) baseView).onSuccess((BaseModel) body);
        }else if(tag.equals(UpdateImage)){
            ((TradingDetailsActivity) baseView).onImageSuccess((BaseModel) body);
        }else if(tag.equals(UPDATEAPLAYIMAGE)){
            ((TradingDetailsActivity) baseView).onImageInfoSuccess((BaseModel) body);
        }else if(tag.equals(SUMBITCANDY)){
            ((TradingDetailsActivity) baseView).onCanyd((BaseModel) body);
        }else if(tag.equals(UpdateStatus)){

            ((TradingDetailsActivity) baseView).onUpdateStatus((BaseModel) body);
        }

    }

    /**
     * 上传图片
     * @param tradescreenshot
     * @param doc
     * @param memberId
     * @param idCode
     */
    public void UpdateImage(String tradescreenshot,String doc,String memberId,String idCode,boolean isShow) {
        // Unlike the order and status requests, neither upload puts the flag key into its map.
        // This one sends the image as base64, with doc alongside the session pair.
        Map<String, Object> params = new HashMap<>();
        params.put("base64", tradescreenshot);
        params.put("doc", doc);
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        RSAEncryption(params);
        commentRequest(apiServer.sumbitImage("/my/uploadimg", params), UpdateImage,isShow);
    }
    /**
     * 上传图片
     * @param tradescreenshot
     * @param memberId
     * @param idCode
     * @param coinorderid
     */
    public void UpdateInfoImage(String tradescreenshot,String memberId,String idCode,String coinorderid,boolean isShow) {
        // The image value goes under tradescreenshot and is sent together with coinorderid.
        Map<String, Object> params = new HashMap<>();
        params.put("tradescreenshot", tradescreenshot);
        params.put("coinorderid", coinorderid);
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        RSAEncryption(params);
        commentRequest(apiServer.sumbitInFoImage("/coinsale/uploadpayphoto", params), UPDATEAPLAYIMAGE,isShow);
    }


    /**
     * 更改状态
     * @param stasus
     * @param memberId
     * @param idCode
     * @param coinorderid
     * @param isShow
     */
    public void UpdateStatus(String stasus,String memberId,String idCode,String coinorderid,boolean isShow) {
        // The status string is sent as given under status, and the reply goes to onUpdateStatus.
        Map<String, Object> params = new HashMap<>();
        params.put("status", stasus);
        params.put("coinorderid", coinorderid);
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.updateStatus("/coinsale/editstatus", params), UpdateStatus,isShow);

    }


    /**
     * 确认交易
     * @param stasus
     * @param memberId
     * @param idCode
     * @param coinorderid
     * @param isShow
     */
    public void onSumbitCandy(String stasus,String memberId,String idCode,String coinorderid,boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", stasus);
        params.put("coinorderid", coinorderid);
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        // Sent through apiServer.sumbitInFoImage with the editstatus path, so the request matches
        // UpdateStatus except for the apiServer method and the SUMBITCANDY tag, which routes the
        // reply to onCanyd.
        commentRequest(apiServer.sumbitInFoImage("/coinsale/editstatus", params), SUMBITCANDY,isShow);

    }

}
