/*
 * Holds one row of a payment-way list as a display name, a paytype code and a logo, all plain
 * strings with no checks. The cancel row uses the same type, so one list of PayType can mix real
 * payment ways with that row.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A payment way of the legacy order screens.
 */
public class PayType implements Serializable {
    private String name;
    /** "alipay", "wxpay", or "cancel" for the cancel row. */
    private String paytype;
    private String logo;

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
}
