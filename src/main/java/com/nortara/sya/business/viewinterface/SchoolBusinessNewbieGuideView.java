/*
 * Single-callback BaseView contract that receives a BaseModel wrapping a list of
 * SchoolBusinessVideoEntity, a video entity type.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.SchoolBusinessVideoEntity;

import java.util.List;

public interface SchoolBusinessNewbieGuideView extends BaseView {
    /*视频请求数据*/
    void onSuccess(BaseModel<List<SchoolBusinessVideoEntity>> busEntity);
}
