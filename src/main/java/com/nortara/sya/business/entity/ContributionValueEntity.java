/*
 * Holds one entry of the contribution value record as plain data: the value as a string, its
 * source text and the time it was added, each read and written only through its getter and setter.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * One row of the contribution value record list.
 */
public class ContributionValueEntity implements Serializable {
    private String contributionvalue;
    private String source;
    /**
     * A long that reads as 0 when never set, and no unit is fixed here.
     */
    private long addtime;

    public String getContributionvalue() {
        return contributionvalue;
    }

    public void setContributionvalue(String contributionvalue) {
        this.contributionvalue = contributionvalue;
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
