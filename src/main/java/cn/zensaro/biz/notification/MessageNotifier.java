/*
 * Turns incoming chat protobuf items and chat-room requests into ChatMessage objects, downloads
 * attached media first when the content has any, and then sends every message through
 * dispatchMessage. Until start2 is called, dispatched messages wait in the WorkQueue as
 * PendingNotification entries; start2 sets the started flag and drains the queue on a new thread
 * into processMessage. processMessage looks up the conversation and starts fetches for missing
 * group or user data. When persisting, it updates the conversation and posts an EventBus event,
 * and when notifying a received message it shows a system notification. Notifications are keyed by
 * the hash of target ID plus app key, the same key cancelNotification uses to remove them.
 */
package cn.zensaro.biz.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.UserEntity;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.message.util.MessageHelper;
import cn.zensaro.biz.message.proto.ChatRoomProto;
import cn.zensaro.biz.message.proto.MessageProto;
import cn.zensaro.biz.message.proto.NoticeProto;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.cache.EventBus;
import cn.zensaro.core.log.Logger;
import cn.zensaro.broadcast.WorkQueue;
import cn.zensaro.core.task.Continuation;
import cn.zensaro.core.task.Task;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton reached only through getInstance, since the constructor is private.
 */
public final class MessageNotifier {

    /**
     * Created lazily by getInstance on the first call.
     */
    private static MessageNotifier instance;
    private NotificationManager notificationManager;
    /**
     * False until start2 runs and again after stop; dispatchMessage reads it to choose between
     * queueing and processing at once.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the last notification allowed to use sound, vibration or lights. For
     * example, with a previous notification at 10000, one at 13000 differs by 3000, under 5000, so
     * it is silent and this field stays 10000; one at 15500 then differs by 5500 and gets its
     * effects again.
     */
    private long lastNotifyTime = 0;
    /**
     * Holds PendingNotification entries dispatched before start2; the start2 thread drains it, and
     * stop clears it.
     */
    private WorkQueue queue = new WorkQueue();

