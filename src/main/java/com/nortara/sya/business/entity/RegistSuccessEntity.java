/*
 * Holds account data after registration: registration time, codes, inviter, profile, both
 * passwords, wallet and two mobile numbers, read and written through plain accessors. Unlike most
 * entities beside it, it does not implement Serializable.
 */
package com.nortara.sya.business.entity;

/**
 * 类名:    {@link RegistSuccessEntity} 实体类 <br/>
 */
public class RegistSuccessEntity {
    /**
     * Stored as a raw long with no conversion in this class, so its unit is whatever the caller
     * supplies.
     */
    private long regtime;
    private String idcode;
    private String inviter;
    private String sex;
    /**
     * onlineid is an int that defaults to 0 when never set.
     */
    private int onlineid;
    /**
     * Both password fields are kept as plain Strings exactly as set; this class does no hashing or
     * masking.
     */
    private String loginpwd;
    private String mobile;
    private String tradepwd;
    private String mywallet;
    /**
     * bindmobile is independent of mobile; setting one leaves the other unchanged.
     */
    private String bindmobile;

    public String getBindmobile() {
        return bindmobile;
    }

    public void setBindmobile(String bindmobile) {
        this.bindmobile = bindmobile;
    }

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    public void setLoginpwd(String loginpwd) {
        this.loginpwd = loginpwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMywallet() {
        return mywallet;
    }

    public void setMywallet(String mywallet) {
        this.mywallet = mywallet;
    }

    public int getOnlineid() {
        return onlineid;
    }

    public void setOnlineid(int onlineid) {
        this.onlineid = onlineid;
    }

    public long getRegtime() {
        return regtime;
    }

    public void setRegtime(long regtime) {
        this.regtime = regtime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTradepwd() {
        return tradepwd;
    }

    public void setTradepwd(String tradepwd) {
        this.tradepwd = tradepwd;
    }
}
