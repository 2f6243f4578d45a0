/*
 * Lets the user pick a first-level industry and one of its second-level entries from an expandable
 * list, then returns both to the caller. Every load, including the first one from initData, goes
 * through onRefresh. That posts message 1 to a handler, which clears isLoadMore and asks the
 * presenter for data. On success the list is replaced and initModle builds or refreshes the
 * adapter, settles the refresh and load-more state, toggles the empty view and reinstalls the
 * group click listener. A group click records the chosen first-level entry. The adapter reports
 * the chosen child through onAdapterOnClickSuccess, and the commit title button returns names and
 * ids with result code 103.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.ExpandableGridAdapter;
import com.nortara.sya.business.entity.IndustryChoiceChild;
import com.nortara.sya.business.entity.IndustryChoiceEntity;
import com.nortara.sya.business.presenter.IndustryChoicePresenter;
import com.nortara.sya.business.viewinterface.AdapterView;
import com.nortara.sya.business.viewinterface.IndustryChoiceView;
import com.nortara.sya.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IndustrySelectActivity extends BaseActivity implements View.OnClickListener, IndustryChoiceView, AdapterView, OnRefreshListener {

    /**
     * When false, a response replaces the adapter's content; when true it is appended. The only
     * shown assignment, in the handler, sets it to false.
     */
    private boolean isLoadMore = false;//是否分页请求数据
    /**
     * Created on the first successful load and reused on later refreshes.
     */
    ExpandableGridAdapter commonAdapter;
    private ExpandableListView expandableGridView;
    /***
     * 临时存储 选中的一级分类
     * **/
    IndustryChoiceEntity industryChoiceEntity;
    /***
     * 临时存储 选中的二级分类 信息
     * **/
    IndustryChoiceChild industryChoiceChild;
    /**
     * Load-more starts disabled and is turned on by initModle only when a response holds exactly
     * ten entries.
     */
    private SmartRefreshLayout smartRefreshLayout;
    /***
     * 分类信息数据集合
     * **/
    List<IndustryChoiceEntity> industryChoiceEntityList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new IndustryChoicePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industryselect;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initToolbar(Bundle saveInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.industry_choice_text);
        rightTitle_one.setText(R.string.commit_text);
        rightTitle_one.setTextColor(ResourceUtil.getColorById(this, R.color.new_red));
    }

    @Override
    protected void initData() {
        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        null_layout = findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        expandableGridView = (ExpandableListView) findViewById(R.id.list);
        // The first load uses the same path as pull-to-refresh.
        onRefresh(smartRefreshLayout);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Guarded because this layout is only assigned in initData; any failure message stops both
        // spinners and shows the empty view.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        null_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback://返回
                finish();
                break;
            // Both industryChoiceEntity and industryChoiceChild start null and must be set by a
            // group click and a child callback before commit.
            case R.id.rightTitle_one://提交
                if (industryChoiceEntity == null || industryChoiceChild == null) {
                    break;
                }
                Intent intent = new Intent();
                // The display name joins the two levels with two spaces, for example
                // "Manufacturing  Textiles". The caller tells this result apart by code 103.
                intent.putExtra("name", industryChoiceEntity.getContent() + "  " + industryChoiceChild.getContent());
                intent.putExtra("industryChoiceId", industryChoiceEntity.getId());
                intent.putExtra("industryChoiceChildId", industryChoiceChild.getId());
                setResult(103, intent);
                finish();
                break;
        }
    }

    //专业所属行业请求数据
    private void industryChoiceRequest() {
        // The id code is turned into a string by concatenating with "".
        String idCode = BaseContent.getIdCode() + "";
        ((IndustryChoicePresenter) mPresenter).industryChoiceRequest(idCode, true);
    }

    @Override
    public void onSuccess(BaseModel<List<IndustryChoiceEntity>> BaseModel) {
        // Replaces rather than appends the held list, then hands that list on to initModle.
        industryChoiceEntityList.clear();
        industryChoiceEntityList.addAll(BaseModel.getDataList());
        initModle(industryChoiceEntityList);
    }

    /***
     * 真正建立模型
     * **/
    private void initModle(List<IndustryChoiceEntity> industryChoiceEntityList) {
        // On refresh, the first response creates the adapter and later ones replace its list and
        // notify it. The load-more branch appends instead.
        if (!isLoadMore) {
            if (commonAdapter == null) {
                commonAdapter = new ExpandableGridAdapter(this, industryChoiceEntityList, this);
                expandableGridView.setAdapter(commonAdapter);
            } else {
                commonAdapter.getIndustryChoiceEntityList().clear();
                commonAdapter.getIndustryChoiceEntityList().addAll(industryChoiceEntityList);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            commonAdapter.getIndustryChoiceEntityList().addAll(industryChoiceEntityList);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // Ten is treated as a full page. For example, 7 entries marks no more data and disables
        // load-more, while exactly 10 enables it.
        if (industryChoiceEntityList.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty view is only toggled on a refresh, so an empty appended page leaves it as it
        // was.
        if (!isLoadMore) {
            if (industryChoiceEntityList.size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
        // Reinstalled after every load; each call replaces the previous group listener.
        setListener();
    }


    /**
     * Position of the currently expanded group, or -1 when none is open; at most one group is open
     * at a time.
     */
    private int sign = -1;
    MyHandler handler = new MyHandler(this);

    /**
     * Static with a weak reference so queued messages do not keep the activity alive; a message
     * arriving after the activity is gone is dropped. Message 1 means reload from the start.
     */
    static class MyHandler extends Handler {
        WeakReference<IndustrySelectActivity> weakReference;

        public MyHandler(IndustrySelectActivity activity) {
            super();
            weakReference = new WeakReference<IndustrySelectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IndustrySelectActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Reset so the coming response replaces the list instead of appending to
                        // it.
                        activity.isLoadMore = false;
                        activity.industryChoiceRequest();
                        break;
                }
            }
        }
    }


    private void setListener() {
        expandableGridView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //当前没有Item展开时所有group均可展开
                if (sign == -1) {
                    expandableGridView.expandGroup(groupPosition);
                    expandableGridView.setSelectedGroup(groupPosition);
                    //记录展开项位置
                    sign = groupPosition;
                    // Only expanding a group sets the first-level choice. Collapsing the open
                    // group leaves the previous choice in place. For example, tapping 2 expands it
                    // and sets sign to 2. Tapping 5 then collapses 2, expands 5 and sets sign to
                    // 5. Tapping 5 again collapses it and sets sign to -1.
                    industryChoiceEntity = (IndustryChoiceEntity) commonAdapter.getGroup(groupPosition);
                    //当前展开项被点击时将其关闭
                } else if (sign == groupPosition) {
                    expandableGridView.collapseGroup(sign);
                    sign = -1;
                    //非当前展开项被点击时将当前展开项关闭，展开被点击项
                } else {
                    expandableGridView.collapseGroup(sign);
                    expandableGridView.expandGroup(groupPosition);
                    expandableGridView.setSelectedGroup(groupPosition);
                    //记录展开项位置
                    sign = groupPosition;
                    industryChoiceEntity = (IndustryChoiceEntity) commonAdapter.getGroup(groupPosition);
                }
                // Returning true consumes the click, so the list's own expand/collapse does not
                // also toggle the group.
                return true;
            }

        });
    }


    @Override
    public void onAdapterOnClickSuccess(Object object, int position) {
        // A null object is ignored and keeps any earlier child choice.
        if (object != null) {
            industryChoiceChild = (IndustryChoiceChild) object;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Posts to the handler rather than calling the presenter directly; the request runs on a
        // later pass of the main thread's message loop.
        handler.sendEmptyMessage(1);
    }
}
