/*
 * Holds two independent strings, imgrul and imgpath; with only String fields, an instance can go
 * through Java serialization as is.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class UpdataImage implements Serializable
{
    private String imgrul;
    private String imgpath;

    public String getImgpath()
    {
        return imgpath;
    }

    public void setImgpath(String imgpath)
    {
        this.imgpath = imgpath;
    }

    public String getImgrul()
    {
        return imgrul;
    }

    public void setImgrul(String imgrul)
    {
        this.imgrul = imgrul;
    }
}
