/*
 * Bean for one banner on the legacy shop home, with every field a string. Unlike
 * BusinessFlashEntity, it names its target through goodstype and redirecturl text rather than a
 * numeric type with ids.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A banner of the (legacy) shop home.
 */
public class BusinessCricleFlash implements Serializable {
    /**
     * Text id, where BusinessFlashEntity uses a long.
     */
    private String id;
    private String title;
    private String intro;
    private String logo;
    /**
     * Kept as text and not interpreted here; BusinessCircleProudctDetails carries the same field.
     */
    private String goodstype;
    private String redirecturl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }
}
