/*
 * Pairs an activity type name with a list of MyGradesDataEntity results, exposed through plain
 * getters and setters with no checks.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

public class MyGradesEntity  implements Serializable  {

    private String activityTypeName;
    /**
     * Null until set; serializing succeeds only if the list's elements are serializable too.
     */
    private List<MyGradesDataEntity> activityResult;

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public List<MyGradesDataEntity> getActivityResult() {
        return activityResult;
    }

    public void setActivityResult(List<MyGradesDataEntity> activityResult) {
        this.activityResult = activityResult;
    }
}
