/*
 * Holds one trade in progress or completed as a mutable bean: id, nickname, a String type, an int
 * status and an addtime long. The class attaches no meaning to any status or type value.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A trade in progress or completed.
 */
public class TradingInEntity implements Serializable {
    private String id;
    private String nikename;
    private String type;
    /**
     * status reads 0 until set. Screens that branch on it get whatever value the setter last
     * received.
     */
    private int status;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
