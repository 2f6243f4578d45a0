/*
 * A plain pair of Strings for a cropped image, a path and a second text field, each stored and
 * returned unchanged; both are null until set.
 */
package com.nortara.sya.business.entity;

/**
 * 裁剪图片信息实体类
 */
public class ImageEntity {

    private String imgpath;
    private String imgrul;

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
}
