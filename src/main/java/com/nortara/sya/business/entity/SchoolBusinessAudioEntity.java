/*
 * Holds one lesson entry: id, title, cover logo, the media address in videourl and the time it was
 * added.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * An audio or video lesson of the business school.
 */
public class SchoolBusinessAudioEntity implements Serializable {
    private String id;
    private String title;
    private String logo;
    /**
     * videourl is the only media link of the entry, and its form is not checked here.
     */
    private String videourl;
    /**
     * addtime is a raw long; no unit or time zone is applied to it here.
     */
    private long addtime;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
