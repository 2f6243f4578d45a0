/*
 * Holds one region entry as a string id and name; the same type serves every level, so nothing in
 * it records which level it is.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A province, city or district.
 */
public class ProvincesEntity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
