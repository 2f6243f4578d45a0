// Stand-in for the 1.4-series banner library's constants (that series is not served by any
// registry; the served 2.x has another API).
package com.youth.banner;

public class BannerConfig {
    /** Banner styles (setBannerStyle). */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator positions (setIndicatorGravity). */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
