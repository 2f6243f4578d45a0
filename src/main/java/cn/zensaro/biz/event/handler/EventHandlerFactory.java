/*
 * Turns one sync item into the handler for its event type by switching on getEventType() and
 * building the matching BaseEventHandler subclass around the item. Unmatched types are logged at
 * warn level and get a DefaultEventHandler, so create never returns null. Each call builds a new
 * handler and keeps no state of its own.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.log.Logger2;

public class EventHandlerFactory {
    /**
     * Computed once during static initialisation, and used only as the text placed before an
     * unknown event type in the default branch's warning.
     */
    private static final String logPrefix = decode("");
    private static final String tag = EventHandlerFactory.class.getSimpleName();

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            // The XOR key repeats every five chars: index 0 uses 48, and index 6 uses 62 because 6
            // mod 5 is 1. XORing a char twice with the same key gives back the original char.
            int key = position == 0 ? 48 : position == 1 ? 62 : position == 2 ? 110 : position == 3 ? 121 : 106;
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern() returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public static BaseEventHandler create(SyncItem syncItem) {
        BaseEventHandler handler;

        int notificationType = syncItem.getEventType();
        // Case order has no effect; a value such as 55 goes straight to MessageRetractHandler. A
        // new event type needs its own case here, or it falls into the default branch.
        switch (notificationType) {
            case 1:
                handler = new LogoutHandler(syncItem);
                break;
            case 2:
                handler = new EventType2Handler(syncItem);
                break;
            case 55:
                handler = new MessageRetractHandler(syncItem);
                break;
            case 65:
                handler = new GroupSilenceHandler(syncItem);
                break;
            case 80:
                handler = new EventType80Handler(syncItem);
                break;
            case 82:
                handler = new EventType82Handler(syncItem);
                break;
            case 5:
                handler = new ServerSyncHandler(syncItem);
                break;
            case 6:
                handler = new EventType6Handler(syncItem);
                break;
            case 7:
                handler = new EventType7Handler(syncItem);
                break;
            case 8:
                handler = new EventType8Handler(syncItem);
                break;
            case 9:
                handler = new EventType9Handler(syncItem);
                break;
            case 10:
                handler = new EventType10Handler(syncItem);
                break;
            case 11:
                handler = new EventType11Handler(syncItem);
                break;
            case 12:
                handler = new EventType12Handler(syncItem);
                break;
            case 37:
                handler = new EventType37Handler(syncItem);
                break;
            case 38:
                handler = new EventType38Handler(syncItem);
                break;
            case 39:
                handler = new EventType39Handler(syncItem);
                break;
            case 40:
                handler = new EventType40Handler(syncItem);
                break;
            case 85:
                handler = new EventType85Handler(syncItem);
                break;
            case 86:
                handler = new EventType86Handler(syncItem);
                break;
            case 87:
                handler = new EventType87Handler(syncItem);
                break;
            case 88:
                handler = new EventType88Handler(syncItem);
                break;
            case 89:
                handler = new GroupBlackListHandler(syncItem);
                break;

            // For example, event type 3 has no case, so the warning logs the prefix followed by 3
            // and a DefaultEventHandler is returned.
            default:
                Logger2.warn(tag, logPrefix + syncItem.getEventType());
                handler = new DefaultEventHandler(syncItem);
        }

        return handler;
    }
}
