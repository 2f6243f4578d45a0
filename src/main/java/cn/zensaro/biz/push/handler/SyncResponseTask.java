/*
 * Routes read-receipt sync responses. dispatch derives a numeric code from the message id or,
 * failing that, from the first item's target id. It builds a ReadCountUpdateTask for 200 or a
 * ReadReceiptTask for 201 and runs its handle at once. invokeCallback later has that same handler
 * report the result, so it depends on dispatch having run first on this instance.
 */
package cn.zensaro.biz.push.handler;

import cn.zensaro.biz.j.b.a.receipts.ReadCountUpdateTask;
import cn.zensaro.biz.j.b.a.receipts.ReadReceiptTask;
import cn.zensaro.biz.j.b.a.receipts.ResponseHandler;
import cn.zensaro.biz.push.proto.MessageProto.SyncItem;
import cn.zensaro.log.Logger2;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class SyncResponseTask extends PushTask {
    private static final String[] STRINGS = {decode(""), decode("")};
    private static final String tag = SyncResponseTask.class.getSimpleName();
    /**
     * Held between dispatch and invokeCallback; while null, no callback is sent.
     */
    private ResponseHandler handler = null;

    @Override
    protected final void dispatch(String msgId, List<SyncItem> items, int
            messageType) {
        // Stays 0 when neither source is present or parsing fails, which lands in the default
        // branch.
        int result = 0;
        try {
            if (msgId != null) {
                // The second element of the split message id is parsed as the code.
                result = Integer.parseInt(msgId.split("")[1]);
            } else if (items != null && !items.isEmpty()) {
                // The long target id is narrowed to int to serve as the code.
                result = (int) items.get(0).getTargetId();
            }
        } catch (NumberFormatException e) {
            Logger2.error(tag, STRINGS[1]);
        }

        switch (result) {
            case 200:
                handler = new ReadCountUpdateTask(items);
                break;
            case 201:
                handler = new ReadReceiptTask(items);
                break;
            default:
                Logger2.warn(tag, STRINGS[0] + result);
                break;
        }

        if (handler != null) {
            handler.handle();
        }
    }

    @Override
    protected final void invokeCallback(final List<SyncItem> items, BasicCallback callback) {
        if (handler != null) {
            handler.sendResult(callback);
        }
    }

    static boolean isOk(int result) {
        // Accepts exactly 200 and 201, the two codes dispatch maps to handlers.
        return result >= 200 && result <= 201;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        // XORs each char with one of five key values picked by index mod 5, then interns the
        // result.
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mod = index % 5;
            chars[index] = (char) (chars[index] ^ (mod == 0 ? 65 : mod == 1 ? 106 : mod == 2 ? 109
                    : mod == 3 ? 117 : 23));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
