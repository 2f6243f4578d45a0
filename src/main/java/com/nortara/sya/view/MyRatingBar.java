/*
 * Draws a read-only row of five stars for a value from 0 to 5. onMeasure asks for five
 * natural-size stars plus gaps and padding. onDraw fits the stars into whatever space was given,
 * draws each one grey, then paints the rated part over it in the fill colour through a clip.
 * buildStar rewrites the one shared Path for each star, so each star must be drawn before the next
 * one is built.
 */
package com.nortara.sya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只读的星级控件：一排五角星，按星级涂色，支持半颗星（如 3.5）。
 * The stars are drawn in code (gold for the rating, light grey for the rest), so no image
 * resources are needed. Without an exact size the view is 5 stars of 14dp with 4dp gaps.
 */
public class MyRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILL = 0xFFFFB400;
    private static final int COLOR_EMPTY = 0xFFDDDDDD;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    /**
     * setStar keeps this between 0 and 5; it is 0 until setStar is called.
     */
    private float star;
    private final float starSize;
    private final float starSpacing;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 14 * density;
        starSpacing = 4 * density;
        fillPaint.setColor(COLOR_FILL);
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(COLOR_EMPTY);
        emptyPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置星级，范围 0 到 5，超出时取边界值
     */
    public void setStar(float star) {
        // Example: 7 becomes 5 and -1 becomes 0; invalidate then redraws.
        this.star = Math.max(0f, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: stars are 28px and gaps 8px, so the width is 5 × 28 + 4 × 8 =
        // 172px plus horizontal padding. resolveSize returns the parent's size instead when the
        // spec is exact, and the smaller of the two under an at-most spec.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stars shrink to fit when the view is smaller than their natural size.
        float size = Math.min(availableHeight, (availableWidth - (STAR_COUNT - 1) * starSpacing) / STAR_COUNT);
        if (size <= 0) {
            return;
        }
        // Example: a 100px wide, 28px high area with 8px gaps gives size (100 - 32) / 5 = 13.6,
        // centred 7.2px below the top padding. The stars are left-aligned, and any extra width
        // stays empty at the right.
        float top = getPaddingTop() + (availableHeight - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            // This is the share of star i to fill. For 3.5, stars 0 to 2 get 1, star 3 gets 0.5
            // (its left half is clipped), and star 4 gets 0 and is skipped.
            float fill = Math.max(0f, Math.min(1f, star - i));
            if (fill > 0f) {
                // save and restore limit the clip to this one star.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Five-pointed star inside the square at (left, top), point up.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // The inner points sit at 40% of the outer radius, which sets how thin the arms are.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // There are ten vertices, 36 degrees apart, alternating outer and inner; -90 degrees
            // points straight up because the y axis points down.
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
