/*
 * Shows a paged list of notices in a pull-to-refresh layout, ten per page, and opens a detail
 * screen when one is tapped. A pull-down, a pull-up, the first onStart and a tap on the empty view
 * all post a message to a handler that holds this fragment weakly. The handler sets isLoadMore and
 * asks MessagePresenter for a page. The success callback then either replaces the adapter's data
 * or appends to it, depending on that flag. A page that does not hold exactly 10 items ends paging
 * until the next refresh brings back a full first page.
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

public class MessageTeamFragment extends BaseFragment  implements View.OnClickListener, MeassageView.NoticeListView, OnRefreshLoadMoreListener {
    @Override
    protected BasePresenter createPresenter() {
        return new MessagePresenter(this);
    }
    private LinearLayout null_layout;

    /**
     * Cleared on the first onStart so that the initial load runs only once; later onStart calls,
     * such as returning from the detail screen, keep the current list and its locally changed
     * title colors.
     */
    private boolean isFristLoadData=true;
    /**
     * Set by the handler just before each request and read when the response arrives, so a
     * response is handled in the mode of the most recently started request: page 1 replaces, later
     * pages append.
     */
    private boolean isLoadMore = false;
    private    ImageView null_image;
    private    TextView null_title;
    private    SmartRefreshLayout smartRefreshLayout;

    /**
     * The handler holds the fragment only through a WeakReference, so a queued message does not
     * keep a destroyed fragment alive; messages that arrive after the fragment is collected are
     * dropped by the null check.
     */
    MyHandler handler = new MyHandler(this);
    static  class MyHandler extends android.os.Handler {
        WeakReference<MessageTeamFragment> weakReference;
        public MyHandler(MessageTeamFragment lifecycleActivity) {
            weakReference = new WeakReference<>(lifecycleActivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageTeamFragment   storeCourseOrderFragment = weakReference.get();
            if (storeCourseOrderFragment != null) {
                switch (msg.what) {
                    // Message 1 always reloads from page 1 with a limit of 10, in replace mode.
                    case 1:
                        storeCourseOrderFragment.isLoadMore = false;
                        storeCourseOrderFragment.initSystemMessage(false,"1","10",storeCourseOrderFragment.isLoadMore,true);
                        break;
                    case 2:
                        // Load-more appends to the adapter's data, so it cannot run before the
                        // first page has created the adapter.
                        if (storeCourseOrderFragment.commonMessageTeamAdapter == null) {
                            // Nothing has loaded yet, so load page 1 instead of appending.
                            storeCourseOrderFragment.smartRefreshLayout.finishLoadMore();
                            sendEmptyMessage(1);
                            break;
                        }
                        storeCourseOrderFragment.isLoadMore = true;
                        // The next page comes from the item count, using integer division: with 20
                        // items loaded, 20/10+1 = 3. Paging is switched off after any short page,
                        // so the count is normally a multiple of 10.
                        int page =   storeCourseOrderFragment.commonMessageTeamAdapter.getmDatas().size()/10+1;
                        storeCourseOrderFragment.initSystemMessage(false,""+page,"10",storeCourseOrderFragment.isLoadMore,true);
                        break;

                }
            }
        }

    }
    public static Fragment getInstance() {
        MessageTeamFragment fragment = new MessageTeamFragment();
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.school_business_order;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    MyListView messageTeamListview;
    private CommonAdapter commonMessageTeamAdapter;

    @Override
    protected void initData() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // With auto load-more off, the footer request fires only when the user drags past the
        // bottom, never just from scrolling near it.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        messageTeamListview = (MyListView) findViewById(R.id.school_business_order_listview);

        messageTeamListview.setDivider(null);
    }

    @Override
    protected void showMsgToUI(String str) {
        // Stops both the header and footer indicators so that neither spinner keeps running after
        // the base class reports a message.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;
            // onRefresh ignores its argument and only posts message 1, so passing the layout here
            // is enough to trigger the first load.
            onRefresh( smartRefreshLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_null_layout:
                isLoadMore = false;
                onRefresh( smartRefreshLayout);
                break;
        }
    }



    /**
     * Handles both modes of a response. In replace mode, the first response builds the adapter and
     * later ones swap its contents in place, so the list keeps the same adapter. In load-more mode
     * the new items are appended. The footer state and the empty view are then updated from the
     * size of the page.
     */
    private void initSystemMessageListViewView(List<Message> list) {
        if (!isLoadMore) {
            if (commonMessageTeamAdapter == null) {
                commonMessageTeamAdapter = new CommonAdapter<Message>(getActivity(), R.layout.message_system_item, list) {
                    @Override
                    protected void convert(CommonViewHolder holder, Message s, int position) {

                        Message model = (Message) s;
                        TextView itemTitle = holder.getView(R.id.message_system_title);
                        itemTitle.setText(model.getTitle());
                        // The title color depends on isupdate. A tap sets isupdate to 1, so after
                        // notifyDataSetChanged the row is redrawn with the other color.
                        if(model.getIsupdate()==0){
                            itemTitle.setTextColor(activity.getResources().getColor(R.color.new_colorTextDeep));
                        }else{
                            itemTitle.setTextColor(activity.getResources().getColor(R.color.new_colorAccentShallow));
                        }
                        TextView itemTime = holder.getView(R.id.message_system_time);
                        itemTime.setText(DateUtil.MillisToTimeTwo(model.getAddtime()));
                    }
                };
                messageTeamListview.setAdapter(commonMessageTeamAdapter);
            } else {
                commonMessageTeamAdapter.getmDatas().clear();
                commonMessageTeamAdapter.getmDatas().addAll(list);
                commonMessageTeamAdapter.notifyDataSetChanged();
            }


            // Only the header indicator is finished here; the load-more branch below finishes the
            // footer instead.
            smartRefreshLayout.finishRefresh();
        } else {

            commonMessageTeamAdapter.getmDatas().addAll(list);
            commonMessageTeamAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // The listener is set again after every response. It reads the adapter at click time, so
        // it always works on the current data.
        messageTeamListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = (Message) commonMessageTeamAdapter.getItem(position);
                List<Message> list = commonMessageTeamAdapter.getmDatas();
                // Searches the adapter's data for an entry with the tapped message's id. When one
                // is found, it sets isupdate on the tapped message object and stops.
                for (int i = 0; i < list.size(); i++) {
                    if (message.getId() == list.get(i).getId()) {
                        message.setIsupdate(1L);
                        break;
                    }
                }
                commonMessageTeamAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
                intent.putExtra("message", message);
                startActivity(intent);
            }
        });

        // Only a page of exactly 10 items keeps paging on. Any other size, including 0, marks the
        // footer as having no more data and turns load-more off. A later full first page turns it
        // back on through the else branch.
        if (list.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The empty view is only updated after a replace; appending a page never shows or hides
        // it.
        if (!isLoadMore) {
            if (commonMessageTeamAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }

        }

    }






    private void initSystemMessage(boolean isrefresh, String page, String limit, boolean isMore,boolean isLoad) {

        // The member id and id code come from BaseContent at request time, so each page is fetched
        // for whoever is signed in at that moment.
        String memberid = BaseContent.getMemberid();
        String idcode = BaseContent.getIdCode();
        MessagePresenter systemMessagePresenter = ((MessagePresenter) mPresenter);
        systemMessagePresenter.noticeListRequest(memberid, idcode, "1", page, limit, isrefresh,isLoad);
    }

    @Override
    public void onNoticeListSuccess(BaseModel<List<Message>> baseModel) {
        // The data list is passed straight into the list builder, and the swipe indicator from the
        // base fragment is then stopped if it exists.
        initSystemMessageListViewView((List<Message>) baseModel.getDataList());
        if (trainSwiperefresh!=null){
            trainSwiperefresh.setRefreshing(false);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Posts message 2; the handler then works out which page to request, or falls back to page
        // 1 if nothing has loaded yet.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }

    ArrayList<Message> listDatas = new ArrayList<>();

}
