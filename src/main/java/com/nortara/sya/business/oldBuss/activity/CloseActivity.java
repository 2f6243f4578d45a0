/*
 * Shows an update prompt whose title comes from the "title" intent extra. Cancel closes the
 * screen, while submit downloads the APK from the "url" extra into the disk cache and shows a
 * horizontal progress dialog. When the download finishes, the dialog is dismissed and the system
 * installer is opened on the file. The first press of Back is swallowed, so only the buttons leave
 * the screen.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class CloseActivity extends Activity implements View.OnClickListener {
    private TextView sumbit;
    private  ProgressDialog progressDialog;
    private SharedPreferences sp;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close);
        initView();
    }

    private void initView() {
        sumbit=(TextView)findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);
        TextView t=(TextView)findViewById(R.id.close_title);
        t.setText(getIntent().getStringExtra("title"));
        TextView cancle=(TextView)findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the submit view is registered with this listener, so any call here starts the
        // download.
        Toast.makeText(this, "下载中..", Toast.LENGTH_SHORT).show();
        String url=getIntent().getStringExtra("url");
        startUpload(url);
    }

    private void startUpload(String url) {
        //新建下载进度框
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        // The dialog cannot be dismissed by the user, so it stays up until the download finishes.
        progressDialog.setCancelable(false);
        // The timestamp in the file name gives each download its own path, so an old file is only
        // deleted if the same millisecond path already exists.
        String filePath = ViewHolder.getDiskCacheDir(this) + "/appupdate" + System.currentTimeMillis() + ".apk";
        File file = new File(filePath);
        if (file.exists()){
            file.delete();
        }
        HTTPCaller.getInstance().downloadFile(url, filePath, null, new ProgressUIListener() {
            @Override
            public void onUIProgressStart(long totalBytes) {
                // Progress is counted in bytes as an int, so sizes fit only up to
                // Integer.MAX_VALUE, about 2 GB.
                progressDialog.setMax((int) totalBytes);
                progressDialog.show();
            }
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                progressDialog.setProgress((int) numBytes);
            }
            @Override
            public void onUIProgressFinish() {
                Toast.makeText(CloseActivity.this, "下载完成", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                // The installer is opened only after the finish callback, when the file has been
                // fully written.
                openAPK(filePath);
            }
        });
    }
    private void openAPK(String fileSavePath) {

        File apkfile = new File(fileSavePath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//增加读权限
            //创建URI
            Uri uri = FileProvider.getUriForFile(this, "com.nortara.sya.fileprovider", apkfile);
            install.setDataAndType(uri, "application/vnd.android.package-archive");

        } else {
            install.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The installer is started only when some activity can handle the intent; otherwise
        // nothing happens.
        if (getPackageManager().queryIntentActivities(install, 0).size() > 0) {
            startActivity(install);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写此方法,按返回键时不执行任何操作
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
