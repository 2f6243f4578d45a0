/*
 * Helps a screen get an image from the gallery or the camera and load it as a Bitmap. openPic and
 * takePicture start the system picker or camera, and the caller receives the result in its own
 * onActivityResult. The returned Intent then goes to handleImgeOnKitKat or
 * handleImageBeforeKitKat, which turn its Uri into a file path through getPath or getDataColumn.
 * displayImage decodes that path with a power-of-two sample size so that neither side exceeds
 * MAX_SIDE. Every failure ends in a null return, and most also show a toast, so callers only need
 * to check for null.
 */
package com.nortara.sya.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 相册选图、拍照与图片读取工具类
 */
public class PhotoUtils {

    /**
     * Decoded images are scaled down until both sides fit in this many pixels.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The private constructor prevents instances; every member is static.
     */
    private PhotoUtils() {
    }

    /**
     * 打开相册选图，结果在 activity 的 onActivityResult 中返回
     */
    public static void openPic(Activity activity, int requestCode) {
        try {
            // The picker is started from the activity, so the chosen image arrives in that
            // activity's onActivityResult with the same requestCode.
            activity.startActivityForResult(pickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            // This catch runs when no app on the device can handle the pick intent. The toast is
            // shown instead of letting the exception crash the caller.
            Toast.makeText(activity, "未找到相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开相册选图，结果在 fragment 的 onActivityResult 中返回
     */
    public static void openPic(Fragment fragment, int requestCode) {
        try {
            // Starting from the fragment sends the result to the fragment's onActivityResult
            // rather than to its host activity's.
            fragment.startActivityForResult(pickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            // A detached fragment has no context, so the toast is skipped and the failure is
            // silent.
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), "未找到相册应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 拍照，照片写入 imageUri，结果在 fragment 的 onActivityResult 中返回
     */
    public static void takePicture(Fragment fragment, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo into imageUri. The caller therefore reads the
        // photo from that Uri afterwards, not from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // These flags give the camera app temporary read and write access to imageUri, which may
        // belong to this app's own content provider.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), "未找到相机应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 4.4 及以上系统：由相册返回的 Intent 读取图片
     *
     * @param bitmap 原来的图片，不会被回收
     * @return 新读取的图片；读取失败时返回 null
     */
    public static Bitmap handleImgeOnKitKat(Activity activity, Intent data, Bitmap bitmap) {
        // A cancelled pick can deliver a null Intent or an Intent without data. Both cases return
        // null here without showing a toast.
        if (data == null || data.getData() == null) {
            return null;
        }
        // getPath can return null, and displayImage then shows the failure toast and returns null.
        return displayImage(activity, getPath(activity, data.getData()), bitmap);
    }

    /**
     * 4.4 以下系统：由相册返回的 Intent 读取图片
     *
     * @param bitmap 原来的图片，不会被回收
     * @return 新读取的图片；读取失败时返回 null
     */
    public static Bitmap handleImageBeforeKitKat(Activity activity, Intent data, Bitmap bitmap) {
        if (data == null || data.getData() == null) {
            return null;
        }
        // On older systems the picker returns a plain content Uri, so the file path is read
        // straight from the provider's data column.
        return displayImage(activity, getDataColumn(activity, data.getData(), null, null), bitmap);
    }

    /**
     * 按路径读取图片，过大的图片按 2 的倍数缩小
     *
     * @param bitmap 原来的图片，不会被回收
     * @return 读取的图片；路径为空或读取失败时提示并返回 null
     */
    public static Bitmap displayImage(Context context, String imagePath, Bitmap bitmap) {
        // This check catches every path lookup that failed upstream, because getPath and
        // getDataColumn return null in that case.
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into outWidth and outHeight and allocates no
        // pixels. If the file cannot be read, both sizes are -1, so the loop below is skipped.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Example: a 4000x3000 photo gets sample size 4 and is decoded as 1000x750.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            // The sample size doubles until both scaled sides fit. For example, 1281x900 stops at
            // 2 (640x450), while 1280x960 stays at 1.
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // BitmapFactory decodes at roughly 1/sampleSize of the original width and height, so
        // memory falls by about the square of the sample size.
        options.inSampleSize = sampleSize;
        Bitmap result = BitmapFactory.decodeFile(imagePath, options);
        if (result == null) {
            Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * 由 Uri 得到图片的文件路径，支持 file、content 及 4.4 以后的文档 Uri
     *
     * @return the file path, or null when it cannot be found
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        // A null Uri goes straight to null, so every caller has to handle a null path.
        if (uri == null) {
            return null;
        }
        // Document Uris from the KitKat picker carry an authority-specific document id, and each
        // branch below parses that id differently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = docId.split(":");
                // An id such as primary:DCIM/a.jpg becomes the external storage directory plus
                // /DCIM/a.jpg. Ids for other volumes fall through to the null return.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    // An id such as raw:/storage/x.jpg already holds the path, and dropping the
                    // four-character prefix leaves /storage/x.jpg.
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // A non-numeric id makes Long.parseLong throw, and this branch then returns
                    // null instead of crashing.
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] split = docId.split(":");
                // A media id looks like image:42, so it needs a type and a row id. Anything
                // shorter has no row to look up.
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // For example, image:42 queries the images table with _ID = 42 and returns that
                // row's data column.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Document Uris from any other provider cannot be mapped to a path.
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is read through its provider's data column.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already carries the path.
            return uri.getPath();
        }
        return null;
    }

    private static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType replaces the data given to the constructor and adds the image MIME type,
        // which limits the picker to images.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Queries uri for the single MediaStore data column and returns it from the first row. It
     * returns null on an empty result, a missing column or any exception.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Only the data column is requested, and the selection arguments bind values such as
            // the media row id to the ? placeholder.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // moveToFirst returns false when the result is empty, so only the first matching row
            // is ever read.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider does not expose the column, so that
                // case also yields null.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            // Provider errors such as a missing permission are logged and turned into a null path.
            LogUtil.e("PhotoUtils", "getDataColumn: " + e.getMessage());
        } finally {
            if (cursor != null) {
                // The cursor is closed in every case, including the early return inside the try
                // block.
                cursor.close();
            }
        }
        return null;
    }
}
