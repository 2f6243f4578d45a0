/*
 * Holds one user's profile and account figures in a single serializable bean: fund, frozen fund,
 * activity and point totals as doubles, a step total, level name and code, contact and identity
 * strings, device and bracelet binding, and a personality value of type Object. It can be built
 * empty and filled through setters, or filled at once by the 30-argument constructor whose
 * parameters follow the field order. toString prints every field in that same order.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field makes previously serialized instances fail to
 * deserialize.
 */
public class MyEntity implements Serializable {

    /**
     * Figures such as cointotal, frozencointotal, contributionvalue and tradecharge are doubles,
     * so arithmetic on them rounds in binary, for example 0.1 + 0.2 giving 0.30000000000000004.
     */
    private double cointotal;//公益基金数量
    /**
     * activityadd and activity are separate doubles, and neither is derived from the other or from
     * activitytotal here; each holds whatever was set.
     */
    private double activityadd;//活跃度
    /**
     * One String holds this; no structure is parsed from it here.
     */
    private String wxpay;//微信支付宝信息
    private String memberlevelcode;//等级代码
    private double activity;
    private String memberlevel;//等级
    private String sex;
    private String nikename;
    private String mobile;
    private String mywallet;//钱包地址
    private String onlinemobile;
    /**
     * Integer flags such as isrealauth and isbind read 0 when never set; no meaning for other
     * values is defined here.
     */
    private int isrealauth;
    /**
     * Typed as Object, so any value can be stored; toString prints it through its own toString, or
     * as null.
     */
    private Object personality;
    private double frozencointotal;//冻结公益基金数量
    private double activitytotal;//积分
    private String logo;
    /**
     * An int, unlike the double activity fields, so a step count above Integer.MAX_VALUE
     * (2147483647) cannot be held.
     */
    private int stepstotal;//步数
    private String inviter;
    /**
     * An int id, while the match entities use String ids.
     */
    private int id;
    private String tradepwd;
    private double contributionvalue;
    private double tradecharge;
    private String username;
    private String devicecode;//硬件ID
    /**
     * A String flag rather than an int like isbind; no values are checked here.
     */
    private String index_advertisement_status;//是否需要展示首页广告
    /**
     * Stored beside contributionvalue; no difference or progress between the two is computed here.
     */
    private double nextContributionvalue;

    /**
     * isbind and braceletid are set independently; nothing keeps braceletid empty when isbind is
     * 0.
     */
    private int isbind;//是否绑定了手环
    private String braceletid;
    /**
     * onlineid is an int while onlinemobile is a String; the two are set separately.
     */
    private int onlineid;
    /**
     * The underscore carries into the accessor names too (getThird_transferIn), so property names
     * derived from the getters include it.
     */
    private String third_transferIn;



    public double getCointotal() {
        return cointotal;
    }

    public void setCointotal(double cointotal) {
        this.cointotal = cointotal;
    }

    public double getActivityadd() {
        return activityadd;
    }

    public void setActivityadd(double activityadd) {
        this.activityadd = activityadd;
    }

    public String getWxpay() {
        return wxpay;
    }

    public void setWxpay(String wxpay) {
        this.wxpay = wxpay;
    }

    public String getMemberlevelcode() {
        return memberlevelcode;
    }

    public void setMemberlevelcode(String memberlevelcode) {
        this.memberlevelcode = memberlevelcode;
    }

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public String getMemberlevel() {
        return memberlevel;
    }

