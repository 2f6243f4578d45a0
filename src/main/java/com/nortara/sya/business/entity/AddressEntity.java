/*
 * Carries the province and city ids found for a located position, both as strings and null until
 * set.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Region ids resolved from a located position.
 */
public class AddressEntity implements Serializable {
    /**
     * A string, while Address keeps proId as a long.
     */
    private String proid;
    private String cityid;

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
