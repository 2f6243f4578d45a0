/*
 * Builds and controls a modal loading popup that shows either a spinning progress bar or a status
 * icon above a line of text. The constructor reads the screen metrics, inflates the layout into a
 * non-cancelable Dialog and keeps references to the icon, text and progress views, which the
 * public setters then change in place. show() always switches back to the spinner before showing,
 * so an icon set earlier is hidden again. setTipsImgThenDismiss posts a delayed message to a
 * nested Handler, which closes the dialog through a weak reference.
 */
package com.ruffian.library;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;

/**
 * loading加载等待图
 */

public class LoadingDialog {
    private Dialog dialog = null;
    private View rootview;
    private Context mCtx;
    private TextView loading_tv;
    private ImageView loading_iv;
    private ProgressBar loading_pb;
    private LinearLayout loadingdialog_layout;
    private DisplayMetrics outMetrics;
    private FrameLayout.LayoutParams lp;
    private MyHandler handler;
    /**
     * Still true while initView runs from the base constructor, so the half-screen width is
     * applied afterwards by the two-argument constructor.
     */
    private boolean wrapSize = true;// 默认是自适应大小 不是50%屏幕

    public LoadingDialog(Context context) {
        this.mCtx = context;
        WindowManager ww = (WindowManager) mCtx
                .getSystemService(Context.WINDOW_SERVICE);
        outMetrics = new DisplayMetrics();
        // Only widthPixels is used later, for the half-screen width.
        ww.getDefaultDisplay().getMetrics(outMetrics);//获取屏幕信息
        initView();
        // The Handler binds to the Looper of the calling thread, so the dialog must be built on a
        // thread that has one, normally the UI thread.
        handler = new MyHandler(this);
    }

    /*
     * 构造 可设置方法 设置不自适应大小
     */
    public LoadingDialog(Context context, boolean isWrap) {
        this(context);
        wrapSize = isWrap;
        // initView 已经按默认值设置过布局，这里按传入的值重新设置宽度
        if (!wrapSize && loadingdialog_layout != null) {
            lp = new FrameLayout.LayoutParams((int) (outMetrics.widthPixels * 0.5f),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            loadingdialog_layout.setLayoutParams(lp);
        }
    }

    // 初始化view
    private void initView() {
        // Inflated without a parent, so the layout is sized by the params set below rather than by
        // its own root attributes.
        rootview = LayoutInflater.from(mCtx).inflate(R.layout.loading_layout, null);
        loadingdialog_layout = (LinearLayout) rootview.findViewById(R.id.loadingdialog_layout);
        if (rootview != null) {
            // 1 声明Dialog Style
            dialog = new Dialog(mCtx, R.style.AlertDialogStyle);
            // 2 设置dialog的布局
            dialog.setContentView(rootview);
            // 3 设置dialog是否可以取消 false时不可以取消
            dialog.setCancelable(false);
            Log.e("height", String.valueOf(rootview.getHeight()));

            // 4 wrapSize 是否手动设定宽度大小
            if (wrapSize) {
                // Width follows the content, and the 120 dp minimums below keep a short tip from
                // producing a tiny box.
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp = new FrameLayout.LayoutParams((int) (outMetrics.widthPixels * 0.5f),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // 动态设置 布局的最小宽高
            loadingdialog_layout.setMinimumHeight(dip2px(mCtx, 120));
            // With density 2.0 both minimums become 240 px.
            loadingdialog_layout.setMinimumWidth(dip2px(mCtx, 120));
            loadingdialog_layout.setLayoutParams(lp);

            // 5 初始化控件
            loading_iv = (ImageView) rootview.findViewById(R.id.loading_iv);
            loading_tv = (TextView) rootview.findViewById(R.id.loading_tv);
            loading_pb = (ProgressBar) rootview.findViewById(R.id.loading_pb);
        }
    }

    /**
     * 动态设置提示内容 为空时显示默认文字
     *
     * @param tips 提示区域的内容
     */
    public void setLoadTips(String tips) {
        if (loading_tv != null) {
            // An empty or null tip falls back to the default loading string instead of leaving the
            // previous text.
            if (StringTools.isNotEmpty(tips)) {
                loading_tv.setText(tips);
            } else {
                loading_tv.setText(R.string.loading);
            }
        }
    }

    /**
     * 设置是否可以取消 Dialog 的状态
     *
     * @param isCancelable true 可以 false 不可以
     */
    public void setCancelable(boolean isCancelable) {
        if (dialog != null) {
            dialog.setCancelable(isCancelable);
        }
    }

    /**
     * 设置提示图标
     *
     * @param resId 图片资源
     */
    public void setTipsImg(int resId) {
        if (loading_iv != null) {
            loading_iv.setImageResource(resId);
            loading_iv.setVisibility(View.VISIBLE);
            // loading_pb is used without its own check and is assumed to exist whenever loading_iv
            // does.
            loading_pb.setVisibility(View.GONE);
        }
    }

    /**
     * 设置TextView
     *
     * @param isSingleLine 是否单行展示
     */
    public void setTipsSingleLine(boolean isSingleLine) {
        loading_tv.setSingleLine(isSingleLine);
        // Lifts the line limit when single-line mode is turned off.
        loading_tv.setMaxLines(isSingleLine ? 1 : Integer.MAX_VALUE);
    }

    /**
     * 设置提示图标 延时后关闭Dialog
     *
     * @param resId       图片资源
     * @param delayMillis 自动关闭的延时
     */
    public void setTipsImgThenDismiss(int resId, long delayMillis) {
        if (loading_iv != null) {
            loading_iv.setImageResource(resId);
            loading_iv.setVisibility(View.VISIBLE);
            loading_pb.setVisibility(View.GONE);
        }

        // Posted even if no icon was set; each call queues its own message, and extra ones are
        // harmless because dismiss() does nothing once the dialog is hidden.
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    /**
     * 显示loading状态
     */
    public void showLoading() {
        // Resets to the spinner, undoing any icon from setTipsImg.
        if (loading_iv != null) {// 提示图标的显示隐藏
            loading_pb.setVisibility(View.VISIBLE);
            loading_iv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (dialog != null) {
            showLoading();
            dialog.show();
        }
    }

    /**
     * 传递提示内容和dialog的显示
     */
    public void show(String content) {
        if (dialog != null) {
            // An empty content keeps whatever text was already set.
            if (loading_tv != null && StringTools.isNotEmpty(content)) {// 如果传递内容不为空 更新提示
                loading_tv.setText(content);
            }
            showLoading();
            dialog.show();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        // Checked so that a dismiss on a dialog that is already hidden, such as a second delayed
        // message, does nothing.
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成 px(像素)
     *
     * @param context 上下文
     * @param dpValue 数值
     * @return int 返回
     */
    private int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, for example 120 dp at density
        // 1.5 gives 180.5, which becomes 180.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 自己新做的Handler 用做于关闭Dialog
     */
    static class MyHandler extends Handler {
        /**
         * Weak, so a pending delayed message does not keep the dialog object reachable; if it has
         * been collected the message is ignored.
         */
        WeakReference<LoadingDialog> tipsDalogWeakReference;

        public MyHandler(LoadingDialog tipsDalogWeakReference) {
            this.tipsDalogWeakReference = new WeakReference<>(tipsDalogWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoadingDialog loadingDialog = tipsDalogWeakReference.get();

            // Code 1 is the only code handled and matches the code sent by setTipsImgThenDismiss.
            if (msg.what == 1) {// 关闭
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        }

    }
}
