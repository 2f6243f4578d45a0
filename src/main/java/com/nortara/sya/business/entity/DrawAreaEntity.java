/*
 * Describes one draw area as plain data: its id, name, photo, open time, open-prize address and
 * the list of DrawEntity objects it carries. No method does more than get or set one field.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A lottery (draw) area.
 */
public class DrawAreaEntity implements Serializable {
    private String id;
    private String name;
    private String photo;
    private String opentime;
    private String openPrizeUrl;
    /**
     * The list is stored and returned as the same reference the setter received, so changes a
     * caller makes through it show through this object; it stays null until set.
     */
    private List<DrawEntity> activityPrizeNumList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getOpenPrizeUrl() {
        return openPrizeUrl;
    }

    public void setOpenPrizeUrl(String openPrizeUrl) {
        this.openPrizeUrl = openPrizeUrl;
    }

    public List<DrawEntity> getActivityPrizeNumList() {
        return activityPrizeNumList;
    }

    public void setActivityPrizeNumList(List<DrawEntity> activityPrizeNumList) {
        this.activityPrizeNumList = activityPrizeNumList;
    }
}
