/*
 * Stand-in for a widget of the app's local UI library (com.ruffian.library.indicatorseekbar) that
 * is not in the checkout. Written from the app's call sites only: a SeekBar that also takes a
 * fractional maximum and progress (setMax(float), setProgress(float)); the bar shows them rounded
 * to the nearest whole step.
 */
package com.ruffian.library.indicatorseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the maximum, rounded to a whole step (an int argument goes to SeekBar.setMax(int)). */
    public void setMax(float max) {
        setMax(Math.round(max));
    }

    /** Sets the progress, rounded to a whole step; SeekBar clamps it to 0..max. */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }
}
