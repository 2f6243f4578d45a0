/*
 * Requests paged member level data from "/my/memberlevel" and hands a successful BaseModel to
 * MembershipGradeActivity.onSuccess. The view is typed as BaseView, but the callback casts it to
 * MembershipGradeActivity, so the presenter only works when built with that activity.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.MembershipGradeActivity;

import java.util.HashMap;
import java.util.Map;

public class MembershipGradePresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
      /**
       * This field shares its name and value with the class name and serves as the only tag.
       */
      private final String MembershipGradePresenter = "MembershipGradePresenter";
    public MembershipGradePresenter(BaseView baseView) {
        super(baseView);
    }
    public void getLevel(String memberid, String idcode, int page, int pageSize,
            boolean isHideLoading) {
    Map<String, Object> params = new HashMap<>();
    params.put("memberid", memberid);
    params.put("idcode", idcode);
    // page and pageSize are ints, so the map stores them as boxed Integer values.
    params.put("page", page);
    params.put("pageSize", pageSize);
    params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
    RSAEncryption(params);
    commentRequest(apiServer.getLevel("/my/memberlevel", params), MembershipGradePresenter, isHideLoading);
  }

    @Override
    public void onSuccessCallback(String tag, Object data, Object send) {
        // A null tag throws NullPointerException at equals, and any other tag is ignored.
        if (tag.equals(MembershipGradePresenter)) {
            ((MembershipGradeActivity) baseView).onSuccess((BaseModel) data);
        }
    }
}
