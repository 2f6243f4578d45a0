/*
 * Bean for one team near the user, with its region, street address and a list of its members.
 * Everything but that list is a string, including the ids and the member count, so any numeric
 * work on them needs a parse first.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A team found near the user.
 */
public class AteamNearby implements Serializable {
    private String id;
    private String name;
    private String logo;
    /** Creator of the team. */
    private String memberid;
    /**
     * A count held as text: as strings, "10" sorts before "9", so compare parsed values instead.
     */
    private String memberCount;
    private String proname;
    /**
     * Only the city comes with an id; the province and area come as names alone.
     */
    private String cityid;
    private String cityname;
    private String areaname;
    private String address;
    /**
     * Null until set; nothing here replaces it with an empty list.
     */
    private List<TeamMember> teamMember;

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

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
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

    public List<TeamMember> getTeamMember() {
        return teamMember;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTeamMember.
     */
    public void setTeamMember(List<TeamMember> teamMember) {
        this.teamMember = teamMember;
    }
}
