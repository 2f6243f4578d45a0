/*
 * A serializable prize entry in a draw activity, carrying the activity and prize ids, display name
 * and photo, counts and order, and two type codes. Getters and setters store values unchanged. Per
 * the field notes, a prizeid of 0 or a usertype of 0 marks the no-prize outcome, and both are also
 * 0 on a new object, so an unset entry looks the same as a no-prize one until these are set.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 奖品类
 */
public class DrawEntity implements Serializable {

    private String activityid;
    private String id;
    private String name;
    private String photo;
    /**
     * num, ordernum and singlenum are separate long counts with no relation enforced here; the
     * setters accept any value, negatives included.
     */
    private long num;
    private long ordernum;
    private long type;//1新注册会员 2普通新会员 3特殊新会员 特殊在领奖时会有个领取奖品的流程
    private long prizeid;//0为 谢谢参与
    private long usertype;//是否是用户的 0-谢谢参与 1-活动奖品  3优惠券奖品
    /**
     * Kept apart from name, and neither setter copies into the other.
     */
    private String prizeName;
    private long singlenum;


    public long getSinglenum() {
        return singlenum;
    }

    public void setSinglenum(long singlenum) {
        this.singlenum = singlenum;
    }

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

    public long getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(long prizeid) {
        this.prizeid = prizeid;
    }

    public long getUsertype() {
        return usertype;
    }

    public void setUsertype(long usertype) {
        this.usertype = usertype;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
