/*
 * Fetches a member's paged order list and routes the reply to one of two fragments. onTradingIn
 * turns the status into a tag and sends the request under that tag. onSuccessCallback then uses
 * the tag to cast the view to TradingInFragment or TradingCompletFragment, so the view must match
 * the status that was requested.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.fragment.TradingCompletFragment;
import com.nortara.sya.business.fragment.TradingInFragment;

import java.util.HashMap;
import java.util.Map;

public class TradingInPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public final String TradingInPresenter = "TradingInPresenter";
    public final String TradingInPresenter2 = "TradingInPresenter2";
    public TradingInPresenter(BaseView baseView) {
        super(baseView);
    }
    public void onTradingIn(String memberid, String idcode, String page, String pageSize, String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("type", "");
        map.put("status", status);
        String tag = "";
        // status must be non-null, because equals is called on it. Any value other than "10" or
        // "20" leaves tag empty, so onSuccessCallback matches no branch and the view is never
        // called.
        if(status.equals("10")){
            tag = TradingInPresenter;
        }else if(status.equals("20")){
            tag = TradingInPresenter2;
        }
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        // Every entry, including the flag put just above, is in the map before RSAEncryption
        // receives it.
        RSAEncryption(map);
        commentRequest(apiServer.mTradingIn("/coinsale/coinmyorderlist", map), tag);
    }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
       if(tag.equals(TradingInPresenter)){
            ((TradingInFragment)baseView).onSuccess((BaseModel) body);
       }else if(tag.equals(TradingInPresenter2)){//已完成
            ((TradingCompletFragment)baseView).onSuccess((BaseModel) body);
       }
    }

}
