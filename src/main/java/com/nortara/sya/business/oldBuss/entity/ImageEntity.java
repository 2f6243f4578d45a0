/*
 * Holds two image link strings, imgpath and imgrul, and is the only entity here that is not
 * Serializable.
 */
package com.nortara.sya.business.oldBuss.entity;

/**
 * Function: 图库
 */
public class ImageEntity {
    /*图库链接*/
    private String imgpath;
    /*图片链接*/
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
