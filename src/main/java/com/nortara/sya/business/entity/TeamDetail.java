/*
 * Holds the user's team as a mutable bean: identity, logo, creator, member count, creation time, a
 * four-part location and an intro text. The location parts proname, cityname, areaname and address
 * are separate Strings that this class never joins or checks.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * The team of the user.
 */
public class TeamDetail implements Serializable {
    private String teamid;
    private String name;
    /**
     * logo is kept as text; nothing here loads or validates it.
     */
    private String logo;
    /** Creator of the team. */
    private String memberid;
    /**
     * memberTotal is a long that reads 0 until it is set. It is stored separately from any member
     * list, so nothing here keeps it in step with an actual count.
     */
    private long memberTotal;
    /**
     * addtime is a long whose unit and epoch are whatever the setter receives.
     */
    private long addtime;
    private String proname;
    private String cityname;
    private String areaname;
    private String address;
    private String intro;

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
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

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public long getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(long memberTotal) {
        this.memberTotal = memberTotal;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Unlike every other field, intro has a getter but no setter. After new TeamDetail() it reads
     * null unless it is filled without a method call.
     */
    public String getIntro() {
        return intro;
    }
}
