/*
 * Holds one entry of a device choice list: a display name, a type string and whether the entry is
 * chosen, with no logic of its own.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * One choice on the device switch screen (bracelet or phone counts candy).
 */
public class DevicesSwitchEntity implements Serializable {
    private String name;
    private String type;
    private boolean isChoice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getter is getIsChoice but the setter is setChoice, so callers must use both names
     * exactly as they stand.
     */
    public boolean getIsChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        this.isChoice = choice;
    }
}
