/*
 * Builds a user's avatar path as StorageUtil's image directory plus userName.png. Before
 * StorageUtil.init runs, the path is only the bare file name.
 */
package com.nortara.sya.utils.keyboard;

/**
 * 聊天模块的文件路径工具
 */
public class FileHelper {

    private FileHelper() {
    }

    /**
     * 用户头像的本地缓存路径：图片目录下的 用户名.png
     */
    public static String getUserAvatarPath(String userName) {
        return StorageUtil.getImageDir() + userName + ".png";
    }
}
