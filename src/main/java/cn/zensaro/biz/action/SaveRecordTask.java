/*
 * Sends a SaveRecord request holding a message id, a status and extra text, then applies the reply
 * to the group cache in a background task. handleResponse hands a Callable to Task.call. A zero
 * code passes the three stored fields to GroupCache.updateGroupName, and any other code is only
 * logged as a warning. An ErrorCallback built from the server's code and message is chained with
 * continueWith and run on this action's executor after the Callable finishes.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.protocol.proto.group.SaveRecord;
import cn.zensaro.log.Logger2;
import cn.zensaro.common.task.Task;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.protobuf.ByteString;

import java.util.concurrent.Callable;

public class SaveRecordTask extends BaseAction {
    /**
     * Log tag for the warning written when the server returns a non-zero code.
     */
    private static String className = SaveRecordTask.class.getSimpleName();
    @Expose
    long msgId;
    @Expose
    long status;
    @Expose
    String extra;
    public SaveRecordTask(long msgId, long status, String extra, long sequence, long actionId) {
        super(85, sequence, actionId);
        this.msgId = msgId;
        this.status = status;
        this.extra = extra;
    }

    @Override
    final Packet buildRequest(long actionId, String appKey) {
        // extra must be non-null here, since ByteString.copyFromUtf8 encodes it directly; 85
        // matches the command number given to the superclass.
        SaveRecord request = SaveRecord.newBuilder().setMsgId(msgId).setStatus(status).setExtra(ByteString.copyFromUtf8(extra)).build();
        return new Packet(85, 1, actionId, appKey, request);
    }

    @Override
    public final void start() {
        fail(871201, strings, new Object[0]);
    }

    @Override
    public final void handleResponse(final Packet pkt) {
        // The cache update runs inside Task.call rather than on the calling thread, and this
        // method never calls fail itself; the server's code and message reach the chained
        // ErrorCallback instead.
        Task.call(new Callable() {
            private static final String strings;

            // Decodes the obfuscated log prefix.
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
                            chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 113 : 59 : 49 : 24 : 67));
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

            @Override
            public final Object call() throws Exception {
                int retCode = pkt.response.getCode();
                if (retCode == 0) {
                    // The group cache receives msgId, status and extra in that order, read from
                    // the task's fields at the moment the Callable runs.
                    GroupCache.getInstance().updateGroupName(msgId, status, extra);
                } else {
                    // The decoded prefix is concatenated with retCode, so the code appears as
                    // decimal digits at the end of the warning text.
                    Logger2.warn(className, strings + retCode);
                }
                return null;
            }
        }).continueWith(new ErrorCallback(this, pkt.response.getCode(), pkt.response.getMessage().toStringUtf8()), this.getExecutor());
    }


    @Override
    public final void abort(final String appKey) {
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
                    // Each character is XORed with a key picked by its position modulo 5, so the
                    // keys repeat every five characters; positions 0 and 1 of each group share the
                    // initial key 95.
                    int key = 95;
                    if (keyIndex != 0 && keyIndex != 1) {
                        key = keyIndex != 2 ? keyIndex != 3 ? 7 : 20 : 3;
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
