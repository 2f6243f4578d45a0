/*
 * Only routes results and sends no request itself. A response tagged "PositionTwoPresenter" is
 * cast to PositionTwoView and passed to onSuccess.
 */
package com.nortara.sya.business.oldBuss.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.MyView.PositionTwoView;
import com.nortara.sya.business.presenter.BaseDataPresenter;

public class PositionTwoPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    private final String PositionTwoPresenter="PositionTwoPresenter";
    /**
     * Accepts any BaseView, but onSuccessCallback casts it to PositionTwoView.
     */
    public PositionTwoPresenter(BaseView baseView) {
        super(baseView);
    }

    @Override
    public void onSuccessCallback(String requestTime, Object object, Object extraData) {
        if(requestTime.equals(PositionTwoPresenter)){
            ((PositionTwoView)baseView).onSuccess((BaseModel) object);
        }

    }
}
