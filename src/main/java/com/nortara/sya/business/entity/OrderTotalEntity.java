/*
 * Wraps a single order count; count is 0 until set, which cannot be told apart from a real zero.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Number of orders in one state (unpaid, unshipped, unreceived).
 */
public class OrderTotalEntity implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
