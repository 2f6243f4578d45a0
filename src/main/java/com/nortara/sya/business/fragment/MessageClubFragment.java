/*
 * Shows a paged list of notices of type "2" fetched through MessagePresenter, with pull-to-refresh
 * and manual load-more. The first onStart, both gestures and the empty-view button only post what
 * 1 (reload page 1) or 2 (next page) to MyHandler. MyHandler sets isLoadMore and calls
 * initSystemMessage, and the presenter's reply reaches onNoticeListSuccess, which feeds
 * initSystemMessageListViewView. That method reads isLoadMore to choose between replacing and
 * appending the adapter's rows, so the flag must be set before each request. Tapping a row marks
 * it as updated and opens MessageDetailsActivity with the tapped Message.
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
import com.nortara.sya.business.activity.MessageDetailsActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.Message;
import com.nortara.sya.business.presenter.MessagePresenter;
import com.nortara.sya.business.viewinterface.MeassageView;
import com.nortara.sya.utils.DateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageClubFragment extends BaseFragment implements View.OnClickListener, MeassageView.NoticeListView, OnRefreshLoadMoreListener {


    MyListView messageclubView;
    private ImageView null_image;
    private TextView null_title;
    private LinearLayout null_layout;
    private CommonAdapter commonMessageClubAdapter;
    /**
     * Makes onStart trigger the automatic first load once per fragment instance, not every time
     * the fragment starts again.
     */
    private boolean isFristLoadData = true;
    /**
     * MyHandler sets this before every request, and the response handler reads it: false means the
     * rows replace the list and the refresh indicator closes, true means they are appended and the
     * load-more indicator closes.
     */
    private boolean isLoadMore = false;
    private SmartRefreshLayout smartRefreshLayout;
    private String page;
    private String pageSize;
    ArrayList<Message> listDatas = new ArrayList<Message>();


    @Override
    protected BasePresenter createPresenter() {
        // Hands this fragment to the presenter as the NoticeListView it reports results to.
        return new MessagePresenter(this);
    }


    /**
     * 获取实例
     */
    public static Fragment getInstance() {
        Fragment fragment = new MessageClubFragment();
        return fragment;
    }


    @Override
    protected void initData() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // With auto load-more off, the next page is requested only when the user pulls up and
        // onLoadMore fires.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        messageclubView = (MyListView) findViewById(R.id.school_business_order_listview);
        messageclubView.setDivider(null);

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Only closes both indicators; the message text is not shown here. The null check covers a
        // call arriving before initData has found the layout.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            // The argument only satisfies the listener signature; onRefresh ignores it and posts
            // what 1.
            onRefresh(smartRefreshLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.null_btn:
                // The empty-view button retries from page 1 through the same path as a
                // pull-to-refresh.
                isLoadMore = false;
                onRefresh(smartRefreshLayout);
                break;
        }
    }


    /**
     * 初始化消息列表数据
     */
    private void initSystemMessageListViewView(final List<Message> listData) {
        // A refresh either creates the adapter or swaps its contents; a load-more appends. After
        // that, the footer state and empty view are updated from this response.
        if (!isLoadMore) {
            if (commonMessageClubAdapter == null) {
                // The first successful refresh creates the adapter around the response list. Later
                // refreshes reuse it and swap its contents in place, so the ListView keeps one
                // adapter.
                commonMessageClubAdapter = new CommonAdapter<Message>(getActivity(), R.layout.message_system_item, listData) {
                    @Override
                    protected void convert(CommonViewHolder holder, Message data, int position) {
                        TextView message_system_title = (TextView) holder.getView(R.id.message_system_title);
                        message_system_title.setText(data.getTitle());
                        // A title whose isupdate is 0 gets new_colorTextDeep, and any other value
                        // gets new_colorAccentShallow. A tap sets it to 1, so the title changes
                        // colour on the next redraw.
                        if (data.getIsupdate() == 0L) {
                            message_system_title.setTextColor(activity.getResources().getColor(R.color.new_colorTextDeep));
                        } else {
                            message_system_title.setTextColor(activity.getResources().getColor(R.color.new_colorAccentShallow));
                        }
                        TextView message_system_time = (TextView) holder.getView(R.id.message_system_time);
                        message_system_time.setText(DateUtil.MillisToTimeTwo(data.getAddtime()));
                    }
                };
                messageclubView.setAdapter(commonMessageClubAdapter);
            } else {
                commonMessageClubAdapter.getmDatas().clear();
                commonMessageClubAdapter.getmDatas().addAll(listData);
                commonMessageClubAdapter.notifyDataSetChanged();
            }

            smartRefreshLayout.finishRefresh();
        } else {
            // Appending needs an existing adapter; MyHandler turns a load-more that has no adapter
            // into a refresh, so this branch is only reached once a list exists.
            commonMessageClubAdapter.getmDatas().addAll(listData);
            commonMessageClubAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }


        // This is registered again on every response, replacing the previous listener. It reads
        // commonMessageClubAdapter at click time, so it uses whatever adapter is current.
        messageclubView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = (Message) commonMessageClubAdapter.getItem(position);
                List<Message> res = commonMessageClubAdapter.getmDatas();
                // The tapped Message comes from this same list, so the loop finds it and sets
                // isupdate on that object before the redraw.
                for (int i = 0; i < res.size(); i++) {
                    if (message.getId()==res.get(i).getId()){
                        message.setIsupdate(1L);
                        break;
                    }
                }
                commonMessageClubAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
                intent.putExtra("message", message);
                startActivity(intent);
            }
        });
        // The page size is 10, so any other count is taken as the last page. For example, 7 rows
        // disable load-more and show the no-more-data footer, while exactly 10 rows keep it
        // enabled even if the next page then comes back empty.
        if (listData.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty view changes only after a refresh; a load-more never shows or hides it.
        if (!isLoadMore) {

            if (commonMessageClubAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 请求消息列表
     */
    private void initSystemMessage(boolean isShowDialog, final String page, final String pageSize, boolean isload, boolean cache) {
        // Requests notice type "2" for the member id and id code held by BaseContent. isShowDialog
        // and cache go to the presenter unchanged.
        String memberid = BaseContent.getMemberid();
        String id_code = BaseContent.getIdCode();

        ((MessagePresenter) mPresenter).noticeListRequest(memberid, id_code, "2", page, pageSize, isShowDialog, cache);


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


        // The list goes straight to the view builder; an empty page follows the same path and, on
        // a refresh, shows the empty view.
        initSystemMessageListViewView(listData);

        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // What 2 asks MyHandler for the next page; the request runs when the handler processes the
        // message, not inside this callback.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }

    /**
     * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    MyHandler handler = new MyHandler(MessageClubFragment.this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment
     * reachable. Messages that arrive after the fragment is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<MessageClubFragment> weakReference;

        public MyHandler(MessageClubFragment registerFragment) {
            weakReference = new WeakReference<MessageClubFragment>(registerFragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageClubFragment activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.isLoadMore = false;
                        // What 1 always reloads page "1" with size "10", whatever was shown
                        // before.
                        activity.initSystemMessage(false, "1", "10", activity.isLoadMore, true);
                        break;
                    case 2:
                        // A load-more before any list exists becomes a refresh: close the footer
                        // and post what 1 to this handler.
                        if (activity.commonMessageClubAdapter == null) {
                            activity.smartRefreshLayout.finishLoadMore();
                            sendEmptyMessage(1);
                            break;
                        }
                        activity.isLoadMore = true;
                        // The next page number comes from the rows already shown: 20 rows give
                        // 20/10+1 = 3. Integer division means 25 rows also give page 3.
                        activity.initSystemMessage(false, (activity.commonMessageClubAdapter.getmDatas().size() / 10 + 1) + "", "10", activity.isLoadMore, true);
                        break;
                }
            }
        }
    }

}
