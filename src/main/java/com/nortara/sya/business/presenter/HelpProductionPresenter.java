/*
 * Requests one page of /shops/goodslist using the caller's category, paging and sort arguments,
 * and passes the reply to HelpProductionActivity.onShoppingSuccess.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.HelpProductionActivity;

import java.util.HashMap;
import java.util.Map;

public class HelpProductionPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    private final String getShopping="getShopping";
    public HelpProductionPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     *商城列表
     */
    public void getShopping(String memberid,String idcode,String cateid,String page,String pageSize,String attr,String sort,String sorttype, boolean showLoading) {
        // Every argument is forwarded as a string without checks, so the format and range of page,
        // pageSize and the sort fields are decided by the server.
        Map<String, Object> data = new HashMap<>();
        data.put("memberid",memberid);
        data.put("idcode",idcode);
        data.put("cateid",cateid);
        data.put("page",page);
        data.put("pageSize",pageSize);
        data.put("attr",attr);
        data.put("sort",sort);
        data.put("sorttype",sorttype);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        commentRequest(apiServer.getShopping("/shops/goodslist", data), getShopping, showLoading);
    }


    @Override
    public void onSuccessCallback(String tag, final Object object, Object extra) {
        // Casts to the concrete activity, so the view given to the constructor must be a
        // HelpProductionActivity, or this reply throws ClassCastException.
        if (tag.equals(getShopping)) {
            ((HelpProductionActivity) baseView).onShoppingSuccess((BaseModel)object);
        }
    }
}
