/*
 * Carries a daily coin summary: the claimable total as a double, three step counts kept as
 * strings, and the amount already claimed as a string. Unlike most entities here it does not
 * implement Serializable.
 */
package com.nortara.sya.business.entity;

public class BaseCurrencySumbitEntity {
    private double cointotal; //今日可领总米子
    /**
     * Step totals are text, so adding steps, bracelet_steps and mobile_steps means parsing each,
     * and a null or non-numeric value fails there.
     */
    private String steps;//跑步计步器总数
    private String bracelet_steps;//手环计步器总数
    private String mobile_steps;//手机步数
    /**
     * todayCoins is a String while cointotal is a double, so comparing claimed with claimable
     * needs a conversion first.
     */
    private String todayCoins; //兑换米子就是已领米子

    public double getCointotal() {
        return cointotal;
    }

    public void setCointotal(double cointotal) {
        this.cointotal = cointotal;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getBracelet_steps() {
        return bracelet_steps;
    }

    public void setBracelet_steps(String bracelet_steps) {
        this.bracelet_steps = bracelet_steps;
    }

    public String getMobile_steps() {
        return mobile_steps;
    }

    public void setMobile_steps(String mobile_steps) {
        this.mobile_steps = mobile_steps;
    }

    public String getTodayCoins() {
        return todayCoins;
    }

    public void setTodayCoins(String todayCoins) {
        this.todayCoins = todayCoins;
    }
}
