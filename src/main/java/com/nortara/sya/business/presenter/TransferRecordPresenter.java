/*
 * Loads one page of transfer records for a member and qubuId from /third/getIwcList and passes the
 * reply to TransferRecordActivity. Here page and pageSize go into the map as integers, not
 * strings. isshowProgress is only forwarded to commentRequest.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.TransferRecordActivity;

import java.util.HashMap;
import java.util.Map;

public class TransferRecordPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public final String TransferRecord = "getTransferRecord";
    public TransferRecordPresenter(BaseView baseView) {
        super(baseView);
    }
    public void getTransferRecord(String memberid, String idcode, String qubuId,
                                  int page, int pageSize, boolean isshowProgress) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("qubuId", qubuId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.TransferRecord("/third/getIwcList", map), TransferRecord,isshowProgress);
    }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // Only the getTransferRecord tag is handled, and baseView must be a TransferRecordActivity
        // or the cast throws ClassCastException.
        if(tag.equals(TransferRecord)){
            ((TransferRecordActivity)baseView).onSuccess((BaseModel) body);
       }
    }
}
