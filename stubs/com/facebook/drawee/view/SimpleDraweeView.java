// Stand-in for the image pipeline library's image view (see Fresco). A plain ImageView: the app
// only creates it and lets its own loaders fill it, and setImageURI is ImageView's.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * Ignores Fresco layout attributes such as placeholderImage, which the real view applies.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
