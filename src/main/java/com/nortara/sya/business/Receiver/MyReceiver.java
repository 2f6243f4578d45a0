/*
 * Handles JPush broadcasts by comparing the intent action against fixed action strings.
 * Registration, notification-received and connection actions are only logged. A custom message
 * becomes a local notification that opens MessageActivity. An opened notification has its extra
 * JSON parsed into a Message and starts MessageDetailsActivity. printBundle formats every extra
 * for the first log line and expands the JSON extra key by key. The whole body is inside one
 * catch, so a missing extra or bad JSON ends handling for that broadcast after the stack trace is
 * printed.
 */
package com.nortara.sya.business.Receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.nortara.sya.R;
import com.nortara.sya.business.activity.MessageActivity;
import com.nortara.sya.business.activity.MessageDetailsActivity;
import com.nortara.sya.business.entity.Message;
import com.nortara.sya.utils.CommonJSONParser;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "aaa";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any dispatch; an intent with no extras makes bundle null,
            // keySet throws, and the catch below skips the whole broadcast.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // This check is separate from the chain below: after all of this app's notifications
            // are cancelled, the same action still reaches the final else and is logged as
            // unhandled.
            if (intent.getAction().equals("notification_clicked")) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
            }

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, bundle.toString());
                String title = bundle.getString("cn.jpush.android.TITLE");
                String content = bundle.getString("cn.jpush.android.MESSAGE");
                String msgid = bundle.getString("cn.jpush.android.MSG_ID");
                // The extra JSON is passed on as raw text; it is not parsed in this branch.
                String json = bundle.getString("cn.jpush.android.EXTRA");
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent(context, MessageActivity.class);  //自定义打开的界面
                i.putExtra("title", title);
                i.putExtra("content", content);
                i.putExtra("msgId", msgid);
                i.putExtra("json", json);
                // PendingIntent matching ignores extras. With request code 0, an existing one for
                // MessageActivity is reused, and FLAG_UPDATE_CURRENT replaces its extras.
                PendingIntent pi = PendingIntent.getActivity(context, 0, i,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // On Android 8 and later the notification is shown only if a channel with id qubu
                // already exists.
                Notification notification = new NotificationCompat.Builder(context, "qubu")
                        .setContentTitle(title)
                        .setContentText(content)
                        .setContentIntent(pi)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.logo)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .build();

                // Every message uses id 1, so each new message replaces the previous notification
                // instead of adding another.
                manager.notify(1, notification);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String title = bundle.getString("cn.jpush.android.TITLE");
                String content = bundle.getString("cn.jpush.android.MESSAGE");
                String msgid = bundle.getString("cn.jpush.android.MSG_ID");
                String json = bundle.getString("cn.jpush.android.EXTRA");
                //打开自定义的Activity
                Intent i = new Intent(context, MessageDetailsActivity.class);
                Message message = new Message();

                JSONObject objJson = new CommonJSONParser().parse(json);
                // The concatenation turns a numeric or string id into text before parsing, e.g. 42
                // becomes "42" and then 42L; a missing id or non-numeric text throws, and then no
                // activity is started.
                message.setId(Long.parseLong("" + objJson.get("id")));
                // 区分不同类型消息
                if (json.contains("组队")) {//组队邀请
                    message.setType(Long.parseLong("1"));
                } else {//活动邀请
                    message.setType(Long.parseLong("2"));
                }

                i.putExtra("message", message);
                i.putExtra("title", title);
                // Needed because the context here is the receiver's, not an Activity, and starting
                // an activity from it requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("content", content);
                i.putExtra("msgId", msgid);
                i.putExtra("json", json);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Falls back to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {

                // An empty or missing JSON extra is logged and skipped, so it adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON member gets its own line, e.g. an extra of {"id":5} gives
                        // "key:cn.jpush.android.EXTRA, value: [id - 5]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON only drops this key's lines; the other keys are still
                    // printed.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // The untyped get handles any other extra through its string form.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
