/*
 * Carries a face-check token together with payment, face-check and real-auth flags and counters,
 * plus a mobile number. Every field can be set independently.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link RealNameToken} 实体类 <br/>
 */
public class RealNameToken implements Serializable {

    /**
     * The token string is returned unchanged and is null until set. Nothing here checks its format
     * or validity.
     */
    private String aiFaceToken;
    /**
     * The counters and flags are longs that default to 0. Their setters accept any value,
     * including negatives, and no relation between aiFaceTimes and aiFaceToday is kept.
     */
    private long aiFaceTimes;
    private long isPayment;
    private long aiFaceToday;
    private long isAiFace;
    private long isRealAuth;
    private String mobile;

    public long getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(long isPayment) {
        this.isPayment = isPayment;
    }

    public String getAiFaceToken() {
        return aiFaceToken;
    }

    public void setAiFaceToken(String aiFaceToken) {
        this.aiFaceToken = aiFaceToken;
    }

    public long getAiFaceTimes() {
        return aiFaceTimes;
    }

    public void setAiFaceTimes(long aiFaceTimes) {
        this.aiFaceTimes = aiFaceTimes;
    }


    public long getIsAiFace() {
        return isAiFace;
    }

    public void setIsAiFace(long isAiFace) {
        this.isAiFace = isAiFace;
    }

    public long getAiFaceToday() {
        return aiFaceToday;
    }

    public void setAiFaceToday(long aiFaceToday) {
        this.aiFaceToday = aiFaceToday;
    }

    public long getIsRealAuth() {
        return isRealAuth;
    }

    public void setIsRealAuth(long isRealAuth) {
        this.isRealAuth = isRealAuth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


}
