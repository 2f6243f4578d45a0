/*
 * Contract for a BaseView that receives a BaseModel carrying an AddressEntity.
 */
package com.nortara.sya.business.MyView;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.AddressEntity;

public interface PositionTwoView extends BaseView {
	//更新地址
	void onSuccess(BaseModel<AddressEntity> addressModel);
}
