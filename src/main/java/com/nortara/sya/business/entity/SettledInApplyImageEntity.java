/*
 * Tracks one picture slot of an upload form: the Bitmap picked on the device, the path the upload
 * returned, the full URL and a flag for whether the slot is filled.
 */
package com.nortara.sya.business.entity;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * A picture chosen for upload: local bitmap, uploaded path and full URL.
 */
public class SettledInApplyImageEntity implements Serializable {
    /** Not serialized; only held while the screen is open. */
    private transient Bitmap bitmap;
    /** Path returned by the upload. */
    private String imgpath;
    /** Complete URL of the picture. */
    private String imgrul;
    /** Whether the slot holds a picture. */
    private boolean isShow;

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * After Java deserialisation bitmap is null because the field is transient, while imgpath,
     * imgrul and isShow come back, so code that restores a slot must reload the picture from
     * imgrul or imgpath.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgrul() {
        return imgrul;
    }

    public void setImgrul(String imgrul) {
        this.imgrul = imgrul;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }
}
