/*
 * Wraps a list of CartStatusEntity in one field, data, which is public and also reachable through
 * its getter and setter; it is null after the no-argument constructor.
 */
package com.nortara.sya.business.entity;

import java.util.ArrayList;

public class CartStatus {

    public CartStatus() {
    }

    public CartStatus(ArrayList<CartStatusEntity> data) {
        this.data = data;
    }

    public ArrayList<CartStatusEntity> getData() {
        return data;
    }

    public void setData(ArrayList<CartStatusEntity> data) {
        this.data = data;
    }

    public ArrayList<CartStatusEntity> data;

    @Override
    public String toString() {
        return "CartStatus{" +
                "data=" + data +
                '}';
    }
}
