/*
 * Bundles the inviter, logo and nickname strings for a prize entry, with plain accessors and no
 * validation.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * 类名:    {@link PrizeNameEntity} 实体类 <br/>
 */
public class PrizeNameEntity implements Serializable {
    private String inviter; //电话
    /**
     * All three fields start as null and stay null unless their setter is called, so callers must
     * handle missing values.
     */
    private String logo;
    private String nikeName;

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }
}
