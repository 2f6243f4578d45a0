/*
 * A serializable record of one club's full profile: location by province, city and district with
 * both ids and names, the person in charge, photos, activity, member count, creation time and map
 * position. Every field is exposed through a getter and setter that store and return the value
 * unchanged, with no validation. Unlike the list record it has no toString, so logging it prints
 * only the default object identity.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class ClubDetails implements Serializable {

    private long membercount;//俱乐部人数
    private String areaname;//所在区
    private double activity;
    private String cityname;//所在市
    private String nikename;//负责人name
    private String proname;//所在市(省)
    /**
     * A single String, so several photos, if sent, are carried in one text value in whatever
     * layout the sender uses.
     */
    private String photos;//俱乐部休闲照片
    private long areaid;//区id
    /**
     * A long with no unit stated here; its meaning as a time follows only from how callers fill
     * it.
     */
    private long addtime;
    /**
     * Same String-typed flag as in the club list record; it starts as null.
     */
    private String isunderline;
    /**
     * Typed double while the city and district ids are long, so code that compares or joins ids
     * across these three must convert this one.
     */
    private double proid;//省id
    private String intro;
    private String name;
    private String logo;
    private long id;
    private long memberid;
    private long cityid;//市id
    /**
     * Both coordinates are long, so a fractional map position is lost unless the value was scaled
     * before being set.
     */
    private long x;//地图定位位置
    private long y;//地图定位位置

    public long getMembercount() {
        return membercount;
    }

    public void setMembercount(long membercount) {
        this.membercount = membercount;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public long getAreaid() {
        return areaid;
    }

    public void setAreaid(long areaid) {
        this.areaid = areaid;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getIsunderline() {
        return isunderline;
    }

    public void setIsunderline(String isunderline) {
        this.isunderline = isunderline;
    }

    public double getProid() {
        return proid;
    }

    public void setProid(double proid) {
        this.proid = proid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public long getCityid() {
        return cityid;
    }

    public void setCityid(long cityid) {
        this.cityid = cityid;
    }

    /**
     * The y accessors come before x, unlike the field order; the two are independent, and setting
     * one never changes the other.
     */
    public long getY() {
        return y;
    }

    public void setY(long y) {
        this.y = y;
    }

    public long getX() {
        return x;
    }

    public void setX(long x) {
        this.x = x;
    }
}
