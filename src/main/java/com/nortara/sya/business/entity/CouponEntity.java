/*
 * A plain, non-serializable record of one coupon: the shop it belongs to, its status, validity
 * window, type, usage mode, face quota and the limits on quota, category and goods, plus a candy
 * amount. It is filled either all at once by the thirteen-argument constructor or field by field
 * through setters after the no-argument constructor. The two numeric limits and candy default to
 * zero, while the strings default to null. toString lists all thirteen fields in declaration order
 * for logging.
 */
package com.nortara.sya.business.entity;

public class CouponEntity {
    private String id;
    private String shopName;
    private String shopId;
    private int status;
    /**
     * Both ends of the validity window are Strings, so any date comparison needs the caller to
     * parse them in whatever format the data uses.
     */
    private String startValidity;
    private String endValidity;
    private String tpye;
    private int usageMode;
    /**
     * Held as a double with no fixed scale, so decimal amounts are approximate in binary; 0.1 +
     * 0.2 stored here does not equal 0.3 exactly.
     */
    private double usageQuota;
    /**
     * Explicit zero default: after the no-argument constructor it stays 0 until setUsageQuotaLimt
     * runs, while the full constructor overwrites it.
     */
    private double usageQuotaLimt = 0;
    private int usageCategoryLimt = 0;
    /**
     * A float, unlike the double quotas, so it keeps about seven significant digits; setting
     * 16777217 stores 16777216.
     */
    private float candy =0;
    private String usageGoodsLimt;

    public CouponEntity() {}

    /**
     * Assigns each argument to its same-named field with no checks, so nulls, negatives or a start
     * after the end are accepted as given.
     */
    public CouponEntity( String id, String shopName, String shopId, int status, String startValidity, String endValidity, String tpye, int usageMode, double usageQuota, double usageQuotaLimt, int usageCategoryLimt, float candy, String usageGoodsLimt) {
        this.id = id;
        this.shopName = shopName;
        this.shopId = shopId;
        this.status = status;
        this.startValidity = startValidity;
        this.endValidity = endValidity;
        this.tpye = tpye;
        this.usageMode = usageMode;
        this.usageQuota = usageQuota;
        this.usageQuotaLimt = usageQuotaLimt;
        this.usageCategoryLimt = usageCategoryLimt;
        this.candy = candy;
        this.usageGoodsLimt = usageGoodsLimt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartValidity() {
        return startValidity;
    }

    public void setStartValidity(String startValidity) {
        this.startValidity = startValidity;
    }

    public String getEndValidity() {
        return endValidity;
    }

    public void setEndValidity(String endValidity) {
        this.endValidity = endValidity;
    }

    public String getTpye() {
        return tpye;
    }

    public void setTpye(String tpye) {
        this.tpye = tpye;
    }

    public int getUsageMode() {
        return usageMode;
    }

    public void setUsageMode(int usageMode) {
        this.usageMode = usageMode;
    }

    public double getUsageQuotaLimt() {
        return usageQuotaLimt;
    }

    public void setUsageQuotaLimt(double usageQuotaLimt) {
        this.usageQuotaLimt = usageQuotaLimt;
    }

    public int getUsageCategoryLimt() {
        return usageCategoryLimt;
    }

    public void setUsageCategoryLimt(int usageCategoryLimt) {
        this.usageCategoryLimt = usageCategoryLimt;
    }

    public String getUsageGoodsLimt() {
        return usageGoodsLimt;
    }

    public void setUsageGoodsLimt(String usageGoodsLimt) {
        this.usageGoodsLimt = usageGoodsLimt;
    }

    @Override
    public String toString() {
        // Status, mode, quotas, category limit and candy print unquoted and the rest in quotes, so
        // a null shop name reads 'null'.
        return "CouponEntity{" +
                "id='" + id + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopId='" + shopId + '\'' +
                ", status=" + status +
                ", startValidity='" + startValidity + '\'' +
                ", endValidity='" + endValidity + '\'' +
                ", tpye='" + tpye + '\'' +
                ", usageMode=" + usageMode +
                ", usageQuota=" + usageQuota +
                ", usageQuotaLimt=" + usageQuotaLimt +
                ", usageCategoryLimt=" + usageCategoryLimt +
                ", candy=" + candy +
                ", usageGoodsLimt='" + usageGoodsLimt + '\'' +
                '}';
    }

    /**
     * These quota and candy accessors sit after toString but behave like the others, returning and
     * storing the raw field.
     */
    public double getUsageQuota() {
        return usageQuota;
    }

    public void setUsageQuota(double usageQuota) {
        this.usageQuota = usageQuota;
    }

    public float getCandy() {
        return candy;
    }

    public void setCandy(float candy) {
        this.candy = candy;
    }
}
