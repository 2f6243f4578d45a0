/*
 * Sets one typed flag for a target id on the server and mirrors the result in GroupCache. The
 * request carries the target id, the flag type and the enabled state. On a zero response code a
 * background Callable updates the cache. An ErrorCallback holding the server's code and message is
 * chained to run afterwards on this action's executor.
 */
package cn.zensaro.biz.action;

import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.protocol.proto.group.SetFlag;
import cn.zensaro.common.task.Task;
import cn.zensaro.support.google.gson.annotations.Expose;

import java.util.concurrent.Callable;

public class SetFlagTask extends BaseAction {
    @Expose
    private long targetId;
    @Expose
    private int type2;
    @Expose
    private boolean enabled;
    public SetFlagTask(long targetId, int type, boolean enabled, long sequence, long actionId) {
        super(88, sequence, actionId);
        this.targetId = targetId;
        this.type2 = type;
        this.enabled = enabled;
    }

    @Override
    final Packet buildRequest(long actionId, String appKey) {
        SetFlag.Builder builder = SetFlag.newBuilder();
        builder.setTargetId(targetId).setType(type2).setEnabled(enabled);
        return new Packet(88, 1, actionId, appKey, builder.build());
    }
    @Override
    public final void start() {
        fail(871201, strings, new Object[0]);
    }

    @Override
    public final void handleResponse(final Packet pkt) {
        Task.call(new Callable() {
            @Override
            public final Object call() throws Exception {
                // The cache changes only on code 0; other codes leave it untouched and reach only
                // the chained ErrorCallback.
                if (pkt.response.getCode() == 0) {
                    // cancelBlockTime stays 0 when the flag is cleared; only an enabled flag reads
                    // it from the reply body, so enabled=false gives updateSettings a 0.
                    long cancelBlockTime = 0;
                    if (enabled) {
                        cancelBlockTime = ((SetFlag) pkt.getBody()).getCancelBlockTime();
                    }
                    GroupCache.getInstance().updateSettings(targetId, type2, enabled, cancelBlockTime);
                }
                return null;
            }
        }).continueWith(new ErrorCallback(this, pkt.response.getCode(), pkt.response.getMessage().toStringUtf8()), this.getExecutor());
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
                    chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 25 : 74 : 77 : 28 : 109));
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

    private static final String className = SetFlagTask.class.getSimpleName();
}
