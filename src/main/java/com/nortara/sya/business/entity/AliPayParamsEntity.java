/*
 * Single-field bean for starting a payment; the value is passed on unchanged and is null until
 * set.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Parameters for starting an Alipay payment.
 */
public class AliPayParamsEntity implements Serializable {
    /** The signed order string passed to the Alipay SDK. */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
