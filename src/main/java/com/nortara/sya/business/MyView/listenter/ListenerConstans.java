/*
 * Static holder for one shared ViewPagerListener used to pass page changes between screens.
 */
package com.nortara.sya.business.MyView.listenter;

/**
 * 页面间传值监听
 */

public class ListenerConstans {
    public static ViewPagerListener mQunZuPager;
}
