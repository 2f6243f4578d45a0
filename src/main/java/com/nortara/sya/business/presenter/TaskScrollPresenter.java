/*
 * Loads the task list and submits a task purchase, sending each reply to a TaskScrollFragment.
 * Both request methods fill a map, run RSAEncryption on it and send it with commentRequest under
 * their own tag. onSuccessCallback then compares the tag to pick onSuccess or onSuccessBuy.
 */
package com.nortara.sya.business.presenter;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.fragment.TaskScrollFragment;

import java.util.HashMap;
import java.util.Map;

public class TaskScrollPresenter<P extends BasePresenter> extends BaseDataPresenter<BaseView> {
    public TaskScrollPresenter(BaseView baseView) {
        super(baseView);
    }
    public final String TAG_TASK_LIST = "TaskScrollPresenter";
    /**
     * This tag is for the buy request. It differs from TAG_TASK_LIST so that list and
     * purchase responses reach different fragment callbacks.
     */
    public final String TAG_BUY_TASK = "TaskScrollPresente2r";

    /**
     * 任务活动滚动页接口
     * @param memberId
     * @param idCode
     */
    public void getTaskScroll(String memberId,String idCode,boolean isshow){
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        RSAEncryption(params);
        commentRequest(apiServer.taskScorllSystem("/task/list", params), TAG_TASK_LIST, isshow);
    }

    /**
     * 购买任务接口
     * @param memberId 用户ID
     * @param idCode 用户token
     * @param tradepwd 用户交易密码
     * @param taskid 任务ID
     */
    public void getTaskScrollBuy(String memberId,String idCode,String tradepwd,int taskid,boolean isshow){
        // The trading password and task id go into the same map as the session values; taskid is
        // boxed, so 7 is stored as Integer 7 rather than the string "7".
        Map<String, Object> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("idcode", idCode);
        params.put("tradepwd", tradepwd);
        params.put("taskid", taskid);
        params.put("MSG_SEND_KEY_TRUE_QU_BUKEJI", true);
        // RSAEncryption runs only after every key is in place, so it receives the complete map.
        RSAEncryption(params);
        commentRequest(apiServer.taskscroll("/task/buytask", params), TAG_BUY_TASK, isshow);
    }

    @Override
    public void onSuccessCallback(String tag, Object body, Object interfaceType) {
        // A tag other than the two constants is ignored, and both casts require the presenter to
        // be built with a TaskScrollFragment.
        if (tag.equals(TAG_TASK_LIST)) {
            ((TaskScrollFragment) baseView).onSuccess((BaseModel) body);
        }else if(tag.equals(TAG_BUY_TASK)){
            ((TaskScrollFragment)baseView).onSuccessBuy((BaseModel)body);
        }
    }

}
