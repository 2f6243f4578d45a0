/*
 * Screen contract used by presenters and BaseObserver for loading and error display.
 */
package com.nortara.sya.base.mvp;

public interface BaseView {
    /***错误码处理*****/
    void onErrorCode(BaseModel model);

    void showLoading(String msg);
    void hideLoading();

    void showError(String errorMsg);
    void showError(String errorMsg, String interfaceName);

    void showLoading();
    void showError(int code, String errorMsg, String interfaceName);
    void onRequestErrorMsg(String msg);
}
