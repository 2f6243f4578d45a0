/*
 * Holds an activity amount and a step count as doubles for one user, with a no-argument
 * constructor, a two-value constructor and a toString listing both values.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Description:上传 某个用户 他们的运动量
 */
public class MyActivityAdd implements Serializable {
    private double activityadd;//运动量
    private double steps;

    public double getActivityadd() {
        return activityadd;
    }

    public void setActivityadd(double activityadd) {
        this.activityadd = activityadd;
    }

    public double getSteps() {
        return steps;
    }

    public void setSteps(double steps) {
        this.steps = steps;
    }

    public MyActivityAdd() {
    }

    /**
     * Arguments go in the order activityadd then steps; swapping them still compiles since both
     * are doubles.
     */
    public MyActivityAdd(double activityadd, double steps) {
        this.activityadd = activityadd;
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "MyActivityAdd{" +
                "activityadd=" + activityadd +
                ", steps=" + steps +
                '}';
    }
}
