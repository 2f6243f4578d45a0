/*
 * Shows one notice in detail. It starts from the Message passed in the intent under the key
 * "message" and then loads the full record through MessagePresenter. Loading goes through
 * onRefresh, both on open and on pull-to-refresh, which posts message 1 to MyHandler. The handler
 * calls initMessageNoticeDetail, and the presenter answers through onNoticeDetailSuccess, which
 * fills in the title, text and time and swaps the empty layout for the content. For notice types 1
 * and 2 an agree button is offered; pressing it sends noticeDotypeRequest, and the activity closes
 * once onNoticeDotypeSuccess arrives.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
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
import com.nortara.sya.business.entity.Message;
import com.nortara.sya.business.presenter.MessagePresenter;
import com.nortara.sya.business.viewinterface.MeassageView;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;

/**
 * 消息详情
 */

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener, MeassageView.NoticeDetailView, OnRefreshListener {

    TextView messageDetailsTitle;
    TextView messageDetailsTime;
    TextView messageDetailsTxt;
    View rl_agree;
    private SmartRefreshLayout smartRefreshLayout;
    LinearLayout ll_show_info;
    private LinearLayout null_layout;
    private TextView null_title;
    private ImageView null_image;

    Message message;
    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a closed
     * activity reachable; if the activity is already gone, the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<MessageDetailsActivity> weakReference;

        public MyHandler(MessageDetailsActivity baseActivity) {
            weakReference = new WeakReference<MessageDetailsActivity>(baseActivity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageDetailsActivity baseActivity = weakReference.get();

            if (baseActivity != null) {
                switch (msg.what) {
                    // What value 1 is the only case handled; it reloads the notice with loading
                    // shown.
                    case 1:
                        baseActivity.initMessageNoticeDetail(true);
                        break;
                }
            }
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }


    @Override
    protected int getLayoutId() {
        return R.layout.message_details;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.details_text);
    }


    @Override
    protected void initData() {
        message = (Message) getIntent().getSerializableExtra("message");

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        // Load-more is off, so this screen only supports pull-to-refresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);
        ll_show_info = (LinearLayout) findViewById(R.id.ll_show_info);
        messageDetailsTitle = (TextView) findViewById(R.id.message_details_title);
        messageDetailsTxt = (TextView) findViewById(R.id.message_details_txt);
        messageDetailsTime = (TextView) findViewById(R.id.message_details_time);

        rl_agree = findViewById(R.id.rl_agree);
        rl_agree.setOnClickListener(this);
        // The type is turned into text before comparing, so types 1 and 2 match whether getType
        // returns a number or a string; this first visibility comes from the intent's copy and can
        // still be hidden by the server's isupdate flag.
        if ((message.getType() + "").equals("1") || (message.getType() + "").equals("2")) {
            rl_agree.setVisibility(View.VISIBLE);
        } else {
            rl_agree.setVisibility(View.GONE);
        }

        // Starts the first load the same way a pull does, through the handler, rather than calling
        // the presenter directly.
        onRefresh(smartRefreshLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                this.finish();
                break;
            case R.id.rl_agree:
                initAgree(true);
                break;
            default:
                break;
        }

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops both the refresh and load-more indicators whenever the base class reports a
        // message; the text itself is not displayed.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Sends the stored member id, id code and the notice id as text; the reply comes back in
     * onNoticeDetailSuccess.
     */
    private void initMessageNoticeDetail(boolean isLoading) {
        String memberId = BaseContent.getMemberid();
        String IdCode = BaseContent.getIdCode();
        ((MessagePresenter) mPresenter).noticeDetailRequest(memberId, IdCode, message.getId() + "", isLoading);

    }

    @Override
    public void onNoticeDetailSuccess(BaseModel<Message> data) {
        // This local shadows the field, so the intent's Message is still the one whose id later
        // requests use.
        Message message = data.getData();
        messageDetailsTitle.setText(StringTools.isNotEmpty(message.getTitle()) ? message.getTitle() : "");
        // For types 1 and 2 the sender's nickname is shown in place of the content, and an
        // isupdate of 1 hides the agree button; an empty string falls back to blank text.
        if ((message.getType() + "").equals("1") || (message.getType() + "").equals("2")) {
            messageDetailsTxt.setText(StringTools.isNotEmpty(message.getSendnikename()) ? message.getSendnikename() : "");
            if (message.getIsupdate() == 1)
                rl_agree.setVisibility(View.GONE);
        } else {
            messageDetailsTxt.setText(StringTools.isNotEmpty(message.getContent()) ? message.getContent() : "");
        }
        messageDetailsTime.setText(DateUtil.millisToAllTime(message.getAddtime()));

        ll_show_info.setVisibility(View.VISIBLE);
        null_layout.setVisibility(View.GONE);
    }

    /**
     * Uses the same credentials and id as the detail request; success is reported to
     * onNoticeDotypeSuccess.
     */
    private void initAgree(boolean isLoading) {
        String memberId = BaseContent.getMemberid();
        String IdCode = BaseContent.getIdCode();
        ((MessagePresenter) mPresenter).noticeDotypeRequest(memberId, IdCode, message.getId() + "", isLoading);

    }

    @Override
    public void onNoticeDotypeSuccess(BaseModel data) {
        // Agreeing closes the screen rather than updating it.
        this.finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }
}
