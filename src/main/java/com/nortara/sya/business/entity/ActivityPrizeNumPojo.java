/*
 * Holds one prize row tied to an activity, mixing String identifiers with long counters and codes
 * behind plain getters and setters. The class has package-private access, so only types in
 * com.nortara.sya.business.entity can name it.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

class ActivityPrizeNumPojo implements  Serializable{

    /*关联活动id*/
    private String activityid;
    /**
     * The row's own id is a String while prizeid below is a long, so the two cannot be compared
     * without converting one of them.
     */
    private String id;
    /*奖品名称*/
    private String name;
    /*奖品数量*/
    private long num;
    /**
     * ordernum, like num, type and usertype, is a primitive long, so a value that was never set
     * reads as 0 rather than null.
     */
    private long ordernum;
    /**
     * photo and prizeName are plain strings; no code here links prizeName to name.
     */
    private String photo;
    private String prizeName;
    private long prizeid;
    /*奖品类型*/
    private long type;
    private long usertype;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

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

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public long getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(long ordernum) {
        this.ordernum = ordernum;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public long getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(long prizeid) {
        this.prizeid = prizeid;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public long getUsertype() {
        return usertype;
    }

    public void setUsertype(long usertype) {
        this.usertype = usertype;
    }
}
