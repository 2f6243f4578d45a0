/*
 * Shows a dialog from the exit_dialog layout whose body is a plain text message instead of a
 * custom layout. The constructor stores the title, content, line, button and background settings.
 * onCreate sets the content view and then initViews applies them. Both buttons send clicks to
 * onClick, which passes the clicked view to the stored CustomDialogListener and then closes the
 * dialog, whichever button was pressed.
 */
package com.nortara.sya.business.MyView.baseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.listenter.CustomDialogListener;

public class BaseContentDialog extends Dialog implements View.OnClickListener {

    LinearLayout layoutTitleView;
    LinearLayout layoutBodyView;
    LinearLayout layoutFootView;
    TextView Dlg_title;
    TextView Dlg_Yes;
    TextView Dlg_No;
    View lineView;
    View lineView1;
    TextView Dlg_Content;
    int layoutTitleViewBg;//标题背景
    int layoutBodyViewBg;//中间自定义view背景
    int layoutFootViewBg;//底部背景
    String title;//标题
    int titleColor;//标题颜色
    /**
     * Boxed Float: a null value throws NullPointerException when it is unboxed at setTextSize
     * during onCreate.
     */
    Float titleSize;//字体大小
    int lineViewTopColorStr;//线的颜色
    int lineViewBottomColorStr;
    public Context ctx;
    int Dlg_Yes_Bg;//是按钮背景
    String degYes;//是按钮文字
    String dlgNo;//否按钮文字
    int Dlg_No_Bg;//否按钮背景
    boolean isCanceledOnTouchOutside;//点击外部是否消失
    CustomDialogListener cdListener;//监听
    /**
     * Text shown in the Dlg_content view; its colour is the separate contentColor int.
     */
    String content;//文本内容
    int contentColor;//文本内容颜色

    /**
     * There is only one constructor, so every caller must pass a theme explicitly; nothing is
     * applied to views here.
     */
    public BaseContentDialog(Context context, int theme,
                             int layoutTitleViewBg, int layoutBodyViewBg, int layoutFootViewBg,
                             String title, int titleColor, Float titleSize,
                             int lineViewTopColorStr, int lineViewBottomColorStr,
                             String content, int contentColor,
                             int Dlg_Yes_Bg, String degYes,
                             int Dlg_No_Bg, String dlgNo,
                             boolean isCanceledOnTouchOutside,
                             CustomDialogListener cdListener) {
        super(context, theme);
        this.cdListener = cdListener;
        this.layoutTitleViewBg = layoutTitleViewBg;
        this.layoutBodyViewBg = layoutBodyViewBg;
        this.layoutFootViewBg = layoutFootViewBg;
        this.title = title;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.lineViewTopColorStr = lineViewTopColorStr;
        this.lineViewBottomColorStr = lineViewBottomColorStr;
        this.content = content;
        this.contentColor = contentColor;
        this.Dlg_Yes_Bg = Dlg_Yes_Bg;
        this.degYes = degYes;
        this.dlgNo = dlgNo;
        this.Dlg_No_Bg = Dlg_No_Bg;
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a Dlg_content TextView, or Dlg_Content stays null and initViews
        // fails at setText.
        setContentView(R.layout.exit_dialog);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        initViews();
    }


    private void initViews() {
        layoutTitleView = (LinearLayout) findViewById(R.id.layoutTitleView);
        layoutBodyView = (LinearLayout) findViewById(R.id.layoutBodyView);
        layoutFootView = (LinearLayout) findViewById(R.id.layoutFootView);
        Dlg_title = (TextView) findViewById(R.id.Dlg_Title);
        lineView = findViewById(R.id.lineView);
        lineView1 = findViewById(R.id.lineView1);
        Dlg_Content = (TextView) findViewById(R.id.Dlg_content);
        layoutTitleView.setBackgroundResource(layoutTitleViewBg);
        layoutBodyView.setBackgroundResource(layoutBodyViewBg);
        layoutFootView.setBackgroundResource(layoutFootViewBg);
        Dlg_title.setText(title);
        Dlg_title.setTextColor(titleColor);
        lineView.setBackgroundColor(lineViewTopColorStr);
        lineView1.setBackgroundColor(lineViewBottomColorStr);
        // Interpreted as sp, e.g. 16f gives 16sp.
        Dlg_title.setTextSize(titleSize);//字体大小
        Dlg_Content.setText(content);
        Dlg_Content.setTextColor(contentColor);
        Dlg_Yes = (TextView) findViewById(R.id.Dlg_Yes);
        Dlg_No = (TextView) findViewById(R.id.Dlg_No);
        Dlg_Yes.setBackgroundResource(Dlg_Yes_Bg);
        Dlg_No.setBackgroundResource(Dlg_No_Bg);
        Dlg_Yes.setText(degYes);
        Dlg_No.setText(dlgNo);
        // Both buttons share this dialog as their click handler, so the listener tells them apart
        // by the view it receives.
        Dlg_Yes.setOnClickListener(this);
        Dlg_No.setOnClickListener(this);
    }

    public void setTitleColor(int tColor) {
        Dlg_title.setTextColor(tColor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Requires a non-null cdListener; the listener runs before dismiss, so it still sees the
     * dialog open, and the dialog closes after either button.
     */
    @Override
    public void onClick(View v) {
        cdListener.OnClick(v);
        this.dismiss();
    }
}
