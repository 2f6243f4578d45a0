/*
 * Holds the start page picture and its target, given as a goods id with its goodstype or as a url,
 * all plain strings.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * The start page picture and where it leads.
 */
public class StartEntity implements Serializable {
    private String pic;
    /**
     * goodId and url are independent; nothing here decides which target applies when both are set
     * or neither is.
     */
    private String goodId;
    private String goodstype;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
