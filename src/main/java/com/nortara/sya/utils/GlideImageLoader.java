/*
 * Adapts Glide to the banner library's ImageLoader, so banner images load with a placeholder, an
 * error image and a transform built from the given radius.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;
import com.nortara.sya.R;

/**
 * Glide图片框架的加载
 */
public class GlideImageLoader extends ImageLoader {
    /**
     * Stays 0 when the no-argument constructor is used; it is passed unchanged to
     * GlideTransformUtil.
     */
    private int radius = 0;

    public GlideImageLoader() {
    }

    public GlideImageLoader(int radius) {
        this.radius = radius;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.empty_photo)
                .placeholder(R.drawable.empty_photo)
                .transform(new GlideTransformUtil(context, radius))
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        // A SimpleDraweeView is returned, but displayImage still loads into it through Glide like
        // any other ImageView.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        return simpleDraweeView;
    }
}
