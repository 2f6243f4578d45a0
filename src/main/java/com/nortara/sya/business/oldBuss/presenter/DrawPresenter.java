/*
 * Sends the lottery activity requests (the member's activity list, prize lists, winner lists,
 * prize claims and claim records) and forwards each successful response to the matching DrawView
 * sub-interface. Each request method fills a HashMap, runs RSAEncryption on it, and passes the API
 * call and a tag to commentRequest, sometimes with an extra object. onSuccessCallback compares the
 * tag with the constants and casts baseView to the interface whose callback it calls. One
 * presenter instance therefore serves only a view that implements the interfaces for the requests
 * it issues.
 */
package com.nortara.sya.business.oldBuss.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.entity.DrawPrizeUser;
import com.nortara.sya.business.oldBuss.viewInterFace.DrawView;
import com.nortara.sya.business.presenter.BaseDataPresenter;

import java.util.HashMap;
import java.util.Map;

public class DrawPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    /**
     * These paths double as result tags: where a method passes the same constant both to apiServer
     * and to commentRequest, the response is routed by it. In this class DRAW_ZOME_LIST is used
     * only as a tag, because the area list itself posts to myTakeActivity.
     */
    public static final String DRAW_ZOME_LIST = "/activityv1/userActivity/myActivity";
    public static final String USER_DRAW = "/activityv1/openLottery/findUserActivityPrize";
    public static final String SELECT_DRAW_USER = "/activityv1/openLottery/findUserActivityPrizeList";
    public static final String ADD_DRAW_USER = "/activityv1/openLottery/addUserActivityPrize";
    public static final String DETEAL_DRAW_USER = "/activityv1/openLottery/deleteUserActivityPrize";
    public static final String MATCH_MY_LIST = "/activityv1/openLottery/getValiateUser";
    public static final String RECEIVE_A_PRIZE = "/activityv1/userActivityPrize/receivePrize";
    public static final String MY_DRAW = "/activityv1/userActivityPrize/myPrizeRecord";
    public static final String USER_DRAW_RECORD = "/activityv1/userActivityPrize/receiveRecord";
    public static final String SELECT_OTHER_DRAW_USER = "/activityv1/userActivityPrize/getPrizeNameList";
    public static final String SELECT_20_DRAW_USER = "/activityv1/userActivityPrize/getAllPrizeNameList";

    /**
     * This is a tag only and is never sent as a path. It separates phone-number submissions from
     * prize claims that hit the same endpoint.
     */
    public static final String SUMBIT_NUMBER = "SUMBIT_NUMBER";

    /**
     * Takes any BaseView. The casts in onSuccessCallback decide, at response time, which DrawView
     * interface the view must implement.
     */
    public DrawPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * 抽奖专区列表接口
     *
     * @param token
     * @param idcode
     * @param page
     * @param pageSize
     * @param isProgressbar
     */
    public void drawAraeListRequest(String token, String idcode, String page, String pageSize, boolean isProgressbar) {
        // page and pageSize are sent as strings exactly as given, and no memberid is added in this
        // request.
        Map<String, Object> map = new HashMap<>();
        map.put("idcode", idcode);
        map.put("page", page);
        map.put("pageSize", pageSize);
        RSAEncryption(map);
        commentRequest(apiServer.old_drawAraeListRequest("/activityv1/userActivitySuccess/myTakeActivity", map), DrawPresenter.DRAW_ZOME_LIST, isProgressbar);
    }

    /**
     * 中奖名单
     *
     * @param token
     * @param idcode
     * @param type
     * @param page
     * @param pageSize
     * @param isProgressbar
     */
    public void drawPrizeUserListRequest(String token, String idcode, String type, String page, String pageSize, boolean isProgressbar) {
        Map<String, Object> map = new HashMap<>();
        // The token argument is sent under the key memberid, as in every other request of this
        // class except the activity list.
        map.put("memberid", token);
        map.put("idcode", idcode);
        map.put("type", type);
        map.put("page", page);
        map.put("pageSize", pageSize);
        RSAEncryption(map);
        commentRequest(apiServer.old_drawPrizeUserListRequest(MY_DRAW, map), DrawPresenter.MY_DRAW, isProgressbar);
    }

    /**
     * 中奖名单中     20奖项
     *
     * @param token
     * @param idcode
     * @param activityId
     * @param page
     * @param pageSize
     * @param isProgressbar
     */
    public void winningUserListRequest(String token, String idcode, String activityId, String page, String pageSize, boolean isProgressbar) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", token);
        map.put("idcode", idcode);
        map.put("activityid", activityId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        RSAEncryption(map);
        // Path and tag are both SELECT_20_DRAW_USER, so the result is routed to
        // onWinningUserLisSuccess of WinningUserListView.
        commentRequest(apiServer.old_drawWinnersRequest(SELECT_20_DRAW_USER, map), SELECT_20_DRAW_USER, isProgressbar);
    }

    /**
     * 中奖名单中   其他 奖项
     *
     * @param token
     * @param idcode
     * @param activityId
     * @param prizeId
     * @param page
     * @param pageSize
     * @param isProgressbar
     */
    public void winningOtherUserListRequest(String token, String idcode, String activityId, String prizeId, String page, String pageSize, boolean isProgressbar) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", token);
        map.put("idcode", idcode);
        map.put("activityid", activityId);
        map.put("prizeid", prizeId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        RSAEncryption(map);
        // prizeId is handed to commentRequest as the trailing extra value. The
        // SELECT_OTHER_DRAW_USER branch of onSuccessCallback passes extraData on to the view.
        // Unlike the claim requests, this call sets the info-dialog flag to true.
        commentRequest(apiServer.old_drawWinnersOtherRequest(SELECT_OTHER_DRAW_USER, map), SELECT_OTHER_DRAW_USER, isProgressbar, true, "", prizeId);
    }

    /**
     * 领取奖项填写信息
     *
     * @param token
     * @param idcode
     * @param activityId
     * @param prizeId
     * @param spoilType
     * @param realName
     * @param address
     * @param mobile
     * @param drawPrizeUser
     * @param isProgressbar
     */
    public void receivePrizeRequest(String token, String idcode, String activityId, String prizeId, String spoilType, String realName, String address, String mobile, DrawPrizeUser drawPrizeUser, boolean isProgressbar) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", token);
        map.put("idcode", idcode);
        map.put("activityId", activityId);
        map.put("prizeId", prizeId);
        map.put("spoilType", spoilType);
        map.put("realName", realName);
        map.put("address", address);
        map.put("mobile", mobile);
        RSAEncryption(map);
        // The DrawPrizeUser object is not put into the map. It goes to commentRequest as the extra
        // value, and the RECEIVE_A_PRIZE branch passes extraData to onSaveReceivePrizeSuccess.
        commentRequest(apiServer.old_receivePrizeRequest(RECEIVE_A_PRIZE, map), RECEIVE_A_PRIZE, isProgressbar, false, "", drawPrizeUser);
    }


    /**
     * 提交手机号接口
     *
     * @param token
     * @param idcode
     * @param activityId
     * @param prizeId
     * @param spoilType
     * @param realName
     * @param address
     * @param mobile
     * @param drawPrizeUser
     * @param isProgressbar
     */
    public void sumbitNumberRequest(String token, String idcode, String activityId, String prizeId, String spoilType, String realName, String address, String mobile, DrawPrizeUser drawPrizeUser, boolean isProgressbar) {

        Map<String, Object> map = new HashMap<>();
        map.put("memberid", token);
        map.put("activityId", activityId);
        map.put("idcode", idcode);
        map.put("prizeId", prizeId);
        map.put("spoilType", spoilType);
        map.put("realName", realName);
        map.put("address", address);
        map.put("mobile", mobile);
        RSAEncryption(map);
        // Uses the same endpoint and fields as receivePrizeRequest; only the insertion order
        // differs, which a HashMap does not keep. The SUMBIT_NUMBER tag sends the result to
        // SumbitMumberView.onSumbitMumberSuccess instead of DrawPrizeUserListView.
        commentRequest(apiServer.old_receivePrizeRequest(RECEIVE_A_PRIZE, map), SUMBIT_NUMBER, isProgressbar, false, "", drawPrizeUser);
    }


    /**
     * 获取我的兑奖记录
     *
     * @param token
     * @param idcode
     * @param page
     * @param pageSize
     * @param isProgressbar
     */
    public void receivePrizeeRecordRequest(String token, String idcode, String page, String pageSize, boolean isProgressbar) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", token);
        map.put("idcode", idcode);
        map.put("page", page);
        map.put("pageSize", pageSize);
        RSAEncryption(map);
        // Path and tag are both USER_DRAW_RECORD, and the info-dialog flag is fixed at false.
        commentRequest(apiServer.old_receivePrizeRecordRequest(USER_DRAW_RECORD, map), USER_DRAW_RECORD, isProgressbar, false);
    }

    @Override
    public void onSuccessCallback(String tag, Object data, Object extraData) {
        // The received tag is compared with equals against each constant, so the constants used as
        // tags must differ from one another. SUMBIT_NUMBER, RECEIVE_A_PRIZE and
        // SELECT_OTHER_DRAW_USER pass extraData through. Tags that match nothing are ignored.
        if (tag.equals(DRAW_ZOME_LIST)) {
            ((DrawView.DrawAreaListView) baseView).onDrawAreaListSuccess((BaseModel) data);
        } else if (tag.equals(MY_DRAW)) {
            ((DrawView.DrawPrizeUserListView) baseView).onDrawPrizeUserLisSuccess((BaseModel) data);
        } else if (tag.equals(RECEIVE_A_PRIZE)) {
            ((DrawView.DrawPrizeUserListView) baseView).onSaveReceivePrizeSuccess((BaseModel) data, extraData);
        } else if (tag.equals(SUMBIT_NUMBER)) {
            ((DrawView.SumbitMumberView) baseView).onSumbitMumberSuccess((BaseModel) data, extraData);
        } else if (tag.equals(SELECT_20_DRAW_USER)) {
            ((DrawView.WinningUserListView) baseView).onWinningUserLisSuccess((BaseModel) data);
        } else if (tag.equals(SELECT_OTHER_DRAW_USER)) {
            ((DrawView.WinningUserListView) baseView).onWinningOtherUserLisSuccess((BaseModel) data, extraData);
        } else if (tag.equals(USER_DRAW_RECORD)) {
            ((DrawView.ReceivePrizeRecordView) baseView).onReceivePrizeRecordSuccess((BaseModel) data);
        }
    }
}
