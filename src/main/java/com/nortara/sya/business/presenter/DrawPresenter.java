/*
 * Builds the request maps for the prize-draw screens and routes each server reply to the matching
 * view interface. Every request method fills a fresh HashMap and adds a boolean entry under the
 * key MSG_SEND_KEY_TRUE_QU_BUKEJI. It then passes the map to RSAEncryption and hands the apiServer
 * call to commentRequest with a tag string. onSuccessCallback compares that tag against the
 * constants below and casts baseView to the interface for that tag, so the view must implement
 * every interface whose requests it triggers. Most tags are also endpoint paths, but
 * DRAW_ZOME_LIST is used only as a tag, and SUMBIT_NUMBER is not a path at all.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.viewinterface.DrawView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only constants, so member id, device code and paging come in as arguments on each call;
 * requests are independent and may be issued in any order.
 */
public class DrawPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> { 
//开奖列表接口地址
    public static final String SELECT_DRAW_USER = "/activityv1/openLottery/findUserActivityPrizeList";
    // 用户的中奖记录接口
    public static final String MY_DRAW = "/activityv1/userActivityPrize/myPrizeRecord";
    // 领取奖品
    public static final String RECEIVE_A_PRIZE = "/activityv1/userActivityPrize/receivePrize";
   //领取记录
    public static final String USER_DRAW_RECORD = "/activityv1/userActivityPrize/receiveRecord";
 // 查询当期用户是否在中奖名单中
    public static final String MATCH_MY_LIST = "/activityv1/openLottery/getValiateUser";

// 我的抽奖区域列表
public static final String DRAW_ZOME_LIST="/activityv1/userActivity/myActivity";

// 查询中奖用户 列表
public static final String SELECT_20_DRAW_USER="/activityv1/userActivityPrize/getAllPrizeNameList";

// 查询某一期中的某奖项用户
public static final String SELECT_OTHER_DRAW_USER="/activityv1/userActivityPrize/getPrizeNameList";

// 新增用户活动奖项记录
public static final String ADD_DRAW_USER="/activityv1/openLottery/addUserActivityPrize";

// 删除新增的用户活动奖项记录
public static final String DETEAL_DRAW_USER="/activityv1/openLottery/deleteUserActivityPrize";

// 查询所有中奖用户
public static final String USER_DRAW="/activityv1/openLottery/findUserActivityPrize";

    // 提交单号的回调标记
    public final static String SUMBIT_NUMBER="SUMBIT_NUMBER";
    /**
     * The view handed to the superclass here is the object that every branch of onSuccessCallback
     * casts, so its type decides which replies can be handled without a ClassCastException.
     */
    public DrawPresenter(BaseView baseView) {
        super(baseView);
    }


    /**
     * 我的抽奖区域列表请求
     */
    public void drawAraeListRequest(String memberid,String idcode,String page,String pageSize,boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("idcode", idcode);
        data.put("page", page);
        data.put("pageSize", pageSize);
        // Each request in this class puts this same boolean entry into its map before calling
        // RSAEncryption.
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        // Called only after every field has been put, so whatever it does with the map covers all
        // entries; new fields must be added above this call.
        RSAEncryption(data);
        // 请求地址与回调标记不同
        commentRequest(apiServer.drawAraeListRequest("/activityv1/userActivitySuccess/myTakeActivity", data), DRAW_ZOME_LIST, showLoading);
    }
    /**
     * 用户的中奖记录列表
     * */
    public void drawPrizeUserListRequest(String memberid,String idcode,String type,String page,String pageSize, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("type",type);
        data.put("page", page);
        data.put("pageSize", pageSize);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // MY_DRAW is both the path and the tag, so the reply goes to
        // DrawPrizeUserListView.onDrawPrizeUserLisSuccess; type, page and pageSize are forwarded
        // as strings without any check.
        commentRequest(apiServer.drawPrizeUserListRequest(MY_DRAW, data), MY_DRAW, showLoading);
    }

    /**
     * 查询中奖用户 列表
     * */
    public void winningUserListRequest(String memberid,String idcode,String activityid,String page,String pageSize, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("activityid",activityid);
        data.put("page", page);
        data.put("pageSize", pageSize);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Tagged SELECT_20_DRAW_USER, so the reply reaches
        // WinningUserListView.onWinningUserLisSuccess with no extra object.
        commentRequest(apiServer.drawWinnersRequest(SELECT_20_DRAW_USER, data), SELECT_20_DRAW_USER, showLoading);
    }

