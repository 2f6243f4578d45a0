/*
 * Describes a seller's state through an ID code, a promo code, an audit status and a status. An
 * instance is built either empty and filled by setters, or in one step through the four-argument
 * constructor.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link SalerStatusEntity} 实体类 <br/>
 */
public class SalerStatusEntity implements Serializable {
    private String idcode;
    private String promoCode;
    private int auditStatus;
    private int status;

    public SalerStatusEntity() {
    }

    /**
     * Arguments are assigned by position. auditStatus and status are both ints, so swapping them
     * at a call site still compiles.
     */
    public SalerStatusEntity(String idcode, String promoCode, int auditStatus, int status) {
        this.idcode = idcode;
        this.promoCode = promoCode;
        this.auditStatus = auditStatus;
        this.status = status;
    }

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // An unset string prints as null. promoCode is wrapped in single quotes and idcode is not.
        // For example, idcode A1, promoCode P9, audit 1 and status 0 give
        // SalerStatusEntity{idcode=A1, promoCode='P9', auditStatus=1, status=0}.
        return "SalerStatusEntity{" +
                "idcode=" + idcode +
                ", promoCode='" + promoCode + '\'' +
                ", auditStatus=" + auditStatus +
                ", status=" + status +
                '}';
    }
}
