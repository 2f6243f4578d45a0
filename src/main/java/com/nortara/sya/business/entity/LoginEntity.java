/*
 * A serializable account record as returned at login, holding balances, identity fields, auth and
 * freeze codes, the session token and a key pair. Every field is exposed by a getter and setter
 * that store the value as given, with no checks. Because the class is Serializable, serializing it
 * writes every field, including loginpwd, tradepwd, token and prykey.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class LoginEntity implements Serializable {
    /**
     * The three amounts are doubles, so balance sums are binary floating point; the frozen amount
     * is its own field and is not subtracted from cointotal here.
     */
    private double cointotal;
    private double contributionvalue;
    private double frozencointotal;
    /**
     * An int, while other records in this package use long ids, so values above 2147483647 do not
     * fit.
     */
    private int id;
    private String idcode;
    private String inviter;
    /**
     * Kept separate from mobile; neither setter updates the other.
     */
    private String bindmobile;
    /**
     * An int code with no meaning fixed here; like onlineid and tradefreeze it reads 0 on a new
     * object.
     */
    private int isrealauth;
    private String loginpwd;
    private String mobile;
    private String mywallet;
    private String nikename;
    private int onlineid;
    /**
     * A long with no unit stated; the class neither converts nor formats it.
     */
    private long regtime;
    private int tradefreeze;
    private String tradepwd;
    /**
     * A String rather than a boolean or int code, so its values are whatever text the sender uses.
     */
    private String unhindtrade;
    private String username;
    private String token;
    /**
     * pubkey and prykey are independent Strings; setting one never derives or checks the other.
     */
    private String pubkey; //公钥
    private String prykey; //私钥


    public String getBindmobile() {
        return bindmobile;
    }

    public void setBindmobile(String bindmobile) {
        this.bindmobile = bindmobile;
    }

    public double getCointotal() {
        return cointotal;
    }

    public void setCointotal(double cointotal) {
        this.cointotal = cointotal;
    }

    public double getContributionvalue() {
        return contributionvalue;
    }

    public void setContributionvalue(double contributionvalue) {
        this.contributionvalue = contributionvalue;
    }

    public double getFrozencointotal() {
        return frozencointotal;
    }

    public void setFrozencointotal(double frozencointotal) {
        this.frozencointotal = frozencointotal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getIsrealauth() {
        return isrealauth;
    }

    public void setIsrealauth(int isrealauth) {
        this.isrealauth = isrealauth;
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

    public int getTradefreeze() {
        return tradefreeze;
    }

    public void setTradefreeze(int tradefreeze) {
        this.tradefreeze = tradefreeze;
    }

    public String getTradepwd() {
        return tradepwd;
    }

    public void setTradepwd(String tradepwd) {
        this.tradepwd = tradepwd;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPubkey() {
        return pubkey;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public String getPrykey() {
        return prykey;
    }

    public void setPrykey(String prykey) {
        this.prykey = prykey;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getUnhindtrade() {
        return unhindtrade;
    }

    public void setUnhindtrade(String unhindtrade) {
        this.unhindtrade = unhindtrade;
    }
}
