/*
 * Horizontal strip of date-range labels built on HorizontalScrollView: showValue rebuilds one
 * TextView per map in the list and then picks the starting label through indexOfDay. select
 * restyles every label, scrolls the chosen one toward the middle once layout has run, and passes
 * the label text and both range strings to the listener only when asked to. The list passed to
 * showValue is kept by reference rather than copied, and every index used in select is a position
 * in both that list and the container's children.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortara.sya.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 横向的日期区间选择条。
 * <p>
 * Shows the labels of a range list from {@link DateUtil} (keys {@link DateUtil#KEY_DATA},
 * {@link DateUtil#KEY_START_TIME}, {@link DateUtil#KEY_END_TIME}) side by side. The selected
 * label is highlighted and scrolled to the middle. Tapping a label selects it and reports it to
 * the {@link onSelect} callback; the initial selection made by {@link #showValue} is not
 * reported.
 */
public class SelectView extends HorizontalScrollView {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFFB400;

    private final LinearLayout container;
    /**
     * The caller's own list; indexOfDay and select read the maps straight from it.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private onSelect selectListener;
    /**
     * -1 means nothing is selected; showValue resets it before choosing the starting label.
     */
    private int selectedIndex = -1;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示一组日期区间
     *
     * @param list     区间列表
     * @param listener 选择回调
     * @param day      初始选中包含这一天（yyyy-MM-dd）的区间；没有时选中最后一项
     */
    public void showValue(ArrayList<HashMap<String, String>> list, onSelect listener, String day) {
        // A null list becomes an empty one so the loop and isEmpty below work unchanged.
        items = list == null ? new ArrayList<HashMap<String, String>>() : list;
        selectListener = listener;
        container.removeAllViews();
        // 12dp of side padding converted to pixels for the screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            // Final copy captured by the click listener, so each label selects its own position.
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(items.get(i).get(DateUtil.KEY_DATA));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, 0, padding, 0);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            container.addView(textView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectedIndex = -1;
        // An empty list selects nothing, because indexOfDay would return -1 and select would then
        // fail on items.get.
        if (!items.isEmpty()) {
            select(indexOfDay(day), false);
        }
    }

    /**
     * Returns the first range with start <= day <= end, so with overlapping ranges the earlier one
     * wins; a null day or no match returns the last index.
     */
    private int indexOfDay(String day) {
        if (day != null) {
            for (int i = 0; i < items.size(); i++) {
                String start = items.get(i).get(DateUtil.KEY_START_TIME);
                String end = items.get(i).get(DateUtil.KEY_END_TIME);
                // yyyy-MM-dd compares correctly as text.
                if (start != null && end != null && start.compareTo(day) <= 0 && end.compareTo(day) >= 0) {
                    return i;
                }
            }
        }
        return items.size() - 1;
    }

    private void select(int index, boolean notify) {
        selectedIndex = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView textView = (TextView) container.getChildAt(i);
            boolean selected = i == index;
            textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Posted so the labels have their laid-out left and width; it reads selectedIndex when it
        // runs, so after quick repeated calls only the latest selection is scrolled to.
        post(new Runnable() {
            @Override
            public void run() {
                View child = container.getChildAt(selectedIndex);
                if (child != null) {
                    // Centres the label: left 300, width 100 in a strip 400 wide gives 300 - 150 =
                    // 150; HorizontalScrollView keeps the target inside its scroll range.
                    smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
                }
            }
        });
        if (notify && selectListener != null) {
            // Any key missing from the map reaches the listener as null.
            HashMap<String, String> item = items.get(index);
            selectListener.onSelectItem(item.get(DateUtil.KEY_DATA), item.get(DateUtil.KEY_START_TIME),
                    item.get(DateUtil.KEY_END_TIME));
        }
    }

    /**
     * 选择回调
     */
    public interface onSelect {
        /**
         * @param select    选中项的文字
         * @param startTime 开始日期 yyyy-MM-dd
         * @param endTime   结束日期 yyyy-MM-dd
         */
        void onSelectItem(String select, String startTime, String endTime);
    }
}
