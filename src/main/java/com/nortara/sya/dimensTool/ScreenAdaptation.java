/*
 * register() applies the scaling once to the Application, then for each activity on create and
 * start, and again for the Application on each configuration change. All of these go through
 * resetDensity, which rewrites only DisplayMetrics.xdpi of the context's resources. The three
 * constructor values are fixed for the life of the instance, and designHeight matters only in
 * landscape.
 */
package com.nortara.sya.dimensTool;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：让布局中的 pt 单位等于设计稿上的 1px。
 * <p>
 * The design is drawn designWidth pixels wide (750 for the app). For every activity, and for the
 * application itself, xdpi is set so that one pt equals screenWidth / designWidth pixels; a view
 * that is 100px wide in the design is then declared as 100pt and takes the same share of any
 * screen. dp and sp are not touched, so layouts that use them behave as before. The values are
 * set again after each configuration change (for example rotation), because the system resets
 * them.
 */
public class ScreenAdaptation {

    /**
     * 1 pt = 1/72 inch, so xdpi / 72 is the number of pixels in one pt.
     */
    private static final float POINTS_PER_INCH = 72f;

    private final Application mApplication;
    private final float designWidth;
    private final float designHeight;

    /**
     * @param application  应用
     * @param designWidth  设计稿宽度（px）
     * @param designHeight 设计稿高度（px）
     */
    public ScreenAdaptation(Application application, int designWidth, int designHeight) {
        // The design sizes are stored as floats so that the division in resetDensity keeps its
        // fraction.
        this.mApplication = application;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
    }

    /**
     * 开始适配：立即作用于 Application，并在每个 Activity 创建时作用于该 Activity
     */
    public void register() {
        // The Application is scaled at once, before any activity callback, so code that measures
        // pt through the Application context sees the scaled value.
        resetDensity(mApplication);
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Setting xdpi at creation makes it ready before the activity inflates its layout.
                resetDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Reapplying on every start restores the value if it was reset while the activity
                // was in the background.
                resetDensity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        mApplication.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Only the Application's metrics are reset here. An activity's own metrics are
                // reset on its next create or start.
                resetDensity(mApplication);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    private void resetDensity(Context context) {
        // A designWidth of zero or less would divide by zero or give a negative density, so the
        // method returns and leaves the metrics untouched.
        if (context == null || designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The design width is matched against the shorter side in portrait and the longer side
        // in landscape, so a design for a portrait screen keeps its proportions when rotated.
        boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        // Portrait example: on a 1080×1920 screen with a design width of 750, width is 1080 and
        // xdpi = 1080 / 750 × 72 = 103.68. One pt is then 1.44 px, and 750 pt spans the full 1080
        // px.
        float width = portrait ? Math.min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
        // Landscape uses the larger design side. With 750×1334 on the same screen, xdpi = 1920 /
        // 1334 × 72 ≈ 103.6.
        float design = portrait ? designWidth : Math.max(designWidth, designHeight);
        // A zero screen size would make xdpi 0, so the method returns and keeps the previous
        // value.
        if (width <= 0) {
            return;
        }
        metrics.xdpi = width / design * POINTS_PER_INCH;
    }
}
