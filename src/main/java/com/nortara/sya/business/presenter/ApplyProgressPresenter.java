/*
 * Requests the audit status from /shop/auditStatus in the business-circle module and passes the
 * result to ApplyProgressView. The path doubles as the tag, so the case label in onSuccessCallback
 * must change along with it.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.ApplyProgressView;

import java.util.HashMap;
import java.util.Map;

/*
 * 审核进度
 * */
public class ApplyProgressPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    public ApplyProgressPresenter(BaseView baseView) {
        super(baseView);
    }

    public void applyProgressRequest(String memberid, String idcode, boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberid);
        params.put("idcode", idcode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        String URL = "/shop/auditStatus";
        // Sends true as the fourth argument, the slot that AddressPresenter fills with its isCache
        // flag.
        commentRequest(apiServer.applyProgressRequest(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.BUSINESS_CIRCLE_MODULE), params), URL, isShowLoading, true);
    }

    @Override
    public void onSuccessCallback(String url, Object t, Object flag) {
        // Tags other than the audit path fall through with no callback.
        switch (url) {
            case "/shop/auditStatus":
                ((ApplyProgressView) baseView).onApplyProgressSuccess((BaseModel) t);
                break;
        }
    }
}
