/*
 * Stand-in for a widget of the app's local UI library (com.ruffian.library) that is not in the
 * checkout. Written from the app's call sites only (looked up by id, then setText): a plain
 * TextView.
 */
package com.ruffian.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
