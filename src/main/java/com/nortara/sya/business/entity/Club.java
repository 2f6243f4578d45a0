/*
 * A serializable data holder for one club as shown in a list: it keeps the club's identity,
 * display fields, join state and counts, and exposes each through a plain getter and setter with
 * no checks or conversions. Fields start at Java defaults, so an unset long reads 0, a double 0.0
 * and a String null. toString prints every field in declaration order, quoting the String values,
 * which lets a whole record be logged in one line.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class Club implements Serializable {

    private double activity;//俱乐部活跃度，
    /**
     * Stored as a String, so the flag's meaning depends on the text callers set; a new object
     * holds null here, not false.
     */
    private String isunderline;//是否下线
    private String istop;//是否置顶
    private String intro;//俱乐部简介
    /**
     * Held as a long code rather than a boolean, so callers compare against the numeric states
     * listed beside it; a freshly built object reads 0.
     */
    private long isjoin;//是否加入 0:未加入1：申请审核2：已加入
    private String name;
    private String logo;
    /**
     * Kept as text, not a number, so any formatting or unit travels with the value and is passed
     * through unchanged.
     */
    private String juli;//球场距离
    private long countTotal;//球场人数
    private long id;
    private long memberid;//创建者id

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public String getIsunderline() {
        return isunderline;
    }

    public void setIsunderline(String isunderline) {
        this.isunderline = isunderline;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(long isjoin) {
        this.isjoin = isjoin;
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

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public long getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(long countTotal) {
        this.countTotal = countTotal;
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

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null String prints as
        // 'null' inside quotes.
        return "Club{" +
                "activity=" + activity +
                ", isunderline='" + isunderline + '\'' +
                ", istop='" + istop + '\'' +
                ", intro='" + intro + '\'' +
                ", isjoin=" + isjoin +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", juli='" + juli + '\'' +
                ", countTotal=" + countTotal +
                ", id=" + id +
                ", memberid=" + memberid +
                '}';
    }
}
