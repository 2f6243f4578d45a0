/*
 * Holds one task of the user as a mutable bean, with identity, type, progress, reward text and a
 * begin/end time span. Two booleans that the screen sets live alongside the data fields. Because
 * they are ordinary fields, they are serialized with the object and start as false.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A task of the user (also used for task history).
 */
public class TaskMyEntity implements Serializable {
    private int id;
    private String no;
    private String name;
    /**
     * type, steps and id are ints that read 0 when never set. The meaning of each type value is
     * not defined in this class.
     */
    private int type;
    private int steps;
    private double activity;
    private String coinget;
    private String coinprice;
    /**
     * begintime and endtime are longs that default to 0. Their unit and epoch are whatever the
     * caller passes in, and nothing here converts them or checks that endtime follows begintime.
     */
    private long begintime;
    private long endtime;
    /** Set by the screen. */
    private boolean isSelected;
    /** Set by the screen. */
    private boolean isExpired;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public String getCoinget() {
        return coinget;
    }

    public void setCoinget(String coinget) {
        this.coinget = coinget;
    }

    public String getCoinprice() {
        return coinprice;
    }

    public void setCoinprice(String coinprice) {
        this.coinprice = coinprice;
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    /**
     * The accessor pair isSelected()/setSelected(boolean) exposes the field under the bean
     * property name "selected", not "isSelected". The same pattern is used for
     * isExpired/setExpired.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        this.isExpired = expired;
    }
}
