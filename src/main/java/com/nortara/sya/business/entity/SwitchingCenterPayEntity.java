/*
 * Holds one exchange-centre offer as a mutable bean of identifiers, the poster's display fields
 * and three trade figures. Every field is a String, so values leave exactly as they were set and
 * any unset field reads as null. Because the class is Serializable, an instance can travel whole
 * inside an Intent or Bundle.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A buy or sell offer of the exchange centre.
 */
public class SwitchingCenterPayEntity implements Serializable {
    private String id;
    private String memberid;
    private String nikename;
    private String logo;
    /**
     * unitprice, cointotal and volumes are plain text, and nothing here parses, checks or rounds
     * them. A caller that computes with them must convert them itself and handle null or
     * non-numeric text.
     */
    private String unitprice;
    private String cointotal;
    private String volumes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getCointotal() {
        return cointotal;
    }

    public void setCointotal(String cointotal) {
        this.cointotal = cointotal;
    }

    public String getVolumes() {
        return volumes;
    }

    public void setVolumes(String volumes) {
        this.volumes = volumes;
    }
}
