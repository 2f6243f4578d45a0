/*
 * Holds one transfer record as a mutable bean: an int type, an amount and a time, both kept as
 * text. Nothing here formats or converts them.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A transfer record.
 */
public class TransferRecordEntity implements Serializable {
    /** 1 = out to the account, 2 = into the account, otherwise income. */
    private int type;
    private String amount;
    /**
     * addtime is a String, unlike the long addtime of the trading entities, so it can be shown as
     * is but must be parsed before any comparison.
     */
    private String addtime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
