/*
 * Shows a blocking screen whose title and download link come from the launching intent, with the
 * back key disabled. Pressing submit downloads an APK into the disk cache while a progress dialog
 * shows the bytes received. The archive must carry this app's package name and signatures before
 * it goes to the system installer. An archive that fails the check is deleted instead.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ansen.http.net.HTTPCaller;
import com.nortara.sya.R;
import com.nortara.sya.utils.ViewHolder;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CloseActivity extends Activity implements View.OnClickListener {
    private TextView sumbit;
    private SharedPreferences sp;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close);
        initView();
    }

    private void initView() {
        sumbit = (TextView) findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);
        TextView close_title=(TextView)findViewById(R.id.close_title);
        // The title comes from the "title" extra; the download URL is read from the "url" extra
        // when submit is pressed.
        close_title.setText(getIntent().getStringExtra("title"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sumbit:{
                Toast.makeText(this,"下载中..", Toast.LENGTH_SHORT).show();
                startUpload(getIntent().getStringExtra("url"));
            }break;
        }
    }

    private void startUpload(final String url) {
            progressDialog = new ProgressDialog(CloseActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载新版本");
            progressDialog.setCancelable(false);
            // The file name includes the current time in milliseconds, so each download gets a new
            // path in the cache directory.
            final String Path = ViewHolder.getDiskCacheDir(CloseActivity.this) + "/sampleapp"+System.currentTimeMillis()+".apk";
            File file = new File(Path);
            if (file.exists()) {
                file.delete();
            }
            HTTPCaller.getInstance().downloadFile(url, Path, null, new ProgressUIListener() {
                @Override
                public void onUIProgressStart(long totalBytes) {
                    // The dialog appears only once the total size is known and counts in bytes, so
                    // its progress is the number of bytes received so far.
                    progressDialog.setMax((int) totalBytes);
                    progressDialog.show();
                }

                @Override
                public void onUIProgressChanged(long l, long l1, float v, float v1) {
                    progressDialog.setProgress((int) l);
                }

                @Override
                public void onUIProgressFinish() {
                    Toast.makeText(CloseActivity.this, "下载完成",
                            Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    // Installation goes ahead only after the signature check; otherwise the
                    // downloaded file is removed.
                    if (isSignedLikeThisApp(Path)) {
                        openAPK(Path);
                    } else {
                        Toast.makeText(CloseActivity.this, "安装包校验失败",
                                Toast.LENGTH_LONG).show();
                        new File(Path).delete();
                    }
                }
            });


    }

    /**
     * Returns true only when the archive parses, names this package, and its signature array
     * equals the installed one element by element in order. Missing package info, or an installed
     * app with no signatures, gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private void openAPK(String Path) {
        File file = new File(Path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a plain file URI cannot be handed to another app, so a FileProvider content
        // URI with a temporary read grant is used. Older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Grant temporary read permission to the content URI
            Uri apkUri = FileProvider.getUriForFile(CloseActivity.this, "com.nortara.sya.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starts the installer only if some activity resolves the intent; when none does, nothing
        // happens.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so the user cannot leave this screen with back;
        // repeated key events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
