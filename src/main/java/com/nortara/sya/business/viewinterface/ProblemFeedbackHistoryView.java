/*
 * One-callback BaseView contract taking a raw BaseModel with no declared payload type.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;

public interface ProblemFeedbackHistoryView extends BaseView {
    void onSuccess(BaseModel commonEntity);

}
