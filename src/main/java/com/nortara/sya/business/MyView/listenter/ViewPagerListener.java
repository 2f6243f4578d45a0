/*
 * Callback that asks its implementer to switch a pager to the given item index.
 */
package com.nortara.sya.business.MyView.listenter;

public interface ViewPagerListener {
    void setCurrentItem(int item);
}
