/*
 * Loads data for the candy detail screen: a paged list of candy log entries and the user's
 * personal info. Both requests use the default module and are routed back by key to
 * CandySubsidiaryActivity, whose methods receive the reply as a BaseModel.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.activity.CandySubsidiaryActivity;
import com.nortara.sya.business.enums.ModuelUrlType;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CandyTradingPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * The view must be a CandySubsidiaryActivity; both success branches cast to it.
     */
    public CandyTradingPresenter(BaseView view) {
        super(view);
    }
    /**
     * Routing keys: the first shares the class's name and the second is a fixed string, not the
     * endpoint path.
     */
    public final String CandyTradingPresenter = "CandyTradingPresenter";
    public final String PersonalInformation = "MyPresenterPersonalInformation";

    /**
     * 糖果记录
     * @param memberid
     * @param idcode
     * @param page
     * @param pagesize
     */
    public   void   onCandyTradingList(String memberid,String idcode,int page,int pagesize,boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        // page and pageSize go in as Integers before RSAEncryption, so setPage's string defaults
        // apply only if StringTools.isNotNull rejects these values.
        map.put("page", page);
        map.put("pageSize", pagesize);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.CandyTrading(ModuelUrlType.getModuelUrlTypeURI("/my/coinloglist", ModuelUrlType.DEFAILT_MODULE), map);
        commentRequest(observable, CandyTradingPresenter, isShow);
    }


    /**
     * 我的页面 详情
     * @param memberid
     * @param idcode
     */
    public   void   getPersonalInformation(String memberid,String idcode,boolean isShow){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memberid",memberid);
        map.put("idcode",idcode);

        // No page is given here, so RSAEncryption's setPage adds its defaults of page 1 and size
        // 10.
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        map = RSAEncryption(map);
        Observable<?> observable;
        observable = apiServer.PersonalInformation(ModuelUrlType.getModuelUrlTypeURI("/my/myinfo", ModuelUrlType.DEFAILT_MODULE), map);

        commentRequest(observable, PersonalInformation,isShow);
    }

    @Override
    public void onSuccessCallback(String interfaceName, Object baseModel, Object interfaceType) {

        // Unmatched keys are ignored. Neither request passes a loading message or an
        // interfaceType.
        if(interfaceName.equals(CandyTradingPresenter)){
          BaseModel  model = (BaseModel) baseModel;
          ((CandySubsidiaryActivity)baseView).CandySubsidiarySuccess(model);
        }else if(interfaceName.equals(PersonalInformation)){
            BaseModel model = (BaseModel) baseModel;
            ((CandySubsidiaryActivity) baseView).onMySuccess(model);
        }
    }
}
