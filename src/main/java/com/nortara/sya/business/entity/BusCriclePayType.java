/*
 * Bean for one payment way on the shop order screen, with a selection flag kept beside the fields
 * from the server.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A payment way offered when paying a shop order.
 */
public class BusCriclePayType implements Serializable {
    private String id;
    private String name;
    /** "alipay" or "wxpay". */
    private String paytype;
    private String logo;
    /**
     * Client-side selection, false until setChoice is called.
     */
    private boolean isChoice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Read with getIsChoice and written with setChoice; both use the isChoice field.
     */
    public boolean getIsChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        this.isChoice = choice;
    }
}
