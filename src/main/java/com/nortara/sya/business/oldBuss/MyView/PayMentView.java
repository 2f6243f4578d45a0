/*
 * Contract for a BaseView with two result callbacks, one carrying a PayMentEntiy and one a
 * RealNameEntity, each wrapped in BaseModel.
 */
package com.nortara.sya.business.oldBuss.MyView;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.entity.PayMentEntiy;
import com.nortara.sya.business.oldBuss.entity.RealNameEntity;

public interface PayMentView extends BaseView {
	//充值
	void onWeixinSuccess(BaseModel< PayMentEntiy > payMentEntiy);

	//充值
	void onZhifubaoSuccess(BaseModel< RealNameEntity > realNameEntity);
}
