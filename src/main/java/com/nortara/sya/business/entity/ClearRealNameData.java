/*
 * Holds identity and payment status for one user: two long flags, a mobile number and a payment
 * number, each with a getter and setter.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class ClearRealNameData implements Serializable {
    /**
     * isAiFace and isPayment are primitive longs, so a value that was never set reads as 0 rather
     * than null.
     */
    private long isAiFace;
    private long isPayment;
    private String mobile;

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    /**
     * paymentNo is declared after its accessors; field order has no effect on behaviour.
     */
    private String paymentNo;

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
}
