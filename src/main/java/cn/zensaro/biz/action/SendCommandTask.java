/*
 * Sends a command carrying a sequence id, a type number and text content, and reports the server's
 * reply only through fail. buildRequest serializes the Packet once to check its size, and returns
 * null instead of a Packet when the result is too large. start, handleResponse and abort each end
 * in one fail call.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.protocol.proto.message.SendCommand;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.protobuf.ByteString;

public final class SendCommandTask extends BaseAction {
    @Expose
    long seqId;
    /**
     * Sent as the protobuf type field.
     */
    @Expose
    int type3;
    @Expose
    String content;

    public SendCommandTask(long seqId, int type3, String content, long sequence, long actionId) {
        super(57, sequence, actionId);
        this.seqId = seqId;
        this.type3 = type3;
        this.content = content;
    }

    @Override
    final Packet buildRequest(long actionId, String appKey) {
        SendCommand.Builder builder = SendCommand.newBuilder();
        builder.setSeqId(seqId);
        builder.setType(type3);
        // content must be non-null for copyFromUtf8.
        builder.setContent(ByteString.copyFromUtf8(content));

        Packet res = new Packet(57, 1, actionId, appKey, builder.build());
        // Requests larger than 7 KB are not sent.
        if (res.toProto().toByteArray().length > (1024 * 7)) {
            return null;
        }

        return res;
    }

    @Override
    public final void start() {
        fail(871201, strings, new Object[0]);
    }

    @Override
    public final void handleResponse(Packet pkt) {
        // The server's code and message go straight to fail; no local state changes.
        fail(pkt.response.getCode(), pkt.response.getMessage().toStringUtf8(), new Object[0]);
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
                    // The key starts at 41 and is replaced for positions 0, 2 and 4 of each group
                    // of five, so positions 1 and 3 keep 41.
                    int key = 41;
                    if (keyIndex != 0) {
                        if (keyIndex != 1) {
                            if (keyIndex != 2) {
                                if (keyIndex != 3) {
                                    key = 42;
                                }
                            } else {
                                key = 22;
                            }
                        }
                    } else {
                        key = 118;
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
