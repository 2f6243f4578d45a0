/*
 * Holds one product line of an order: name, picture, spec, quantity, money price and coin amount
 * as data, with pos and isShow as screen state kept on the same object. Access goes through plain
 * getters and setters with no validation, so pos is 0 and isShow false until a screen sets them.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A product (sku) of an order.
 */
public class OrderProductEntity implements Serializable {
    private String name;
    private String image;
    private String specName;
    private int qty;
    /**
     * price and coin are independent values, and neither is multiplied by qty here.
     */
    private double price;
    private double coin;
    /** Index of the order in the list it is shown in; set by the screen. */
    private int pos;
    /** Set by the screen. */
    private boolean isShow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * setShow writes the isShow field that isShow() reads, even though the accessor and field
     * names differ.
     */
    public void setShow(boolean show) {
        this.isShow = show;
    }
}
