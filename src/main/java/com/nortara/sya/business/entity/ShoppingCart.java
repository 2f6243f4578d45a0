package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A cart entry of the legacy shop.
 */
public class ShoppingCart implements Serializable {
    private String id;
    private String goodsname;
    private String logo;
    private String specName;
    private double price;
    private double cointotal;
    private int qty;
    /** Edit state of the row; set by the screen. */
    private int func;
    /** Set by the screen. */
    private int position;
    private boolean isChoice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCointotal() {
        return cointotal;
    }

    public void setCointotal(double cointotal) {
        this.cointotal = cointotal;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getIsChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        this.isChoice = choice;
    }
}
