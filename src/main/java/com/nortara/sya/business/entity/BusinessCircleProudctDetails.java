/*
 * Bean for a legacy-shop product, used by the list and the details screen alike. Prices come in
 * money and in candy, each with a normal and a member figure, plus the current candy price and a
 * second price held as text. Amounts are doubles, so they carry floating-point rounding.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A product of the (legacy) shop: list item and details.
 */
public class BusinessCircleProudctDetails implements Serializable {
    /**
     * A long id, while BusinessCircleProudctMenu and BusinessCricleFlash keep theirs as strings.
     */
    private long id;
    private String name;
    private String logo;
    private String content;
    private String unit;
    /** Stock. */
    private int qty;
    /**
     * Non-member money price, paired with benifitPrice; as a double, 0.1 + 0.2 gives
     * 0.30000000000000004, so format it to fixed decimals before showing.
     */
    private double price;
    /** Member price. */
    private double benifitPrice;
    /**
     * Non-member candy price, paired with benifitCoinqty.
     */
    private double coinqty;
    /** Member candy price. */
    private double benifitCoinqty;
    /**
     * A number, while currentCoinUsd beside it is text; nothing here ties the two together.
     */
    private double currentCoinPrice;
    private String currentCoinUsd;
    private String memberid;
    /**
     * goodstype and redirecturl are the same pair of text fields that BusinessCricleFlash carries;
     * neither is interpreted here.
     */
    private String goodstype;
    private String redirecturl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getQty() {
        return qty;
    }

    /**
     * The stock is stored as given; nothing here bounds it.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getBenifitPrice() {
        return benifitPrice;
    }

    public void setBenifitPrice(double benifitPrice) {
        this.benifitPrice = benifitPrice;
    }

    public double getCoinqty() {
        return coinqty;
    }

    public void setCoinqty(double coinqty) {
        this.coinqty = coinqty;
    }

    public double getBenifitCoinqty() {
        return benifitCoinqty;
    }

    public void setBenifitCoinqty(double benifitCoinqty) {
        this.benifitCoinqty = benifitCoinqty;
    }

    public double getCurrentCoinPrice() {
        return currentCoinPrice;
    }

    public void setCurrentCoinPrice(double currentCoinPrice) {
        this.currentCoinPrice = currentCoinPrice;
    }

    public String getCurrentCoinUsd() {
        return currentCoinUsd;
    }

    public void setCurrentCoinUsd(String currentCoinUsd) {
        this.currentCoinUsd = currentCoinUsd;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }
}
