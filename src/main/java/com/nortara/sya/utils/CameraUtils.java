/*
 * Lets an activity get a photo from the gallery or the camera and turn the result into a Bitmap.
 * initChoicePic shows a bottom dialog whose two items start PhotoUtils.openPic with request code
 * 104 or openCamera with 105. The caller's onActivityResult must pass those codes, and the same
 * output file, to openCameraBackImage. getOutputImageFile names that file, and hasSdcard gates
 * every step that uses external storage.
 */
package com.nortara.sya.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ruffian.library.MutiDialog;
import com.nortara.sya.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相机拍照工具类
 */
public class CameraUtils {


    private CameraUtils() { }

    /**
     * outputImagepath must be the same file later given to openCameraBackImage, since the camera
     * writes there and the result handler reads it back.
     */
    public static void initChoicePic(final Activity activity, final File outputImagepath) {
        final MutiDialog finalSelectedDialog = new MutiDialog(activity, null, R.layout.selected_layout);
        TextView selectedCancelTv = (TextView) finalSelectedDialog.getItemView().findViewById(R.id.selected_cancel_tv);
        TextView selectedItem02Tv = (TextView) finalSelectedDialog.getItemView().findViewById(R.id.selected_item02_tv);
        TextView selectedItem01Tv = (TextView) finalSelectedDialog.getItemView().findViewById(R.id.selected_item01_tv);
        selectedItem01Tv.setText(activity.getResources().getString(R.string.photo_album));
        selectedItem02Tv.setText(activity.getResources().getString(R.string.photo_graph));
        // Each listener launches its action before dismissing, so the dialog closes only after the
        // intent has been started.
        selectedItem01Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoUtils.openPic(activity, 104);
                if (finalSelectedDialog != null) {
                    finalSelectedDialog.dismiss();
                }
            }
        });
        selectedItem02Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera(activity, outputImagepath);
                if (finalSelectedDialog != null) {
                    finalSelectedDialog.dismiss();
                }
            }
        });
        selectedCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalSelectedDialog != null) {
                    finalSelectedDialog.dismiss();
                }
            }
        });
        // Using the full device width at the bottom makes the dialog span the screen like a sheet.
        finalSelectedDialog.setLayout(DisplayUtils.getDevWidthPixels(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        finalSelectedDialog.setGravity(Gravity.BOTTOM);
        if (finalSelectedDialog != null) {
            finalSelectedDialog.show();
        }
    }


    public static void openCamera(Activity activity, File outputImagepath) {
        if (hasSdcard()) {
            int version = Build.VERSION.SDK_INT;
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (ViewHolder.hasSdcard()) {
                // Below API 24 a file Uri is passed as is. From 24 on, a file Uri in an intent is
                // rejected, so a MediaStore content Uri pointing at the same path is inserted and
                // handed to the camera instead.
                if (version < 24) {
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                    Uri contentUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                }
            }
            // Request code 105 is what openCameraBackImage matches in order to read the photo from
            // the file.
            activity.startActivityForResult(intentCamera, 105);
        } else {
            Toast.makeText(activity, "设备没有内存卡！", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Returns null when the request code is neither 104 nor 105, when a gallery pick did not
     * return resultOk, or when storage is missing for a camera result. resultOk is supplied by the
     * caller and compared as is.
     */
    public static Bitmap openCameraBackImage(Activity activity,
                                             int requestCode, int resultCode,
                                             int resultOk, Intent data, File file) {
        Bitmap imagePath = null;
        //处理界面结果
        if (requestCode == 104) {
            if (resultCode == resultOk) {
                // KITKAT is API 19; the PhotoUtils handler is chosen by the platform version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4以上系统使用这个方法处理图片
                    imagePath = PhotoUtils.handleImgeOnKitKat(activity, data, null);
                } else {
                    //4.4及以下系统使用这个方法处理图片
                    imagePath = PhotoUtils.handleImageBeforeKitKat(activity, data, null);
                }
            }
        } else if (requestCode == 105) {
            if (hasSdcard()) {
                //读取已拍好的图片
                imagePath = PhotoUtils.displayImage(activity, file.getAbsolutePath(), null);
            } else {
                Toast.makeText(activity, "设备没有内存卡！", Toast.LENGTH_SHORT).show();
                return null ;
            }
        }
        return imagePath;
    }

    public static File getOutputImageFile() {
        //在外部存储根目录下以当前时间命名照片文件
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = timeStampFormat.format(new Date());
        return new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
    }

    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
