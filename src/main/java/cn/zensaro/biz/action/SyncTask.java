/*
 * Carries a prebuilt ByteString payload to the server and hands the raw reply body back to the
 * caller's callback. buildRequest uses a Packet constructor that takes the payload and ack flag
 * directly instead of a protobuf message. handleResponse passes the code, message and body to
 * BizUtils.sendCallback, then drops this action from HandlerRegistry.pendingActions.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.protocol.HandlerRegistry;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.support.google.protobuf.ByteString;

public final class SyncTask extends BaseAction {
    private ByteString payload;

    /**
     * The constructor overwrites this with its needAck argument, so the initial true never
     * survives construction.
     */
    private boolean needAck = true;

    public SyncTask(long actionId, long sequence, boolean needAck, ByteString payload) {
        super(1000, sequence, actionId);
        this.payload = payload;
        this.needAck = needAck;
    }

    @Override
    final Packet buildRequest(final long actionId, final String appKey) {
        return new Packet(actionId, appKey, needAck, payload);
    }

    @Override
    public final void start() {
        fail(871201, strings, new Object[0]);
    }

    @Override
    public final void handleResponse(final Packet pkt) {
        // The reply body is cast to a ByteString and passed on without parsing.
        ByteString content = (ByteString) pkt.getBody();
        BizUtils.sendCallback(this.callback, pkt.response.getCode(), pkt.response.getMessage().toStringUtf8(), content);
        // The entry is removed after the callback has run, keyed by the boxed actionId.
        HandlerRegistry.pendingActions.remove(Long.valueOf(this.actionId));
    }

    @Override
    public final void abort(String appKey) {
        fail(871300, appKey, new Object[0]);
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
                    chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 105 : 50 : 27 : 116 : 48));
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
