/*
 * Small helpers for bitmaps and drawables: Base64 encoding is delegated to ViewHolder, and the
 * other two load resources through the given Context.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;


/**
 * 图片工具类
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Bitmap 转 Base64 字符串（JPEG，质量 100，无换行）
     *
     * @return the Base64 text, or null for a null bitmap
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return ViewHolder.bitmapToBase64(bitmap);
    }

    /**
     * 从资源文件中读取 Bitmap
     */
    public static Bitmap getBitmapFromResource(Context context, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap, for example
        // a vector or XML drawable.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 由资源 id 获取 Drawable，并设置好边界，可直接用作 TextView 的图标
     */
    public static Drawable getDrawbleFormObj(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // TextView.setCompoundDrawables draws nothing for a drawable with empty bounds, so the
            // bounds are set to its intrinsic size. A drawable without an intrinsic size reports
            // -1 and stays invisible.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
