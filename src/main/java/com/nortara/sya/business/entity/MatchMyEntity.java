/*
 * Describes one activity entry a user has joined: identifiers id, idcode and activityId, the
 * activity's name, photo, type name and begin, end, open and create dates as strings, totals for
 * days, distance and steps, status, usertype, and one nested ChallengeEntity in achieve. Getters
 * and setters pass values through unchanged, with no checks.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Description:我参与的活动列表
 */
public class MatchMyEntity implements Serializable {

    /**
     * Numeric totals are longs that read 0 when never set.
     */
    private long days;
    private long distance;
    /**
     * id and activityId are distinct fields; nothing here ties one to the other.
     */
    private String id;
    private String idcode;
    private long status;
    private long step;
    /**
     * A long here, while MatchEntity and MatchDetailsEntity keep usertype as a String.
     */
    private long usertype;
    /**
     * Activity fields are flattened into this class with an activity prefix rather than nested as
     * a MatchEntity object.
     */
    private String activityBegin;
    private String activityEnd;
    private String activityId;
    private String activityName;
    private String activityPhoto;
    private String activityTypeName;
    private String createDate;
    private String openDate;
    /**
     * A single nested object, unlike the list held in MatchEntity; it is null until setAchieve is
     * called, and serializing succeeds only if ChallengeEntity is serializable too.
     */
    private ChallengeEntity achieve;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityBegin() {
        return activityBegin;
    }

    public void setActivityBegin(String activityBegin) {
        this.activityBegin = activityBegin;
    }

    public String getActivityEnd() {
        return activityEnd;
    }

    public void setActivityEnd(String activityEnd) {
        this.activityEnd = activityEnd;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityPhoto() {
        return activityPhoto;
    }

    public void setActivityPhoto(String activityPhoto) {
        this.activityPhoto = activityPhoto;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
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

    public long getUsertype() {
        return usertype;
    }

    public void setUsertype(long usertype) {
        this.usertype = usertype;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    /**
     * Returns the nested object by reference, so changes a caller makes on it show here.
     */
    public ChallengeEntity getAchieve() {
        return achieve;
    }

    public void setAchieve(ChallengeEntity achieve) {
        this.achieve = achieve;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }
}
