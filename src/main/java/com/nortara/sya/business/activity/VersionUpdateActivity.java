/*
 * Shows the version passed in the launching intent and, if it is newer than the installed one,
 * lets the user download and install it. initData reads the "text" and "newApkCode" extras,
 * compares versions with isUpdataVersion, and hides the update button when there is nothing newer.
 * The button starts a DownloadManager job into external storage, stores the target path in
 * downloadUpdateApkFilePath and registers DownloadReceiver. When a download-complete broadcast
 * arrives, installNormal opens the system installer, but only after isSignedLikeSelf accepts the
 * file's package name and signatures.
 */
package com.nortara.sya.business.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.ViewHolder;

import java.io.File;
import java.util.Arrays;

public class VersionUpdateActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.version_update_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter; all of its work happens locally in the activity.
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.version_update_text);
        rightTitle_one.setText(R.string.updating_text);
    }

    @Override
    protected void initData() {
        TextView version_update_number = findViewById(R.id.version_update_number);
        TextView version_update_value = findViewById(R.id.version_update_value);
        View version_update_sumbit = findViewById(R.id.version_update_sumbit);
        version_update_sumbit.setOnClickListener(this);
        TextView version_update_text_new = findViewById(R.id.version_update_text_new);
        TextView version_update_text_new_two = findViewById(R.id.version_update_text_new_two);
        String text = getIntent().getStringExtra("text");
        // The installed versionName is joined with "", so a null becomes "null", which fails to
        // parse and makes isUpdataVersion return false.
        if (isUpdataVersion("" + ViewHolder.getVersionName(this), getIntent().getStringExtra("newApkCode"))) {
            version_update_number.setText(getIntent().getStringExtra("newApkCode"));
            version_update_value.setText(text);
        } else {
            // When there is no update, the labels are changed to an up-to-date wording, the same
            // values are shown, and the update button is hidden.
            version_update_text_new.setText("已是最新版:");
            version_update_text_new_two.setText("版本特性:");
            version_update_number.setText(getIntent().getStringExtra("newApkCode"));
            version_update_value.setText(text);
            version_update_sumbit.setVisibility(View.GONE);
        }


    }

    /**
     * Removes every dot and compares the two strings as longs: "2.1.0" against "2.2.0" gives 210 <
     * 220, so true. Equal values return false, and a null, empty or non-numeric argument throws
     * inside the try and returns false. newVersionName is derived from oldVersion, and versionName
     * from newvVersion.
     */
    private boolean isUpdataVersion(String oldVersion, String newvVersion) {
        try {
            String newVersionName = oldVersion.replace(".", "");
            String versionName = newvVersion.replace(".", "");
            if (Long.parseLong(newVersionName) < Long.parseLong(versionName)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.version_update_sumbit://更新按钮
                downloadBySelf(this, getIntent().getStringExtra("newApkUrl"), "qubu");
                break;
        }

    }

    /**
     * Written by downloadBySelf and read later by DownloadReceiver, so the install step uses
     * whatever path the most recent download set.
     */
    public String downloadUpdateApkFilePath;

    /**
     * 开启通知栏下载
     * url 下载的路径
     * SDCard下面的路径名
     */
    private void downloadBySelf(Context context, String urlStr, String localPath) {
        // A missing or empty "newApkUrl" extra makes the update button do nothing.
        if (TextUtils.isEmpty(urlStr))
            return;
        try {
            Uri uri = Uri.parse(urlStr);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 在下载界面中显示
            request.setVisibleInDownloadsUi(true);
            request.setTitle("应用更新");
            request.setMimeType("application/vnd.android.package-archive");
            // Keeps the notification visible after the download completes on API levels above 11.
            if (Build.VERSION.SDK_INT > 11) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The path is the external storage root, a separator, localPath ("qubu"), the
                // current time in milliseconds, then ".apk". The timestamp gives each download its
                // own file name.
                downloadUpdateApkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + localPath + System.currentTimeMillis() + ".apk";
            } else {
                // With no mounted external storage, the method returns before anything is queued
                // and the stored path is left unchanged.
                Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
                return;
            }
            File apkFile = new File(downloadUpdateApkFilePath);
            if (apkFile.exists()) {
                deleteFile(downloadUpdateApkFilePath);
            }
            request.setDestinationUri(Uri.fromFile(apkFile));
            downloadManager.enqueue(request);
            // The receiver is registered after the job is queued, and each tap registers a new
            // receiver for ACTION_DOWNLOAD_COMPLETE.
            context.registerReceiver(new DownloadReceiver(), new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        } catch (Exception e) {
            // Any failure while setting up the download is only logged; the user sees nothing.
            e.printStackTrace();
        }
    }

    //下载完毕以后的回调
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Installs the file at the path stored when the broadcast arrives, not a path carried
            // in the broadcast intent.
            installNormal(context, downloadUpdateApkFilePath);
        }
    }

    /**
     * Runs the signature check first and returns silently if it fails. On API 24 and above, the
     * file is shared through the app's FileProvider authority with a read grant and
     * FLAG_ACTIVITY_NEW_TASK; below that, a plain file URI is used.
     */
    private static void installNormal(Context context, String filePath) {
        if (!isSignedLikeSelf(context, filePath)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Android 7.0 起不允许 file:// 地址，需通过 FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(filePath);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context, "com.nortara.sya.fileprovider", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd" +
                    ".android.package-archive");
        }
        context.startActivity(i);
    }

    /**
     * Returns false for an empty path, an archive that cannot be parsed, or a package name that
     * differs from this app. Otherwise the archive must carry at least one signature, and its
     * signature array must equal the installed app's array element by element and in order. Any
     * exception also gives false.
     */
    private static boolean isSignedLikeSelf(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }


}
