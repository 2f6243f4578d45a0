/*
 * Holds one match the user joined: the activity id and name and a result string.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A match the user took part in, with the result.
 */
public class MyGradesDataEntity implements Serializable {
    private String activityId;
    private String activityName;
    /** "0" = no result yet. */
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
