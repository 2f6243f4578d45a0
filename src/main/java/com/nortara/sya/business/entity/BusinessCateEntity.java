/*
 * One shop service menu entry: an id, a label, and an icon read either as a remote picture or as a
 * local mipmap, as picUrlType says.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A shop service menu entry.
 */
public class BusinessCateEntity implements Serializable {
    private int id;
    private String name;
    /** A picture URL, or a mipmap name when picUrlType is LOCAL_PIC. */
    private String icon;
    /**
     * Null until set, and a switch on a null enum throws NullPointerException, so that case needs
     * its own check.
     */
    private PicUrlType picUrlType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public PicUrlType getPicUrlType() {
        return picUrlType;
    }

    public void setPicUrlType(PicUrlType picUrlType) {
        this.picUrlType = picUrlType;
    }
}
