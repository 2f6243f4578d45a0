/*
 * Bean for one activity-value record shown in the record list; it is Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * One row of the activity-value (活跃度) record list.
 */
public class ActiveEntity implements Serializable {
    /** Signed change, e.g. "+1.5"; the list colours it by its first character. */
    private String activity;
    /**
     * Text saying where the change came from, stored as given.
     */
    private String source;
    /** Milliseconds since the epoch. */
    private long addtime;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
