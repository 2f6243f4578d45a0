/*
 * Forwards a successful reply tagged "PositionTwoPresenter" to a PositionTwoView; this class
 * issues no request of its own.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.MyView.PositionTwoView;

public class PositionTwoPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    private final String PositionTwoPresenter = "PositionTwoPresenter";

    public PositionTwoPresenter(BaseView baseView) {
        super(baseView);
    }

    @Override
    public void onSuccessCallback(String tag, Object o, Object sencondObject) {
        // The constructor accepts any BaseView, so a view that is not a PositionTwoView throws
        // ClassCastException here when a matching tag arrives.
        if(tag.equals(PositionTwoPresenter)){
            ((PositionTwoView)baseView).onSuccess((BaseModel)o);
        }
    }
}
