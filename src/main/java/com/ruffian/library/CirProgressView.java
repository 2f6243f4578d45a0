/*
 * Draws a ring-shaped progress gauge with a large value string and a smaller caption centred
 * inside it, and sizes itself as a square. Colors, text sizes, stroke width, progress and the
 * maximum come from XML attributes or built-in defaults, and init turns them into paints.
 * onMeasure fixes the side length and radius and attaches radial-gradient shaders to the ring
 * paints. Each onDraw paints the background ring, shrinks the text until it fits and draws it,
 * then draws the progress arc. The progress arc is skipped for a full circle once content parses
 * to an integer at or above maxVaules.
 */
package com.ruffian.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.nortara.sya.utils.StringTools;

public class CirProgressView extends View {
    // 半径
    private float radius = 0f;
    //指定刻度线宽度
    private float strokeWidth;
    /**
     * Offsets below are not read by any drawing or measuring code here.
     */
    private int recftOffset = 1;
    private int widthOffset = 25;
    private int heightOffset = 5;
    private int text_small_size;
    private int text_big_size;
    private int finish_color;
    private int unfinish_color;
    private int text_big_color;
    private int text_small_color;
    private RadialGradient unFinishRadialGradient;
    private RadialGradient finishRadialGradient;
    // 未完成部分的圆环
    private Paint unfinishPt;
    // 已完成部分的进度弧
    private Paint finishPt;
    // 画圆心
    private Paint endfinishPt;
    private Paint.FontMetricsInt smallFontMetrics;
    private Paint.FontMetricsInt bigFontMetrics;
    private Paint textsmallPt;

    private Paint textbigPt;


    /**
     * Side length of the square chosen in onMeasure; width and height are equal after measuring.
     */
    private int width;
    private int height;
    //  绘制起始角度
    private float startAngle = -90;
    //  绘制角度
    private float sweepAngle = 0;
    //  当前进度角度
    private float progress = 0;
    //  上次绘制到的进度角度
    private float lastProgress = 0;
    /**
     * Threshold in degrees that onDraw compares against the new sweep; starts at 1 and drops to 0
     * after the first time a progress value is committed to lastProgress.
     */
    private int increase = 1;
    private Rect mBound;
    // 画文字的实际宽高
    private float textSmallHeight;
    private float textSmallWidth;
    // 是否显示文字信息
    private boolean isShowData = true;

    private float textBigWidth;
    private float textBigHeight;
    /**
     * 显示的字符信息
     */
    private String content = "0";
    private String event = "今日步数";
    /**
     * Applies to views created in code; the XML constructor replaces it with the maxvaules
     * attribute or 4000.
     */
    private int maxVaules = 3000;
    private CirProgressViewOnClicker onCliklistener;

    /**
     * Callback type stored through setOnCliklistener and returned by getOnCliklistener.
     */
    interface CirProgressViewOnClicker {
        void onClike(View view);
    }

    /**
     * Fields normally read from attributes keep their Java defaults here, so init builds paints
     * with zero text sizes, zero colors and zero stroke width.
     */
    public CirProgressView(Context context) {
        super(context);
        init();
    }

