/*
 * Shows one image that can be pinched, dragged and double-tapped, all by editing a single Matrix
 * that is pushed to the view with setImageMatrix. Each new drawable or size change marks the image
 * for fitting, and fitImage computes baseScale (the scale that fits the view) and centres the
 * image. Every zoom is measured against baseScale, so a zoom of 1 always means fitted. After each
 * pinch, drag or double tap, fixTranslation pulls the mapped image back to the view edges, or
 * centres it, before the matrix is applied.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放、拖动的图片控件（查看大图用）。
 * <p>
 * The image starts fitted to the view and centred. Two fingers zoom between 1x and 4x of that
 * fit, one finger drags a zoomed image within its edges, and a double tap toggles between 1x and
 * 2x around the tapped point. The view sets its scale type to MATRIX itself.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Upper limit for the zoom, relative to baseScale: at 4 the image is four times its fitted
     * size, not four times its intrinsic size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * The one transform for the image; fitImage resets it, and the gesture handlers only post onto
     * it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for matrix.getValues, reused on every getCurrentZoom call so touch handling
     * does not allocate arrays.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    /**
     * Scale at which the image just fits the view.
     */
    private float baseScale = 1f;
    /**
     * Set by setImageDrawable and onSizeChanged. It is cleared only after a fit succeeds, so a
     * drawable set before layout (width 0) is still fitted once onSizeChanged reports a real size.
     */
    private boolean needsFit = true;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The super call sets MATRIX directly, because the image matrix only affects drawing in
        // that scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the last scale event, not since the pinch began;
                // zoomBy multiplies it into the current zoom and clamps the result.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The 1.01 margin absorbs float drift after zooming back to 1, so a fitted image
                // does not move when dragged.
                if (getCurrentZoom() > 1.01f) {
                    // distanceX and distanceY are the old position minus the new one, so they are
                    // negated to make the image follow the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Worked example: at zoom 1 the target is 2 and the factor is 2/1 = 2; at zoom 3
                // the target is 1 and the factor is 1/3, which returns to the fitted size around
                // the tap point.
                float target = getCurrentZoom() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / getCurrentZoom(), e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        needsFit = true;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsFit = true;
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event, but the gesture detector is skipped during a pinch
        // so that the two fingers' movement is not also read as a drag.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed in, the parent (for example a pager) must not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getCurrentZoom() > 1.01f);
        }
        // All events are consumed, even when the image is not zoomed, so that the following MOVE
        // and UP events keep coming to this view.
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (!needsFit || drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Worked example: a 1080x1920 view and a 2000x1000 drawable give min(0.54, 1.92) = 0.54,
        // so the image is 1080x540 and is shifted by (0, 690) to centre it vertically.
        baseScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((viewWidth - dw * baseScale) / 2f, (viewHeight - dh * baseScale) / 2f);
        setImageMatrix(matrix);
        needsFit = false;
    }

    /**
     * Current zoom relative to the fitted size (1 = fitted).
     */
    private float getCurrentZoom() {
        matrix.getValues(values);
        // Only scale and translation are ever posted, so MSCALE_X is the total scale; dividing it
        // by baseScale gives the zoom relative to the fit.
        return values[Matrix.MSCALE_X] / baseScale;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float current = getCurrentZoom();
        // The factor is clamped through the target zoom. Example: current 3.5 and factor 1.5 give
        // 5.25, which is clamped to 4, so the scale applied is 4 / 3.5 ≈ 1.14.
        float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
        float applied = target / current;
        // The scale is posted around the focus point, so the pixel under the fingers or the tap
        // stays in place before fixTranslation corrects the edges.
        matrix.postScale(applied, applied, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image edges at the view edges, or the image centred where it is smaller than the
     * view.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The intrinsic bounds are mapped through the current matrix to give where the image sits
        // on screen right now.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // An axis narrower than the view is centred. Example: an image 540 wide at left 100 in a
        // 1080 view gives dx = (1080 − 540)/2 − 100 = 170. A wider axis is only moved to close a
        // gap at one edge.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // Only the matrix is changed here; the callers apply it afterwards with setImageMatrix.
        matrix.postTranslate(dx, dy);
    }
}
