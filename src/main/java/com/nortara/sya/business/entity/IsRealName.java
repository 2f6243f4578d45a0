/*
 * Holds the bank name and bank account of the user as two plain strings; the class has no flag
 * field of its own, only these two values.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * The real-name state of the user.
 */
public class IsRealName implements Serializable {
    private String bankname;
    private String bankaccount;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }
}
