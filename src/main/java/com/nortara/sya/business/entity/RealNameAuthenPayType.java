/*
 * Holds only the paytype code for the real-name fee; any string is accepted, and it stays null
 * until set.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A payment way for the real-name fee.
 */
public class RealNameAuthenPayType implements Serializable {
    /** "alipay" or "wxpay". */
    private String paytype;

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
