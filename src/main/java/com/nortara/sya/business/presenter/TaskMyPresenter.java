/*
 * Loads a member's current task list and task history for a TaskMyView. Both requests go through
 * apiServer.TaskScrollMy with different paths, after RSAEncryption on the map. onSuccessCallback
 * sends the current list to onMyTaskSuccess and the history to onHistorySuccess, chosen by tag.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.viewinterface.TaskMyView;

import java.util.HashMap;
import java.util.Map;

public class TaskMyPresenter extends BaseDataPresenter<TaskMyView> {
    public TaskMyPresenter(TaskMyView baseView) {
        super(baseView);
    }
    /**
     * Tag for the current-task request; the history request uses its path string as the tag
     * instead.
     */
    public final String getTaskMy = "getTaskMy";
    //我的任务
    public void getTaskMy(String memberid, String idcode,boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        map.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(map);
        commentRequest(apiServer.TaskScrollMy("/task/mytasklist", map), getTaskMy,isShow);
        }
    public void getTaskMyHistory(String memberid, String idcode,boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberid", memberid);
        map.put("idcode", idcode);
        RSAEncryption(map);
        commentRequest(apiServer.TaskScrollMy("/task/mytaskhistorylist", map), "/task/mytaskhistorylist",isShow);
    }
        @Override
        public void onSuccessCallback(String tag, Object body, Object interfaceType) {
            // Any other tag is ignored, and a null tag throws NullPointerException.
            if (tag.equals(getTaskMy)) {//我的任务
                ((TaskMyView) baseView).onMyTaskSuccess((BaseModel) body);
            }else if (tag.equals("/task/mytaskhistorylist")){//历史任务
                ((TaskMyView) baseView).onHistorySuccess((BaseModel) body);
            }
        }
    }
