/*
 * Builds a tip dialog from one inflated layout with a title row, text and image content, and left
 * and right buttons, sized to a fraction of the screen width. The constructor reads the display
 * metrics first and then inflates and wires every view into fields, so each setter afterwards only
 * edits those views and may be called before or after show(). One click listener is shared by both
 * buttons, so it has to tell them apart by view id. dismiss() only acts on a dialog that is
 * currently showing.
 */
package com.ruffian.library;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nortara.sya.utils.StringTools;

public class TipsDalog {

    private Context mCtx;
    private Dialog dialog = null;
    private LinearLayout tipsdialog_layout;
    private View rootview;
    /**
     * Filled in the constructor before initView runs, because the dialog width is computed from
     * its widthPixels.
     */
    private DisplayMetrics outMetrics;
    private FrameLayout.LayoutParams lp;
    private ImageView ipsdialog_content_iv;
    private ImageView tipsdialog_title_iv;
    private TextView ipsdialog_content_tv;
    private LinearLayout tipsdialog_title_rl;
    private LinearLayout tipsdialog_content_rl;
    private TextView tipsdialog_title_tv, tipsdialog_left_bt, tipsdialog_right_bt;
    /**
     * Shared by both buttons; may be null, which leaves the buttons without a click handler until
     * setbtOnCliker is called.
     */
    private View.OnClickListener listener;

    public TipsDalog(Context ctx, View.OnClickListener listener) {
        this.mCtx = ctx;
        this.listener = listener;
        // The metrics must be read before initView on the next lines, otherwise widthPixels would
        // still be zero and the dialog would get zero width.
        WindowManager wManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        initView();
    }

