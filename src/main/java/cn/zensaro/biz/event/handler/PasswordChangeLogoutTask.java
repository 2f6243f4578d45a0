/*
 * Ends the session when a sync item reports that the user's password changed. execute logs a
 * warning, passes on a LoginStateChangeEvent with reason user_password_change built from the
 * current user's info, and then calls JMessageClient.logout().
 */
package cn.zensaro.biz.event.handler;

import cn.zensaro.biz.protocol.proto.MessageProto;
import cn.zensaro.log.Logger2;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

public class PasswordChangeLogoutTask extends BaseEventHandler {

    private final static String logTag = PasswordChangeLogoutTask.class.getSimpleName();
    private final static String logMessage = decode("");

    public PasswordChangeLogoutTask(MessageProto.SyncItem syncItem) {
        super(syncItem);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected final void execute() {
        // User info is read before logout() is called, so the event is built from the session as
        // it stood when the password change arrived.
        UserInfo userInfo = JMessageClient.getMyInfo();
        Logger2.warn(logTag, logMessage);
        cn.zensaro.a.b.c.a().c(new LoginStateChangeEvent(userInfo, LoginStateChangeEvent.Reason.user_password_change));
        // Logout comes last, after the login state event has been passed on.
        JMessageClient.logout();
    }
}
