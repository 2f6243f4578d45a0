/*
 * Pairs a display name with an int id for one entry of a selection list.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * An entry of a selection list.
 */
public class SelectItemEntity implements Serializable {
    private String itemName;
    private int id;

    /**
     * The no-argument constructor leaves itemName null and id 0, so both must be set before the
     * entry is shown.
     */
    public SelectItemEntity() {
    }

    public SelectItemEntity(String itemName, int id) {
        this.itemName = itemName;
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
