/*
 * Stand-in for a widget of the app's local UI library (com.ruffian.library) that is not in the
 * checkout. Written from the app's call sites only: a TextView that shows an icon as a compound
 * drawable and can draw a state-coloured border.
 */
package com.ruffian.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {

    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    private Drawable iconNormal;
    private boolean hasBorder;
    private int borderNormal, borderPressed, borderUnable;

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows {@code icon} as a compound drawable at its intrinsic size. It takes the place of the
     * compound drawable the layout already shows (the first of left, top, right, bottom), or the
     * left one when there is none; the other sides stay as they are.
     */
    public RTextView setIconNormal(Drawable icon) {
        Drawable[] current = getCompoundDrawables();
        int side = LEFT;
        if (iconNormal != null) {
            for (int i = 0; i < current.length; i++) {
                if (current[i] == iconNormal) {
                    side = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < current.length; i++) {
                if (current[i] != null) {
                    side = i;
                    break;
                }
            }
        }
        Drawable[] next = current.clone();
        next[side] = icon;
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawables(next[LEFT], next[TOP], next[RIGHT], next[BOTTOM]);
        iconNormal = icon;
        return this;
    }

    public Drawable getIconNormal() {
        return iconNormal;
    }

    /**
     * Draws the border in {@code normal}, {@code pressed} or {@code unable} (disabled) colour
     * depending on the view's state. A shape background from the layout keeps its fill and corners;
     * any other background is replaced by a transparent shape carrying the border.
     */
    public RTextView setBorderColor(int normal, int pressed, int unable) {
        borderNormal = normal;
        borderPressed = pressed;
        borderUnable = unable;
        hasBorder = true;
        applyBorder();
        return this;
    }

    /**
     * Sets the border colour of the normal state; the pressed and disabled colours stay as set
     * before, or follow this one when none were set.
     */
    public RTextView setBorderColorNormal(int normal) {
        if (!hasBorder) {
            borderPressed = normal;
            borderUnable = normal;
        }
        borderNormal = normal;
        hasBorder = true;
        applyBorder();
        return this;
    }

    private void applyBorder() {
        ColorStateList colors = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{borderUnable, borderPressed, borderNormal});
        GradientDrawable shape;
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            shape = (GradientDrawable) background.mutate();
        } else {
            shape = new GradientDrawable();
            shape.setColor(Color.TRANSPARENT);
        }
        int width = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        shape.setStroke(width, colors);
        if (shape != background) {
            setBackground(shape);
        } else {
            invalidate();
        }
    }
}
