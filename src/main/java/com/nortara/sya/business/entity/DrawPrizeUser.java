/*
 * Carries one won prize as plain data: the activity it came from, the prize and its grade, the
 * spoil name and type, a mobile number, two date strings and a numeric take status. Each field has
 * only a getter and a setter. Checks on spoilType or takeStatus, and any reading of the dates, are
 * left to the code that uses this object.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A prize the user won in a draw.
 */
public class DrawPrizeUser implements Serializable {
    private String activityId;
    private String activityName;
    private String activityPhoto;
    private String prizeId;
    private String prizeGrade;
    private String spoilName;
    /** "1" = goods, "2" = candy red packet, "3" = phone credit. */
    private String spoilType;
    private String mobile;
    /**
     * closeDate and takeEndDate are kept as raw strings; nothing here parses, orders or compares
     * them.
     */
    private String closeDate;
    private String takeEndDate;
    /**
     * An int that reads as 0 when the data never sets it; its codes are not named in this class.
     */
    private int takeStatus;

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

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeGrade() {
        return prizeGrade;
    }

    public void setPrizeGrade(String prizeGrade) {
        this.prizeGrade = prizeGrade;
    }

    public String getSpoilName() {
        return spoilName;
    }

    public void setSpoilName(String spoilName) {
        this.spoilName = spoilName;
    }

    public String getSpoilType() {
        return spoilType;
    }

    public void setSpoilType(String spoilType) {
        this.spoilType = spoilType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getTakeEndDate() {
        return takeEndDate;
    }

    public void setTakeEndDate(String takeEndDate) {
        this.takeEndDate = takeEndDate;
    }

    public int getTakeStatus() {
        return takeStatus;
    }

    public void setTakeStatus(int takeStatus) {
        this.takeStatus = takeStatus;
    }
}
