/*
 * Handles a server sync item by setting the sender uid's star flag to true in UserInfoManager.
 * This happens only when the subtype is 2 and the status is 0; every other combination is ignored
 * without logging.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.log.Logger2;

public class ServerSyncHandler extends BaseSyncHandler {

    private static final String tag = ServerSyncHandler.class.getSimpleName();
    private static final String logMessage = decode("");

    public ServerSyncHandler(SyncItem syncItem) {
        super(syncItem);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int key = position == 0 ? 117 : position == 1 ? 92 : position == 2 ? 29 : position == 3 ? 14 : 100;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected final void handleSync() {
        // For example, subtype 2 with status 1, or subtype 3 with status 0, leaves the flag
        // unchanged.
        if ((2 == item.getSubType()) && (item.getStatus() == 0)) {
            Logger2.info(tag, logMessage);
            UserInfoManager.getInstance().updateStarFlag(item.getFromUid(), true);
        }
    }
}
