/*
 * Wraps a caller-supplied layout resource in a Dialog whose container is 68% of the screen wide.
 * The constructor inflates the container, adds the caller's layout into it and builds the Dialog,
 * and the four-argument form then rebuilds the Dialog with a custom style. The setters act on the
 * current Dialog, its Window or its container, so they only take effect when called after
 * construction. getItemView exposes the inflated content so the caller can find and wire its own
 * views.
 */
package com.ruffian.library;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 自定义布局的Dialog
 */

public class MutiDialog {
    private Dialog dialog = null;
    private Window dialogWin;
    private View rootview;
    private Context context;
    private RelativeLayout dialog_layout;
    private FrameLayout.LayoutParams lp;
    private DisplayMetrics dm;

    private int layoutId;
    private View.OnClickListener listener;
    private View itemView;
    /**
     * A value of zero or less means the default AlertDialogStyle.
     */
    private int style_2 = -1;

    public MutiDialog(Context context, View.OnClickListener listener, int itemView) {
        this.context = context;
        this.listener = listener;
        this.layoutId = itemView;

        // Screen width is read here for builder's 68% width.
        dm = context.getResources().getDisplayMetrics();
        initView();
        builder();
    }

    public MutiDialog(Context context, View.OnClickListener listener, int itemView, int configStyle) {
        this(context, listener, itemView);
        style_2 = configStyle;
        // builder 已经按默认样式创建过dialog，这里按传入的样式重新创建
        if (style_2 > 0 && rootview != null) {
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
            builder();
        }
    }

    // 初始化view
    private void initView() {

        rootview = LayoutInflater.from(context).inflate(R.layout.mutidialog_layout, null);
        dialog_layout = (RelativeLayout) rootview.findViewById(R.id.mutidialog_layout);

        // 进行动态的初始化 itemView
        itemView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog_layout.addView(itemView);
    }

    private MutiDialog builder() {
        if (rootview != null) {
            // 声明Dialog Style
            dialog = new Dialog(context, style_2 <= 0 ? R.style.AlertDialogStyle : style_2);
            // 设置dialog的布局
            dialog.setContentView(rootview);

            // 调整dialog背景大小
            dialogWin = dialog.getWindow();
            // For a 1080 px wide screen the container is 734 px wide, and its height follows the
            // content.
            lp = new FrameLayout.LayoutParams(
                    (int) (dm.widthPixels * 0.68f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog_layout.setLayoutParams(lp);
        }
        return this;
    }

    // 自己定义setGravity属性
    public void setGravity(int gravity) {
        // dialogWin is reassigned on each builder call, so this acts on the latest dialog.
        if (dialogWin != null) {
            dialogWin.setGravity(gravity);
        }
    }

    /**
     * 动态设置 宽和高
     *
     * @param width
     * @param height
     */
    public void setLayout(int width, int height) {
        if (dialog_layout != null) {
            Log.e("width", String.format("%s", width));
            Log.e("hight", String.format("%s", height));

            // Replaces the 68% width params set by builder.
            lp = new FrameLayout.LayoutParams(
                    width,
                    height);
            dialog_layout.setLayoutParams(lp);
        }
    }

    // 设置当前的软键盘模式
    public void setSoftInputMode(int layout) {
        if (dialogWin != null) {
            dialogWin.setSoftInputMode(layout);
        }
    }

    /**
     * 设置当前dialog的背景
     *
     * @param drawableId
     */
    public void setDialogBg(int drawableId) {
        if (dialog_layout != null) {
            dialog_layout.setBackgroundResource(drawableId);
        }
    }

    public View getItemView() {
        return itemView;
    }

    /*
    * 设置当前dialog 是否可以取消
    * */
    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
    }

    public void setShowHideAnmiation(int style) {
        if (dialogWin != null) {
            dialogWin.setWindowAnimations(style);
        }
    }

    // show
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    // close
    public void dismiss() {
        // Does nothing if the dialog is already hidden.
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
    }
}
