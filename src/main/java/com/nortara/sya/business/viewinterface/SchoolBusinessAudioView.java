/*
 * Single-callback BaseView contract that receives a BaseModel wrapping a list of
 * SchoolBusinessAudioEntity, delivered as one batch.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.SchoolBusinessAudioEntity;

import java.util.List;

public interface SchoolBusinessAudioView extends BaseView {
    /*音频请求数据*/
    void onSuccess(BaseModel<List<SchoolBusinessAudioEntity>> busEntity);
}
