package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.webEntity;

/**
 * View of the message detail web page. Not android.webkit.WebView: implementers that also use the
 * widget must name it in full.
 */
public interface WebView extends BaseView {
    /*详情获取成功回调*/
    void OnSuccess(BaseModel<webEntity> info);
}
