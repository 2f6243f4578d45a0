/*
 * Shows an image at full size in a centred dialog that closes on an outside touch or a tap on the
 * image. showBigImage creates the dialog and hands its image view to setImage, which picks how to
 * load the image from the runtime type of the object.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nortara.sya.R;
import com.nortara.sya.image.GlideImgManager;

/**
 * Describe:大图显示工具类
 *
 * <p>注意 ：Object 的显示对象需要用 Integer(资源) 、String(URL)、Bitmap（图片）
 * <p>Drawable（图片）、可扩展的Object类型就行，如果错误加载占位图
 */

public class BigImageUtil {
    private BigImageUtil() {

    }

    public static void showBigImage(Context mContext, Object object) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog).create();
        // The AlertDialog builds its own content when it is first shown, so the custom layout is
        // set after show() to replace it, and only then can the image view be found.
        dialog.show();
        dialog.setContentView(R.layout.activity_big_image);
        ImageView bigImage = (ImageView) dialog.findViewById(R.id.big_image);
        setImage(mContext, bigImage, object);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();       //将属性设置给窗体
        window.setGravity(Gravity.CENTER);      //显示在屏幕中间
        // Both dimensions are WRAP_CONTENT so the dialog sizes itself to the image rather than to
        // the theme's default width.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;      //设置宽度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;      //设置高度
        window.setAttributes(wl);
        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
            }
        });
    }

    private static void setImage(Context mContext, ImageView imageview, Object object) {
        // An Integer is treated as a resource id and a String as a URL or path, and both load
        // through GlideImgManager; a Bitmap or Drawable is set directly. Any other type, including
        // null, falls through to the empty_photo placeholder.
        if (object instanceof Integer) {
            GlideImgManager.loadImage(mContext, (Integer) object, imageview);
        } else if (object instanceof String) {
            GlideImgManager.loadImage(mContext, (String) object, imageview);
        } else if (object instanceof Bitmap) {
            imageview.setImageBitmap((Bitmap) object);
        } else if (object instanceof Drawable) {
            imageview.setImageDrawable((Drawable) object);
        } else {
            GlideImgManager.loadImage(mContext, R.drawable.empty_photo, imageview);
        }
    }
}
