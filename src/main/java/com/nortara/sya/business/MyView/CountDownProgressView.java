package com.nortara.sya.business.MyView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

/**
 * 圆形倒计时进度（广告页的“跳过”按钮）。
 * <p>
 * A dark circle with the text ("跳过" unless the layout sets another) and a ring that empties
 * over {@link #setTimeMillis(long)} after {@link #start()}. The listener gets the remaining
 * progress from 100 down to 0; 0 means the time is up.
 */
public class CountDownProgressView extends AppCompatTextView {

    private static final int CIRCLE_COLOR = 0x7F000000;
    private static final int RING_COLOR = 0xFFFFB400;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final float ringWidth;

    private long timeMillis = 3000;
    private int progress = 100;
    private OnProgressListener progressListener;
    private ValueAnimator animator;

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringWidth = 2 * density;
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(CIRCLE_COLOR);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(RING_COLOR);
        setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(getText())) {
            setText("跳过");
            setTextColor(Color.WHITE);
            setTextSize(12);
        }
        setMinimumWidth((int) (40 * density));
        setMinimumHeight((int) (40 * density));
    }

    /**
     * 倒计时时长（毫秒）
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = Math.max(0, timeMillis);
    }

    public void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 开始（或重新开始）倒计时
     */
    public void start() {
        stop();
        animator = ValueAnimator.ofInt(100, 0);
        animator.setDuration(timeMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value != progress) {
                    progress = value;
                    invalidate();
                    if (progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        progress = 100;
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square, so the circle is round.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float inset = ringWidth / 2f;
        ringRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        canvas.drawArc(ringRect, -90, 360f * progress / 100f, false, ringPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * 进度回调
     */
    public interface OnProgressListener {
        /**
         * @param progress 剩余进度，100 到 0
         */
        void onProgress(int progress);
    }
}
