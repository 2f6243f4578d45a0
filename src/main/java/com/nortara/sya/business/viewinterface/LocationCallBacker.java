/*
 * Callback contract delivering a Baidu BDLocation result; it does not extend BaseView.
 */
package com.nortara.sya.business.viewinterface;

import com.baidu.location.BDLocation;

public interface LocationCallBacker {
    void getLocationSuccess(BDLocation result);
}
