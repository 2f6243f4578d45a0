/*
 * Builds and sends a single message by id, optionally with text content, notification settings and
 * delivery flags taken from MessageSendingOptions. It reports through BaseMessageTask rather than
 * fail. start and abort call onSendFailed with the Message, and handleResponse passes the reply,
 * the Message and the same options object to onSendResponse.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.protocol.proto.message.MessageContent;
import cn.zensaro.biz.protocol.proto.message.MessageOptions;
import cn.zensaro.biz.protocol.proto.message.Notification;
import cn.zensaro.biz.protocol.proto.message.SendMessage;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public final class SendMessageTask extends BaseMessageTask {
    @Expose
    long msgId;
    @Expose
    String text;

    /**
     * buildRequest fills this with a default instance when it is null, so handleResponse later
     * sees the options the request was built with.
     */
    MessageSendingOptions sendOptions;
    private Message message;

    public SendMessageTask(long msgId, String text, long sequence, long actionId, MessageSendingOptions sendOptions, Message message) {
        super(3, sequence, actionId);
        this.msgId = msgId;
        this.text = text;
        this.sendOptions = sendOptions;
        this.message = message;
    }


    @Override
    final Packet buildRequest(long actionId, String appKey) {
        SendMessage.Builder builder = SendMessage.newBuilder().setMsgId(msgId);
        // The default is stored back into the field rather than used locally, so onSendResponse
        // receives the same object.
        if (sendOptions == null) {
            sendOptions = new MessageSendingOptions();
        }
        // With null text only msgId is sent: neither content nor options are set on the request.
        if (text != null) {
            // The notification text and title from the options must be non-null for copyFromUtf8.
            Notification notification = Notification.newBuilder().setCustomEnabled(sendOptions.isCustomNotficationEnabled())
                    .setText(ByteString.copyFromUtf8(sendOptions.getNotificationText()))
                    .setTitle(ByteString.copyFromUtf8(sendOptions.getNotificationTitle())).build();

                MessageContent textContent = MessageContent.newBuilder().setText(ByteString.copyFromUtf8(text)).setNotification(notification).build();
            // The protocol flags are negations of the option flags: retainOffline true gives
            // noOffline false, and showNotification false gives noNotification true. needReceipt
            // is copied unchanged.
            MessageOptions flags = MessageOptions.newBuilder().setNoOffline(!sendOptions.isRetainOffline())
                    .setNoNotification(!sendOptions.isShowNotification())
                    .setNeedReceipt(sendOptions.isNeedReadReceipt()).build();
            builder.setContent(textContent);
            builder.setOptions(flags);
        }

        return new Packet(3, 1, actionId, appKey, builder.build());
    }

    @Override
    public final void start() {
        onSendFailed(message, 871201, strings);
    }

    @Override
    public final void handleResponse(Packet pkt) {
        onSendResponse(pkt, message, sendOptions);
    }

    @Override
    public final void abort(String appKey) {
        onSendFailed(message, 871300, appKey);
    }

    private static final String strings;

    // Decodes the obfuscated message text.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char current = chars[index];
                    int keyIndex = position % 5;
                    int key = 3;
                    if (keyIndex != 0) {
                        key = keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 54 : 108 : 74 : 117;
                    }
                    chars[index] = (char) (current ^ key);
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        strings = new String(chars).intern();
    }
}
