/*
 * Opens the right screen when the user taps a chat notification. The constructor registers the
 * object with JMessageClient, which then delivers NotificationClickEvent objects to onEvent.
 * onEvent picks the one-to-one chat screen for the message sender, or the message centre when no
 * sender name is known. The activity is started from the application context.
 */
package com.nortara.sya.utils.keyboard.entity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.nortara.sya.App;
import com.nortara.sya.business.activity.ChatTwoActivity;
import com.nortara.sya.business.activity.MessageActivity;

/**
 * 聊天通知点击处理：注册为 JMessage 的事件接收者，用户点击聊天消息通知时打开与发送者的单聊界面。
 * The chat screen gets the same extras the team screens use (conv_title, targetId,
 * targetAppKey). A notification without a sender opens the message centre instead.
 */
public class NotificationClickEventReceiver {

    private final Context mContext;

    public NotificationClickEventReceiver(Context context) {
        // The application context is kept because this receiver stays registered beyond any single
        // activity.
        mContext = context.getApplicationContext();
        // Registration happens in the constructor, so each new instance adds another receiver.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 收到通知栏点击事件（由 JMessageClient 回调）
     */
    public void onEvent(NotificationClickEvent notificationClickEvent) {
        if (notificationClickEvent == null) {
            return;
        }
        Message msg = notificationClickEvent.getMessage();
        // The sender is null whenever the message itself is missing.
        UserInfo fromUser = msg == null ? null : msg.getFromUser();
        Intent intent;
        // Without a usable sender name there is no chat target, so the message centre opens
        // instead.
        if (fromUser == null || TextUtils.isEmpty(fromUser.getUserName())) {
            intent = new Intent(mContext, MessageActivity.class);
        } else {
            // The title is the nickname, or the username when no nickname is set.
            String title = TextUtils.isEmpty(fromUser.getNickname()) ? fromUser.getUserName() : fromUser.getNickname();
            intent = new Intent(mContext, ChatTwoActivity.class);
            intent.putExtra(App.CONV_TITLE, title);
            intent.putExtra(App.TARGET_ID, fromUser.getUserName());
            intent.putExtra(App.TARGET_APP_KEY, fromUser.getAppKey());
        }
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP removes
        // any activities stacked above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }
}
