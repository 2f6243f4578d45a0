/*
 * One row of the candy detail list: a signed amount kept as text, what the entry records, and
 * when.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * One row of the candy detail list.
 */
public class CandySubsidiaryEntity implements Serializable {
    /** Signed amount, e.g. "+0.5". */
    private String coinnum;
    /**
     * Entry text, stored as given.
     */
    private String logrecord;
    /**
     * A number, unlike the text addtime of Address; 0 until set.
     */
    private long addtime;

    public String getCoinnum() {
        return coinnum;
    }

    public void setCoinnum(String coinnum) {
        this.coinnum = coinnum;
    }

    public String getLogrecord() {
        return logrecord;
    }

    public void setLogrecord(String logrecord) {
        this.logrecord = logrecord;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
