/*
 * Holds a prize record as four String fields with plain getters and setters and no logic of its
 * own; being Serializable, an instance can be written with Java serialization.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class ActivityPrizeEntity implements Serializable {

    private String inviters;
    private String logos;
    private String nikeNames;
    /**
     * prizeNum is kept as text, so any arithmetic on it needs parsing first, and a null or
     * non-numeric value fails at that point.
     */
    private String prizeNum;

    public String getInviters() {
        return inviters;
    }

    public void setInviters(String inviters) {
        this.inviters = inviters;
    }

    public String getLogos() {
        return logos;
    }

    public void setLogos(String logos) {
        this.logos = logos;
    }

    public String getNikeNames() {
        return nikeNames;
    }

    public void setNikeNames(String nikeNames) {
        this.nikeNames = nikeNames;
    }

    public String getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(String prizeNum) {
        this.prizeNum = prizeNum;
    }
}
