/*
 * Bean for the start-up advertisement; it is Serializable, so it can travel in an Intent or
 * Bundle. Every field is a string, including the codes in contentModel and status, so checks
 * compare against text such as "1" rather than numbers. An unset field is null rather than a
 * default.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * The start-up advertisement.
 */
public class AdvertisementEntity implements Serializable {
    /**
     * Text id, unlike the numeric ids of several other entities.
     */
    private String id;
    private String type;
    private String logo;
    private String content;
    /** "1" = picture, "0" = text. */
    private String contentModel;
    /** "1" = show. */
    private String status;
    /**
     * Link text kept as given; nothing here checks its form.
     */
    private String openPrizeUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentModel() {
        return contentModel;
    }

    public void setContentModel(String contentModel) {
        this.contentModel = contentModel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpenPrizeUrl() {
        return openPrizeUrl;
    }

    public void setOpenPrizeUrl(String openPrizeUrl) {
        this.openPrizeUrl = openPrizeUrl;
    }
}
