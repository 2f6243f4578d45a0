/*
 * Fetches the bank list from /my/banklist in the default module and delivers it by casting the
 * view to BankListActivity. The request is tagged with the BankListPresenter string, not the path,
 * and onSuccessCallback forwards only results that carry that tag.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.BankListActivity;
import com.nortara.sya.business.enums.ModuelUrlType;

import java.util.HashMap;
import java.util.Map;

    /*
     * 获取银行列表
     * */
    public class BankListPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
        /**
         * This field shares the class name, and this string, not the request path, is what
         * onSuccessCallback compares.
         */
        private final String BankListPresenter = "BankListPresenter";

        public BankListPresenter(BaseView baseView) {
            super(baseView);
        }

        public void getBankList(String memberid, String idcode, boolean isShowLoading) {
            Map<String, Object> params = new HashMap<>();
            params.put("memberid", memberid);
            params.put("idcode", idcode);
            params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
            RSAEncryption(params);
            String URL = "/my/banklist";
            // Uses the three-argument commentRequest, so no cache flag is passed.
            commentRequest(apiServer.getBankList(ModuelUrlType.getModuelUrlTypeURI(URL, ModuelUrlType.DEFAILT_MODULE), params), BankListPresenter, isShowLoading);
        }

        @Override
        public void onSuccessCallback(String url, Object t, Object flag) {
            if (url.equals(BankListPresenter)) {
                ((BankListActivity) baseView).onSuccess((BaseModel) t);
            }
        }

    }