    /**
     * Looks up the NotificationManager by the service name in STRINGS[7], then on API 26 and later
     * creates the default channel. The channel class and its registration method are reached by
     * reflection, so no channel type is named at compile time.
     */
    private MessageNotifier() {
        notificationManager = (NotificationManager) AppConfig.context.getSystemService(STRINGS[7]);

        // Api26特性：创建默认的通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID and name are the same string, and showNotification later sets the
            // same STRINGS[4] as the builder's channel ID, so the two uses must stay matched.
            String channelId = STRINGS[4];
            CharSequence channelName = STRINGS[4];
            // Each reflection failure is only printed and construction continues, while the
            // builder still sets this channel ID later.
            try {
                Class notificationChannel = Class.forName(STRINGS[6]);
                Object channel = notificationChannel.getConstructor(String.class, CharSequence.class, int.class).
                        newInstance(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                Method createNotificationChannel = notificationManager.getClass().getMethod(STRINGS[5], notificationChannel);
                createNotificationChannel.invoke(notificationManager, channel);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }

        return instance;
    }

    /**
     * Runs receiveMessage through Task.call with notify and persist both true and fromType 0; the
     * caller does not wait, and the returned ChatMessage is discarded.
     */
    public void receiveRequestAsync(final ChatRoomProto.ChatRoomMembers request) {
        Task.call(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                receiveMessage(request, true, true, 0);
                return null;

            }
        });
    }

    /**
     * Runs createMessage through Task.call with notify true, passing type on as the fromType used
     * to convert the item.
     */
    public void receiveProtoAsync(final MessageProto.MessageProtoItem message, final int type) {
        Task.call(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                createMessage(message, true, type);
                return null;
            }
        });
    }

    /**
     * Keeps the arguments of a dispatchMessage call made before start2, so processMessage can
     * later run with the same message, notify and persist values.
     */
    private final class PendingNotification {
        public ChatMessage message;
        boolean notify;
        boolean persist;

        public PendingNotification(ChatMessage message, boolean notify, boolean persist) {
            this.message = message;
            this.notify = notify;
            this.persist = persist;
        }
    }

    /**
     * Cancels every notification posted through this manager and sets started to false so later
     * messages queue again. Queued entries are dropped without being processed.
     */
    public void stop() {
        notificationManager.cancelAll();
        started.set(false);
        queue.clear();
    }

    /**
     * A null target ID or app key does nothing. The ID is the hash of the two strings joined, for
     * example "123" and "key" give "123key".hashCode(), which matches the ID showNotification
     * posts under.
     */
    public void cancelNotification(String targetId, String appKey) {
        if (null == targetId || null == appKey) {
            return;
        }
        String notifyId = targetId + appKey;
        notificationManager.cancel(notifyId.hashCode());
    }

    // 收到protobuf消息后的处理
    private ChatMessage createMessage(MessageProto.MessageProtoItem item, boolean notify, int fromType) {
        // Returns null before any conversion when the session check fails. Otherwise the message
        // is converted, and it is dispatched here only when autoDownloadMedia starts no download;
        // if a download starts, its callback dispatches later. This path always uses persist true
        // and offline false.
        if (!BizUtils.checkSession(STRINGS[14])) {
            Logger.e(STRINGS[0], STRINGS[12]);
            return null;
        }
        // The message ID is read only for the debug log.
        String msgid = item.getContent().getMsgId().toStringUtf8();
        Logger.d(STRINGS[0], STRINGS[13] + msgid);
        Logger.d(STRINGS[0], STRINGS[11] + item.getHeader().getMsgType() + STRINGS[10]
                + item.getHeader().getTargetId() + STRINGS[15] + item.getHeader().getFromId());

        // A null conversion result dispatches nothing and is returned as null.
        ChatMessage chatMessage = (ChatMessage) MessageHelper.toMessage(item, fromType);
        if (chatMessage != null) {
            boolean isAutoDownload = autoDownloadMedia(chatMessage, notify,
                    true, false);
            if (!isAutoDownload) {
                dispatchMessage(chatMessage, notify, true);
            }
        }

        return chatMessage;
    }

    // 未启动时先放入队列，已启动则直接处理
    private void dispatchMessage(ChatMessage message, boolean notify, boolean persist) {
        // Before start2 the message and its flags are queued and the queue size is logged; after
        // it, the message is processed at once on the calling thread.
        if (!started.get()) {
            Logger.d(STRINGS[0], STRINGS[1] + queue.size);
            queue.add(new PendingNotification(message, notify, persist));
        } else {
            Logger.d(STRINGS[0], STRINGS[2]);
            processMessage(message, notify, persist);
        }
    }

    // 处理消息：补全会话信息，persist为true时更新会话并发送消息事件，notify为true且为接收的消息时弹通知
    private void processMessage(ChatMessage message, boolean notify, boolean persist) {
        // A null message is logged and ignored.
        if (message == null) {
            Logger.i(STRINGS[0], STRINGS[53]);
            return;
        }

        // Conversation is found by type, target ID and app key; if none exists, the message gets
        // no event, no conversation update and no notification.
        Conversation2 conv = ConversationManager.getInstance().getConversation(
                message.getTargetType(),
                message.getTargetID(),
                message.getTargetAppKey()
        );

        if (conv != null) {
            // The switch only starts background fetches and does not wait for them, so the rest of
            // processing uses whatever is cached now.
            switch (conv.getType()) {
                case group:
                    // A group target ID that does not parse as a long is logged and ends the
                    // method, which also skips the persist and notify steps below.
                    long groupID = -1;
                    try {
                        groupID = Long.parseLong(conv.getTargetId());
                    } catch (NumberFormatException e) {
                        Logger.ee(STRINGS[0], STRINGS[54]);
                        return;
                    }

                    // An unknown group fetches its group info, and a cached group with an empty
                    // member list fetches its members; a cached group with members fetches
                    // nothing.
                    GroupInfoImpl group = GroupCache.getInstance().getGroup(groupID);
                    if (group == null) {
                        new GetGroupInfoTask(groupID, null, false, false).execute();
                    } else if (group.getMemberList().isEmpty()) {
                        new GetGroupMembersTask(groupID, false, true).execute();
                    }
                    break;
                case chatroom:
                    break;
                case single:
                    // A single chat whose user is not cached under that ID and app key fetches the
                    // user info.
                    UserInfo user = UserInfoManager.getInstance().getUserByAppKey(conv.getTargetId(),
                            conv.getTargetAppKey());
                    if (user == null) {
                        new GetUserInfoTask(conv.getTargetId(), conv.getTargetAppKey(), null, false, false, true).execute();
                    }
                    break;
            }

            // When the message carries a newer sender mtime than the cached user, the sender is
            // refetched; for example, 200 against a cached 150 refetches, while equal values do
            // not.
            if (persist) {
                UserInfo fromUser = message.getFromUser();
                if (fromUser != null) {
                    if (message.getSenderUserInfoMTime() > fromUser.getmTime()) {
                        Logger.d(STRINGS[0], STRINGS[52]);
                        new GetUserInfoTask(fromUser.getUserID(), null, true, false, false).execute();
                    }
                }

                // Records the message as the conversation's last one, then posts an event with
                // code 0 so listeners see it.
                conv.updateLastMessage(message.getServerMessageId(), message.getCreateTime());
                postMessageEvent(0, STRINGS[50], message);
            }

            // Only messages with receive direction notify; sent messages never reach
            // showNotification from here.
            if (notify) {
                if (message.getDirect() == MessageDirect.receive) {
                    showNotification(message);
                }
            }
        } else {
            // 上层应用：如果Message的Conversation为空，则跳过
            Logger.d(STRINGS[0], STRINGS[51]);
        }
    }

    /**
     * A chatroom message is wrapped in a ChatRoomMessageEvent holding a one-element list. Any
     * other type, and a null message, becomes a MessageEvent, and either one is posted on the
     * default EventBus.
     */
    public static void postMessageEvent(final int code, final String desc, final Message message) {
        MessageBaseEvent event;
        if (message != null && message.getTargetType() == ConversationType.chatroom) {
            event = new ChatRoomMessageEvent(code, desc, Collections.singletonList(message));
        } else {
            event = new MessageEvent(code, desc, message);
        }
        EventBus.getDefault().post(event);
    }

    // 显示通知
    private void showNotification(ChatMessage message) {
        // When AppConfig.closed is set, nothing is shown.
        if (AppConfig.closed) {
            Logger.d(STRINGS[0], STRINGS[35]);
            return;
        }

        // Only network state 1 counts as online for this check.
        boolean networkOnline = DeviceInfo2.getNetworkState() == 1;
        ConversationType type = message.getTargetType();
        String nameTag;
        boolean noDisturb;

        // For single chats the tag is target ID plus app key; every other type uses the target ID
        // alone and reads its target info as GroupInfo. The tag is compared with
        // AppConfig.username below.
        if (ConversationType.single == type) {
            nameTag = message.getTargetID() + message.getTargetAppKey();
            UserInfo info = (UserInfo) message.getTargetInfo();
            // Do-not-disturb holds only when the value is exactly 1.
            noDisturb = 1 == info.getNoDisturb();
        } else {
            nameTag = message.getTargetID();
            GroupInfo info = (GroupInfo) message.getTargetInfo();
            noDisturb = 1 == info.getNoDisturb();
        }

        // Without options, the notification flag defaults to true.
        boolean notificationFlag = true;
        if (null != message.getOptions()) {
            notificationFlag = message.getOptions().isShowNotification();
        }
        /**
         * 判断是否需要提醒的条件:
         * 1. 当前的网络状态
         * 2. Single/Group_targetInfo.getNoDisturb仅免打扰提醒
         * 3. 消息目标是否与AppConfig.username相同，如果是则消息不能通知
         * 4. 消息的通知标志，在Android平台上默认为true 表示需要通知。
         * 5. 消息自定义类型是否允许提醒
         */
        boolean canShowNotification = networkOnline && !noDisturb &&
                notificationFlag && !nameTag.equals(AppConfig.username);

        // The highest bit of the device flags turns every notification off, whatever the other
        // conditions say.
        if ((DeviceInfo2.getFlags() & 0x80000000) != 0) {
            // 不提醒
            canShowNotification = false;
        }

        // Custom content needs options with custom notification enabled; without them it is
        // suppressed even when all other checks pass.
        if (message.getContentType() == ContentType.custom) {
            if (null == message.getOptions()) {
                canShowNotification = false;
            } else if (!message.getOptions().isCustomNotficationEnabled()) {
                canShowNotification = false;
            }
        }

        if (!canShowNotification) {
            return;
        }

        // The low bits of the flags choose sound, vibration and lights further down; within 5000
        // ms of the last noisy notification they are zeroed, so the notification still posts but
        // silently.
        long notifyTime = System.currentTimeMillis();
        // 通知的声音、震动和呼吸灯设置
        int notify = DeviceInfo2.getFlags();
        // 如果距离上一次通知的时间小于5秒 那么就不发出声音了
        if (Math.abs(notifyTime - lastNotifyTime) < 5000) {
            notify = 0;
        } else {
            lastNotifyTime = notifyTime;
        }

        ConversationManager cmgr = ConversationManager.getInstance();
        // Without a conversation the notification stays null and nothing is posted.
        Conversation2 conv = cmgr.getConversation(message.getTargetType(), message.getTargetID(),
                message.getTargetAppKey());
        Notification notification;
        if (conv == null) {
            Logger.w(STRINGS[0], STRINGS[43]);
            notification = null;
        } else {
            int unReadCount = conv.getUnReadMsgCnt();
            UserEntity sender = (UserEntity) message.getFromUser();
            String fromName = message.getFromName();
            // If the message's own name is empty or its name type is not 1, a sender note name
            // wins. If that is absent too and the name is empty, the sender's display name or else
            // the from ID is used. For example, name "A" with type 2 and note "B" gives "B", while
            // type 1 keeps "A".
            if (TextUtils.isEmpty(fromName) || message.getFromNameType().intValue() != 1) {
                if (sender != null && !TextUtils.isEmpty(sender.getNotename())) {
                    fromName = sender.getNotename();
                } else if (TextUtils.isEmpty(fromName)) {
                    if (sender != null) {
                        fromName = sender.getDisplayName(false);
                    } else {
                        fromName = message.getFromID();
                    }
                }
            }
            // The suffix is added only when more than one message is unread; it is formatted from
            // STRINGS[25] and the count, with Locale.CHINA fixing the number format.
            String tmp = "";
            if (unReadCount > 1) {
                tmp = String.format(Locale.CHINA, STRINGS[25], unReadCount);
            }

            String title;
            // A group title falls back from the group name to the conversation title to the fixed
            // STRINGS[49]; every other type uses the sender name.
            if (ConversationType.group == conv.getType()) {
                GroupInfoImpl groupInfo = (GroupInfoImpl) conv.getTargetInfo();
                if (null != groupInfo && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                    title = groupInfo.getGroupName();
                } else {
                    if (!TextUtils.isEmpty(conv.getTitle())) {
                        title = conv.getTitle();
                    } else {
                        title = STRINGS[49];
                    }
                }
            } else {
                title = fromName;
            }
            title += tmp;

            String notificationText;
            String tickerText;
            // Prompt content shows its prompt text as both text and ticker, with no sender prefix.
            if (ContentType.prompt == message.getContentType()) {
                notificationText = ((PromptContent) message.getContent()).getPromptText();
                tickerText = notificationText;
            } else {
                // 自定义消息的自定义提醒
                if ((null != message.getOptions()) && (message.getOptions().isCustomNotficationEnabled())) {
                    title = message.getOptions().getNotificationTitle();
                    String prefix = "";
                    if (message.isAtMe() || message.isAtAll()) {
                        prefix += message.getOptions().getNotificationAtPrefix();
                    }
                    Logger.d(STRINGS[0], STRINGS[46] + message.isAtMe() + STRINGS[27] +
                            message.isAtAll() + STRINGS[33] + message.getOptions().getNotificationAtPrefix()
                    );
                    notificationText = prefix + message.getOptions().getNotificationText();
                    Logger.d(STRINGS[0], STRINGS[39] + notificationText);
                    tickerText = notificationText;
                } else {
                    // 非自定义消息则正常提示，通知内容与滚动提示各用一段文字
                    String prefix = "";
                    // The @all check comes second, so when both flags are set its prefix replaces
                    // the @me one; the sender name then follows the prefix.
                    if (message.isAtMe()) {
                        prefix = STRINGS[44];
                    }

                    if (message.isAtAll()) {
                        prefix = STRINGS[38];
                    }

                    prefix = prefix + fromName;
                    prefix += "";
                    // Text messages show their own text in both places; every other type gets
                    // fixed strings, with a separate one for the ticker.
                    switch (message.getContentType()) {
                        case text:
                            notificationText = prefix + ((TextContent) message.getContent()).getText();
                            tickerText = notificationText;
                            break;
                        case image:
                            notificationText = prefix + STRINGS[40];
                            tickerText = prefix + STRINGS[32];
                            break;
                        case location:
                            notificationText = prefix + STRINGS[22];
                            tickerText = prefix + STRINGS[28];
                            break;
                        case voice:
                            notificationText = prefix + STRINGS[47];
                            tickerText = prefix + STRINGS[23];
                            break;
                        case file:
                            notificationText = prefix + STRINGS[24];
                            tickerText = prefix + STRINGS[42];
                            break;
                        case video:
                            notificationText = prefix + STRINGS[37];
                            tickerText = prefix + STRINGS[36];
                            break;
                        default:
                            notificationText = prefix + STRINGS[30];
                            tickerText = prefix + STRINGS[41];
                    }
                }
            }

            ApplicationInfo appInfo = AppConfig.context.getApplicationInfo();
            // The tap goes to IMReceiver as a broadcast, carrying the package name as its category
            // and the target ID, app key, conversation type and server message ID as extras.
            Intent intent = new Intent(AppConfig.context, IMReceiver.class);
            intent.addCategory(AppConfig.context.getPackageName());
            intent.putExtra(STRINGS[45], STRINGS[48]);
            intent.putExtra(STRINGS[21], message.getTargetID());
            intent.putExtra(STRINGS[29], message.getTargetAppKey());
            intent.putExtra(STRINGS[31], conv.getType().toString());
            intent.putExtra(STRINGS[34], message.getServerMessageId());
            String notifyId = message.getTargetID() + message.getTargetAppKey();
            // The request code is the same per-conversation hash, and FLAG_UPDATE_CURRENT makes a
            // newer message replace the extras of that conversation's existing pending intent.
            PendingIntent pi = PendingIntent.getBroadcast(
                    AppConfig.context,
                    notifyId.hashCode(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Below Honeycomb the notification is filled in field by field with setLatestEventInfo
            // instead of a builder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                notification = new Notification();
                notification.setLatestEventInfo(AppConfig.context, title, notificationText, pi);
                notification.icon = appInfo.icon;
                notification.when = System.currentTimeMillis();
                notification.tickerText = tickerText;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            } else {
                // The small icon is looked up by the resource name STRINGS[26] of type STRINGS[19]
                // in the app package; a result of 0 means not found, so the app icon is used. The
                // large icon is always decoded from the app icon.
                int iconId = 0;
                Resources res = AppConfig.context.getResources();
                iconId = res.getIdentifier(STRINGS[26], STRINGS[19], AppConfig.context.getPackageName());
                if (iconId == 0) {
                    iconId = appInfo.icon;
                }

                Notification.Builder builder = new Notification.Builder(AppConfig.context)
                        .setContentTitle(title)
                        .setContentText(notificationText)
                        .setTicker(tickerText)
                        .setSmallIcon(iconId)
                        .setLargeIcon(BitmapFactory.decodeResource(AppConfig.context.getResources(),
                                appInfo.icon))
                        .setAutoCancel(true)
                        .setContentIntent(pi);

                // Api26中对Notification新增了Channel特性，需要在构造Notification的时候指定Channel
                String channelId = STRINGS[4];
                // On API 26 and later the builder gets the channel created in the constructor, set
                // by reflection; a failure is printed and the build goes on without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        Method setChanelId = builder.getClass().getMethod(STRINGS[20], String.class);
                        setChanelId.invoke(builder, channelId);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                // Below Jelly Bean only getNotification is used to build.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    notification = builder.getNotification();
                } else {
                    notification = builder.build();
                }
            }

            // Bit 1 adds sound, bit 2 vibration and bit 4 lights. For example, flags 5 give sound
            // and lights but no vibration, and a throttled value of 0 adds none of them.
            if ((notify & 1) != 0) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }

            if ((notify & 2) != 0) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            if ((notify & 4) != 0) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }
        }

        // Posting also needs a nonzero notify flag; the per-conversation ID makes each new message
        // replace that conversation's previous notification.
        if ((notification != null) && (DeviceInfo2.getNotifyFlag() != 0)) {
            String notifyId = message.getTargetID() + message.getTargetAppKey();
            notificationManager.notify(notifyId.hashCode(), notification);
        }
    }

    // 接收消息列表
    public Task<Collection<ChatMessage>> receiveMessages(
            long expectUnreadCnt,
            final List<MessageProto.MessageProtoItem> messages,
            Map<Long, NoticeProto.MessageMeta> extras,
            final Collection<Long> getTargetIds,
            final Collection<Long> getTargetLastMsgIds) {
        // A failed session check returns a finished task with a null result. Otherwise messages
        // are loaded through MessageHelper and handled in the continuation.
        if (!BizUtils.checkSession(STRINGS[9])) {
            Logger.e(STRINGS[0], STRINGS[8]);
            return Task.forResult(null);
        }

        return MessageHelper.loadMessages(
                expectUnreadCnt,
                messages,
                extras,
                getTargetIds,
                getTargetLastMsgIds
        ).continueWith(new Continuation<List<ChatMessage>, Collection<ChatMessage>>() {

            @Override
            public Collection<ChatMessage> then(Task<List<ChatMessage>> task) throws Exception {
                boolean notify = false;
                List<ChatMessage> cms = task.getResult();
                // A null loaded list gives a null result, and nothing is dispatched.
                if (cms == null) {
                    return null;
                }

                boolean persist = false;
                ChatMessage lastMsg = null;
                Object[] objs = cms.toArray();
                // Notify is decided once for the whole batch: it is true only when the target ID
                // collection is non-empty.
                notify = !getTargetIds.isEmpty();
                int len = objs.length;
                int objsLen = len;
                // lastMsg follows the latest message so far whose options are absent or allow a
                // notification.
                for (int i = 0; i < objsLen; i++) {
                    ChatMessage msg = (ChatMessage) objs[i];
                    // 记录最后一条需要通知的消息
                    if (null == msg.getOptions() || msg.getOptions().isShowNotification()) {
                        lastMsg = msg;
                    }

                    // 是否需要下载消息
                    // 1. 消息数大于20条时，只下载最后20条；
                    // 2. 当前消息需要下载，则下载。
                    boolean autoDownload = false;
                    // In batches over 20 only the last 20 may download, and only if the content
                    // asks for it. For example, with 25 messages indexes 0 to 4 are skipped, since
                    // 25 minus 20 is 5, while 5 to 24 are eligible.
                    if ((objsLen > 20 && (objsLen - 20 > i)) ||
                            !msg.getContent().needAutoDownloadWhenRecv()) {
                    } else {
                        autoDownload = true;
                    }

                    // Persist is true only on the last index, so notify and persist together hold
                    // only for the final message of the batch.
                    persist = false;
                    if (len - 1 == i) {
                        persist = true;
                    }

                    // Downloading messages are dispatched by the callback with persist false and
                    // notify only when this is the last message. The other messages are dispatched
                    // only on the last index, and then it is lastMsg, not the current one, that
                    // goes out with notify true and persist false.
                    if (autoDownload) {
                        autoDownloadMedia(msg, notify && persist, false, true);
                    } else {
                        if (notify && persist) {
                            dispatchMessage(lastMsg, true, false);
                        }
                    }
                }
                // The loaded list is returned as loaded, whatever was dispatched.
                return task.getResult();
            }

        });
    }

    /**
     * Shows a notification directly, bypassing the queue and the started flag; null is ignored.
     */
    public void notifyMessage(ChatMessage msg) {
        if (msg != null) {
            showNotification(msg);
        }
    }

    public ChatMessage receiveMessage(final ChatRoomProto.ChatRoomMembers request, boolean notify, boolean persist, int fromType) {
        // Works like createMessage for chat-room requests but keeps the caller's notify and
        // persist flags; downloads use offline false.
        if (!BizUtils.checkSession(STRINGS[16])) {
            Logger.e(STRINGS[0], STRINGS[18]);
            return null;
        }

        // The request ID is read only for the debug log.
        String reqId = request.getRequestId().toStringUtf8();
        Logger.d(STRINGS[0], STRINGS[17] + reqId);
        ChatMessage chatMessage = (ChatMessage) MessageHelper.toMessage(request, fromType);
        if (chatMessage != null) {
            boolean isAutoDownload = autoDownloadMedia(chatMessage, notify, persist, false);
            if (!isAutoDownload) {
                dispatchMessage(chatMessage, notify, persist);
            }
        }

        return chatMessage;
    }

    /**
     * Carries a message's dispatch flags through a media download; on completion it records the
     * local file and receive status, then dispatches the message.
     */
    private final class MediaDownloadCallback extends DownloadCompletionCallback {

        private ChatMessage message;
        private boolean showNotify = true;
        private boolean persist = true;


        MediaDownloadCallback(ChatMessage message, boolean notify, boolean persist) {
            super(false);
            this.message = message;
            this.showNotify = notify;
            this.persist = persist;
        }

        /**
         * Built once per callback instance by decode; strings[1] serves as the log tag and
         * strings[0] as the missing-conversation message.
         */
        private final String[] strings = decode(new String[]{"", ""}, 32, 15, 35, 100, 13);



        @Override
        public void onComplete(int status, String desc, File file) {
            // If the conversation is gone, the callback logs and returns without dispatching, so
            // the message never reaches processMessage.
            String targetID = message.getTargetID();
            ConversationType cType = message.getTargetType();
            ConversationManager cmgr = ConversationManager.getInstance();
            Conversation2 conv = cmgr.getConversation(cType, targetID, message.getTargetAppKey());

            if (conv == null) {
                Logger.w(strings[1], strings[0]);
                return;
            }

            // Compound content gets no path or status update here and goes straight to dispatch.
            if (!(message.getContent() instanceof CompoundContent)) {
                MessageStatus ws = MessageStatus.receive_success;
                // Status 0 counts as success. An image stores the file as its local thumbnail and
                // a voice message stores it as its local path, and the content is saved to the
                // conversation. Any other status marks the message receive_fail and leaves the
                // content unchanged.
                if (status == 0) {
                    switch (message.getContentType()) {
                        case image:
                            ImageContent content = (ImageContent) message.getContent();
                            content.setLocalThumbnailPath(file.getAbsolutePath());
                            break;
                        case voice:
                            VoiceContent vc = (VoiceContent) message.getContent();
                            vc.setLocalPath(file.getAbsolutePath());
                            break;
                        default:
                            break;
                    }

                    conv.updateContent(message, message.getContent());
                } else {
                    ws = MessageStatus.receive_fail;
                }

                // The status is written only for received messages.
                if (MessageDirect.receive == message.getDirect()) {
                    conv.updateStatus(message, ws);
                }
            }

            // Dispatch happens after a failed download too, so the message is still processed and
            // may still notify.
            dispatchMessage(message, showNotify, persist);
        }


    }

    // 下载有附件的消息，若消息内容不支持自动下载则返回false
    private boolean autoDownloadMedia(ChatMessage chatMessage, boolean notify, boolean persist, boolean offline) {
        // A callback is created on every call but is used only when a download starts. Images
        // download a thumbnail at their width and height, voice downloads the audio, and compound
        // content starts its own downloads. Any other content returns false, and then the caller
        // must dispatch the message itself, because no callback will.
        boolean isAutoDownload = true;
        MediaDownloader downloader = new MediaDownloader();
        DownloadCompletionCallback dcc = new MediaDownloadCallback(chatMessage, notify, persist);
        if (chatMessage.getContent() instanceof ImageContent) {
            ImageContent imageContent = (ImageContent) chatMessage.getContent();
            downloader.downloadThumbnail(chatMessage, imageContent.getWidth(),
                    imageContent.getHeight(), imageContent.getMediaID(), dcc, offline);
        } else if (chatMessage.getContent() instanceof VoiceContent) {
            VoiceContent vc = (VoiceContent) chatMessage.getContent();
            downloader.downloadVoice(chatMessage, vc.getMediaID(), dcc, offline);
        } else if (chatMessage.getContent() instanceof CompoundContent) {
            CompoundContent cpc = (CompoundContent) chatMessage.getContent();
            cpc.autoDownloadWhenMsgReceived(chatMessage, dcc);
        } else {
            isAutoDownload = false;
        }

        return isAutoDownload;
    }

    /**
     * The flag is set before draining, so messages arriving during the drain are processed
     * directly instead of being queued.
     */
    public void start2() {
        started.set(true);
        if (started.get()) {
            Logger.d(STRINGS[0], STRINGS[3] + queue.size);

            Thread t = new Thread(new Runnable() {

                // Log tag in strings[1] and message in strings[0], built by decode when this
                // Runnable is created.
                private final String[] strings = decode(new String[]{"", ""}, 108, 70, 83, 27, 104);

                public void run() {
                    // Each queued entry is processed with the flags it was queued with until the
                    // queue has no more entries.
                    while (queue.hasNext()) {
                        Logger.d(strings[1], strings[0] + queue.size);
                        PendingNotification pn = (PendingNotification) queue.next();
                        processMessage(pn.message, pn.notify, pn.persist);
                    }
                }

            });

            t.start();
        }
    }

    // 按字符位置循环使用5个异或值解码字符串
    private static String[] decode(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        // Each character is XORed with one of five keys picked by its position modulo 5, starting
        // again at key0 for every string; for example, position 7 uses key2 and position 10 uses
        // key0. XOR with the same key twice restores a character, so encoding uses the same key
        // sequence.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Decoded strings are interned, so equal results share one instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Log tag, log messages, intent extra keys and resource names used across the class are read
     * by fixed index; reordering the table would change every lookup.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
        };
        // Filled once when the class loads, before any instance or static method can use it.
        STRINGS = decode(encoded, 24, 95, 118, 21, 26);
    }
}
