/*
 * Bean for one banner on the shop home; type says where a tap leads, and with it whether id or
 * shopId points at the target.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A banner of the shop home.
 */
public class BusinessFlashEntity implements Serializable {
    /** 0 = shop details, 1 = product details, 2 = article. */
    private int type;
    /** Product (spu) id or article id. */
    private long id;
    /**
     * The only shop reference here: id holds a product or article id, so a type 0 banner can name
     * its shop only through this field.
     */
    private long shopId;
    /**
     * Picture address of the banner.
     */
    private String image;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
