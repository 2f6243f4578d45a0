/*
 * Fetches shipment tracking details for one order. It builds a map with orderId, idcode,
 * expressCore and expressNo, runs RSAEncryption, and sends the request to "/express/detail"
 * resolved against BUSINESS_CIRCLE_MODULE by ModuelUrlType. The unresolved path is used as the
 * tag. A matching success goes to LogisticsDetailsView.onLogisticsDetailsSuccess, so the view
 * passed in must implement that interface.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.LogisticsDetailsView;

import java.util.HashMap;
import java.util.Map;

public class LogisticsDetailsPresenter <P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    public LogisticsDetailsPresenter(BaseView baseView) {
        super(baseView);
    }

    public void getLogisticsDetailsRequest(String idcode,
                                          long orderId,
                                          String expressCore,
                                          String expressNo,
                                          boolean isHideLoading,
                                          boolean isHideCustomError
    ) {
      Map<String, Object> params = new HashMap<>();
      // orderId is boxed as a Long, unlike the String values under the other keys.
      params.put("orderId", orderId);
      params.put("idcode", idcode);
      params.put("expressCore", expressCore);
      params.put("expressNo", expressNo);
      params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
      RSAEncryption(params);
      // Both flags are forwarded: isHideLoading as the third argument and isHideCustomError as the
      // fourth.
      commentRequest(apiServer.getlogisticsDetails(ModuelUrlType.getModuelUrlTypeURI("/express/detail", ModuelUrlType.BUSINESS_CIRCLE_MODULE), params), "/express/detail", isHideLoading,isHideCustomError);
    }



    @Override
    public void onSuccessCallback(String type, Object object, Object request) {
        // The tag compared here is the raw path, not the URI that getModuelUrlTypeURI resolves.
        if (type.equals("/express/detail")) {
            ((LogisticsDetailsView) baseView).onLogisticsDetailsSuccess(((BaseModel) object));
        }
    }
}
