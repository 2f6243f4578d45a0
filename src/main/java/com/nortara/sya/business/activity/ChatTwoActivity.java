/*
 * Builds a plain text chat screen on JMessageClient. initData opens or creates the single
 * conversation for the target user and registers this activity for message events. showMessages
 * then renders the conversation's whole message list into the string list behind an ArrayAdapter.
 * Sending a message and receiving one from the peer both call it again to rebuild every line.
 * onDestroy unregisters the receiver.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * One-to-one chat with the user in the extras App.TARGET_ID (title App.CONV_TITLE): shows the
 * conversation's messages, sends text, and shows the peer's messages as they arrive.
 */
public class ChatTwoActivity extends BaseActivity implements View.OnClickListener {

    private Conversation conversation;
    private String targetId;
    private ArrayAdapter<String> adapter;
    /**
     * This list backs the adapter directly, so showMessages clears and refills it in place and
     * then notifies the adapter; it is never replaced.
     */
    private final List<String> lines = new ArrayList<String>();
    private EditText input;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_two_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(getIntent().getStringExtra(App.CONV_TITLE));
    }

    @Override
    protected void initData() {
        targetId = getIntent().getStringExtra(App.TARGET_ID);
        // When there is no stored conversation with this user, the result is null and a new single
        // conversation is created for the target id.
        conversation = JMessageClient.getSingleConversation(targetId);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(targetId);
        }
        // Clears the unread count, because the conversation is now on screen.
        conversation.resetUnreadCount();
        ListView list = findViewById(R.id.chat_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        input = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
        showMessages();
        // Registration comes after the list and adapter exist, because onEventMainThread calls
        // showMessages.
        JMessageClient.registerEventReceiver(this);
    }

    private void showMessages() {
        lines.clear();
        for (Message message : conversation.getAllMessage()) {
            // Sent messages get the "我: " prefix and received ones have none; content that is not
            // text is added through string concatenation, so it shows as its toString.
            lines.add((message.getDirect() == MessageDirect.send ? "我: " : "")
                    + (message.getContent() instanceof TextContent
                    ? ((TextContent) message.getContent()).getText() : message.getContent()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.chat_send:
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // The list is rebuilt from the conversation right after sending, so the new
                // message shows at once. The box is cleared only after a non-empty trimmed text is
                // sent.
                JMessageClient.sendMessage(conversation.createSendTextMessage(text));
                input.setText("");
                showMessages();
                break;
        }
    }

    public void onEventMainThread(MessageEvent event) {
        // Only messages whose sender user name equals targetId refresh the screen; events from
        // other senders, or with no sender, are ignored.
        if (event.getMessage().getFromUser() != null && targetId != null
                && targetId.equals(event.getMessage().getFromUser().getUserName())) {
            conversation.resetUnreadCount();
            showMessages();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach a destroyed activity.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {
    }

    @Override
    protected void forbitPermissons() {
    }

    @Override
    protected void showMsgToUI(String msg) {
    }
}
