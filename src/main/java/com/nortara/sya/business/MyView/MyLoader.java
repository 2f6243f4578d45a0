/*
 * Image loader for the banner library that picks how to load by the type of path. An Integer goes
 * to GlideImgManager as a resource id, and a String is loaded by Glide as a center-cropped bitmap
 * with a placeholder. Any other type leaves the view unchanged.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.nortara.sya.R;
import com.nortara.sya.image.GlideImgManager;

public class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            if(path instanceof Integer){
                GlideImgManager.loadImage(context,(int)path,imageView);
            }else if(path instanceof String){
                Glide.with(context).load((String)path).asBitmap().centerCrop()
                        .placeholder(R.drawable.empty_photo_rectangle).into(imageView);
            }
        }
    }
