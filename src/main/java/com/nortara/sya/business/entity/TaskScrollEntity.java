/*
 * Holds one task offered in the task scroll as a mutable bean. Unlike TaskMyEntity, steps and
 * activity are Strings here and coinprice is a double. Code that moves values between the two
 * classes must therefore convert between types.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A task offered in the task scroll.
 */
public class TaskScrollEntity implements Serializable {
    private int id;
    private String name;
    /**
     * days, coinget, steps and activity are kept as text and are never parsed. An unset one reads
     * as null.
     */
    private String days;
    private String coinget;
    private String steps;
    private String activity;
    /**
     * coinprice is a primitive double, so an unset price reads 0.0 rather than null.
     */
    private double coinprice;
    /** Set by the screen. */
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getCoinget() {
        return coinget;
    }

    public void setCoinget(String coinget) {
        this.coinget = coinget;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public double getCoinprice() {
        return coinprice;
    }

    public void setCoinprice(double coinprice) {
        this.coinprice = coinprice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
