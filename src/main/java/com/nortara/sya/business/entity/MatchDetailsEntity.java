/*
 * Carries the details of one activity as a serializable bean: dates as strings, totals for days,
 * distance and steps, participant count, status, sign-up window, protocol fields and a list of
 * ActivityPrizeNumPojo prize entries. Each getter returns its field unchanged and each setter
 * overwrites it with no checks, so null strings and zero numbers pass through as given. Unlike
 * MatchEntity, activityCondition and protocoltype are held here as strings.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:活动详情
 */
public class MatchDetailsEntity implements Serializable {

    /**
     * Dates are kept as raw strings with no parsing, so nothing here orders begindate against
     * enddate, and a start after the end is stored as is.
     */
    private String begindate;//活动开始时间
    /**
     * The long totals default to 0 when never set, so a real 0 cannot be told apart from a value
     * that was never filled.
     */
    private long days;//总的天数
    private long distance;//总的距离
    private String enddate;//活动结束时间
    private String explain;//活动说明
    private String id;//活动id
    private String name;//活动名称
    private String opentime;
    private String photo;//图片路径
    private String role;//活动规则
    private String seting;//活动设置
    private long status;//活动状态
    private long step;//总的步数
    private long userNum;//参与人数
    private String usertype;
    /**
     * Stored as a string, not a boolean; no value is interpreted here.
     */
    private String isTranslate;//是否允许跨纪录
    private String typeid;

    private String usertypename;//活动跟团名称
    /**
     * Sign-up window strings, kept separate from the activity window held in begindate and
     * enddate.
     */
    private String  beginsigndate;//报名开始时间
    private String  endsigndate;//报名结束时间
    private String protocolContent;//协议
    /**
     * A string here, while MatchEntity holds protocoltype as a long.
     */
    private String  protocoltype;//协议类型

    public String getBegindate() {

        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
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

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSeting() {
        return seting;
    }

    public void setSeting(String seting) {
        this.seting = seting;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public long getUserNum() {
        return userNum;
    }

    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getIsTranslate() {
        return isTranslate;
    }

    public void setIsTranslate(String isTranslate) {
        this.isTranslate = isTranslate;
    }



    /**
     * The backing field is declared further down, which Java allows; the list itself is returned
     * and stored, not copied, so a caller's edits to it change this object.
     */
    public List<ActivityPrizeNumPojo> getActivityPrizeNumPojoList() {
        return activityPrizeNumPojoList;
    }

    public void setActivityPrizeNumPojoList(List<ActivityPrizeNumPojo> activityPrizeNumPojoList) {
        this.activityPrizeNumPojoList = activityPrizeNumPojoList;
    }

    /**
     * Serializing this object succeeds only if this list and its elements are serializable as
     * well.
     */
    private List<ActivityPrizeNumPojo> activityPrizeNumPojoList;


    /**
     * A free-form string here, while MatchEntity keeps activityCondition as a long, so moving a
     * value between the two classes needs a conversion.
     */
    private String activityCondition;
    public String getActivityCondition() {
        return activityCondition;
    }
    public void setActivityCondition(String activityCondition) {
        this.activityCondition = activityCondition;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }


    public String getUsertypename() {
        return usertypename;
    }

    public void setUsertypename(String usertypename) {
        this.usertypename = usertypename;
    }

    public String getBeginsigndate() {
        return beginsigndate;
    }

    public void setBeginsigndate(String beginsigndate) {
        this.beginsigndate = beginsigndate;
    }

    public String getEndsigndate() {
        return endsigndate;
    }

    public void setEndsigndate(String endsigndate) {
        this.endsigndate = endsigndate;
    }

    public String getProtocolContent() {
        return protocolContent;
    }

    public void setProtocolContent(String protocolContent) {
        this.protocolContent = protocolContent;
    }

    public String getProtocoltype() {
        return protocoltype;
    }

    public void setProtocoltype(String protocoltype) {
        this.protocoltype = protocoltype;
    }
}
