/*
 * Decodes inbound server frames into protocol responses and routes each packet by its command
 * number to sync handlers, chat-room and group notice processing, message delivery, event-bus
 * posts or the action registered under the response's request id. dispatch drives the flow:
 * parseResponse builds the response, ResponseHelper may ask for a fresh parse, then a state check
 * gates every command except 1 before the switch. Message batches pass through handleMessageBatch,
 * which uses the static seenMessageIds list to drop repeated ids. handleNotificationClick and
 * startLaunchActivity serve notification taps on a Task, and startAction starts a registered
 * action by request id.
 */
package cn.zensaro.biz.dispatch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.api.JResponse;
import cn.zensaro.biz.cache.ConversationManager;
import cn.zensaro.biz.chatroom.Conversation2;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.protocol.HandlerRegistry;
import cn.zensaro.biz.protocol.ProtocolResponse;
import cn.zensaro.biz.protocol.ResponseHelper;
import cn.zensaro.biz.action.BaseAction;
import cn.zensaro.biz.action.Packet;
import cn.zensaro.biz.protocol.proto.ChatRoomProto;
import cn.zensaro.biz.protocol.proto.MessageProto;
import cn.zensaro.biz.protocol.proto.NoticeProto;
import cn.zensaro.biz.protocol.proto.StatsProto;
import cn.zensaro.biz.sync.GroupPersistence;
import cn.zensaro.biz.sync.MessageSync;
import cn.zensaro.biz.sync.RoomPersistence;
import cn.zensaro.biz.util.AsyncCallbacks;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.cache.EventBus;
import cn.zensaro.log.Logger2;
import cn.zensaro.common.task.Task;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomNotificationEvent;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.jmrtc.JMRtcNotificationEvent;
import cn.jpush.im.android.api.model.Message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 服务端事件的分发和处理器
 */
public final class ServerEventDispatcher {
    /**
     * Lookup table filled once in the static block; its indexes serve as log tags, log texts and
     * the names passed to BizUtils.checkState.
     */
    private static final String[] strings;
    /**
     * Message ids already handed to MessageNotifier by handleMessageBatch; being static it spans
     * batches, so a repeated id is skipped even when it arrives in a later batch, and this class
     * only ever adds to it.
     */
    public static List<Long> seenMessageIds;

    static {
        // Each of the 29 slots gets the result of the same decode call, so the table is complete
        // before any method of the class can read it.
        String[] table = new String[29];
        for (int index = 0; index < table.length; index++) {
            table[index] = decode("", 125, 73, 72, 45, 42);
        }
        strings = table;
        seenMessageIds = new ArrayList<>();
    }

