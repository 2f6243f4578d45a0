/*
 * One category of the legacy shop's product menu: a text id, the label, and a logo address.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A product category of the (legacy) shop.
 */
public class BusinessCircleProudctMenu implements Serializable {
    private String id;
    /**
     * Holds the category's label under the short name cate.
     */
    private String cate;
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