    public void setMemberlevel(String memberlevel) {
        this.memberlevel = memberlevel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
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

    public String getOnlinemobile() {
        return onlinemobile;
    }

    public void setOnlinemobile(String onlinemobile) {
        this.onlinemobile = onlinemobile;
    }

    public int getIsrealauth() {
        return isrealauth;
    }

    public void setIsrealauth(int isrealauth) {
        this.isrealauth = isrealauth;
    }

    /**
     * Returns the stored object by reference; callers must cast it to whatever type was set.
     */
    public Object getPersonality() {
        return personality;
    }

    public void setPersonality(Object personality) {
        this.personality = personality;
    }

    public double getFrozencointotal() {
        return frozencointotal;
    }

    public void setFrozencointotal(double frozencointotal) {
        this.frozencointotal = frozencointotal;
    }

    public double getActivitytotal() {
        return activitytotal;
    }

    public void setActivitytotal(double activitytotal) {
        this.activitytotal = activitytotal;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStepstotal() {
        return stepstotal;
    }

    public void setStepstotal(int stepstotal) {
        this.stepstotal = stepstotal;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTradepwd() {
        return tradepwd;
    }

    public void setTradepwd(String tradepwd) {
        this.tradepwd = tradepwd;
    }

    public double getContributionvalue() {
        return contributionvalue;
    }

    public void setContributionvalue(double contributionvalue) {
        this.contributionvalue = contributionvalue;
    }

    public double getTradecharge() {
        return tradecharge;
    }

    public void setTradecharge(double tradecharge) {
        this.tradecharge = tradecharge;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public String getBraceletid() {
        return braceletid;
    }

    public void setBraceletid(String braceletid) {
        this.braceletid = braceletid;
    }

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public int getOnlineid() {
        return onlineid;
    }

    public void setOnlineid(int onlineid) {
        this.onlineid = onlineid;
    }

    public String getThird_transferIn() {
        return third_transferIn;
    }

    public void setThird_transferIn(String third_transferIn) {
        this.third_transferIn = third_transferIn;
    }

    public String getIndex_advertisement_status() {
        return index_advertisement_status;
    }

    public void setIndex_advertisement_status(String index_advertisement_status) {
        this.index_advertisement_status = index_advertisement_status;
    }

    public double getNextContributionvalue() {
        return nextContributionvalue;
    }

    public void setNextContributionvalue(double nextContributionvalue) {
        this.nextContributionvalue = nextContributionvalue;
    }

    /**
     * Leaves numbers at 0 and references at null until setters run.
     */
    public MyEntity() {
    }

    /**
     * Takes all 30 fields positionally in declaration order; many neighbours share a type, so a
     * swapped pair such as activity and activityadd compiles and lands in the wrong field.
     */
    public MyEntity(double cointotal, double activityadd, String wxpay, String memberlevelcode, double activity, String memberlevel, String sex, String nikename, String mobile, String mywallet, String onlinemobile, int isrealauth, Object personality, double frozencointotal, double activitytotal, String logo, int stepstotal, String inviter, int id, String tradepwd, double contributionvalue, double tradecharge, String username, String devicecode, String index_advertisement_status, double nextContributionvalue, int isbind, String braceletid, int onlineid, String third_transferIn) {
        // Each assignment keeps the argument reference as is, so a caller's later changes to a
        // mutable personality object show through.
        this.cointotal = cointotal;
        this.activityadd = activityadd;
        this.wxpay = wxpay;
        this.memberlevelcode = memberlevelcode;
        this.activity = activity;
        this.memberlevel = memberlevel;
        this.sex = sex;
        this.nikename = nikename;
        this.mobile = mobile;
        this.mywallet = mywallet;
        this.onlinemobile = onlinemobile;
        this.isrealauth = isrealauth;
        this.personality = personality;
        this.frozencointotal = frozencointotal;
        this.activitytotal = activitytotal;
        this.logo = logo;
        this.stepstotal = stepstotal;
        this.inviter = inviter;
        this.id = id;
        this.tradepwd = tradepwd;
        this.contributionvalue = contributionvalue;
        this.tradecharge = tradecharge;
        this.username = username;
        this.devicecode = devicecode;
        this.index_advertisement_status = index_advertisement_status;
        this.nextContributionvalue = nextContributionvalue;
        this.isbind = isbind;
        this.braceletid = braceletid;
        this.onlineid = onlineid;
        this.third_transferIn = third_transferIn;
    }

    @Override
    public String toString() {
        // Concatenates every field; String fields are wrapped in single quotes and numbers are
        // not, so a null mobile prints as mobile='null' and a cointotal of 5 prints as
        // cointotal=5.0.
        return "MyEntity{" +
                "cointotal=" + cointotal +
                ", activityadd=" + activityadd +
                ", wxpay='" + wxpay + '\'' +
                ", memberlevelcode='" + memberlevelcode + '\'' +
                ", activity=" + activity +
                ", memberlevel='" + memberlevel + '\'' +
                ", sex='" + sex + '\'' +
                ", nikename='" + nikename + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mywallet='" + mywallet + '\'' +
                ", onlinemobile='" + onlinemobile + '\'' +
                ", isrealauth=" + isrealauth +
                ", personality=" + personality +
                ", frozencointotal=" + frozencointotal +
                ", activitytotal=" + activitytotal +
                ", logo='" + logo + '\'' +
                ", stepstotal=" + stepstotal +
                ", inviter='" + inviter + '\'' +
                ", id=" + id +
                ", tradepwd='" + tradepwd + '\'' +
                ", contributionvalue=" + contributionvalue +
                ", tradecharge=" + tradecharge +
                ", username='" + username + '\'' +
                ", devicecode='" + devicecode + '\'' +
                ", index_advertisement_status='" + index_advertisement_status + '\'' +
                ", nextContributionvalue=" + nextContributionvalue +
                ", isbind=" + isbind +
                ", braceletid='" + braceletid + '\'' +
                ", onlineid=" + onlineid +
                ", third_transferIn='" + third_transferIn + '\'' +
                '}';
    }
}
