/*
 * Asks the business-circle module for the user's salesman status and hands the reply to a
 * SaleManStatusView.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.SaleManStatusView;
import com.nortara.sya.utils.StringTools;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class BecomeSalesManPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {


    public BecomeSalesManPresenter(SaleManStatusView view) {
        super(view);
    }

    public void getSalerStatus(String idcode, boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        // The caller's idcode is set before RSAEncryption, so setIDCode keeps it instead of the
        // stored one.
        map.put("idcode", idcode);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.becomeASalesmanRequest(ModuelUrlType.getModuelUrlTypeURI("/my/salesman",ModuelUrlType.BUSINESS_CIRCLE_MODULE), map);

        // The key is the raw path, not the resolved URI, and must match the case in
        // onSuccessCallback.
        commentRequest(observable, "/my/salesman",isShow);
    }

    @Override
    public void onSuccessCallback(String interfaceName, Object baseModel, Object interfaceType) {
        // Empty or unmatched names are ignored. The constructor only accepts a SaleManStatusView,
        // which the cast below relies on.
        if(StringTools.isNotEmpty(interfaceName)){
            switch (interfaceName){
                case "/my/salesman":
                    BaseModel model = (BaseModel) baseModel;
                    ((SaleManStatusView) baseView).onGetSalerStatusSuccess(model);
                    break;
            }
        }

    }
}
