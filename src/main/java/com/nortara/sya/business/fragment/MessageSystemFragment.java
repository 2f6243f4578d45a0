/*
 * Lists notices of type "3" from MessagePresenter in pages of 10, with pull-to-refresh, pull-up
 * load-more and an empty view with a retry button. The first onStart, both gestures and the retry
 * button only post a message to MyHandler. MyHandler records whether this is a load-more and sends
 * the request, and the reply comes back through onNoticeListSuccess into
 * initSystemMessageListViewView. That method uses the recorded flag to replace or extend the
 * adapter's rows. Tapping a row marks it as updated and opens WebActivity with the notice's title
 * and content.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.Message;
import com.nortara.sya.business.presenter.MessagePresenter;
import com.nortara.sya.business.viewinterface.MeassageView;
import com.nortara.sya.utils.DateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageSystemFragment extends BaseFragment implements View.OnClickListener, MeassageView.NoticeListView, OnRefreshLoadMoreListener {


    MyListView ateamMyListview;
    private ImageView null_image;
    private TextView null_title;
    private LinearLayout null_layout;
    private CommonAdapter commonAdapter;
    /**
     * Makes onStart request data only on the first start of this fragment instance.
     */
    private boolean isFristLoadData = true;
    /**
     * Written by MyHandler before each request and read when the reply arrives: true appends the
     * reply, false replaces the list.
     */
    private boolean isLoadMore = false;
    private SmartRefreshLayout smartRefreshLayout;
    private String page;
    private String pageSize;
    ArrayList<Message> listDatas = new ArrayList<Message>();


    @Override
    protected BasePresenter createPresenter() {
        // Registers this fragment as the view that MessagePresenter reports notice lists to.
        return new MessagePresenter(this);
    }


    /**
     * 获取实例
     */
    public static Fragment getInstance() {
        Fragment fragment = new MessageSystemFragment();
        return fragment;
    }


    @Override
    protected void initData() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // More rows load only on an explicit pull-up, which reaches onLoadMore.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        null_layout = (LinearLayout)findViewById(R.id.ll_null_layout);
        null_image =  (ImageView)findViewById(R.id.null_image);
        null_title =  (TextView)findViewById(R.id.null_title);
        null_btn =  (TextView)findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);

        ateamMyListview = (MyListView) findViewById(R.id.school_business_order_listview);
        ateamMyListview.setDivider(null);
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Ends both the refresh and the load-more animation without displaying msg. The null check
        // covers a call that comes before initData has found the layout.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData){
            isFristLoadData = false;
            // The layout argument is not used by onRefresh, which only posts what 1.
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.null_btn:
                // The retry button starts over from page 1, like a pull-to-refresh.
                isLoadMore = false;
                onRefresh(smartRefreshLayout);
                break;
        }
    }

    /**
     * 初始化消息列表数据
     */
    private void initSystemMessageListViewView(final List<Message> listData) {
        // On a refresh, the adapter is built once and afterwards has its rows swapped in place. On
        // a load-more, rows are appended.
        if (!isLoadMore) {
            if (commonAdapter == null) {
                // Built from the first refresh's rows and set on the ListView once; each later
                // refresh clears and refills the adapter's own list.
                commonAdapter = new CommonAdapter<Message>(getActivity(), R.layout.message_system_item, listData) {
                    @Override
                    protected void convert(CommonViewHolder holder, Message data, int position) {
                        TextView message_system_title = (TextView) holder.getView(R.id.message_system_title);
                        message_system_title.setText(data.getTitle());
                        // An isupdate of 0 draws the title in new_colorTextDeep, and any other
                        // value in new_colorAccentShallow. Tapping sets it to 1, which switches
                        // the colour once the list redraws.
                        if (data.getIsupdate() == 0L) {
                            message_system_title.setTextColor(activity.getResources().getColor(R.color.new_colorTextDeep));
                        } else {
                            message_system_title.setTextColor(activity.getResources().getColor(R.color.new_colorAccentShallow));
                        }
                        TextView message_system_time = (TextView) holder.getView(R.id.message_system_time);
                        message_system_time.setText(DateUtil.MillisToTimeTwo(data.getAddtime()));
                    }
                };
                ateamMyListview.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmDatas().clear();
                commonAdapter.getmDatas().addAll(listData);
                commonAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        } else {
            // Relies on an adapter existing; MyHandler routes a load-more with a null adapter to a
            // refresh instead.
            commonAdapter.getmDatas().addAll(listData);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }


        // A new listener replaces the old one on each reply. It looks up commonAdapter when
        // clicked, so it sees the current rows.
        ateamMyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = (Message) commonAdapter.getItem(position);
                List<Message> res = commonAdapter.getmDatas();
                for (int i = 0; i < res.size(); i++) {
                    // The tapped message is an element of this list, so the match sets isupdate on
                    // the row that will be redrawn.
                    if (message.getId()==res.get(i).getId()){
                        message.setIsupdate(1L);
                        break;
                    }
                }
                commonAdapter.notifyDataSetChanged();
                Intent intent = new Intent(activity, WebActivity.class);
                // The title is concatenated onto an empty string, so a null title arrives as the
                // text "null". The content is passed as it is.
                intent.putExtra("title",""+message.getTitle());
                intent.putExtra("content",message.getContent());
                startActivity(intent);
            }
        });
        // With a page size of 10, a short or empty page means the end. For example, 4 rows turn
        // load-more off and show the no-more-data footer, while exactly 10 rows leave it on.
        if (listData.size() != 10){
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        }else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // Only a refresh decides whether the empty view shows; it shows when the adapter holds no
        // rows.
        if (!isLoadMore){
            if (commonAdapter.getmDatas().size()>0){
                null_layout.setVisibility(View.GONE);
            }else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }

    }



    /**
     * 请求消息列表
     */
    private void initSystemMessage(boolean isShowDialog,final String page,final String pageSize,boolean isload,boolean cache) {
        // Requests notice type "3" with the current member id and id code from BaseContent,
        // passing isShowDialog and cache through.
        String memberid = BaseContent.getMemberid();
        String id_code=BaseContent.getIdCode();

        ((MessagePresenter) mPresenter).noticeListRequest(memberid, id_code, "3", page, pageSize,isShowDialog,cache);


    }


    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onNoticeListSuccess(BaseModel<List<Message>> baseModel) {

        List<Message> listData = baseModel.getDataList();

        // The reply is copied into this fragment's listDatas, and that list, not the reply's own
        // list, is handed to the view builder.
        listDatas.clear();
        listDatas.addAll(listData);
        initSystemMessageListViewView(listDatas);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Posts what 2, which MyHandler turns into a next-page request or, with no list yet, a
        // refresh.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        handler.sendEmptyMessage(1);
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment.
     */
    MyHandler handler = new MyHandler(MessageSystemFragment.this);
    /**
     * Keeps the fragment only through a weak reference, so a queued message neither keeps it alive
     * nor runs once it has been collected.
     */
    static class MyHandler extends Handler {
        WeakReference<MessageSystemFragment> weakReference;

        public MyHandler(MessageSystemFragment registerFragment) {
            weakReference = new WeakReference<MessageSystemFragment>(registerFragment);
        }


        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageSystemFragment  activity = weakReference.get();
            if (activity!=null){
                switch (msg.what){
                    case 1:
                        activity.isLoadMore = false;
                        // Always fetches page "1" of size "10", discarding the current paging
                        // position.
                        activity.initSystemMessage(false,"1","10",activity.isLoadMore,true);

                        break;
                    case 2:
                        // Without an adapter there is nothing to extend, so the footer is closed
                        // and a refresh is posted instead.
                        if (activity.commonAdapter == null) {
                            activity.smartRefreshLayout.finishLoadMore();
                            sendEmptyMessage(1);
                            break;
                        }
                        activity.isLoadMore = true;
                        // The page number is the row count divided by 10, plus 1. For example, 10
                        // rows request page 2, and 15 rows also request page 2 because the
                        // division truncates.
                        activity.initSystemMessage(false,(activity.commonAdapter.getmDatas().size()/10+1)+"","10",activity.isLoadMore,true);
                        break;
                }
            }
        }
    }

}
