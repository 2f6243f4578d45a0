/*
 * A serializable pair of String coin-unit values, a current one and an old one, filled either
 * through the two-argument constructor or the setters; both start null, and toString quotes both
 * for logging.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class HouseBaseCurrency implements Serializable {
    /**
     * Kept as text, so any numeric use needs parsing by the caller.
     */
    private String getcoinunit;
    private String oldgetcoinunit;

    public String getGetcoinunit() {
        return getcoinunit;
    }

    public void setGetcoinunit(String getcoinunit) {
        this.getcoinunit = getcoinunit;
    }

    public String getOldgetcoinunit() {
        return oldgetcoinunit;
    }

    public void setOldgetcoinunit(String oldgetcoinunit) {
        this.oldgetcoinunit = oldgetcoinunit;
    }

    public HouseBaseCurrency() {
    }

    public HouseBaseCurrency(String getcoinunit, String oldgetcoinunit) {
        this.getcoinunit = getcoinunit;
        this.oldgetcoinunit = oldgetcoinunit;
    }


    @Override
    public String toString() {
        return "HouseBaseCurrency{" +
                "getcoinunit='" + getcoinunit + '\'' +
                ", oldgetcoinunit='" + oldgetcoinunit + '\'' +
                '}';
    }
}
