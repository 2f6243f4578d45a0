/*
 * Holds one heart rate reading: its time and the beat value, both as strings, so any numeric use
 * must parse beating first.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * One heart rate measurement shown in the list.
 */
public class HeartRateEntity implements Serializable {
    private String time;
    private String beating;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBeating() {
        return beating;
    }

    public void setBeating(String beating) {
        this.beating = beating;
    }
}
