/*
 * Requests the home-page advertisements from /msg/indexAdvertise in the default module and
 * delivers the result to AdvertisementView. The request is tagged with a fixed string rather than
 * the path, and onSuccessCallback forwards only results whose tag equals it.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.AdvertisementView;
import com.nortara.sya.utils.StringTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：广告相关的presenter
 */
public class AdvertisementPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * Tag for the advertisement request, and its value must match the comparison in
     * onSuccessCallback, not the request path.
     */
    private final String AdvertisementView_Advertisement_info = "AdvertisementView_AddressListView_onAddressListSuccess";//广告

   //广告
    public AdvertisementPresenter(AdvertisementView baseView) {
        super(baseView);
    }
    //获取首页广告
    public void advertisementDataRequest(String memberid, String idcode,  boolean isShowLoading,boolean isCache) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/msg/indexAdvertise";
        // Forwards the caller's isCache flag as the fourth argument to commentRequest.
        commentRequest(apiServer.AdvertisingMentRequest(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.DEFAILT_MODULE), params), AdvertisementView_Advertisement_info, isShowLoading,isCache);
    }
    @Override
    public void onSuccessCallback(String url, Object t, Object flag) {
        // When StringTools.isNotNull rejects the tag, nothing is delivered to the view.
        if(StringTools.isNotNull(url)) {
            if (url.equals(AdvertisementView_Advertisement_info)) {
                ((AdvertisementView) baseView).onAdvertisementSuccess((BaseModel) t);
            }
        }
    }

}