    private void initView() {
        rootview = LayoutInflater.from(mCtx).inflate(R.layout.tipsdialog_layout, null);
        // Inflating with a null parent drops the root layout params from the XML, which is why
        // explicit width params are set below; for example a 1080 px wide screen gives (int)(1080
        // * 0.68) = 734 px.
        tipsdialog_layout = rootview.findViewById(R.id.mutidialog_layout);
        if (null != rootview) {
            dialog = new Dialog(mCtx, R.style.AlertDialogStyle);
            dialog.setContentView(rootview);
            // dialog width is 68% of the screen width
            lp = new FrameLayout.LayoutParams
                    ((int) (outMetrics.widthPixels * .68f),
                            FrameLayout.LayoutParams.MATCH_PARENT);
            tipsdialog_layout.setLayoutParams(lp);
            tipsdialog_title_rl = rootview.findViewById(R.id.tipsdialog_title_rl);
            tipsdialog_content_rl = rootview.findViewById(R.id.tipsdialog_content_rl);
            tipsdialog_title_tv = rootview.findViewById(R.id.tipsdialog_title_tv);
            ipsdialog_content_tv = rootview.findViewById(R.id.ipsdialog_content_tv);
            tipsdialog_left_bt = rootview.findViewById(R.id.tipsdialog_left_bt);
            tipsdialog_right_bt = rootview.findViewById(R.id.tipsdialog_right_bt);
            ipsdialog_content_iv = rootview.findViewById(R.id.ipsdialog_content_iv);
            tipsdialog_title_iv = rootview.findViewById(R.id.tipsdialog_title_iv);
            // Both buttons receive the same listener instance.
            tipsdialog_left_bt.setOnClickListener(listener);
            tipsdialog_right_bt.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the listener stored by the constructor and rebinds it on both buttons at once.
     */
    public void setbtOnCliker(View.OnClickListener listener) {
        this.listener = listener;
        if (null != tipsdialog_left_bt) {
            tipsdialog_left_bt.setOnClickListener(listener);
        }
        if (null != tipsdialog_right_bt) {
            tipsdialog_right_bt.setOnClickListener(listener);
        }
    }

    public void setCancelable(boolean cancelable) {
        if (null != dialog) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 设置窗口标题和内容
     *
     * @param title
     * @param content
     */
    public void setTitleContent(String title, String content) {
        // An empty title hides the whole title row, but a non-empty one only sets the text and
        // does not make the row visible again; setTitle is the method that restores visibility.
        if (StringTools.isNotEmpty(title)) {
            tipsdialog_title_tv.setText(title);
        } else {
            tipsdialog_title_rl.setVisibility(View.GONE);
        }
        // Empty content keeps whatever text the view already shows instead of clearing it.
        if (StringTools.isNotEmpty(content)) {
            ipsdialog_content_tv.setText(content);
        }
    }

    /**
     * 设置按钮为单独按钮
     *
     * @param isSingle 是否是单独按钮
     */
    public void setSingleBtn(boolean isSingle) {
        // Only the left button is hidden or shown; the right button stays visible, so the single
        // button is always the right one.
        if (isSingle) {
            tipsdialog_left_bt.setVisibility(View.GONE);
        } else {
            tipsdialog_left_bt.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置窗口标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        if (StringTools.isNotEmpty(title)) {
            tipsdialog_title_tv.setText(title);
            // Makes the row visible again, so this undoes a hide done by an earlier empty title.
            tipsdialog_title_rl.setVisibility(View.VISIBLE);
        } else {
            tipsdialog_title_rl.setVisibility(View.GONE);
        }

    }

    /**
     * 设置标题图片
     *
     * @param resid 资源文件
     */
    public void setTitleImg(int resid) {
        if (null != tipsdialog_title_iv) {
            tipsdialog_title_iv.setImageResource(resid);
        }
    }

    /**
     * 设置窗口内容图片
     *
     * @param resid 资源文件
     */
    public void setContentImg(int resid) {
        if (null != ipsdialog_content_iv) {
            ipsdialog_content_iv.setImageResource(resid);
            // The image view becomes visible once any image is set.
            ipsdialog_content_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        // Same rule as setTitleContent: empty content leaves the current text unchanged.
        if (StringTools.isNotEmpty(content)) {
            ipsdialog_content_tv.setText(content);
        }
    }

    /**
     * 左按钮内容
     *
     * @param content 内容
     */
    public void setLeftBtCtx(String content) {
        // An empty label keeps the default text the layout gave the button.
        if (StringTools.isNotEmpty(content) && null != tipsdialog_left_bt) {
            tipsdialog_left_bt.setText(content);
        }
    }

    /**
     * 左按钮背景
     *
     * @param resid 资源文件
     */
    public void setLeftBtBg(int resid) {
        if (null != tipsdialog_left_bt) {
            // Passing 0 removes the background drawable entirely.
            if (resid == 0) {
                tipsdialog_left_bt.setBackgroundResource(0);
            } else {
                tipsdialog_left_bt.setBackgroundResource(resid);
            }
        }
    }

    /**
     * 左按钮字体颜色
     *
     * @param resid 资源文件
     */
    public void setLeftBtTextColor(int resid) {
        if (null != tipsdialog_left_bt) {
            // resid must be a color resource id, resolved to an ARGB value through the context;
            // passing a raw color int instead makes the lookup throw Resources.NotFoundException.
            tipsdialog_left_bt.setTextColor(ContextCompat.getColor(mCtx, resid));
        }
    }

    /**
     * 右按钮背景
     *
     * @param resid 资源文件
     */
    public void setRightBtBg(int resid) {
        // Mirrors setLeftBtBg for the right button, with 0 clearing the background.
        if (null != tipsdialog_right_bt) {
            if (resid == 0) {
                tipsdialog_right_bt.setBackgroundResource(0);
            } else {
                tipsdialog_right_bt.setBackgroundResource(resid);
            }
        }
    }

    /**
     * 右按钮内容
     *
     * @param content 内容
     */
    public void setRightBtCtx(String content) {
        if (StringTools.isNotEmpty(content) && null != tipsdialog_right_bt) {
            tipsdialog_right_bt.setText(content);
        }
    }

    /**
     * 右按钮字体颜色
     *
     * @param resid 资源文件
     */
    public void setRightBtTextColor(int resid) {
        if (null != tipsdialog_right_bt) {
            // Same rule as the left button: resid must be a color resource id, not a color value.
            tipsdialog_right_bt.setTextColor(ContextCompat.getColor(mCtx, resid));
        }
    }

    public void show() {
        if (null != dialog) {
            dialog.show();
        }
    }

    public void dismiss() {
        // The isShowing check makes dismiss a no-op on a dialog that was never shown or is already
        // closed.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
