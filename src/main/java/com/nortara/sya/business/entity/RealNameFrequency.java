/*
 * Groups the values of a real-name step: payment number and flag, face-check flag, current and old
 * mobile, an amount, ID card and true name. Each value is stored exactly as its setter receives
 * it.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link RealNameFrequency} 实体类 <br/>
 */
public class RealNameFrequency implements Serializable {
    private String paymentNo;
    private long isPayment;
    private String mobile;
    /**
     * The amount is kept as a String. Callers must parse it before doing any arithmetic, and an
     * unset amount is null rather than 0.
     */
    private String money;
    /**
     * isPayment and isAiFace are longs that default to 0; their setters accept any value.
     */
    private long isAiFace;
    private String oldMobile;

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public long getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(long isPayment) {
        this.isPayment = isPayment;
    }

    public long getIsAiFace() {
        return isAiFace;
    }

    public void setIsAiFace(long isAiFace) {
        this.isAiFace = isAiFace;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * These fields are declared after the methods, but their position in the source has no effect
     * on behaviour. Like the other strings, they start as null.
     */
    private String idcard;
    private String trueName;

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getOldMobile() {
        return oldMobile;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }
}
