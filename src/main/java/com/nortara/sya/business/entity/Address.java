/*
 * Holds one shipping address read by Gson from either family of endpoints; it is Serializable, so
 * it can travel in an Intent or Bundle. Gson writes the region fields back only under their
 * camelCase names, whichever spelling they arrived in. A long or int field reads 0 when its key is
 * missing, and a string reads null.
 */
package com.nortara.sya.business.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A shipping address.
 * The current address endpoints name the region fields in camel case (proName, cityId, ...), the older
 * ones in lower case (proname, cityid, ...). Both spellings are read into the same field, and both
 * accessor sets are offered, so the older list screen and the current screens share this class.
 */
public class Address implements Serializable {
    private long id;
    private String name;
    private String mobile;
    /** Street and house number, without the region names. */
    private String address;
    /**
     * Gson fills this from "proId" or "proid"; the five region fields below follow the same
     * pattern.
     */
    @SerializedName(value = "proId", alternate = {"proid"})
    private long proId;
    @SerializedName(value = "proName", alternate = {"proname"})
    private String proName;
    @SerializedName(value = "cityId", alternate = {"cityid"})
    private long cityId;
    @SerializedName(value = "cityName", alternate = {"cityname"})
    private String cityName;
    @SerializedName(value = "areaId", alternate = {"areaid"})
    private long areaId;
    @SerializedName(value = "areaName", alternate = {"areaname"})
    private String areaName;
    /** 1 = default address. */
    private int isdefault;
    /**
     * Kept as the server's text, unlike the numeric times in other entities; nothing here parses
     * it.
     */
    private String addtime;
    /** Selection state on the list screens only; not sent by the server. */
    private boolean isChoce;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getProId() {
        return proId;
    }

    /**
     * Reads the same field as getProId. Every lowercase getter and setter below mirrors its
     * camelCase twin the same way, so a value set through one spelling is read back through the
     * other.
     */
    public long getProid() {
        return proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public void setProid(long proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public String getProname() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setProname(String proName) {
        this.proName = proName;
    }

    public long getCityId() {
        return cityId;
    }

    public long getCityid() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCityid(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityname() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityname(String cityName) {
        this.cityName = cityName;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getAreaid() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setAreaid(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaname() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaname(String areaName) {
        this.areaName = areaName;
    }

    /**
     * A missing isdefault key leaves 0, which is not the 1 that marks a default address.
     */
    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * The isChoce field is not transient, so Gson still writes it as "isChoce" when an Address is
     * serialized, and reads it back if that key is present.
     */
    public boolean isChoce() {
        return isChoce;
    }

    public boolean getIsChoce() {
        return isChoce;
    }

    /**
     * Both isChoce() and getIsChoce() return what this sets.
     */
    public void setChoce(boolean choce) {
        this.isChoce = choce;
    }
}
