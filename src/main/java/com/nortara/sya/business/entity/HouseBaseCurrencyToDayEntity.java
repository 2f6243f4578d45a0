/*
 * A serializable snapshot of one day's coin count and step figures: total steps plus separate
 * phone and bracelet steps and distances, tagged with a date string. Every value is a String, so
 * sums or comparisons need the caller to parse first; "1200" and "800" must become numbers before
 * they add to 2000. It is built empty and filled by setters, or all at once by the seven-argument
 * constructor.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class HouseBaseCurrencyToDayEntity implements Serializable {

    private String coinnum;
    private String steps;
    private String stepsMobile;
    private String distanseMobile;
    private String stepsBracelet;
    private String distanseBracelet;
    /**
     * No format is enforced; whatever date text is set is returned as is.
     */
    private String curDate;

    public String getCoinnum() {
        return coinnum;
    }

    public void setCoinnum(String coinnum) {
        this.coinnum = coinnum;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getStepsMobile() {
        return stepsMobile;
    }

    public void setStepsMobile(String stepsMobile) {
        this.stepsMobile = stepsMobile;
    }

    public String getDistanseMobile() {
        return distanseMobile;
    }

    public void setDistanseMobile(String distanseMobile) {
        this.distanseMobile = distanseMobile;
    }

    public String getStepsBracelet() {
        return stepsBracelet;
    }

    public void setStepsBracelet(String stepsBracelet) {
        this.stepsBracelet = stepsBracelet;
    }

    public String getDistanseBracelet() {
        return distanseBracelet;
    }

    public void setDistanseBracelet(String distanseBracelet) {
        this.distanseBracelet = distanseBracelet;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public HouseBaseCurrencyToDayEntity() {
    }

    /**
     * Arguments go to fields in declaration order, and all seven are Strings, so swapping
     * stepsMobile and distanseMobile at a call site still compiles.
     */
    public HouseBaseCurrencyToDayEntity(String coinnum, String steps, String stepsMobile, String distanseMobile, String stepsBracelet, String distanseBracelet, String curDate) {
        this.coinnum = coinnum;
        this.steps = steps;
        this.stepsMobile = stepsMobile;
        this.distanseMobile = distanseMobile;
        this.stepsBracelet = stepsBracelet;
        this.distanseBracelet = distanseBracelet;
        this.curDate = curDate;
    }

    @Override
    public String toString() {
        // All seven fields print quoted, so even numeric text shows as steps='1200'.
        return "HouseBaseCurrencyToDayEntity{" +
                "coinnum='" + coinnum + '\'' +
                ", steps='" + steps + '\'' +
                ", stepsMobile='" + stepsMobile + '\'' +
                ", distanseMobile='" + distanseMobile + '\'' +
                ", stepsBracelet='" + stepsBracelet + '\'' +
                ", distanseBracelet='" + distanseBracelet + '\'' +
                ", curDate='" + curDate + '\'' +
                '}';
    }
}
