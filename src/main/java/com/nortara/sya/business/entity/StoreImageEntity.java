/*
 * Holds an Android Bitmap with a delete-icon flag that starts false and an int image type that
 * starts at 1; unlike the other entities, it is not Serializable.
 */
package com.nortara.sya.business.entity;

import android.graphics.Bitmap;

public class StoreImageEntity {

    private Bitmap bitmap;

    private boolean isShowDelectIcon=false;

    private int imageType=1;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isShowDelectIcon() {
        return isShowDelectIcon;
    }

    public void setShowDelectIcon(boolean showDelectIcon) {
        isShowDelectIcon = showDelectIcon;
    }

    /**
     * Reads imageType despite the getIsImageType name; its setter is setImageType.
     */
    public int getIsImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
