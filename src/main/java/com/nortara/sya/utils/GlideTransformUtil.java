/*
 * Glide calls transform with a decoded bitmap and a target size. The bitmap is center-cropped
 * through TransformationUtils, then drawn through a BitmapShader into a second bitmap, painting
 * only inside a rounded rectangle. Intermediate bitmaps go back to Glide's BitmapPool, or are
 * recycled when the pool refuses them, and getId puts the radius into the cache key.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 轮播图用的 Glide 变换：居中裁剪，再按 radius（dp）切圆角；radius 为 0 时只裁剪。
 */
public class GlideTransformUtil extends BitmapTransformation {

    /**
     * 圆角半径（像素）
     */
    private final float radiusPx;

    /**
     * @param radius 圆角半径（dp）
     */
    public GlideTransformUtil(Context context, int radius) {
        super(context);
        // Example: radius 8 at density 2.75 gives 22px, while radius 0 skips the rounding step in
        // transform.
        this.radiusPx = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap recycled = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        // The pooled bitmap is released only when centerCrop returned some other bitmap; it goes
        // back to the pool, or is recycled if the pool refuses it.
        if (recycled != null && recycled != cropped && !pool.put(recycled)) {
            recycled.recycle();
        }
        if (radiusPx <= 0 || cropped == null) {
            return cropped;
        }
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, cropped.getWidth(), cropped.getHeight()), radiusPx, radiusPx, paint);
        // By now the crop has been drawn into result, so it is released, unless it is the input
        // bitmap, which this method did not create.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Putting the rounded radius into the id keeps results for different radii apart in
        // Glide's cache; 22px gives the class name followed by 22.
        return getClass().getName() + Math.round(radiusPx);
    }
}
