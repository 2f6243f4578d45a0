/*
 * Lists the member's past problem reports ten at a time, with pull-to-refresh, load-more and an
 * empty-state layout. Refresh and load-more post messages 1 and 2 to a handler, which sets
 * isLoadMore and calls request with a page number. The async response replaces dataList, and
 * initProblemView either swaps the adapter's rows or appends to them, then turns load-more off
 * once a page comes back short. Tapping a row opens the details screen with that row's fields as
 * string extras, and the right title action starts a new report whose result code 100 triggers a
 * fresh reload.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.ProblemFeedbackHistoryAdapter;
import com.nortara.sya.business.presenter.ProblemFeedbackHistoryPresenter;
import com.nortara.sya.business.viewinterface.ProblemFeedbackHistoryView;
import com.nortara.sya.utils.CommonJSONParser;
import com.nortara.sya.utils.NetRequest;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 问题反馈页
 */

public class ProblemFeedbackHistoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ProblemFeedbackHistoryView,OnRefreshLoadMoreListener {
    private MyListView problemFeedbackListview;//反馈列表
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds only the latest page received; request clears it before each fill, and initProblemView
     * decides whether the adapter replaces or appends.
     */
    List<Map<String, Object>> dataList=new ArrayList<>();
    ProblemFeedbackHistoryAdapter mAdapter;
    /**
     * Set by the handler before each request and read when the response arrives, to pick the
     * replace or append branch.
     */
    boolean isLoadMore=false;//是否加载更多

