/*
 * Describes one buying option for a product: the member id, the payType code, its label, a money
 * price, a candy amount, a quantity and the dialog's selection flag.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A way of buying a product (money or candy), chosen in the buy dialog.
 */
public class ProductAddShopping implements Serializable {
    private String memberid;
    /** "0" = money, "1" = candy. */
    private String payType;
    private String payName;
    /**
     * price and coinnum are both kept whatever payType says; nothing here picks one of them or
     * multiplies it by num.
     */
    private double price;
    private double coinnum;
    private int num;
    /**
     * isChoice is false until setChoice(true) runs and is read by getIsChoice; no code here clears
     * the flag on the other options.
     */
    private boolean isChoice;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCoinnum() {
        return coinnum;
    }

    public void setCoinnum(double coinnum) {
        this.coinnum = coinnum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean getIsChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        this.isChoice = choice;
    }
}
