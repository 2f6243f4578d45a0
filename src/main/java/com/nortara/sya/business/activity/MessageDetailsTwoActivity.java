/*
 * Shows one notice in detail when it is opened with a JSON string passed in the intent under
 * "json", rather than with a Message object. initData parses that JSON into a map and requests the
 * notice by its "id" value. onNoticeDetailSuccess then fills the shared message_details layout.
 * The agree button sends noticeDotypeRequest with the same id, and on success the button hides
 * while the screen stays open.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.Message;
import com.nortara.sya.business.presenter.MessagePresenter;
import com.nortara.sya.business.viewinterface.MeassageView;
import com.nortara.sya.utils.CommonJSONParser;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.StringTools;

import java.util.Map;

/**
 * 消息详情
 */

public class MessageDetailsTwoActivity extends BaseActivity implements MeassageView.NoticeDetailView, View.OnClickListener {

    private TextView messageDetailsTitle;
    private TextView messageDetailsTime;
    private TextView messageDetailsTxt;
    private View rl_agree;
    private LinearLayout ll_show_info;
    /**
     * Parsed fields of the intent's JSON; set in initData and read again in onClick for the notice
     * id.
     */
    private Map<String, Object> map;
    private LinearLayout null_layout;

    @Override
    protected BasePresenter createPresenter() {
        return new MessagePresenter(this);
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
    protected void showMsgToUI(String msg) {
        Toast("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_details;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The toolbar is set up here because initToolbar is left empty.
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.msg_detail));
        messageDetailsTitle = (TextView) findViewById(R.id.message_details_title);
        ll_show_info = (LinearLayout) findViewById(R.id.ll_show_info);
        messageDetailsTxt = (TextView) findViewById(R.id.message_details_txt);
        messageDetailsTime = (TextView) findViewById(R.id.message_details_time);
        rl_agree = findViewById(R.id.rl_agree);
        rl_agree.setOnClickListener(this);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String msgId = getIntent().getStringExtra("msgId");
        String json = getIntent().getStringExtra("json");
        // Only the "id" entry is read; if it is absent, the string concatenation below sends the
        // text "null" as the id.
        map = new CommonJSONParser().parse(json);
        String memberId = BaseContent.getMemberid();
        String IdCode = BaseContent.getIdCode();
        ((MessagePresenter) mPresenter).noticeDetailRequest(memberId, IdCode, map.get("id") + "", true);
    }

    @Override
    public void onNoticeDetailSuccess(BaseModel<Message> data) {
        Toast("");
        Message message = data.getData();
        // The title is set as returned, with no fallback to blank text.
        messageDetailsTitle.setText(message.getTitle());
        // Types 1 and 2 show the sender's nickname and, when isupdate is 1, hide the agree button;
        // other types show the content.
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

    @Override
    public void onNoticeDotypeSuccess(BaseModel data) {
        Toast("加入成功");
        // Hiding the button after success keeps the same notice from being agreed to again from
        // this screen.
        rl_agree.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                this.finish();
                break;
            // Reads the notice id from the same parsed map as the detail request.
            case R.id.rl_agree:
                String memberId = BaseContent.getMemberid();
                String IdCode = BaseContent.getIdCode();
                ((MessagePresenter) mPresenter).noticeDotypeRequest(memberId, IdCode, map.get("id") + "", true);
                break;
            default:
                break;
        }
    }
}
