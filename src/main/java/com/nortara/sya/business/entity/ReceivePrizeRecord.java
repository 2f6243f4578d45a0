/*
 * Holds one prize record as strings: the prize type, the winner's real name and nickname, contact
 * details, a coin amount and the take date.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A prize taken by a user.
 */
public class ReceivePrizeRecord implements Serializable {
    /** "1" = goods, "2" = candy red packet, "3" = phone credit, "4" = other. */
    private String spoilType;
    /**
     * The contact fields are kept for every spoilType; the class never clears address or mobile
     * when the prize is not goods.
     */
    private String realName;
    private String nikeName;
    private String mobile;
    private String address;
    /**
     * coin and takeDate are strings, so no arithmetic or date parsing happens here; an amount such
     * as "5" stays text until a caller parses it.
     */
    private String coin;
    private String takeDate;

    public String getSpoilType() {
        return spoilType;
    }

    public void setSpoilType(String spoilType) {
        this.spoilType = spoilType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }
}
