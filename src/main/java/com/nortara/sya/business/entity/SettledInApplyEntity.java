/*
 * Holds every field of a store settle-in application as strings: the applicant and inviter, the
 * shop, industry and business names, bank details, location and picture references. Nothing is
 * validated or converted, so an id card number, a bank card number or a coordinate is kept as the
 * exact text it was given. Each field is independent and stays null until its setter runs.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A store settle-in application as sent before.
 */
public class SettledInApplyEntity implements Serializable {
    /**
     * Like every field here, inviter may stay null, since no code in this class requires any
     * value.
     */
    private String inviter;
    private String name;
    private String telephone;
    private String shopName;
    /**
     * idCard and bankCard are held as text, which keeps leading zeros that a numeric type would
     * drop; "0123" stays four characters.
     */
    private String idCard;
    private String shopAddr;
    private String industryName;
    private String businessName;
    /**
     * detailedAddress is kept apart from shopAddr, and nothing here merges the two.
     */
    private String detailedAddress;
    private String bankCard;
    private String bank;
    /**
     * latitude and longitude are strings, so any comparison or distance sum needs a parse first;
     * here "31.2" and "31.20" count as different values.
     */
    private String latitude;
    private String longitude;
    /**
     * idCardFront and idCardBack each hold a single picture reference, unlike businessLicense and
     * shopPhoto.
     */
    private String idCardFront;
    private String idCardBack;
    /** Picture paths, comma separated. */
    private String businessLicense;
    /** Picture paths, comma separated. */
    private String shopPhoto;

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    /**
     * The joined string is returned as stored; splitting "a.jpg,b.jpg" on commas gives two paths,
     * and this class neither splits nor joins.
     */
    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }
}
