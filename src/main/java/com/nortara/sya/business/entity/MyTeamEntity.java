/*
 * Holds one row of team data as plain mutable state: the team's E-point totals, a member's own
 * activity, profile strings and status flags. Each value is read and written through its own
 * getter and setter. Nothing is computed, validated or derived between fields, so a getter returns
 * exactly what its setter last stored.
 */
package com.nortara.sya.business.entity;

/**
 * 类名:    {@link MyTeamEntity} 实体类 <br/>
 */
public class MyTeamEntity {



    /**
     * The three E-point values are independent doubles. No method keeps teamactivity equal to any
     * combination of the other two, so callers must keep them consistent.
     */
    private double teamactivity;//我的团队E积分
    private double activityadd;//我推荐下级注册获得E积分
    private double teambaseactivity;//我的团队基础E积分
    /**
     * An unset numeric field reads as 0 and an unset string as null. A zero count therefore cannot
     * be told apart from a count that was never filled.
     */
    private int offlineCount;
    private double activity;
    private String nikename;
    private String mobile;
    private String logo;
    private int id;
    /**
     * isrealauth accepts any int; nothing here limits it to particular values.
     */
    private int isrealauth;
    /**
     * Kept separately from mobile; neither setter touches the other field, so callers fill both.
     */
    private String unhidemobile;

    public double getTeamactivity() {
        return teamactivity;
    }

    public void setTeamactivity(double teamactivity) {
        this.teamactivity = teamactivity;
    }

    public double getActivityadd() {
        return activityadd;
    }

    public void setActivityadd(double activityadd) {
        this.activityadd = activityadd;
    }

    public double getTeambaseactivity() {
        return teambaseactivity;
    }

    public void setTeambaseactivity(double teambaseactivity) {
        this.teambaseactivity = teambaseactivity;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsrealauth() {
        return isrealauth;
    }

    public void setIsrealauth(int isrealauth) {
        this.isrealauth = isrealauth;
    }

    public String getUnhidemobile() {
        return unhidemobile;
    }

    public void setUnhidemobile(String unhidemobile) {
        this.unhidemobile = unhidemobile;
    }
}
