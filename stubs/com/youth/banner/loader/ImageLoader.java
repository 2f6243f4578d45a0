// Stand-in for the 1.4-series banner library's image loader (that series is not served by any
// registry). The app's loaders extend it; Banner asks it for one view per image and to fill it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
