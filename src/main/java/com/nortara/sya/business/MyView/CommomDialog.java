package com.nortara.sya.business.MyView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nortara.sya.R;

/**
 * 底部弹出的通用选择框。
 * <p>
 * The content is a white panel holding a list with the id {@code order_paytype_list_dialog_listview},
 * hidden at first. Subclasses fill it in {@link #initDialogControl(View, Object)}, which gets the
 * panel and the entity passed to the constructor (for example the order being paid). The dialog
 * spans the screen width, sits at the bottom and closes on a tap outside it.
 */
public abstract class CommomDialog extends Dialog {

    private final Object entity;
    private final int minHeightDp;

    /**
     * @param theme    对话框样式
     * @param entity   交给 initDialogControl 的数据
     * @param heightDp 内容区域的最小高度（dp）
     */
    public CommomDialog(Context context, int theme, Object entity, int heightDp) {
        super(context, theme);
        this.entity = entity;
        this.minHeightDp = heightDp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setMinimumHeight((int) (minHeightDp * density));

        ListView listView = new ListView(getContext());
        listView.setId(R.id.order_paytype_list_dialog_listview);
        listView.setVisibility(View.GONE);
        listView.setDivider(new ColorDrawable(0xFFEEEEEE));
        listView.setDividerHeight(Math.max(1, (int) density));
        panel.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(panel);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        initDialogControl(panel, entity);
    }

    /**
     * 初始化对话框的内容
     *
     * @param view   对话框的内容视图
     * @param object 构造时传入的数据
     */
    public abstract void initDialogControl(View view, Object object);
}
