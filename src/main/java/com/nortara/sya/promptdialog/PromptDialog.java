/*
 * Shows a centered loading box with a spinner over optional text, built from plain views on first
 * use and then kept for the life of this object. showLoading creates the dialog lazily, updates
 * the text and the cancel behavior, and shows it only if it is hidden. dismiss hides it but keeps
 * it for reuse. Both calls check that the Activity is not finishing, because the dialog belongs to
 * that Activity's window.
 */
package com.nortara.sya.promptdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：屏幕中间一个半透明黑底的圆角框，内有转圈进度条和提示文字。
 * The view is built in code, so it needs no layout resource. One dialog is reused: calling
 * {@link #showLoading} again while it is showing only changes the text.
 */
public class PromptDialog {

    private final Activity mActivity;
    /**
     * Null until the first showLoading. createDialog sets messageView in the same call, so the two
     * are always non-null together.
     */
    private Dialog dialog;
    private TextView messageView;

    public PromptDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * 显示加载框
     *
     * @param msg        提示文字，为空时只显示进度条
     * @param cancelable 是否允许返回键和点击外部关闭
     */
    public void showLoading(String msg, boolean cancelable) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            createDialog();
        }
        // An empty or null message hides the text view with GONE, so the box shrinks to the
        // spinner alone and the 10 dp top margin leaves no empty gap.
        messageView.setText(msg);
        messageView.setVisibility(TextUtils.isEmpty(msg) ? TextView.GONE : TextView.VISIBLE);
        // These are set on every call, so the latest caller's choice wins even while the dialog
        // stays open.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismiss() {
        // Calling dismiss before any showLoading does nothing, because dialog is still null.
        if (dialog != null && dialog.isShowing() && !mActivity.isFinishing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        int padding = dp(16);
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // Keeps the box from narrowing to the spinner's 40 dp plus 32 dp of padding when there is
        // no text.
        content.setMinimumWidth(dp(110));
        GradientDrawable background = new GradientDrawable();
        // ARGB: alpha 0xCC (204 of 255, about 80%) over black.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(mActivity);
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        messageView = new TextView(mActivity);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        content.addView(messageView, textParams);

        dialog = new Dialog(mActivity);
        // The framework requires this to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window's own background would show around the rounded box; a transparent one
            // leaves only the box. A dim of 0 leaves the screen behind unshaded.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 110 dp at density 2.75 is 302.5, and adding 0.5 before
        // truncating gives 303.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
