/*
 * Draws a filled bar under the text, three fifths as wide as the measured text and placed by the
 * view's gravity. The two-argument constructor reads the bar's color, height and padding from
 * styled attributes. setPadding adds height minus padding to the bottom padding to make room for
 * the bar. onDraw draws the text first, then measures it and computes the bar's span. Start, end
 * and both widths persist between draws, so empty text or an unmatched gravity reuses the last
 * values.
 */
package com.nortara.sya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.nortara.sya.R;
import com.nortara.sya.utils.StringTools;

/**
 * 文字下划线View
 */
public class UnderlineTextView extends AppCompatTextView {

    // 下划线的起点和终点（保留上一次绘制的值）
    private float start;
    private float end;

    private Paint.FontMetricsInt fm;

    // 下划线长度和文字宽度（保留上一次测量的值）
    private float lineWidth;
    private float textWidth;

    // 下划线的颜色
    private int underLineColor;

    // 下划线的距离
    private int underlinePadding;

    // 下划线的高度
    private int underlineHeight = 0;

    private final Paint paint = new Paint();

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read only after the three-argument constructor returns, so any setPadding
     * call made during super construction sees underlineHeight and underlinePadding still at 0.
     */
    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
        //获得下划线颜色
        underLineColor = a.getColor(0, getResources().getColor(R.color.textViewUnderDefaultline));
        //获得下划线高度
        underlineHeight = (int) a.getDimension(R.styleable.UnderlineTextView_underlineHeight, context.getResources().getDimension(R.dimen.dp2));
        //下划线padding距离
        underlinePadding = a.getDimensionPixelOffset(3, (int) context.getResources().getDimension(R.dimen.dp2));
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The bottom grows by underlineHeight minus underlinePadding: height 6 and padding 4 add 2
        // pixels, while a padding larger than the height shrinks the bottom.
        super.setPadding(left, top, right, bottom + underlineHeight-underlinePadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(underLineColor); // 设置下划线的颜色

        // Line的长度为文字宽度的3/5
        if (StringTools.isNotEmpty(getText().toString())) {
            fm = getPaint().getFontMetricsInt();
            textWidth = getPaint().measureText(getText().toString());
            // A 100 px wide text gives a 60 px bar.
            lineWidth = textWidth * 3 / 5;
        }

        int gravity = getGravity();
        // Gravity is compared for exact equality, so combined flags such as CENTER_HORIZONTAL|TOP
        // fall through to the last branch.
        if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_HORIZONTAL) {
            start = (getWidth() - lineWidth) / 2;
            end = getWidth() / 2 + lineWidth / 2;
            // The bar runs from underlineHeight above the view's bottom edge down to that edge.
            canvas.drawRect(start, getHeight() - underlineHeight, end, getHeight(), paint);
        } else if (gravity == Gravity.RIGHT || gravity == Gravity.END
                || gravity == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                || gravity == (Gravity.END | Gravity.CENTER_VERTICAL)) { // 靠右
            start = (getWidth() - textWidth) + (textWidth - lineWidth) / 2;
            end = (getWidth() - textWidth) + (textWidth - lineWidth) / 2 + lineWidth;
            canvas.drawRect(start, getHeight() - underlineHeight, end, getHeight(), paint);
        } else if (gravity == Gravity.LEFT || gravity == Gravity.START || gravity == Gravity.LEFT + Gravity.CENTER_VERTICAL
                || gravity == (Gravity.START | Gravity.CENTER_VERTICAL)
                || gravity == (Gravity.TOP | Gravity.START)) {
            start = (textWidth - lineWidth) / 2;
            end = (textWidth - lineWidth) / 2 + lineWidth;
            canvas.drawRect(start, getHeight() - underlineHeight, end, getHeight(), paint);
        } else{
            // 其他对齐方式沿用上一次的起点和终点
            canvas.drawRect(start, getHeight() - underlineHeight, end, getHeight(), paint);
        }
    }


    public int getBordderColor() {
        return underLineColor;
    }

    public void setBorderColor(int returncolor) {
        this.underLineColor = returncolor;
        this.invalidate();
        this.requestLayout();// 更新布局
    }

}
