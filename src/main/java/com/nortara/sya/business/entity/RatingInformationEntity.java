/*
 * Holds a user's rating data as three role flags and a star level, read and written directly with
 * no checks.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link RatingInformationEntity} 实体类 <br/>
 */
public class RatingInformationEntity implements Serializable {

    /**
     * The 0/1 meaning given in these comments is not enforced. Setters accept any int, and a flag
     * that was never set reads as 0.
     */
    private int isclub;//是否是社区合伙人：0代表否；1代表是
    private int iscityagent;//是否是城市代理：0代表否；1代表是
    private int isshops;//是否是商家：0代表否；1代表是
    /**
     * Unlike the int flags this is a boxed Double, so it can be null. Unboxing a null value into a
     * double throws NullPointerException.
     */
    private Double starlevel;

    public int getIsclub() {
        return isclub;
    }

    public void setIsclub(int isclub) {
        this.isclub = isclub;
    }

    public int getIscityagent() {
        return iscityagent;
    }

    public void setIscityagent(int iscityagent) {
        this.iscityagent = iscityagent;
    }

    public int getIsshops() {
        return isshops;
    }

    public void setIsshops(int isshops) {
        this.isshops = isshops;
    }

    public Double getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(Double starlevel) {
        this.starlevel = starlevel;
    }
}
