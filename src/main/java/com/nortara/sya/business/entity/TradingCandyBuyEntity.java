/*
 * Holds one candy buy or sell order of the user as a mutable bean: id, nickname, three trade
 * figures as text and an addtime long. No field is derived or validated, and unset Strings read
 * null.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A candy buy or sell order of the user.
 */
public class TradingCandyBuyEntity implements Serializable {
    private String id;
    private String nikename;
    private String unitprice;
    private String cointotal;
    private String volumes;
    /**
     * addtime is a long here, while TransferRecordEntity keeps its addtime as a String. Formatting
     * code cannot treat the two the same way.
     */
    private long addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getCointotal() {
        return cointotal;
    }

    public void setCointotal(String cointotal) {
        this.cointotal = cointotal;
    }

    public String getVolumes() {
        return volumes;
    }

    public void setVolumes(String volumes) {
        this.volumes = volumes;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
