/*
 * Serializable entry for one person in a prize list. WinningUserEntity groups these in
 * prizeNameItemList, and the setters store values unchanged, null included.
 */
package com.nortara.sya.business.oldBuss.entity;

import java.io.Serializable;

public class PrizeNameEntity implements Serializable{
    private String logo;
    private String nikeName;
    private String inviter;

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
