/*
 * Carries a place picked on the positioning screen back to the screen that asked for it; it is
 * Serializable and holds names, region ids and coordinates, all of them as text.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A place picked on the positioning screen, handed back to the caller.
 */
public class BaiduPositionAddress implements Serializable {
    private String name;
    private String address;
    /**
     * City name only; no province or district name is carried.
     */
    private String city;
    /**
     * Region ids are named provinceId, cityId and districtId here, not proId, cityId and areaId as
     * in Address, and they are strings, not longs.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Coordinates are held as text, and Double.parseDouble throws on null or malformed values, so
     * parse them with care.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
