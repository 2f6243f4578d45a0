/*
 * One entry of the bank list; it carries only the name, so banks are told apart by name alone.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A bank offered in the bank list.
 */
public class Bank implements Serializable {
    private String bankName;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
