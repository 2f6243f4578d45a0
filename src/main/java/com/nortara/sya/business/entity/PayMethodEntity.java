/*
 * Describes one selectable payment method by id, code, display name and logo, plus a selection
 * flag.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A payment method offered for an order.
 */
public class PayMethodEntity implements Serializable {
    private long id;
    /** "wxpay", "alipay", ... */
    private String code;
    private String name;
    private String logo;
    /**
     * isChoice starts false; getIsChoice reads it and setChoice writes it, and nothing here keeps
     * only one method chosen within a list.
     */
    private boolean isChoice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean getIsChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        this.isChoice = choice;
    }
}
