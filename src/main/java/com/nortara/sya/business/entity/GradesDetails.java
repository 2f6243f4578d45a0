/*
 * A serializable holder pairing a String success marker with a list of per-activity results; the
 * list is stored by reference as given, so later changes the caller makes to it show through the
 * getter, and it is null until set.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

public class GradesDetails implements Serializable {

    private String userActivitySuccess;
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
