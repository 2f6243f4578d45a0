/*
 * Holds a step total as a String, so it must be parsed before any arithmetic.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Total steps of a period.
 */
public class SoprtsEntity implements Serializable {
    private String steps;

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }
}
