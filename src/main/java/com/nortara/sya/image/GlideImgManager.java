/*
 * Static-only helper. Every public method first runs canLoad and returns silently when it fails,
 * then builds one Glide request with its own placeholder, error image, cache policy and
 * transformation, and starts it into the view. The three scaleType overloads route the string
 * through applyScaleType; the others fix their transformation themselves.
 */
package com.nortara.sya.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nortara.sya.R;
import com.nortara.sya.utils.DisplayUtils;

/**
 * Glide 图片加载的统一入口。
 * <p>
 * The scaleType argument picks the Glide transformation: "centerCrop" crops to fill the view,
 * "fitCenter" fits the whole image inside it, and anything else ("scaleType", "matrix", ...)
 * applies none, so the ImageView's own scale type (or a zoom view's matrix) decides. Loads for a
 * null context, a null view, or a finishing or destroyed activity are skipped, because Glide
 * refuses them.
 */
public class GlideImgManager {

    private static final String CENTER_CROP = "centerCrop";
    private static final String FIT_CENTER = "fitCenter";

    /**
     * The private constructor means no instances are created; all calls are static.
     */
    private GlideImgManager() {
    }

    /**
     * 加载网络图片，占位图和失败图为 empty_photo
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The same drawable serves as placeholder and error image. DiskCacheStrategy.ALL keeps
        // both the source and the resized result on disk, so a repeat load of the URL skips the
        // network.
        Glide.with(context).load(url)
                .placeholder(R.drawable.empty_photo)
                .error(R.drawable.empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载本地资源图片
     */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The request has no placeholder, error image or cache call. dontAnimate shows the
        // resource without a fade.
        Glide.with(context).load(resId).dontAnimate().into(imageView);
    }

    /**
     * 按指定的缩放方式加载网络图片
     */
    public static void loadImage(Context context, String url, String scaleType, ImageView imageView) {
        // This overload delegates with empty_photo as both placeholder and error image.
        loadImage(context, url, scaleType, imageView, R.drawable.empty_photo);
    }

    /**
     * 按指定的缩放方式加载网络图片，并指定占位图和失败图
     */
    public static void loadImage(Context context, String url, String scaleType, ImageView imageView, int errorResId) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // errorResId is also used as the placeholder, so the caller's drawable shows during
        // loading as well as on failure.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
                .placeholder(errorResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The builder is given the scaleType transformation before into(), which starts the load.
        applyScaleType(builder, scaleType).into(imageView);
    }

    /**
     * 加载网络图片，分别指定占位图和失败图，居中裁剪
     */
    public static void loadImage(Context context, String url, int placeholderResId, int errorResId, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // This is the only URL overload with separate placeholder and error drawables. It always
        // crops to the centre, whatever the view's scale type.
        Glide.with(context).load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载会在同一地址下更新的图片（如头像、队伍 logo）：跳过内存和磁盘缓存，总是显示最新的图片
     */
    public static void loadImageTwo(Context context, String url, String scaleType, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Memory cache is skipped and disk strategy is NONE, so every call downloads the image
        // again. A new avatar uploaded under the same URL then shows at the next load instead of a
        // cached old copy, at the cost of a network fetch each time.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        applyScaleType(builder, scaleType).into(imageView);
    }

    /**
     * 加载用户头像：失败时显示默认图，不做渐变动画（圆形头像控件不支持渐变）
     */
    public static void loadPersonImage(Context context, String url, String scaleType, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Unlike loadImageTwo, results are cached in memory and on disk. An image that changes
        // under the same URL may therefore keep showing the cached copy.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        applyScaleType(builder, scaleType).into(imageView);
    }

    /**
     * 加载圆角图片（居中裁剪，圆角 5dp）
     */
    public static void loadRoundCornerImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // The 5dp radius is converted to pixels on each call, so the corner scales with the device
        // density. A new GlideRoundTransform is created per load.
        Glide.with(context).load(url)
                .placeholder(R.drawable.empty_photo)
                .error(R.drawable.empty_photo)
                .transform(new GlideRoundTransform(context, DisplayUtils.dip2px(context, 5)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    private static DrawableRequestBuilder<String> applyScaleType(DrawableRequestBuilder<String> builder, String scaleType) {
        // equals is called on the constant, so a null scaleType reaches the last branch instead of
        // throwing. The match is exact: "CenterCrop" applies no transformation.
        if (CENTER_CROP.equals(scaleType)) {
            return builder.centerCrop();
        } else if (FIT_CENTER.equals(scaleType)) {
            return builder.fitCenter();
        }
        return builder.dontTransform();
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        // A null context or view makes every public method a no-op.
        if (context == null || imageView == null) {
            return false;
        }
        // Only Activity contexts are checked for state; an Application or other context passes
        // straight through.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1). On older devices only
            // isFinishing() guards the load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
