/*
 * Requests a member's bracelet data for a time range and reports progress on the step-based coin
 * task, passing each reply to a SportsStatisticdView. Both methods build a map, run RSAEncryption
 * and issue the request with a tag. onSuccessCallback uses that tag to pick onStepbytimeSuccess or
 * onBaseCurrencySumbit.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.viewinterface.SportsStatisticdView;

import java.util.HashMap;
import java.util.Map;

public class SoprtStatisticsPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {

    /**
     * 查询某一时间段内手环数据
     */
    public static final String BRACELET_STEPBYTIME= "/bracelet/stepbytime";
    public SoprtStatisticsPresenter(SportsStatisticdView baseView) {
        super(baseView);
    }
 /**
  * Tag for the coin-for-steps request, not its path; it shares its name with the method below, and
  * the URL actually used is "/task/getcoinforsteps".
  */
 public final String getBaseCurrencySumbit  = "getBaseCurrencySumbit";   //运动任务 基础币按步数（公里）记录
    //查询某一时间段内手环数据
    public void setpbytimeRequest(String memberid,String idcode,String startime,String endtime,String device,boolean isShow){
        Map<String, Object> params=new HashMap<>();
        params.put("memberid",memberid);
        params.put("idcode",idcode);
        params.put("startime",startime);
        params.put("endtime",endtime);
        params.put("device",device);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        // The path constant doubles as the tag, so onSuccessCallback matches it directly.
        commentRequest(apiServer.setpbytimeRequest(BRACELET_STEPBYTIME,params), BRACELET_STEPBYTIME,isShow);
    }
    //运动任务 基础币按步数（公里）记录任务完成情况
    public void getBaseCurrencySumbit(String memberId, String idCode, String addtimes, String mobile_setpss, String mobile_distanse, String bracelet_setpss, String bracelet_distanse,
                                 boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("addtimes", addtimes);
        // Parameter names say setps, but the keys are mobile_steps and bracelet_steps, while the
        // distance keys keep the distanse spelling; renaming a key changes what is sent.
        params.put("mobile_steps", mobile_setpss);
        params.put("mobile_distanse",mobile_distanse);
        params.put("bracelet_steps",bracelet_setpss);
        params.put("bracelet_distanse",bracelet_distanse);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.getBaseCurrencySumbit("/task/getcoinforsteps", params), getBaseCurrencySumbit,isShow);
    }
    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // Tags outside these two are ignored, and a null tag throws NullPointerException here.
        if (tag.equals(BRACELET_STEPBYTIME)){
            ((SportsStatisticdView)baseView).onStepbytimeSuccess((BaseModel) body);
        }else if (tag.equals(getBaseCurrencySumbit)){
            ((SportsStatisticdView)baseView).onBaseCurrencySumbit((BaseModel) body);
        }

    }
}
