/*
 * Shows the member's current tasks followed by their history in a horizontally snapping
 * RecyclerView, with a second snapping RecyclerView serving as its indicator. initData connects
 * both adapters to myTasklList and selectedList and requests current tasks. onMyTaskSuccess
 * rebuilds the lists and then requests history, and onHistorySuccess appends the history and
 * refreshes both views. The two lists must stay the same length, one selection flag per task,
 * because the scroll listener indexes selectedList by task position.
 */
package com.nortara.sya.business.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.adapter.TaskMyAdapter;
import com.nortara.sya.business.adapter.TaskScrollIndicatorAdapter;
import com.nortara.sya.business.entity.TaskMyEntity;
import com.nortara.sya.business.presenter.TaskMyPresenter;
import com.nortara.sya.business.viewinterface.TaskMyView;
import com.nortara.sya.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskMyFragment extends BaseFragment<TaskMyPresenter> implements
        TaskMyView {
    private ArrayList<TaskMyEntity> myTasklList;
    private ArrayList<Boolean> selectedList;
    private RecyclerView my_task_rv;
    private TaskMyAdapter myTaskAdapter;
    private LinearLayoutManager myTaskLm;
    private int selectedPos = 0;
    private RecyclerView indicator_rv;
    private TaskScrollIndicatorAdapter myTaskIndicatorAdapter;
    private LinearLayoutManager indicatorLm;

    @Override
    protected TaskMyPresenter createPresenter() {
        return new TaskMyPresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // initData uses both views, so this binding has to happen before initData runs.
        my_task_rv = view.findViewById(R.id.my_task_rv);
        indicator_rv = view.findViewById(R.id.indicator_rv);
        new PagerSnapHelper().attachToRecyclerView(my_task_rv);
        //此类也可左右滑动
        new PagerSnapHelper().attachToRecyclerView(indicator_rv);

    }

    @Override
    protected void initData() {
        // Both adapters receive these list objects, which later code clears and refills in place
        // before calling updateUi, instead of building new lists.
        myTasklList = new ArrayList<>();
        selectedList = new ArrayList<>();
        myTaskAdapter = new TaskMyAdapter(mContext, myTasklList, null);

        myTaskIndicatorAdapter = new TaskScrollIndicatorAdapter(mContext, selectedList, null);
        //横向 LinearLayoutManager 初始化
        myTaskLm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        my_task_rv.setLayoutManager(myTaskLm);

        indicatorLm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        indicator_rv.setLayoutManager(indicatorLm);

        my_task_rv.setAdapter(myTaskAdapter);
        indicator_rv.setAdapter(myTaskIndicatorAdapter);
        //两个RecyclerView滚动联动
        my_task_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Whenever the task pager's scroll state changes, the first fully visible page
                    // becomes selectedPos, and every task and indicator flag is rewritten so that
                    // only that index is true. When no page is fully visible the position is -1,
                    // so no flag is set.
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            //找到当前完整展示的第一个条目位置，下标从0开始
                            selectedPos = linearManager.findFirstCompletelyVisibleItemPosition();
                            LogUtil.e("selectedPos", String.format("%s", selectedPos));
                            //根据当前列表展示的下标，通知幻灯片列表刷新自己的颜色
                            for (int i = 0; i < myTasklList.size(); i++) {
                                // selectedList is indexed by task position, so it needs one entry
                                // per task; both success callbacks add exactly one flag for each
                                // task they add.
                                selectedList.set(i, selectedPos == i);
                                myTasklList.get(i).setSelected(selectedPos == i);
                            }
                            updateUi();
                        }
                    }
                }
        );
        getMyTask();
    }

    /**
     * 获取myTask
     */
    public void getMyTask() {
        mPresenter.getTaskMy(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
    }

    /**
     * Called only from onMyTaskSuccess, so history is always requested after the current tasks
     * have arrived.
     */
    public void getMyHistoryTask() {
        mPresenter.getTaskMyHistory(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
    }

    /**
     * Both adapters are notified together so the pager and the indicator show the same selection.
     */
    private void updateUi() {
        if (myTaskAdapter != null) {
            myTaskAdapter.notifyDataSetChanged();
        }
        if (myTaskIndicatorAdapter != null) {
            myTaskIndicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the lists with the current tasks, selecting the first and marking all of them as
     * not expired, then requests history and leaves the view update to onHistorySuccess. For
     * example, 3 current tasks give selectedList [true, false, false].
     */
    @Override
    public void onMyTaskSuccess(BaseModel<List<TaskMyEntity>> mListBaseModel) {
        if (mListBaseModel.getDataList() != null) {
            myTasklList.clear();
            selectedList.clear();
            myTasklList.addAll(mListBaseModel.getDataList());
            selectedPos = 0;
            for (int i = 0; i < myTasklList.size(); i++) {
                selectedList.add(selectedPos == i);
                myTasklList.get(i).setSelected(i == selectedPos);
                myTasklList.get(i).setExpired(false);
            }
        }
        getMyHistoryTask();
    }

    /**
     * Appends the history tasks after the current ones, each unselected and expired, with a false
     * flag added per task; for example, 3 current plus 2 history give 5 tasks and flags [true,
     * false, false, false, false]. This is the only callback that refreshes the views.
     */
    @Override
    public void onHistorySuccess(BaseModel<List<TaskMyEntity>> mListBaseModel) {
        if (mListBaseModel.getDataList() != null) {
            for (int i = 0; i < mListBaseModel.getDataList().size(); i++) {
                selectedList.add(false);
                mListBaseModel.getDataList().get(i).setSelected(false);
                mListBaseModel.getDataList().get(i).setExpired(true);
            }
            myTasklList.addAll(mListBaseModel.getDataList());
        }
        LogUtil.e("myTasklList  size", "" + myTasklList.size());
        LogUtil.e("selectedList  size", "" + selectedList.size());
        updateUi();
    }

    @Override
    protected void showMsgToUI(String msg) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.my_task_layout;
    }

}
