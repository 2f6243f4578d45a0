/*
 * Static helpers that read the current DisplayMetrics from the context's resources on every call,
 * so the values follow configuration changes. The dp and px conversions scale by density and round
 * to the nearest whole unit, except convertDpToPixel, which keeps the fraction.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算工具类
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getDevWidthPixels(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getDevHeightPixels(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * dp 转 px，四舍五入。例如密度 3.0 时 15dp 为 45px。
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = metrics(context).density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp，四舍五入
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = metrics(context).density;
        // Example at density 3.0: 46px gives 46 / 3 + 0.5 = 15.83, which truncates to 15dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 把 dimen 资源（按 px 取出）转换为 dp 值，可直接交给 TextView.setTextSize。
     */
    public static int px2dipToDimens(Context context, int dimenResId) {
        // getDimension already scales the resource to px, so a 15dp dimen at density 3.0 comes
        // back as 45px and is converted back to 15.
        return px2dip(context, context.getResources().getDimension(dimenResId));
    }

    /**
     * dp 转 px，不取整
     */
    public static float convertDpToPixel(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
