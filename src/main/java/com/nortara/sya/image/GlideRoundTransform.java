/*
 * Center-crops the incoming bitmap to the requested size, then paints it through a shader onto a
 * transparent bitmap as a rounded rectangle, so the pixels outside each corner arc stay empty.
 * transform runs both steps, taking scratch bitmaps from Glide's pool and handing back the ones it
 * does not return. getId puts the radius into the cache key, so results with different radii are
 * never mixed up.
 */
package com.nortara.sya.image;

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
 * Glide 圆角变换：先按目标尺寸居中裁剪，再把四个角切成圆角。
 * The radius is in pixels, so callers convert dp themselves, for example with
 * {@code DisplayUtils.dip2px(context, 5)}.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    /**
     * @param radius 圆角半径（像素）
     */
    public GlideRoundTransform(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap of the target size, or null when the pool has none; it is offered to
        // centerCrop as the bitmap to draw into.
        Bitmap recycled = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        // If centerCrop did not use the pooled bitmap, for example when the source already has the
        // target size and comes back as it is, that bitmap goes back to the pool, or is recycled
        // when the pool refuses it.
        if (recycled != null && recycled != cropped && !pool.put(recycled)) {
            recycled.recycle();
        }
        Bitmap result = roundCrop(pool, cropped);
        // The intermediate crop is ours to give back; toTransform itself is released by Glide.
        if (cropped != null && cropped != toTransform && cropped != result && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // ARGB_8888 keeps an alpha channel, which the transparent corners need.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted. The rect equals the source size, so every pixel
        // maps to its own spot in the source and CLAMP never stretches an edge.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * Glide caches transformed images under this id, so it includes the radius.
     */
    @Override
    public String getId() {
        // The radius comes from an int, so rounding only keeps the id ending in 5 rather than 5.0.
        return getClass().getName() + Math.round(radius);
    }
}
