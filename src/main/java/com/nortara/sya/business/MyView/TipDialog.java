/*
 * Shows a modal confirmation dialog built from the exit_dialog layout. It has a title, body text,
 * two divider lines and Yes/No buttons, and their colors, sizes and backgrounds come from
 * constructor arguments. The constructors only store values in fields. onCreate inflates the
 * layout, then InitViews applies the stored values to the views, so no styling reaches a view
 * before the dialog is created. A click on either button is passed to the CustomDialogListener,
 * and then the dialog closes.
 */
package com.nortara.sya.business.MyView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.business.MyView.listenter.CustomDialogListener;

public class TipDialog extends Dialog implements View.OnClickListener{

    /**
     * Only the second constructor sets this; with the first constructor it stays null.
     */
    public Context ctx;
    CustomDialogListener cdListener;
    LinearLayout layout;
    LinearLayout layoutTitleView;
    LinearLayout layoutBodyView;
    LinearLayout layoutFootView;
    TextView Dlg_title;
    TextView Dlg_Content;
    View lineView;
    View lineView1;
    Button Dlg_Yes;
    Button Dlg_No;
    int allLayoutBg;
    //标题
    int layoutTitleColor;
    int layoutTitleViewBg;
    int layoutBodyViewBg;
    int layoutFootViewBg;
    String title;
    String titleColorStr;
    int lineViewColorStr;
    int lineView1ColorStr;
    String content;
    int contentColor;
    int Dlg_Yes_Bg;
    int Dlg_No_Bg;
    Float titleSize;
    int titleColor;

    /**
     * Stores the title text, color and size, the body text and the listener. The section, divider
     * and button fields keep Java's default 0, and InitViews still passes that 0 to
     * setBackgroundResource and setBackgroundColor. titleSize must be non-null because InitViews
     * unboxes it for setTextSize.
     */
    public TipDialog(Context context, int theme, int allLayoutBg,
                   int titleColor,  String title, String titleColorStr,
                   Float titleSize, String content, int contentColor,
                   CustomDialogListener cdListener) {
        super(context, theme);
        this.cdListener = cdListener;
        this.allLayoutBg=allLayoutBg;
        this.titleColor = titleColor;   // title颜色
        this.title=title;  // title 内容
        this.titleColorStr=titleColorStr;
        this.titleSize=titleSize;
        this.content=content;
        this.contentColor=contentColor;
    }


    /**
     * Supplies every value InitViews applies: background resource ids for the three sections and
     * both buttons, and color ints for the title, the dividers and the body text.
     */
    public TipDialog(Context ctx, int theme,int layoutTitleViewBg,int layoutBodyViewBg, int layoutFootViewBg,
                     String title, int titleColor, Float titleSize,
                     int lineViewColor, int lineView1Color,  String content, int contentColor,
                     int Dlg_Yes_Bg, int Dlg_No_Bg,CustomDialogListener cdListener) {
        super(ctx, theme);
        this.cdListener = cdListener;
        this.layoutTitleColor = layoutTitleColor;
        this.layoutTitleViewBg=layoutTitleViewBg;
        this.layoutBodyViewBg=layoutBodyViewBg;
        this.layoutFootViewBg=layoutFootViewBg;
        this.title=title;  // title 内容
        this.titleColor=titleColor;
        this.titleSize=titleSize;
        this.lineViewColorStr=lineViewColor;
        this.lineView1ColorStr=lineView1Color;
        this.content=content;
        this.contentColor=contentColor;
        this.Dlg_Yes_Bg=Dlg_Yes_Bg;
        this.Dlg_No_Bg=Dlg_No_Bg;
        this.ctx=ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        // Touches outside the dialog are ignored, so it normally closes through one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        InitViews();
    }

    /**
     * Must run after setContentView, because every lookup searches the exit_dialog layout. A
     * missing id returns null, and the next call on that view throws a NullPointerException.
     */
    private void InitViews() {
        layoutTitleView=(LinearLayout)findViewById(R.id.layoutTitleView);
        layoutBodyView=(LinearLayout)findViewById(R.id.layoutBodyView);
        layoutFootView=(LinearLayout)findViewById(R.id.layoutFootView);
        Dlg_title=(TextView)findViewById(R.id.Dlg_Title);
        lineView=findViewById(R.id.lineView);
        lineView1=findViewById(R.id.lineView1);
        Dlg_Content=(TextView)findViewById(R.id.Dlg_content);
        layoutTitleView.setBackgroundResource(layoutTitleViewBg);
        layoutBodyView.setBackgroundResource(layoutBodyViewBg);
        layoutFootView.setBackgroundResource(layoutFootViewBg);
        Dlg_title.setText(title);
        Dlg_title.setTextColor(titleColor);
        // The dividers take color ints, while the three sections and the buttons take drawable
        // resource ids.
        lineView.setBackgroundColor(lineViewColorStr);
        lineView1.setBackgroundColor(lineView1ColorStr);
        Dlg_title.setTextSize(titleSize);
        Dlg_Content.setText(content);
        Dlg_Content.setTextColor(contentColor);
        Dlg_Yes=(Button)findViewById(R.id.Dlg_Yes);
        Dlg_No=(Button)findViewById(R.id.Dlg_No);
        Dlg_Yes.setBackgroundResource(Dlg_Yes_Bg);
        Dlg_No.setBackgroundResource(Dlg_No_Bg);
        // Both buttons share this dialog as their listener, so the CustomDialogListener can only
        // tell Yes from No by the view it receives.
        Dlg_Yes.setOnClickListener(this);
        Dlg_No.setOnClickListener(this);
    }





    /**
     * Only valid after onCreate, because Dlg_title is assigned in InitViews and is null before
     * that.
     */
    public void setTitleColor(int titleColor){
        Dlg_title.setTextColor(titleColor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing. cdListener must be
     * non-null, or the click throws before the dialog closes.
     */
    @Override
    public void onClick(View view) {
        cdListener.OnClick(view);
        dismiss();
    }
}
