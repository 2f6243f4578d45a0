// Stand-in for the real-person check SDK's display helper (the SDK is not served by any
// registry). dip2px does the real dp-to-pixel conversion with the context's display density.
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;

public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