    @Override
    protected BasePresenter createPresenter() {
        return new ProblemFeedbackHistoryPresenter<>(this);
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
    protected int getLayoutId() {
        return R.layout.problem_feedback_history_activity;
    }


    /**
     * Runs on every failed or rejected response: stops both the refresh and load-more indicators
     * and shows the empty layout unless the adapter already holds rows.
     */
    @Override
    protected void showMsgToUI(String msg) {
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        if (mAdapter!=null&&mAdapter.getmDatas().size()>0){
            null_layout.setVisibility(View.GONE);
            problemFeedbackListview.setVisibility(View.VISIBLE);
        }else {
            null_layout.setVisibility(View.VISIBLE);
            problemFeedbackListview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.problem_feedback);
        rightTitle_one.setText(R.string.initiating_feedback);
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_one.setTextColor(getResources().getColor(R.color.new_yellow));
    }

    /**
     * Finds every view before calling onRefresh, because the response handling and the load-more
     * page count both use problemFeedbackListview and null_layout.
     */
    @Override
    protected void initData() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);//没有更多数据时底部不跟随内容

        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        problemFeedbackListview=(MyListView)findViewById(R.id.problem_feedback_listview);
        problemFeedbackListview.setOnItemClickListener(this);
        onRefresh(smartRefreshLayout);
    }

    /**
     * 历史反馈请求
     * @param page 页  请求第几页
     * @param pagesize 每页条数
     */
    public void request(String page,String pagesize){
        // Sends the member id from BaseContent with the page and page size as form fields to the
        // list endpoint, and runs the response text through CommonJSONParser.
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", BaseContent.getMemberid());
        map.put("page", page);
        map.put("pageSize", pagesize);
        NetRequest.getInstance().inner_getFormAsync(BaseContent.problemUrl + "/api/list", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.e("历史反馈 result", String.format("%s", result));
                Map<String, Object> resultMap = new CommonJSONParser().parse(result);
                if (resultMap != null) {
                    // The empty-string prefix turns a missing code into "null", so the comparison
                    // cannot throw; only a code that prints as "1" counts as success.
                    if (("" + resultMap.get("code")).equals("1")) {
                        dataList.clear();
                        // The dataList value is cast unchecked to a list of row maps, and its rows
                        // are copied in after the old page is cleared.
                        dataList.addAll((List<Map<String, Object>>) resultMap.get("dataList"));//增加数据
                        initProblemView(dataList);
                    } else {
                        String msg = StringTools.isEmpty("" + resultMap.get("msg"))
                                ? ResourceUtil.getStringByid(ProblemFeedbackHistoryActivity.this, R.string.unknown_error) : "" + resultMap.get("msg");
                        showMsgToUI(msg);
                    }
                } else {
                    // A response the parser cannot turn into a map is handled like a network
                    // failure.
                    showMsgToUI(ResourceUtil.getStringByid(ProblemFeedbackHistoryActivity.this, R.string.fetch_failed));
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                showMsgToUI(ResourceUtil.getStringByid(ProblemFeedbackHistoryActivity.this, R.string.fetch_failed));
            }
        });
    }

    /**
     * 初始化问题反馈列表
     * @param list 列表数据
     */
    private void initProblemView(List<Map<String,Object>> list){
        // On refresh, the first response creates the adapter, and later refreshes swap its rows in
        // place so the list keeps the same adapter.
        if(!isLoadMore){
            if (mAdapter==null){
                mAdapter = new ProblemFeedbackHistoryAdapter(this,list) ;
                problemFeedbackListview.setAdapter(mAdapter);
            }else {
                mAdapter.getmDatas().clear();
                mAdapter.getmDatas().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();//下拉刷新
        }else {
            // Load-more appends to the rows already shown; this branch needs the adapter built by
            // an earlier refresh.
            mAdapter.getmDatas().addAll(list);
            mAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();//上拉加载
        }

        // Ten matches the page size sent by the handler. Example: a page of 7 rows marks no more
        // data and disables load-more, while a full page of 10 keeps it on, and a following empty
        // page then turns it off.
        if (list.size()!=10){
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        }else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }

        // Appending cannot empty the list, so the empty state is rechecked only after a refresh.
        if (!isLoadMore){//不是加载更多
            if (mAdapter.getmDatas().size()>0){
                null_layout.setVisibility(View.GONE);
                problemFeedbackListview.setVisibility(View.VISIBLE);
            }else {
                null_layout.setVisibility(View.VISIBLE);
                problemFeedbackListview.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_comeback://点返回键
                finish();
                break;
            // Starts a new report with request code 100, which onActivityResult checks.
            case R.id.rightTitle_one://去发起申请
                Intent intent = new Intent(this,ProblemFeedbackActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each value gets an empty-string prefix, so a missing field reaches the details screen as
        // the text "null".
        Map<String, Object> row = (Map<String, Object>) parent.getItemAtPosition(position);
        Intent intent=new Intent(this,ProblemFeedbackDetailsActivity.class);
        intent.putExtra("mobile",""+row.get("mobile"));
        intent.putExtra("content",""+row.get("content"));
        intent.putExtra("idcarde",""+row.get("idcarde"));
        intent.putExtra("nikename",""+row.get("nikename"));
        intent.putExtra("cate",""+row.get("cate"));
        intent.putExtra("type",""+row.get("type"));
        intent.putExtra("addtime",""+row.get("addtime"));
        intent.putExtra("logo",""+row.get("logo"));
        intent.putExtra("memberid",""+row.get("memberid"));
        intent.putExtra("replyid",""+row.get("replyid"));
        intent.putExtra("replyContent",""+row.get("replyContent"));
        intent.putExtra("account",""+row.get("account"));
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 100; any other result leaves the list
        // as it is.
        if(requestCode == 100 &&resultCode == 100){
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public void onSuccess(BaseModel model) {

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Goes through the handler rather than calling request directly; message 2 means load the
        // next page.
        handler.sendEmptyMessage(2);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Message 1 reloads from page one; initData and onActivityResult also start their loads
        // here.
        handler.sendEmptyMessage(1);
    }
    /**
     * Static, holding the activity only through a weak reference, so a queued message does not
     * keep it alive; if it has been collected, the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<ProblemFeedbackHistoryActivity> weakReference;

        public MyHandler(ProblemFeedbackHistoryActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProblemFeedbackHistoryActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1://刷新数据
                        activity.isLoadMore = false;
                        // Page one with size 10 replaces whatever rows are shown.
                        activity.request("1", "10");
                        break;
                    case 2:
                        // Set before the request so the response takes the append branch.
                        activity.isLoadMore = true;
                        // Next page number from the rows shown. For example, 10 rows gives page 1 +
                        // 10/10 = 2.
                        activity.request(1 + (activity.problemFeedbackListview.getCount() / 10) + "", "10");//加载更多
                        break;
                }
            }
        }
    }
    /**
     * Created during construction on the main thread, so messages are handled there, where views
     * may be touched.
     */
    MyHandler handler = new MyHandler(this);
}
