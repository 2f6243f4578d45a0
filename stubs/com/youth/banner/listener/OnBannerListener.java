// Stand-in for the 1.4-series banner library's click listener (that series is not served by any
// registry).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
