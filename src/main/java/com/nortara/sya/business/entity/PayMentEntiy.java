/*
 * Carries the parameters needed to start a WeChat payment as six strings, each set and read
 * through its own accessor with no checks or formatting.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * WeChat pay parameters.
 */
public class PayMentEntiy implements Serializable {
    /**
     * The field names keep underscores, and the accessors follow them, so the getter for mch_id is
     * getMch_id.
     */
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * timeStamp is a String, not a number, so it is kept exactly as set, with no parsing.
     */
    private String timeStamp;
    /**
     * sign is only stored; nothing here computes it or checks it against the other fields.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