    public CirProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs after the delegated constructor has already called init, rebuilding every paint and
        // the bound rect from the same attribute values.
        init();
    }

    public CirProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CirProgressView, defStyleAttr, 0);
        text_small_size = mTypedArray.getDimensionPixelSize(R.styleable.CirProgressView_text_small_size, DEFAULT_TEXT_SMALL_SIZE);
        text_big_size = mTypedArray.getDimensionPixelSize(R.styleable.CirProgressView_text_big_size, DEFAULT_TEXT_BIG_SIZE);
        finish_color = mTypedArray.getColor(R.styleable.CirProgressView_finish_color, DEFAULT_FINISH_COLOR);
        unfinish_color = mTypedArray.getColor(R.styleable.CirProgressView_unfinish_color, DEFAULT_UNFINISH_COLOR);
        text_big_color = mTypedArray.getColor(R.styleable.CirProgressView_text_big_color, DEFAULT_TEXT_BIG_COLOR);
        text_small_color = mTypedArray.getColor(R.styleable.CirProgressView_text_small_color, DEFAULT_TEXT_SMALL_COLOR);
        strokeWidth = mTypedArray.getDimensionPixelOffset(R.styleable.CirProgressView_pt_stroke_width, DEFAULT_STROKEWIDTH);
        isShowData = mTypedArray.getBoolean(R.styleable.CirProgressView_cpv_isshowdata, true);
        // Progress is used directly as a sweep angle in degrees by onDraw, so 90 means a quarter
        // ring.
        progress = mTypedArray.getFloat(R.styleable.CirProgressView_progress, 0);
        maxVaules = mTypedArray.getInteger(R.styleable.CirProgressView_maxvaules, 4000);//最大值
        // An empty or missing attribute falls back to "0", which onDraw parses as the current
        // value for the full-ring check.
        content = StringTools.isNotEmpty(mTypedArray.getString(R.styleable.CirProgressView_cpv_content)) ? mTypedArray.getString(R.styleable.CirProgressView_cpv_content) : "0";
        event = StringTools.isNotEmpty(mTypedArray.getString(R.styleable.CirProgressView_cpv_event)) ? mTypedArray.getString(R.styleable.CirProgressView_cpv_event) : "今天统计";
        mTypedArray.recycle();
        init();
    }

    /**
     * Content is both the large text and the number compared against maxVaules; non-numeric text
     * counts as 0.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        invalidate();
    }

    public int getMaxVaules() {
        // Logs the maximum at error level on every call.
        Log.e("MaxVaules", String.format("%s", maxVaules));
        return maxVaules;
    }

    public void setMaxVaules(int maxVaules) {
        this.maxVaules = maxVaules;
        invalidate();
    }

    private void init() {
        textsmallPt = new Paint();
        textsmallPt.setTextSize(text_small_size);
        textsmallPt.setAntiAlias(true);
        textsmallPt.setColor(text_small_color);

        textbigPt = new Paint();
        textbigPt.setTextSize(text_big_size);
        textbigPt.setAntiAlias(true);
        textbigPt.setColor(text_big_color);
        //画圆心
        endfinishPt = new Paint();
        endfinishPt.setAntiAlias(true);
        endfinishPt.setStyle(Paint.Style.FILL);
        endfinishPt.setColor(Color.WHITE);

        // Round caps give the progress arc rounded ends; the background ring uses default caps
        // since it is always a closed circle.
        finishPt = new Paint();
        finishPt.setAntiAlias(true);
        finishPt.setColor(finish_color);
        finishPt.setStyle(Paint.Style.STROKE);
        finishPt.setStrokeWidth(strokeWidth);
        finishPt.setStrokeJoin(Paint.Join.ROUND);
        finishPt.setStrokeCap(Paint.Cap.ROUND);

        unfinishPt = new Paint();
        unfinishPt.setAntiAlias(true);
        unfinishPt.setColor(unfinish_color);
        unfinishPt.setStyle(Paint.Style.STROKE);
        unfinishPt.setStrokeWidth(strokeWidth);
        mBound = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽
        width = getMySize(DEFAULT_WIDTH, widthMeasureSpec);
        // 高
        height = getMySize(DEFAULT_HEIGHT, heightMeasureSpec);
        //控制控件为正方形
        if (width > height) {
            width = height;
        } else {
            height = width;
        }
        setMeasuredDimension(width, height);
        // Integer division halves the width first. With the defaults (200 px side, 40 px stroke)
        // the radius is 100 - 80 = 20 px.
        radius = width / 2 - strokeWidth * 2;     //半径
        // Both gradients are centred on the view with radius strokeWidth and MIRROR tiling, so
        // their two colors repeat back and forth every strokeWidth pixels outward from the centre.
        unFinishRadialGradient = new RadialGradient(width / 2, height / 2, strokeWidth, new int[]{0xffdad9d9, 0xeff7e7e7}, null, Shader.TileMode.MIRROR);
        finishRadialGradient = new RadialGradient(width / 2, height / 2, strokeWidth, new int[]{0xffe7a61e, 0xffffbb2a}, null, Shader.TileMode.MIRROR);

        unfinishPt.setShader(unFinishRadialGradient);
        finishPt.setShader(finishRadialGradient);
    }

    /**
     * AT_MOST subtracts left and right padding for both dimensions; UNSPECIFIED returns the
     * default and EXACTLY returns the spec size unchanged.
     */
    private int getMySize(int defaultSize, int measureSpec) {
        int newsize = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                newsize = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                newsize = size - getPaddingLeft() - getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                newsize = size;
                break;
        }
        return newsize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(width / 2, height / 2, radius, unfinishPt);

        if (StringTools.isNotEmpty(content)) {
            // Text height is taken as bottom minus top of the font metrics, covering the full line
            // box rather than just the glyphs.
            bigFontMetrics = textbigPt.getFontMetricsInt();
            textBigHeight = Math.abs(bigFontMetrics.bottom - bigFontMetrics.top);
            textBigWidth = textbigPt.measureText(content);
        }
        if (StringTools.isNotEmpty(event)) {
            smallFontMetrics = textsmallPt.getFontMetricsInt();
            textSmallHeight = Math.abs(smallFontMetrics.bottom - smallFontMetrics.top);
            textSmallWidth = textsmallPt.measureText(event);
        }

        if (isShowData) {
            if (StringTools.isNotEmpty(content)) {
                // Shrinks the large text 2 px per step until it is no wider than 1.4 times the
                // radius. The reduced text_big_size is kept, so later draws start from it and the
                // text never grows back. With a 20 px radius the limit is 28 px.
                while (textBigWidth > radius * 1.4f && text_big_size > 0) {
                    text_big_size -= 2;
                    textbigPt.setTextSize(text_big_size);
                    textBigWidth = textbigPt.measureText(content);
                }
                //画步数
                canvas.drawText(content, (width / 2.0f) - (textBigWidth / 2.0f), (height / 2.0f) - (bigFontMetrics.descent + bigFontMetrics.ascent) / 2.0f - textSmallHeight / 2, textbigPt);
            }
            //画描述信息
            if (StringTools.isNotEmpty(event)) {
                // Same shrinking rule as the large text; the loop also ends once the size reaches
                // zero or goes below it.
                while (textSmallWidth > radius * 1.4f && text_small_size > 0) {
                    text_small_size -= 2;
                    textsmallPt.setTextSize(text_small_size);
                    textSmallWidth = textsmallPt.measureText(event);
                }
                // The baseline is placed half a caption height below the large text's centred
                // baseline, using the large font's metrics for the centring term.
                canvas.drawText(event, (width / 2) - (textSmallWidth / 2.0f), (height / 2.0f) - (bigFontMetrics.descent + bigFontMetrics.ascent) / 2.0f + textSmallHeight - textSmallHeight / 2, textsmallPt);
            }
        }
        //当前值未达到最大值时画进度弧，否则直接画满整圈
        int current;
        try {
            // Parsing fails for empty, decimal or non-numeric content, and that case is treated as
            // 0 so the arc is drawn.
            current = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            current = 0;
        }
        if (current < maxVaules) {
            // The rectangle is built from width on both axes, which matches height only because
            // onMeasure made the view square.
            RectF ret = new RectF(width / 2 - radius, width / 2 - radius, width / 2 + radius, width / 2 + radius);
            canvas.drawArc(ret, -90, lastProgress, false, finishPt);
            // Sweep is the part of progress not yet committed to lastProgress. Example:
            // lastProgress 0, progress 90 gives sweep 90. That exceeds increase 1, so the
            // committed arc (0 degrees) and a new arc from startAngle -90 spanning 90 are drawn.
            sweepAngle = progress - lastProgress;
            if (increase < sweepAngle) {
                canvas.drawArc(ret, startAngle, sweepAngle, false, finishPt);
            } else {
                // Reached when the sweep is within the threshold. Example: progress 0.5 from 0
                // commits lastProgress 0.5, moves startAngle to -89.5 and sets increase to 0.
                // After that, any larger progress draws its extra arc from where the committed arc
                // ends.
                canvas.drawArc(ret, -90, progress, false, finishPt);
                lastProgress = progress;
                startAngle += sweepAngle;
                increase = 0;
                canvas.rotate(lastProgress, width / 2, height / 2);
            }
        } else {
            // At or above the maximum the whole ring is drawn with the progress paint, regardless
            // of the progress angle.
            canvas.drawCircle(width / 2, height / 2, radius, finishPt);

        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度并重绘
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getLastProgress() {
        return lastProgress;
    }

    /**
     * Takes an int and does not redraw; the new value is used as the committed arc on the next
     * draw.
     */
    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    /**
     * @param content 步数
     * @param event   事件
     */
    public void setString(String content, String event, int progress) {
        this.content = content;
        this.event = event;
        this.progress = progress;
        invalidate();
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so this view claims the whole touch gesture, and the listener
        // is not called from here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float mlastX = event.getX();
                float mlastY = event.getY();
                return true;
            default:
                break;
        }
        return true;
    }

    public CirProgressViewOnClicker getOnCliklistener() {
        return onCliklistener;
    }

    public void setOnCliklistener(CirProgressViewOnClicker onCliklistener) {
        this.onCliklistener = onCliklistener;
    }

    /**
     * 描述： 字的大小
     */
    private static final int DEFAULT_TEXT_SMALL_SIZE = 40;
    private static final int DEFAULT_TEXT_BIG_SIZE = 200;
    private static final int DEFAULT_FINISH_COLOR = Color.WHITE;
    private static final int DEFAULT_UNFINISH_COLOR = 0xFF308340;
    private static final int DEFAULT_TEXT_BIG_COLOR = 0xFF000000;
    private static final int DEFAULT_TEXT_SMALL_COLOR = 0xF0000000;
    private static final int DEFAULT_WIDTH = 200;
    private static final int DEFAULT_HEIGHT = 200;
    private static final int DEFAULT_STROKEWIDTH = 40;
}
