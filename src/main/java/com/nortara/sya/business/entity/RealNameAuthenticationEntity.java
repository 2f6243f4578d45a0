/*
 * Holds one payment way as an id, a display name and a paytype code, all strings set and read
 * without checks.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A payment way for real-name authentication or an order.
 */
public class RealNameAuthenticationEntity implements Serializable {
    /**
     * id is a String here, unlike the long id of PayMethodEntity, so ids move between the two
     * types only with a conversion.
     */
    private String id;
    private String name;
    /** "alipay" or "wxpay". */
    private String paytype;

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
}
