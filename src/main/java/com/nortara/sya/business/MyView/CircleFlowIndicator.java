package com.nortara.sya.business.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@link ViewFlow} 的圆点指示器：每张真实图片一个点，当前图片的点为实心白色，其余为半透明白色。
 * The dots are centred horizontally; the number of dots is {@link ViewFlow#getViewsCount()}.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private static final int ACTIVE_COLOR = 0xFFFFFFFF;
    private static final int INACTIVE_COLOR = 0x80FFFFFF;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private ViewFlow viewFlow;
    private int currentPosition;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        spacing = 6 * density;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(ACTIVE_COLOR);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(INACTIVE_COLOR);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        // The active dot follows whole page switches only (see onSwitched).
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = dotCount();
        int width = (int) (count * 2 * radius + (count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = dotCount();
        if (count <= 1) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * spacing;
        float left = (getWidth() - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int active = currentPosition % count;
        for (int i = 0; i < count; i++) {
            float cx = left + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == active ? activePaint : inactivePaint);
        }
    }

    private int dotCount() {
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }
}
