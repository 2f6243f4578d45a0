/*
 * Builds a styled dialog from the shared exit_dialog layout and places a caller-supplied layout in
 * its body area. The constructors only store the styling values, because no views exist yet.
 * onCreate sets the content view and the touch-outside rule, then initViews finds the fixed views,
 * colours the title, the two divider lines and the yes/no buttons, and adds the inflated body
 * layout. The inflated view is then handed to initDialogControl, so each subclass wires up its own
 * controls once the view is attached.
 */
package com.nortara.sya.business.MyView.baseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.listenter.CustomDialogListener;

public abstract class BaseCommonDialog extends Dialog {

    /**
     * View references stay null until initViews runs inside onCreate, so any method that touches
     * them needs the dialog to have been created first.
     */
    LinearLayout layoutTitleView;
    LinearLayout layoutBodyView;
    LinearLayout layoutFootView;
    TextView Dlg_title;
    TextView Dlg_Yes;
    TextView Dlg_No;
    View lineView;
    View lineView1;
    /**
     * Drawable resource ids passed to setBackgroundResource; a value of 0 leaves that area with no
     * background.
     */
    int layoutTitleViewBg;//标题背景
    int layoutBodyViewBg;//中间自定义view背景
    int layoutFootViewBg;//底部背景
    String title;//标题
    int titleColor;//标题颜色
    float titleSize;//字体大小
    /**
     * Holds a colour int, not a resource id, because it goes to setBackgroundColor.
     */
    int lineViewTopColorStr;//线的颜色
    int lineViewBottomColorStr;
    /**
     * Layout resource id inflated into layoutBodyView on every onCreate.
     */
    int contextId;//自定义的xml文件
    public Context ctx;
    int Dlg_Yes_Bg;//是按钮背景
    String degYes;//是按钮文字
    String dlgNo;//否按钮文字
    int Dlg_No_Bg;//否按钮背景
    boolean isCanceledOnTouchOutside;//点击外部是否消失
    CustomDialogListener cdListener;//监听
    /**
     * Uses android.R.style.Theme as the theme and passes everything else unchanged to the full
     * constructor.
     */
    public BaseCommonDialog(Context context,
                            int layoutTitleViewBg, int layoutBodyViewBg,int layoutFootViewBg,
                            String title,int titleColor,float titleSize,
                            int lineViewTopColorStr,int lineViewBottomColorStr,
                            int contextId,
                            int Dlg_Yes_Bg,String degYes,
                            int Dlg_No_Bg,String dlgNo,
                            boolean isCanceledOnTouchOutside,
                            CustomDialogListener cdListener) {
        this(context,android.R.style.Theme,layoutTitleViewBg,layoutBodyViewBg,layoutFootViewBg,
                title,titleColor,titleSize,
                lineViewTopColorStr,lineViewBottomColorStr,
                contextId,
                Dlg_Yes_Bg,degYes,
                Dlg_No_Bg,dlgNo,
                isCanceledOnTouchOutside,
                cdListener);
    }

    public BaseCommonDialog(Context context, int theme,
                            int layoutTitleViewBg, int layoutBodyViewBg,int layoutFootViewBg,
                            String title,int titleColor,float titleSize,
                            int lineViewTopColorStr,int lineViewBottomColorStr,
                            int contextId,
                            int Dlg_Yes_Bg,String degYes,
                            int Dlg_No_Bg,String dlgNo,
                            boolean isCanceledOnTouchOutside,
                            CustomDialogListener cdListener) {
        // The theme must go to super here, because Dialog fixes its theme at construction.
        super(context, theme);
        this.ctx = context;
        this.layoutTitleViewBg = layoutTitleViewBg;
        this.layoutBodyViewBg = layoutBodyViewBg;
        this.layoutFootViewBg = layoutFootViewBg;
        this.title = title;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.lineViewTopColorStr = lineViewTopColorStr;
        this.lineViewBottomColorStr = lineViewBottomColorStr;
        this.contextId = contextId;
        this.Dlg_Yes_Bg = Dlg_Yes_Bg;
        this.degYes = degYes;
        this.dlgNo = dlgNo;
        this.Dlg_No_Bg = Dlg_No_Bg;
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        this.cdListener = cdListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, since findViewById searches only the content view set here.
        setContentView(R.layout.exit_dialog);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        initViews();
    }


    private void initViews() {
        // Inflated with a null parent, so the root's layout_ attributes are not turned into
        // LayoutParams, and addView later gives it the LinearLayout defaults.
        View view = LayoutInflater.from(ctx).inflate(contextId, null);

        layoutTitleView = (LinearLayout)findViewById(R.id.layoutTitleView);
        layoutBodyView = (LinearLayout)findViewById(R.id.layoutBodyView);
        layoutFootView = (LinearLayout)findViewById(R.id.layoutFootView);
        Dlg_title = (TextView)findViewById(R.id.Dlg_Title);
        lineView =findViewById(R.id.lineView);
        lineView1=findViewById(R.id.lineView1);
        layoutTitleView.setBackgroundResource(layoutTitleViewBg);
        layoutBodyView.setBackgroundResource(layoutBodyViewBg);
        layoutFootView.setBackgroundResource(layoutFootViewBg);
        Dlg_title.setText(title);
        Dlg_title.setTextColor(titleColor);
        lineView.setBackgroundColor(lineViewTopColorStr);
        lineView1.setBackgroundColor(lineViewBottomColorStr);
        // The float is read as scaled pixels (sp), e.g. 18f gives 18sp text.
        Dlg_title.setTextSize(titleSize);//字体大小
        Dlg_Yes = (TextView)findViewById(R.id.Dlg_Yes);
        Dlg_No = (TextView)findViewById(R.id.Dlg_No);
        Dlg_Yes.setBackgroundResource(Dlg_Yes_Bg);
        Dlg_No.setBackgroundResource(Dlg_No_Bg);
        Dlg_Yes.setText(degYes);
        Dlg_No.setText(dlgNo);
        // Attaching before initDialogControl means the subclass gets a view that is already in the
        // dialog's hierarchy.
        layoutBodyView.addView(view);//动态添加界面
        initDialogControl(view);
    }

    /**
     * Called once from each onCreate with the root of the contextId layout; implementations look
     * up their controls through v.findViewById.
     */
    public abstract void  initDialogControl(View v);

    /**
     * Only works after onCreate, because Dlg_title is still null before initViews assigns it.
     */
    public void setTitleColor(int tColor){
        Dlg_title.setTextColor(tColor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
