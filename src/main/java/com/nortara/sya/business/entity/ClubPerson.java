package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A serializable row for one club member as listed in member or alliance-admin screens, holding
 * the member's ids, nickname, avatar, sex, level, activity and contribution. Besides plain
 * accessors it carries two display flags: isChoice starts false and isAdmin starts true, so a new
 * row is unselected but shows the admin-change mark until a caller says otherwise.
 */
public class ClubPerson implements Serializable {

    /**
     * A long here, while the club records store activity as a double, so fractional values must be
     * rounded before being set.
     */
    private long activity;//俱乐部活跃度
    private String memberlevel;//变成为联盟管理员后此字段为联盟管理员
    private long level;//变成为联盟管理员后此字段为联盟职位id 1：管理员；2会员
    private long contributionvalue;
    private String sex;
    private String nikename;
    /**
     * Kept apart from memberid; the two are set separately and may hold different values.
     */
    private long teammemberid;//俱乐部成员id
    private String logo;//头像
    private long memberid;
    private boolean isChoice=false;
    private boolean isAdmin=true;//是否显示管理员变动标记 联盟管理员列表用


    public long getActivity() {
        return activity;
    }

    public void setActivity(long activity) {
        this.activity = activity;
    }

    public String getMemberlevel() {
        return memberlevel;
    }

    public void setMemberlevel(String memberlevel) {
        this.memberlevel = memberlevel;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getContributionvalue() {
        return contributionvalue;
    }

    public void setContributionvalue(long contributionvalue) {
        this.contributionvalue = contributionvalue;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public long getTeammemberid() {
        return teammemberid;
    }

    public void setTeammemberid(long teammemberid) {
        this.teammemberid = teammemberid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    /**
     * Returns the selection flag written by setChoice; it reads false until that is called.
     */
    public boolean getIsChoice() {
        return isChoice;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    /**
     * Writes the flag read by getIsAdmin; since it defaults to true, callers pass false to hide
     * the mark.
     */
    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }
}
