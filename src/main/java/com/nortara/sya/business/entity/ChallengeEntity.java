/*
 * Carries a user's challenge state: a completion flag held as a string and a list of
 * UserActivityResults, with getters and setters only.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

public class ChallengeEntity implements Serializable {
    /**
     * Because the flag is a String, checks must compare against "1" or "0" as text; a null value
     * matches neither.
     */
    private String userActivitySuccess;//当前活动的状态，1 你已完成该活动；0 你还没完成该活动
    private List<UserActivityResults> userActivityResults;

    public String getUserActivitySuccess() {
        return userActivitySuccess;
    }

    public void setUserActivitySuccess(String userActivitySuccess) {
        this.userActivitySuccess = userActivitySuccess;
    }


    public List<UserActivityResults> getUserActivityResults() {
        return userActivityResults;
    }

    public void setUserActivityResults(List<UserActivityResults> userActivityResults) {
        this.userActivityResults = userActivityResults;
    }
}
