/*
 * Downloads an APK through the system DownloadManager and opens the package installer when that
 * download finishes. downloadAPK builds and enqueues the request and remembers its id. A
 * completion receiver, registered once on the application context, matches broadcasts against that
 * id; checkStatus then reads the final status, and on success installAPK opens the file. The
 * receiver stays registered until the download succeeds or fails.
 */
package com.nortara.sya.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 应用更新：用系统 DownloadManager 下载新版 APK，下载完成后打开安装界面。
 * The file goes to the public Download directory. The install screen is opened with the
 * content:// Uri that DownloadManager hands out, so no FileProvider is needed.
 */
public class AppUpdataManger {

    private static final String TAG = "AppUpdataManger";

    private final Context mContext;
    private DownloadManager downloadManager;
    /**
     * Stays -1 until a download is enqueued. A new downloadAPK call replaces it, so only the
     * newest download leads to the install screen.
     */
    private long downloadId = -1;
    /**
     * Non-null exactly while the completion receiver is registered; registerReceiver and
     * unregisterReceiver keep that pairing.
     */
    private BroadcastReceiver receiver;

    public AppUpdataManger(Context context) {
        // The application context lets the receiver and the toasts outlive the screen that started
        // the update.
        mContext = context.getApplicationContext();
    }

    /**
     * 下载 APK
     *
     * @param url  下载地址
     * @param name 保存的文件名，为空时使用 update.apk
     */
    public void downloadAPK(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = TextUtils.isEmpty(name) ? "update.apk" : name;
        // A name gets the suffix only when it lacks it: "app" becomes "app.apk", while "app.apk"
        // stays the same.
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            // Without the service nothing is enqueued and no receiver is registered.
            return;
        }
        downloadId = downloadManager.enqueue(request);
        registerReceiver();
    }

    private void registerReceiver() {
        // A second download reuses the existing receiver, which then compares against the new
        // downloadId.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The broadcast can carry other ids, such as an earlier download started by this
                // class, so only the current id is handled.
                if (id == downloadId) {
                    checkStatus();
                }
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            try {
                mContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
        }
    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return;
        }
        try {
            // An empty cursor means there is no row for this id; nothing happens and the receiver
            // stays registered.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Other statuses, such as pending or paused, leave the receiver waiting for a
                // later broadcast.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    unregisterReceiver();
                    installAPK();
                } else if (status == DownloadManager.STATUS_FAILED) {
                    unregisterReceiver();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void installAPK() {
        Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (apkUri == null) {
            LogUtil.e(TAG, "downloaded file not found");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from the application context, not an
        // Activity. The read grant lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "install failed: " + e.getMessage());
        }
    }
}
