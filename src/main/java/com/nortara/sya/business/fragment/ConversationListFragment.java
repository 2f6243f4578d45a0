/*
 * Builds its list from JMessageClient.getConversationList() and drops conversations that have no
 * latest message. refresh() rebuilds the list in place on every resume and on every MessageEvent.
 * A tap opens ChatTwoActivity with that conversation's title and target id. initData must run
 * before refresh, because refresh dereferences the adapter created there.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.activity.ChatTwoActivity;
import com.nortara.sya.business.adapter.MessageChatAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

/**
 * The chat tab of the message centre: the user's conversations, newest first; a tap opens the chat.
 */
public class ConversationListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter is handed this same list object, so refresh() must clear and refill it in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private MessageChatAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_list_fragment;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter; the fragment talks to JMessageClient directly.
        return null;
    }

    @Override
    protected void initData() {
        ListView list = (ListView) findViewById(R.id.conversation_list);
        adapter = new MessageChatAdapter(mContext, conversations);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // This registration happens after the adapter exists, so an event that triggers refresh()
        // always finds a non-null adapter.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume shows changes made while another screen was in front, such as
        // messages read or sent in a chat.
        refresh();
    }

    private void refresh() {
        conversations.clear();
        for (Conversation conversation : JMessageClient.getConversationList()) {
            // A conversation with no messages yet is left out, so empty chats never appear in the
            // list.
            if (conversation.getLatestMessage() != null) {
                conversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * JMessage calls this on the main thread for each incoming message. Each call rebuilds the
     * whole list rather than updating a single row.
     */
    public void onEventMainThread(MessageEvent event) {
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter displays, so it points at the tapped row.
        Conversation conversation = conversations.get(position);
        Intent intent = new Intent(mContext, ChatTwoActivity.class);
        intent.putExtra(App.CONV_TITLE, conversation.getTitle());
        intent.putExtra(App.TARGET_ID, conversation.getTargetId());
        startActivity(intent);
    }

    @Override
    protected void showMsgToUI(String msg) {
    }
}
