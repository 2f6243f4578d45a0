/*
 * Callback interface that receives the MotionEvent of a touch.
 */
package com.nortara.sya.business.MyView;

import android.view.MotionEvent;

public interface OnTouchEventListener {
    void onTouchEvent(MotionEvent ev);
}
