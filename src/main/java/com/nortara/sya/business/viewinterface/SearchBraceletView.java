/*
 * BaseView contract with two callbacks that each pass an extra untyped Object beside a raw
 * BaseModel, and one that receives a list of DeviceEntity.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.DeviceEntity;

import java.util.List;

public interface SearchBraceletView extends BaseView {
    /*解除绑定回调*/
    void onUnBindDeviceSuccess(BaseModel commonEntity, Object obj);

    /**
     * Has the same signature as onUnBindDeviceSuccess, so the meaning of the Object argument is
     * fixed only by agreement between caller and implementer.
     */
    void onBindDeviceSuccess(BaseModel commonEntity, Object obj);

    /*设备列表*/
    void onBreceletBindDevicesListSuccess(BaseModel<List<DeviceEntity>> busEntity);
}
