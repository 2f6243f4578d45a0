/*
 * View contract with two callbacks that each receive an untyped BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface LoginPasswordView extends BaseView {
  void onSuccess(BaseModel model);
  void onSendCodeSuccess(BaseModel model);
}
