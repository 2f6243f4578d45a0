/*
 * Describes one membership level: a code, the contribution value at which the level begins, a fee
 * string, and a flag that the screen sets rather than the data.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A membership level.
 */
public class MembershipGradeEntity implements Serializable {
    private String code;
    /** Contribution value from which the level starts. */
    private int beginvalue;
    /** Trading fee in percent. */
    private String charge;
    /** Whether the user has reached this level; set by the screen. */
    private boolean isGrade;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getBeginvalue() {
        return beginvalue;
    }

    public void setBeginvalue(int beginvalue) {
        this.beginvalue = beginvalue;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    /**
     * isGrade and setGrade use the name grade; the flag starts false until the screen sets it.
     */
    public boolean isGrade() {
        return isGrade;
    }

    public void setGrade(boolean grade) {
        this.isGrade = grade;
    }
}
