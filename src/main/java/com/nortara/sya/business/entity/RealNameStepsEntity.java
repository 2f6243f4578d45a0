/*
 * Holds the whole state of a real-name and mobile-change flow as plain fields: payment and
 * face-check flags and counters, an overall status, identity and mobile strings, and four
 * agreement texts. Several field names match those in RealNameFrequency and RealNameToken, but
 * nothing here converts between these types, so callers copy values field by field. Getters return
 * exactly what the setters stored, with no range or consistency checks.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link RealNameStepsEntity} 实体类 <br/>
 */
public class RealNameStepsEntity implements Serializable {

    /**
     * Money is a String, so callers parse it themselves; an unset value is null.
     */
    private String money;
    /**
     * aiFaceTimes and aiFaceToday are separate longs. Neither setter limits one by the other, so
     * callers must keep the daily count and the total consistent.
     */
    private long aiFaceTimes;
    private long isPayment;
    private long aiFaceToday;
    /**
     * The is* flags and status are longs that default to 0. An object that was never filled
     * therefore reads as 0 in every flag.
     */
    private long isAiFace;
    private long isRealAuth;
    private long status;
    private String paymentNo;
    private String trueName;
    private String idcard;
    private String mobile;
    /**
     * oldMobile and mobile are set independently; no method copies one into the other when the
     * number changes.
     */
    private String oldMobile;
    /**
     * Each of the four agreement strings is stored and returned unchanged and is null until set.
     */
    private String realNameAgreement;
    private String realNameSuccessAgreement;
    private String modifyMobileAgreement;
    private String modifyMobileSuccessAgreement;

    public String getModifyMobileAgreement() {
        return modifyMobileAgreement;
    }

    public void setModifyMobileAgreement(String modifyMobileAgreement) {
        this.modifyMobileAgreement = modifyMobileAgreement;
    }

    public long getIsAiFace() {
        return isAiFace;
    }

    public void setIsAiFace(long isAiFace) {
        this.isAiFace = isAiFace;
    }

    public String getRealNameAgreement() {
        return realNameAgreement;
    }

    public void setRealNameAgreement(String realNameAgreement) {
        this.realNameAgreement = realNameAgreement;
    }

    public String getRealNameSuccessAgreement() {
        return realNameSuccessAgreement;
    }

    public void setRealNameSuccessAgreement(String realNameSuccessAgreement) {
        this.realNameSuccessAgreement = realNameSuccessAgreement;
    }

    public String getModifyMobileSuccessAgreement() {
        return modifyMobileSuccessAgreement;
    }

    public void setModifyMobileSuccessAgreement(String modifyMobileSuccessAgreement) {
        this.modifyMobileSuccessAgreement = modifyMobileSuccessAgreement;
    }

    public long getIsRealAuth() {
        return isRealAuth;
    }

    public void setIsRealAuth(long isRealAuth) {
        this.isRealAuth = isRealAuth;
    }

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

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }


    public long getAiFaceTimes() {
        return aiFaceTimes;
    }

    public void setAiFaceTimes(long aiFaceTimes) {
        this.aiFaceTimes = aiFaceTimes;
    }


    public long getAiFaceToday() {
        return aiFaceToday;
    }

    public void setAiFaceToday(long aiFaceToday) {
        this.aiFaceToday = aiFaceToday;
    }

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOldMobile() {
        return oldMobile;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
