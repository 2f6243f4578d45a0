/*
 * Holds the chat module's storage root, chosen by init as either the caller's path or the app's
 * external or internal files directory. getImageDir derives the image sub-directory from that root
 * and creates it on demand.
 */
package com.nortara.sya.utils.keyboard;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 聊天模块的存储目录管理。
 * {@link #init} picks the root directory once at start-up; the sub-directories are created on
 * first use.
 */
public class StorageUtil {

    private static final String DIR_IMAGE = "image";

    /**
     * This is null until init runs; getImageDir checks it.
     */
    private static String sRootPath;

    private StorageUtil() {
    }

    /**
     * 初始化存储根目录
     *
     * @param rootPath 根目录；为空时使用应用在外部存储中的目录（没有外部存储时用内部存储）
     */
    public static void init(Context context, String rootPath) {
        if (!TextUtils.isEmpty(rootPath)) {
            // A caller-given path is used as it is, without checking that it is writable.
            sRootPath = rootPath;
        } else {
            File dir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = context.getExternalFilesDir(null);
            }
            if (dir == null) {
                // Falls back to internal storage when there is no mounted external storage or the
                // external directory is unavailable.
                dir = context.getFilesDir();
            }
            sRootPath = dir.getAbsolutePath();
        }
        File root = new File(sRootPath);
        if (!root.exists()) {
            // The result of mkdirs is ignored, so a root that cannot be created is still kept.
            root.mkdirs();
        }
    }

    /**
     * 图片目录（以 / 结尾）；未初始化时为空字符串
     */
    static String getImageDir() {
        if (sRootPath == null) {
            // Before init, an empty string makes callers build a relative file name.
            return "";
        }
        File dir = new File(sRootPath, DIR_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, as in image/ plus
        // user.png.
        return dir.getAbsolutePath() + File.separator;
    }
}
