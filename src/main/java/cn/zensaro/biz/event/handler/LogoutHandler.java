/*
 * Reacts to account-ending events for the current user. A non-zero operator uid is treated as a
 * logout: it posts a UserLogoutEvent and a user_logout login-state change, then calls
 * JMessageClient.logout(). A zero operator uid means the account was disabled (subtype 1) or
 * deleted (any other subtype); the matching events are posted, then the session and ImClient are
 * reset.
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.im.ImClient;
import cn.zensaro.biz.im.proto.model.SyncItem;
import cn.zensaro.biz.session.SessionManager;
import cn.zensaro.cache.EventBus;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.UserInfo;

public class LogoutHandler extends BaseEventHandler {
    private static final String[] decodedTexts = {
            decode(""), decode("")
    };
    private static final String tag = LogoutHandler.class.getSimpleName();

    public LogoutHandler(SyncItem syncItem) {
        super(syncItem);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int key = position == 0 ? 87 : position == 1 ? 45 : position == 2 ? 14 : position == 3 ? 115 : 34;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected final void handle() {
        // Read once, before any teardown, so every event posted below carries this same UserInfo
        // object.
        UserInfo mySelf = JMessageClient.getMyInfo();

        if (0 != item.getFromUid()) {
            Logger2.debug(tag, decodedTexts[0]);
            EventBus.getInstance().post(new UserLogoutEvent(mySelf));
            EventBus.getInstance().post(new LoginStateChangeEvent(mySelf, LoginStateChangeEvent.Reason.user_logout));
            JMessageClient.logout();
        } else {
            Logger2.debug(tag, decodedTexts[1]);

            // Only subtype 1 counts as disabled; for example, subtype 0 or 2 is handled as a
            // deletion.
            if (item.getSubType() == 1) {
                EventBus.getInstance().post(new LoginStateChangeEvent(mySelf, LoginStateChangeEvent.Reason.user_disabled));
            } else {
                EventBus.getInstance().post(new UserDeletedEvent(mySelf));
                EventBus.getInstance().post(new LoginStateChangeEvent(mySelf, LoginStateChangeEvent.Reason.user_deleted));
            }

            // Cleanup runs after the events are posted, in both the disabled and the deleted case.
            SessionManager.clearSession();
            ImClient.reset();
        }
    }
}
