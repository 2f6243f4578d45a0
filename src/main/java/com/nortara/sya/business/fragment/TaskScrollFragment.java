/*
 * Shows a horizontally snapping list of task scroll items with a parallel indicator row, and lets
 * the user redeem one item after entering a password. TaskScrollPresenter supplies the data:
 * onSuccess fills taskScrollList and the same-length selectedList of flags, and the scroll
 * listener marks only the fully visible page as selected. initData uses the RecyclerViews found in
 * initToolbar, so initToolbar must have run first. Tapping an item's exchange button stores its
 * index in typeId and opens the password dialog, whose confirm button sends the buy request for
 * that index.
 */
package com.nortara.sya.business.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ruffian.library.MutiDialog;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.TaskScrollAdapter;
import com.nortara.sya.business.adapter.TaskScrollIndicatorAdapter;
import com.nortara.sya.business.entity.TaskScrollEntity;
import com.nortara.sya.business.presenter.TaskScrollPresenter;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;
import com.nortara.sya.business.viewinterface.TaskScrollView;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class TaskScrollFragment extends BaseFragment implements View.OnClickListener, TaskScrollView, RecycerViewItemOnclicker {

    private RecyclerView task_scroll_rv;
    private RecyclerView indicator_rv;
    private TaskScrollAdapter taskScrollAdapter;
    private TaskScrollIndicatorAdapter taskScrollIndicatorAdapter;
    private ArrayList<TaskScrollEntity> taskScrollList;
    private ArrayList<Boolean> selectedList;
    /**
     * Index of the page marked selected; it is reset to 0 on new data and read from the layout
     * manager after each scroll state change.
     */
    private int selectedPos = 0;

    private LinearLayoutManager taskscroll_lm,indicator_lm;
    /**
     * True after new data, so updateUi scrolls back to page 0; the scroll listener sets it false
     * so a user swipe is not undone.
     */
    private boolean isRefresh = true;
    /**
     * Index into taskScrollList of the item whose exchange button was tapped; it stays -1 until
     * the first tap, which always comes before the dialog can be confirmed because show is called
     * only from onRvItemOnclicker.
     */
    private int typeId = -1;

    private SharedPreferences sharedPreferences;


    @Override
    protected BasePresenter createPresenter() {
        return new TaskScrollPresenter<>(this);
    }

    @Override
    protected void initData() {
        sharedPreferences = getActivity().getSharedPreferences("qubukeji", Context.MODE_PRIVATE);

        taskScrollList = new ArrayList<>();
        selectedList = new ArrayList<>();

        taskScrollAdapter = new TaskScrollAdapter(mContext,taskScrollList,this);
        taskScrollIndicatorAdapter = new TaskScrollIndicatorAdapter(mContext,selectedList,null);

        taskscroll_lm = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        task_scroll_rv.setLayoutManager(taskscroll_lm);

        indicator_lm = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        indicator_rv.setLayoutManager(indicator_lm);

        task_scroll_rv.setAdapter(taskScrollAdapter);
        indicator_rv.setAdapter(taskScrollIndicatorAdapter);

        task_scroll_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // This returns -1 while no page is fully visible, such as mid-swipe, and then
                    // no flag below is set true; after snapping to the third page it returns 2 and
                    // only index 2 is flagged.
                    selectedPos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                    LogUtil.e("selectedPos",String.format("%s",selectedPos));
                    for (int i = 0;i < taskScrollList.size();i++){
                        // set(i, …) needs selectedList to be as long as taskScrollList, and
                        // onSuccess keeps that true by filling both lists in the same loop.
                        selectedList.set(i,i == selectedPos);
                        taskScrollList.get(i).setSelected(i == selectedPos);
                    }
                    isRefresh = false;
                    updateUi();
                }
            }
        });

        getTaskScroll();
    }

    public void getTaskScroll(){
        ((TaskScrollPresenter) mPresenter).getTaskScroll(
                BaseContent.getMemberid(),
                BaseContent.getIdCode(),
                true);
    }

    private MutiDialog pwddDialog;
    private EditText pwd_et;
    private TextView cancel_tv, comfirm_tv;
    /**
     * Builds the password dialog once, from initToolbar, and routes both of its buttons to this
     * fragment's onClick.
     */
    private void initPwdDialog() {
        pwddDialog = new MutiDialog(mContext, this, R.layout.trade_pwd_layout);
        pwd_et = (EditText) pwddDialog.getItemView().findViewById(R.id.pwd_et);
        cancel_tv = (TextView) pwddDialog.getItemView().findViewById(R.id.cancel_tv);
        comfirm_tv = (TextView) pwddDialog.getItemView().findViewById(R.id.comfirm_tv);

        cancel_tv.setOnClickListener(this);
        comfirm_tv.setOnClickListener(this);
    }
    private void show() {
        if (pwddDialog != null) {
            pwddDialog.show();
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        task_scroll_rv = (RecyclerView) view.findViewById(R.id.task_scroll_rv);
        indicator_rv = (RecyclerView) view.findViewById(R.id.indicator_rv);

        new PagerSnapHelper().attachToRecyclerView(task_scroll_rv);
        new PagerSnapHelper().attachToRecyclerView(indicator_rv);

        initPwdDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_scroll_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_tv://确定
                // An empty password shows a prompt and keeps the dialog open, because the return
                // skips the dismiss in the case below.
                if (!StringTools.isNotEmpty(pwd_et.getText().toString())){
                    Toast("请输入兑换密码");
                    return;
                }

                ((TaskScrollPresenter) mPresenter).getTaskScrollBuy(
                        BaseContent.getMemberid(),
                        BaseContent.getIdCode(),
                        pwd_et.getText().toString(),
                        taskScrollList.get(typeId).getId(),
                        false);
            // There is no break after the buy request, so a confirm also runs this case and the
            // dialog closes once the request is sent.
            case R.id.cancel_tv://取消
                if (pwddDialog != null) {
                    pwddDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel<List<TaskScrollEntity>> context) {
        // A null data list leaves the current items untouched, but updateUi below still scrolls
        // back to page 0.
        if (context.getDataList() != null){
            taskScrollList.clear();
            selectedList.clear();

            taskScrollList.addAll(context.getDataList());
            // New data always starts with the first page selected; for example, three items give
            // the flags true, false, false.
            selectedPos = 0;
            for (int i = 0;i < taskScrollList.size();i++){
                selectedList.add(i == selectedPos);
                taskScrollList.get(i).setSelected(i == selectedPos);
            }
        }
        isRefresh = true;
        updateUi();
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // Redraws on error; whether it also scrolls to page 0 depends on the isRefresh value left
        // by the last update.
        updateUi();
    }

    @Override
    public void onSuccessBuy(BaseModel context) {
        Toast("");
        showToast("兑换成功");
        // The two broadcasts that tell other screens about the purchase are skipped when the
        // fragment is no longer attached to an activity.
        if (getActivity() != null){
            Intent mIntent = new Intent("com.qubu.taskactivity");
            getActivity().sendBroadcast(mIntent);

            Intent stepIntent = new Intent("ACTIVITY_FUN_STEP_ROTATING_SHAFT_COUNT");
            getActivity().sendBroadcast(stepIntent);
        }
    }


    @Override
    public void onRvItemOnclicker(View view, int position) {
        if (view.getId() == R.id.exchange_tv){
            typeId = position;
            show();
        }
    }

    /**
     * Redraws both lists from the shared lists; the null checks let it be called before the
     * adapters are built without failing.
     */
    private void updateUi(){
        if (taskScrollAdapter != null){
            taskScrollAdapter.notifyDataSetChanged();
        }
        if (taskScrollIndicatorAdapter != null){
            taskScrollIndicatorAdapter.notifyDataSetChanged();
        }
        if (isRefresh){
            if (task_scroll_rv != null){
                task_scroll_rv.smoothScrollToPosition(0);
            }
        }
    }
}
