/*
 * Bottom-sheet behavior for CoordinatorLayout that makes its child depend on any AppBarLayout
 * sibling, so the coordinator calls back whenever that app bar changes.
 */
package com.nortara.sya.business.MyView;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class MyBottomBehavior extends BottomSheetBehavior{
    private Context context;
    private float deltaY;

    public MyBottomBehavior(){}

    public MyBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Returning true reports that the child changed after each app bar change, so the
        // coordinator lays it out again.
        return true;
    }
}
