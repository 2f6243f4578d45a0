/*
 * Carries the amounts of a payment order together with the chosen pay type and the list of pay
 * methods. All are plain settable fields with no checks.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类名:    {@link PayMentOrderEntity} 实体类 <br/>
 */
public class PayMentOrderEntity implements Serializable {
    private double payAmount;

    private double payCoin;
    private long payType;
    /**
     * The setter stores the caller's list reference and the getter hands the same list back. Edits
     * made through either side change what this entity holds, and the field is null until set.
     */
    private List<PayMethodEntity> payMethodList;

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getPayCoin() {
        return payCoin;
    }

    public void setPayCoin(double payCoin) {
        this.payCoin = payCoin;
    }

    public long getPayType() {
        return payType;
    }

    public void setPayType(long payType) {
        this.payType = payType;
    }

    public List<PayMethodEntity> getPayMethodList() {
        return payMethodList;
    }

    public void setPayMethodList(List<PayMethodEntity> payMethodList) {
        this.payMethodList = payMethodList;
    }
}
