/*
 * Loads the carousel advertising for the start screen. getAdvertising runs a map holding only the
 * flag entry through RSAEncryption and tags the request with the getAdvertising field.
 * onSuccessCallback hands the reply to StartActivity.onSuccess.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

public class StartPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public StartPresenter(BaseView baseView) {
        super(baseView);
    }
    public String getAdvertising = "getAdvertising";//轮播
    /**
     * 加载轮播图片
     */
    public void getAdvertising(boolean isVip) {
            Map<String, Object> map = new HashMap<>();
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        // isVip fills the commentRequest slot that the other presenters use for isShow.
        commentRequest(apiServer.Advertising("/msg/advertise", map), getAdvertising, isVip);
        }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        if (tag.equals(getAdvertising)) {
            ((StartActivity) baseView).onSuccess((BaseModel) body);
        }
    }
}
