/*
 * Holds a member's coin balance as a long, with a level and a fee both kept as strings, exposed
 * through plain getters and setters.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class CandyOutEntity implements Serializable {
    private long cointoal;//会员拥有米子;
    private String fee;//保留字段，具体确定物业费的方式；

    private String level;//当前等级
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getCointoal() {
        return cointoal;
    }

    public void setCointoal(long cointoal) {
        this.cointoal = cointoal;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