    // XOR with a key that repeats every five characters
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The key cycles with period five: index 0 uses key0, index 4 uses key4, and index 7
            // (7 % 5 = 2) uses key2 again.
            int slot = index % 5;
            chars[index] = (char) (chars[index]
                    ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? key4 : key3 : key2 : key1 : key0));
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Entry point for one server frame; it returns early and drops the frame when parsing fails,
     * the response code is nonzero, the packet is missing or, for any packet command other than 1,
     * the state check fails.
     */
    public static void dispatch(int command, byte[] head, byte[] body) {
        ProtocolResponse response = ServerEventDispatcher.parseResponse(command, head, body);
        Logger2.verbose(ServerEventDispatcher.strings[19], ServerEventDispatcher.strings[6]);
        boolean reparse;
        if (response == null) {
            Logger2.alert(ServerEventDispatcher.strings[19], ServerEventDispatcher.strings[17]);
            reparse = false;
        } else {
            // A true result from preprocess means the same head and body bytes must be parsed
            // again, so the later steps work on a fresh response object.
            reparse = ResponseHelper.preprocess(response);
        }

        if (reparse) {
            response = ServerEventDispatcher.parseResponse(command, head, body);
        }

        // Covers both a failed reparse and any nonzero status code; only code 0 reaches the packet
        // switch.
        if (response == null || response.code != 0) {
            Logger2.debug(ServerEventDispatcher.strings[4],
                    new StringBuilder(ServerEventDispatcher.strings[18]).append(response).toString());
            return;
        }

        // The request id links a response to the action registered in HandlerRegistry; it is read
        // before the switch because several cases look it up.
        long rid = response.getRid();
        Packet packet = response.getPacket();
        if (packet == null) {
            Logger2.warn(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[7]);
            return;
        }

        Logger2.debug(ServerEventDispatcher.strings[4],
                new StringBuilder(ServerEventDispatcher.strings[12]).append(packet.toString()).toString());
        int packetCommand = packet.getCommand();
        Logger2.info(ServerEventDispatcher.strings[4],
                new StringBuilder(ServerEventDispatcher.strings[21]).append(packetCommand).toString());
        // Command 1 is handled even when the check fails; every other command needs
        // BizUtils.checkState to pass.
        if (packetCommand != 1 && !BizUtils.checkState(ServerEventDispatcher.strings[8])) {
            return;
        }

        switch (packetCommand) {
            case 13: {
                MessageProto.SyncEvent syncEvent = (MessageProto.SyncEvent) packet.getBody();
                // Sync type 1 re-parses the frame so ResponseHelper gets its own packet together
                // with the original request id; whatever the type, the event then goes to
                // SyncEventHandler.
                if (1 == syncEvent.getSyncType()) {
                    ProtocolResponse again = ServerEventDispatcher.parseResponse(command, head, body);
                    if (again != null) {
                        Packet againPacket = again.getPacket();
                        Logger2.verbose(ServerEventDispatcher.strings[19], ServerEventDispatcher.strings[14]);
                        if (againPacket == null) {
                            Logger2.alert(ServerEventDispatcher.strings[19], ServerEventDispatcher.strings[10]);
                        } else {
                            ResponseHelper.handleSyncPacket(rid, againPacket);
                        }
                    }
                }
                SyncEventHandler.getInstance().handle(syncEvent);
                return;
            }
            case 14: {
                ServerEventDispatcher.handleMessageBatch(packet);
                return;
            }
            case 39: {
                // Command 39 is only logged.
                Logger2.debug(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[11]);
                return;
            }
            case 40: {
                MessageSync.getInstance().handlePacket(packet);
                return;
            }
            case 48: {
                // Chat-room member data has a state check of its own on top of the general one
                // above.
                if (!BizUtils.checkState(ServerEventDispatcher.strings[1])) {
                    Logger2.warn(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[0]);
                    return;
                }

                ChatRoomProto.ChatRoomMembers members = (ChatRoomProto.ChatRoomMembers) packet.getBody();
                Logger2.trace(ServerEventDispatcher.strings[4],
                        new StringBuilder(ServerEventDispatcher.strings[3]).append(members.getMessageId()).toString());
                MessageNotifier.getInstance().receiveRequestAsync(members);
                return;
            }
            case 54: {
                if (!BizUtils.checkState(ServerEventDispatcher.strings[9])) {
                    Logger2.warn(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[0]);
                    return;
                }

                ChatRoomProto.ChatRoomNotice notice = (ChatRoomProto.ChatRoomNotice) packet.getBody();
                int eventType = notice.getEventType();
                ChatRoomNotificationEvent.Type type = null;
                // Maps the server event codes 130 to 133 onto the four admin and blacklist event
                // types carried by the posted event.
                switch (eventType) {
                    case 130: {
                        type = ChatRoomNotificationEvent.Type.add_chatroom_admin;
                        break;
                    }
                    case 131: {
                        type = ChatRoomNotificationEvent.Type.del_chatroom_admin;
                        break;
                    }
                    case 132: {
                        type = ChatRoomNotificationEvent.Type.add_chatroom_blacklist;
                        break;
                    }
                    case 133: {
                        type = ChatRoomNotificationEvent.Type.del_chatroom_blacklist;
                        break;
                    }
                    default: {
                        Logger2.error(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[20]);
                        break;
                    }
                }

                ChatRoomNotificationEvent event = new ChatRoomNotificationEvent(notice.getRoomId(), type,
                        notice.getEventId(), notice.getOperatorId(), notice.getTargetIds(), notice.getTime());
                EventBus.getInstance().post(event);
                return;
            }
            case 58: {
                MessageProto.CommandMessage commandMessage = (MessageProto.CommandMessage) packet.getBody();
                long senderId = commandMessage.getSenderId();
                long targetId = commandMessage.getTargetId();
                int commandType = commandMessage.getCommandType();
                // The command content arrives as bytes and is decoded as UTF-8 before it is
                // wrapped in the public event.
                String content = commandMessage.getContent().toStringUtf8();
                CommandNotificationEvent event = new CommandNotificationEvent(senderId, targetId,
                        CommandNotificationEvent.Type.get(commandType), content);
                EventBus.getInstance().post(event);
                return;
            }
            case 60: {
                GroupPersistence.getInstance().handlePacket(packet);
                return;
            }
            case 63: {
                RoomPersistence.getInstance().handlePacket(packet);
                return;
            }
            case 68: {
                final NoticeProto.GroupNotice notice = (NoticeProto.GroupNotice) packet.getBody();
                long groupId = notice.getGroupId();
                // Boxed copy captured by the callable below; the primitive id is still passed as
                // the submit key.
                final Long boxedGroupId = groupId;
                // Action 3 is processed through AsyncCallbacks under the group id, while action 4
                // loads the conversation and applies the notice on the dispatching thread; any
                // other action is ignored.
                if (3 == notice.getAction()) {
                    AsyncCallbacks.submit(groupId, new Callable() {
                        @Override  // java.util.concurrent.Callable
                        public final Object call() throws Exception {
                            Conversation2 conversation = ConversationManager.getInstance()
                                    .loadGroupConversation(boxedGroupId);
                            if (conversation != null) {
                                conversation.applyNotice(notice.getContent());
                            }
                            return null;
                        }
                    });
                    return;
                }

                if (4 == notice.getAction()) {
                    Conversation2 conversation = ConversationManager.getInstance().loadGroupConversation(groupId);
                    if (conversation != null) {
                        conversation.applyNotice(notice.getContent());
                    }
                }
                return;
            }
            case 1000: {
                Logger2.debug(ServerEventDispatcher.strings[4], new StringBuilder(ServerEventDispatcher.strings[16])
                        .append(rid).append(ServerEventDispatcher.strings[13]).append(packet).toString());
                // A registered action claims the response by request id; with none, the body is
                // treated as a ByteString and broadcast as an RTC notification.
                BaseAction action = HandlerRegistry.handlers.get(rid);
                if (action == null) {
                    EventBus.getInstance().post(new JMRtcNotificationEvent((ByteString) packet.getBody()));
                    return;
                }

                action.onResponse(packet);
                return;
            }
            default: {
                // Other commands reach a caller only through its registered action; unclaimed
                // responses are logged and dropped.
                BaseAction action = HandlerRegistry.handlers.get(rid);
                if (action == null) {
                    Logger2.debug(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[15]);
                    return;
                }

                action.onResponse(packet);
                return;
            }
        }
    }

    /**
     * Starts the action registered under rid, or logs and does nothing if the registry has no
     * entry for it.
     */
    public static void startAction(long rid) {
        BaseAction action = HandlerRegistry.handlers.get(rid);
        if (action == null) {
            Logger2.debug(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[28]);
            return;
        }

        action.start();
    }

    /**
     * Handles a tap on a message notification on a Task: it reads the conversation key from the
     * intent extras, clears the conversation's unread count, then either posts a
     * NotificationClickEvent to subscribers or brings up the app's launch activity.
     */
    public static void handleNotificationClick(final Context context, final Intent intent) {
        Task.execute(new Callable() {
            private final String[] strings;

            {
                // Eight slots filled the same way as the outer table, used as extra keys, log tags
                // and the event text.
                String[] table = new String[8];
                for (int index = 0; index < table.length; index++) {
                    table[index] = decode("", 115, 62, 88, 41, 63);
                }
                strings = table;
            }

            @Override  // java.util.concurrent.Callable
            public final Object call() throws Exception {
                String targetId = intent.getStringExtra(strings[4]);
                String targetAppKey = intent.getStringExtra(strings[1]);
                String conversationType = intent.getStringExtra(strings[6]);
                // A missing message-id extra yields -1.
                long messageId = intent.getLongExtra(strings[7], -1L);
                // ConversationType.valueOf throws if the extra is null or not the name of an enum
                // constant, so a malformed intent ends the task with an exception.
                Conversation2 conversation = ConversationManager.getInstance()
                        .loadConversation(ConversationType.valueOf(conversationType), targetId, targetAppKey);
                if (conversation != null) {
                    // The unread count is reset before choosing between event and launch, so it is
                    // cleared on both paths.
                    conversation.resetUnreadCount();
                    if (EventBus.getInstance().hasSubscriber(NotificationClickEvent.class)) {
                        Message message = conversation.getMessage(messageId);
                        // Falls back to the conversation's latest message when no message with the
                        // given id is found.
                        Message clickedMessage = message == null ? conversation.getLatestMessage() : message;
                        NotificationClickEvent event = new NotificationClickEvent(0, strings[2], clickedMessage);
                        EventBus.getInstance().post(event);
                    } else {
                        Logger2.info(strings[5], strings[3]);
                        // Without subscribers the app's own launch intent is used; it can be null,
                        // which startLaunchActivity only logs.
                        Intent launchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(context.getPackageName());
                        ServerEventDispatcher.startLaunchActivity(context, launchIntent);
                    }
                } else {
                    Logger2.notice(strings[5], strings[0]);
                }

                return null;
            }
        });
    }

    /**
     * Delivers each message of a batch to MessageNotifier at most once, passing the same counter
     * value with every item.
     */
    private static void handleMessageBatch(Packet packet) {
        boolean ready = BizUtils.checkState(ServerEventDispatcher.strings[1]);
        // Stays 0 unless the packet stats report a counter count above zero; for example count 2
        // with value 9 passes 9 to each item, while count 0 passes 0.
        int counterValue = 0;
        if (!ready) {
            Logger2.warn(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[0]);
            return;
        }

        MessageProto.MessageBatch batch = (MessageProto.MessageBatch) packet.getBody();
        StatsProto.ServerStats stats = packet.getStats();
        Logger2.debug(ServerEventDispatcher.strings[4],
                new StringBuilder(ServerEventDispatcher.strings[2]).append(stats.getCounter().getCount()).toString());
        if (stats.getCounter().getCount() > 0) {
            counterValue = stats.getCounter().getValue();
        }

        // Example: ids 5, 7, 5 in one batch deliver 5 and 7 and skip the second 5.
        for (MessageProto.MessageProtoItem item : batch.getMessages()) {
            Logger2.trace(ServerEventDispatcher.strings[4],
                    new StringBuilder(ServerEventDispatcher.strings[3]).append(item.getMessageId()).toString());
            if (ServerEventDispatcher.seenMessageIds.contains(item.getMessageId())) {
                Logger2.debug(ServerEventDispatcher.strings[4],
                        new StringBuilder(ServerEventDispatcher.strings[5]).append(item.getMessageId()).toString());
                continue;
            }

            // The id is recorded before the async hand-off, so a duplicate arriving while the
            // first copy is still being processed is skipped too.
            ServerEventDispatcher.seenMessageIds.add(Long.valueOf(item.getMessageId()));
            MessageNotifier.getInstance().receiveProtoAsync(item, counterValue);
        }
    }

    /**
     * Builds a ProtocolResponse only for command 100 with both head and body present; every other
     * case logs a warning and returns null, which dispatch treats as a dropped frame.
     */
    private static ProtocolResponse parseResponse(int command, byte[] head, byte[] body) {
        String tag;
        String message;
        if (head != null && body != null) {
            JResponse response;
            if (command != 100) {
                Logger2.info(ServerEventDispatcher.strings[19], ServerEventDispatcher.strings[23]);
                response = null;
            } else {
                // ByteBuffer.wrap shares the body array rather than copying it, so the response
                // reads the caller's bytes directly.
                response = new ProtocolResponse(head, ByteBuffer.wrap(body));
            }

            if (response != null) {
                Logger2.debug(ServerEventDispatcher.strings[4],
                        new StringBuilder(ServerEventDispatcher.strings[25]).append(response.toString()).toString());
                return (ProtocolResponse) response;
            }

            tag = ServerEventDispatcher.strings[4];
            message = ServerEventDispatcher.strings[22];
        } else {
            tag = ServerEventDispatcher.strings[4];
            message = ServerEventDispatcher.strings[24];
        }

        Logger2.warn(tag, message);
        return null;
    }

    /**
     * Launches the given intent with fixed flags; a null intent or a missing activity is logged
     * rather than thrown to the caller.
     */
    private static void startLaunchActivity(Context context, Intent intent) {
        try {
            if (intent != null) {
                intent.setFlags(335544320);
                context.startActivity(intent);
                return;
            }
            Logger2.error(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[27]);
        } catch (ActivityNotFoundException e) {
            Logger2.error(ServerEventDispatcher.strings[4], ServerEventDispatcher.strings[26]);
        }
    }
}