    /**
     * 查询某一期中的某奖项的用户
     * */
    public void winningOtherUserListRequest(String memberid,String idcode,String activityid,String prizeid,String page,String pageSize, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("activityid",activityid);
        data.put("prizeid",prizeid);
        data.put("page", page);
        data.put("pageSize", pageSize);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Uses the longer commentRequest overload with true, an empty string and prizeid as the
        // last argument; for this tag, onSuccessCallback forwards its extra argument to
        // onWinningOtherUserLisSuccess alongside the model.
        commentRequest(apiServer.drawWinnersOtherRequest(SELECT_OTHER_DRAW_USER, data), SELECT_OTHER_DRAW_USER, showLoading,true,"",prizeid);
    }

    /**
     * 领取奖品
     * */
    public void receivePrizeRequest(String memberid, String idcode, String activityId, String prizeId,String spoilType,String realName,String address,String mobile,DrawPrizeUser drawPrizeUser, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("activityId", activityId);
        data.put("prizeId",prizeId);
        data.put("spoilType",spoilType);
        data.put("realName",realName);
        data.put("address",address);
        data.put("mobile",mobile);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // The drawPrizeUser object is given as the last argument, and for this tag
        // onSuccessCallback passes its extra argument on to onSaveReceivePrizeSuccess.
        commentRequest(apiServer.receivePrizeRequest(RECEIVE_A_PRIZE, data), RECEIVE_A_PRIZE, showLoading,false,"",drawPrizeUser);
    }

    /**
     * 提交单号
     * */
    public void sumbitNumberRequest(String memberid, String idcode, String activityId, String prizeId,String spoilType,String realName,String address,String mobile,DrawPrizeUser drawPrizeUser, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("activityId", activityId);
        data.put("idcode", idcode);
        data.put("prizeId",prizeId);
        data.put("spoilType",spoilType);
        data.put("realName",realName);
        data.put("address",address);
        data.put("mobile",mobile);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // Sends the same map to the same RECEIVE_A_PRIZE endpoint as receivePrizeRequest; only the
        // SUMBIT_NUMBER tag differs, which sends the reply to SumbitMumberView instead of
        // DrawPrizeUserListView.
        commentRequest(apiServer.receivePrizeRequest(RECEIVE_A_PRIZE, data), SUMBIT_NUMBER, showLoading,false,"",drawPrizeUser);
    }


    //领取记录
    public void receivePrizeeRecordRequest(String memberid, String idcode, String page,String pageSize, boolean showLoading) {
        Map<String, Object> data = new HashMap<>();
        data.put("memberid", memberid);
        data.put("idcode", idcode);
        data.put("page", page);
        data.put("pageSize", pageSize);
        data.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(data);
        // This overload passes only false after showLoading and no extra object; the
        // USER_DRAW_RECORD tag routes the reply to ReceivePrizeRecordView.
        commentRequest(apiServer.receivePrizeRecordRequest(USER_DRAW_RECORD, data), USER_DRAW_RECORD, showLoading, false);
    }
    @Override
    public void onSuccessCallback(String tag, final Object object, Object extra) {
        // A plain equals chain: a tag that matches no constant is ignored, and a null tag throws
        // NullPointerException. Each branch casts both baseView and object, so a mismatched view
        // or a non-BaseModel reply raises ClassCastException.
        if (tag.equals(DRAW_ZOME_LIST)) {
            ((DrawView.DrawAreaListView) baseView).onDrawAreaListSuccess((BaseModel) object);
        } else if (tag.equals(MY_DRAW)) {
            ((DrawView.DrawPrizeUserListView) baseView).onDrawPrizeUserLisSuccess((BaseModel) object);
        } else if (tag.equals(RECEIVE_A_PRIZE)) {
            ((DrawView.DrawPrizeUserListView) baseView).onSaveReceivePrizeSuccess((BaseModel) object,extra);
        } else if (tag.equals(SUMBIT_NUMBER)) {
            ((DrawView.SumbitMumberView) baseView).onSumbitMumberSuccess((BaseModel) object,extra);
        } else if (tag.equals(SELECT_20_DRAW_USER)) {
            ((DrawView.WinningUserListView) baseView).onWinningUserLisSuccess((BaseModel) object);
        } else if (tag.equals(SELECT_OTHER_DRAW_USER)) {
            ((DrawView.WinningUserListView) baseView).onWinningOtherUserLisSuccess((BaseModel) object,extra);
        } else if (tag.equals(USER_DRAW_RECORD)) {
            ((DrawView.ReceivePrizeRecordView) baseView).onReceivePrizeRecordSuccess((BaseModel) object);
        }
    }
}
