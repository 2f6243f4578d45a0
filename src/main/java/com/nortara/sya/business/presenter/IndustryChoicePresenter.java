/*
 * Sends one request to the path "/member/unbindmobile", resolved through
 * ModuelUrlType.getModuelUrlTypeURI with DEFAILT_MODULE, and uses the raw path string as its tag.
 * A matching success casts the view to IndustryChoiceView and calls onSuccess. The constructor
 * accepts any BaseView, so the caller has to pass a view that implements IndustryChoiceView.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.enums.ModuelUrlType;
import com.nortara.sya.business.viewinterface.ChangePhoneView;
import com.nortara.sya.business.viewinterface.IndustryChoiceView;

import java.util.HashMap;
import java.util.Map;

public class IndustryChoicePresenter <P extends BasePresenter> extends BaseDataPresenter<ChangePhoneView> {

  public IndustryChoicePresenter(BaseView baseView) {
    super(baseView);
  }

  public void industryChoiceRequest(String idcode,
                                    boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("idcode", idcode);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    // The trailing true fills commentRequest's fourth argument, the slot other presenters name
    // isHideCustomError.
    commentRequest(apiServer.industryChoiceRequest(ModuelUrlType.getModuelUrlTypeURI("/member/unbindmobile",ModuelUrlType.DEFAILT_MODULE), params), "/member/unbindmobile", isHideLoading,true);
  }

  @Override
  public void onSuccessCallback(String type, Object object, Object request) {
    // The tag is the unresolved path literal, so it must match the string passed to commentRequest
    // character for character.
    if (type.equals("/member/unbindmobile")) {
      ((IndustryChoiceView) baseView).onSuccess(((BaseModel) object));
    }
  }
}
