/*
 * Holds the exchange centre's market figures as a mutable bean of ten String fields. Nothing is
 * derived here: current, high, low, volume, buytotal and percent are kept exactly as set. The
 * class does not compare, sort or validate any of them, and an unset field reads as null.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Market figures of the exchange centre.
 */
public class SwitchingCenterPayInfoEntity implements Serializable {
    private String current;
    private String high;
    private String low;
    private String volume;
    private String buytotal;
    /**
     * percent is stored as given text. Whether it carries a sign or a percent mark depends only on
     * what the setter received.
     */
    private String percent;
    /**
     * tradepricebegin/tradepriceend and tradepricesalebegin/tradepricesaleend form two begin–end
     * pairs. No check ties the pairs together, so a begin larger than its end is kept as set.
     */
    private String tradepricebegin;
    private String tradepriceend;
    private String tradepricesalebegin;
    private String tradepricesaleend;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBuytotal() {
        return buytotal;
    }

    public void setBuytotal(String buytotal) {
        this.buytotal = buytotal;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getTradepricebegin() {
        return tradepricebegin;
    }

    public void setTradepricebegin(String tradepricebegin) {
        this.tradepricebegin = tradepricebegin;
    }

    public String getTradepriceend() {
        return tradepriceend;
    }

    public void setTradepriceend(String tradepriceend) {
        this.tradepriceend = tradepriceend;
    }

    public String getTradepricesalebegin() {
        return tradepricesalebegin;
    }

    public void setTradepricesalebegin(String tradepricesalebegin) {
        this.tradepricesalebegin = tradepricesalebegin;
    }

    public String getTradepricesaleend() {
        return tradepricesaleend;
    }

    public void setTradepricesaleend(String tradepricesaleend) {
        this.tradepricesaleend = tradepricesaleend;
    }
}
