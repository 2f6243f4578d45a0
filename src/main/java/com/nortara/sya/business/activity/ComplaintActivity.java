/*
 * Lets a member appeal a coin trade: it shows the order figures the caller passed in, takes a
 * written reason and an optional screenshot, and submits them through ComplaintPresenter. A
 * screenshot comes from the camera or the album, is shrunk by comp, turned upright by its EXIF
 * orientation and uploaded as Base64 as soon as it is picked. onImageSuccess keeps the returned
 * server path in url so the later submit can send it. The camera's target file survives a
 * recreated screen through the saved instance state.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.presenter.ComplaintPresenter;
import com.nortara.sya.utils.PhotoUtils;
import com.nortara.sya.utils.ViewHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 交易申诉：显示订单信息，填写申诉原因，上传截图后提交。
 * Started by TradingDetailsActivity with the order fields as extras ("id" is the coin order id).
 * A picked picture is uploaded at once; the returned server path is sent with the appeal.
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    private TextView complaintOrderNumber, complaintUnitPrice, complaintTime, complaintTotalAmount, complaintNumberDeals;
    private EditText complaintReason;
    private ImageView complaintImage;
    private TextView complaintSumbit;
    /**
     * Coin order id from the caller.
     */
    private String id;
    /**
     * Server path of the uploaded picture, set in onImageSuccess. Empty until an upload succeeds.
     */
    private String url = "";
    /**
     * File the camera is told to write into; chosen in take_photo, read back when request 300
     * returns, and kept across recreation by onSaveInstanceState.
     */
    private File outputImagepath;
    /**
     * Shrunk, upright copy of the last picked picture; uploaded by ImgUpdateDirection and put into
     * complaintImage only in onImageSuccess.
     */
    Bitmap bitmap;

    @Override
    protected BasePresenter createPresenter() {
        return new ComplaintPresenter(this);
    }

    @Override
    protected String[] permissionsChecker() {
        // Nothing is checked when the screen opens; camera and storage permissions are asked for
        // only when the picture is tapped.
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.complaint_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.complaint_title);
    }

    @Override
    protected void initData() {
        complaintOrderNumber = findViewById(R.id.complaint_order_number);
        complaintUnitPrice = findViewById(R.id.complaint_unit_price);
        complaintTime = findViewById(R.id.complaint_time);
        complaintTotalAmount = findViewById(R.id.complaint_total_amount);
        complaintNumberDeals = findViewById(R.id.complaint_number_deals);
        complaintReason = findViewById(R.id.complaint_reason);
        complaintImage = findViewById(R.id.complaint_image);
        complaintImage.setOnClickListener(this);
        complaintSumbit = findViewById(R.id.complaint_sumbit);
        complaintSumbit.setOnClickListener(this);

        // The caller sends "" for fields that were not loaded yet, never null, except "id".
        Intent intent = getIntent();
        // Passed to sumbit as received, so a caller that leaves it out sends null.
        id = intent.getStringExtra("id");
        complaintOrderNumber.setText(intent.getStringExtra("orderno"));
        complaintUnitPrice.setText(intent.getStringExtra("unitprice"));
        complaintTime.setText(intent.getStringExtra("time"));
        complaintTotalAmount.setText(intent.getStringExtra("allprice"));
        complaintNumberDeals.setText(intent.getStringExtra("cointotal"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.complaint_image:
                // Same as the payment screenshot: without the camera permission this tap only asks
                // for it (request code 1), and the photo menu opens on a later tap.
                if (ActivityCompat.checkSelfPermission(ComplaintActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ComplaintActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setItems(new String[]{getResources().getString(R.string.photo_graph),
                                    getResources().getString(R.string.photo_album)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 0 is the camera and 1 the album, as in the items array.
                                    if (which == 0) {
                                        take_photo();
                                    } else if (which == 1) {
                                        select_photo();
                                    }
                                }
                            });
                    builder.show();
                }
                break;
            case R.id.complaint_sumbit:
                String reason = complaintReason.getText().toString().trim();
                // A blank reason (trim leaves it empty) stops the submit with a toast; the picture
                // is optional, so url may still be "" when sumbit is called.
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入申诉原因");
                    return;
                }
                ((ComplaintPresenter) mPresenter).sumbit(id, reason, url,
                        BaseContent.getMemberid(), BaseContent.getIdCode(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 2 is the storage permission asked for by select_photo; once granted the album
        // opens.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        }
    }

    /**
     * Album path: without the storage permission it asks for it as request 2, and
     * onRequestPermissionsResult opens the album once it is granted; with the permission the album
     * opens at once.
     */
    public void select_photo() {
        if (ContextCompat.checkSelfPermission(ComplaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ComplaintActivity.this, new String[]{Manifest.permission.
                    WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            openAlbum();
        }
    }

    private void openAlbum() {
        // The picked image comes back as request 200 in onActivityResult.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    public void take_photo() {
        // Camera path: the photo file is named from the current time as yyyy_MM_dd_HH_mm_ss.jpg in
        // the external storage root.
        int apiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (ViewHolder.hasSdcard()) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            outputImagepath = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");

            if (apiVersion < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));// 拍照后照片的存放目录
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        // Without a card the camera still starts, but it is given no output file.
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {// 相册
            if (data != null && data.getData() != null) {
                try {
                    // PhotoUtils.getPath turns the picked Uri into a file path; when it yields
                    // null, the Uri's own path is tried instead.
                    String imagePath = PhotoUtils.getPath(this, data.getData());
                    displayImage(imagePath == null ? data.getData().getPath() : imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 300) {// 拍照
            // The camera writes the photo to outputImagepath, chosen in take_photo.
            if (resultCode == RESULT_OK && outputImagepath != null) {
                displayImage(outputImagepath.getAbsolutePath());
            }
        }
    }

    public void displayImage(String imagePath) {
        // An empty path means the picture could not be resolved; a toast reports it and nothing is
        // uploaded.
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                // Order matters: comp shrinks first, then ImgUpdateDirection rotates and uploads
                // the shrunk copy, reading EXIF from the original file because a Bitmap carries no
                // EXIF data.
                Bitmap bm = ViewHolder.adjustImage(this, imagePath);
                bitmap = comp(bm);
                ImgUpdateDirection(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-encodes the image as JPEG and decodes it back, scaled toward 480x800 in RGB_565, to keep
     * memory and upload size down.
     */
    private Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Over 1024 KB at quality 100 the image is re-encoded once at quality 50; no further step
        // follows, whatever the size.
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This first decode reads only the bounds into newOpts, so no pixels are allocated.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;//be=1表示不缩放
        // Worked examples: 4000x3000 landscape gives be = (int)(4000/480) = 8; 3000x4000 portrait
        // gives (int)(4000/800) = 5; a square image matches neither branch and keeps be = 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;
        // RGB_565 takes two bytes per pixel instead of four and drops the alpha channel.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // A fresh stream is needed because the bounds pass has already read through the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * Turns the bitmap upright from the file's EXIF orientation, then uploads it as Base64. The
     * result arrives in onImageSuccess.
     */
    private void ImgUpdateDirection(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int angle = 0;
            // Only the three plain rotations set an angle; any other orientation leaves angle 0
            // and the bitmap untouched.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
            if (angle != 0 && bitmap != null) {
                Matrix mat = new Matrix();
                mat.postRotate(angle);
                // createBitmap with the matrix returns a rotated copy; for 90 or 270 degrees the
                // width and height swap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            }
            if (bitmap != null) {
                // The upload goes out only when decoding produced a bitmap; an IOException while
                // reading EXIF is logged, and the upload is skipped then too.
                String s = ViewHolder.bitmapToBase64(bitmap);
                ((ComplaintPresenter) mPresenter).UpdateImage(s, "png",
                        BaseContent.getMemberid(), BaseContent.getIdCode(), true);
            }
        } catch (IOException e) {
            Log.i("ComplaintActivity", "" + e.getMessage());
        }
    }

    /**
     * 图片上传成功：显示本地图片，保存服务器路径用于提交申诉。
     */
    public void onImageSuccess(BaseModel<ImageEntity> response) {
        // The preview is set here, after the server accepted the picture, so the image view shows
        // the picture that was uploaded.
        if (bitmap != null) {
            complaintImage.setImageBitmap(bitmap);
        }
        // A response without a path keeps the previous url, so a later submit sends the last path
        // that did arrive.
        if (response.getData() != null && response.getData().getImgpath() != null) {
            url = response.getData().getImgpath();
        }
    }

    /**
     * 申诉提交成功：提示服务器返回的信息并关闭页面。
     */
    public void onSumbitSuccess(BaseModel response) {
        // The server's errmsg becomes the confirmation toast before the screen closes.
        showToast(response.getErrmsg());
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the camera path lets request 300 find the photo when the screen is destroyed and
        // recreated while the camera app is in front.
        if (outputImagepath != null) {
            outState.putString("outputImagepath", outputImagepath.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("outputImagepath");
        if (path != null) {
            outputImagepath = new File(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the field's reference is dropped here.
        if (bitmap != null) {//回收bitmap
            bitmap = null;
        }
    }
}
