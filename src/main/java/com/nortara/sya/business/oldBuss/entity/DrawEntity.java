/*
 * Serializable holder for one lottery activity record with plain getters and setters and no
 * checks. The long fields read 0 until set and the String fields null. The type field is a numeric
 * code whose meaning decides how num is read.
 */
package com.nortara.sya.business.oldBuss.entity;

import java.io.Serializable;

/**
 * Function: 抽奖实体类
 */
public class DrawEntity  implements Serializable{
    private String id;
    private String activityid;
    private String name;
    private long num;//需要邀请人数
    /**
     * setType accepts any long; only codes 1 to 3 are described.
     */
    private long  type;//1:邀请
                        //2:有效时间（分钟）
                        //3：单地址闯劲数量（个）
    private long singlenum;//实时显示单地址参与数
    /**
     * usertype starts at 0, the test user value, until a response sets it.
     */
    private long usertype;//用户类型默认0，为测试用户，1为真实用户
    private long ordernum;
    /**
     * A long here, while WinningUserEntity keeps prizeId as a String.
     */
    private long prizeid;
    private String prizeName;
    private String photo;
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

    /**
     * Returns the raw code, which callers compare against the values listed on the field.
     */
    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
