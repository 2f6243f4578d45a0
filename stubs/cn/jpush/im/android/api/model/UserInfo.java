/*
 * Stand-in for the IM SDK (its artifact is not served by any reachable repository and its
 * server is not available). Written from the app's call sites only; state is kept in memory,
 * nothing goes over the network.
 */
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

/** A user known to the in-memory store (one instance per user name). */
public class UserInfo {

    /** Fields of {@code JMessageClient.updateMyInfo}; the app updates only the nickname. */
    public enum Field {
        /**
         * Only nickname here; the SDK's enum also lists gender, signature, region and more.
         */
        nickname
    }

    private final String userName;
    private final String appKey;
    private volatile String nickname;
    private volatile File avatarFile;

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The file last given to {@code JMessageClient.updateUserAvatar}, or null. */
    public File getAvatarFile() {
        return avatarFile;
    }

    void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }

    /**
     * Decodes the avatar file, on the calling thread. Reports 0 with the bitmap, or -6 with a null
     * bitmap when there is no avatar file or it cannot be decoded.
     */
    public void getBigAvatarBitmap(GetAvatarBitmapCallback callback) {
        if (callback == null) {
            return;
        }
        File file = avatarFile;
        Bitmap bitmap = file != null && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            callback.gotResult(0, "ok", bitmap);
        } else {
            callback.gotResult(-6, "no avatar", null);
        }
    }

    @Override
    public String toString() {
        return "UserInfo{" + userName + "}";
    }
}
