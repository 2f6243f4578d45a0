/*
 * Holds one spec choice as a serializable bean: a string id, a numeric specId, the spec name, the
 * option value, a sort number and a selection flag. The two constructors differ only in whether
 * the flag is passed; the five-argument one leaves it false.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * <dl><dt> 功能描述: 规格 </dt></dl>
 */
public class SpecEntity implements Serializable {
    private String id; //规格ID
    private long specId;
    private String specName;
    private String specOption; //规格属性值
    /**
     * Stored as given; this class does no sorting by it.
     */
    private int sort;

    public boolean isIsseleced() {
        return isseleced;
    }

    public void setIsseleced(boolean isseleced) {
        this.isseleced = isseleced;
    }

    /**
     * Declared below its accessors; the false initialiser runs before any constructor body, so
     * only the six-argument constructor or setIsseleced can make it true.
     */
    private boolean isseleced=false;//是否选中状态
    public SpecEntity() {
    }

    public SpecEntity(String id, long specId, String specName, String specOption, int sort) {
        this.id = id;
        this.specId = specId;
        this.specName = specName;
        this.specOption = specOption;
        this.sort = sort;
    }

    public SpecEntity(String id, long specId, String specName, String specOption, int sort,boolean isseleced) {
        this.id = id;
        this.specId = specId;
        this.specName = specName;
        this.specOption = specOption;
        this.sort = sort;
        this.isseleced=isseleced;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecOption() {
        return specOption;
    }

    public void setSpecOption(String specOption) {
        this.specOption = specOption;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // The String id is printed without quotes, unlike specName and specOption.
        return "SpecEntity{" +
                "id=" + id +
                ", specId=" + specId +
                ", specName='" + specName + '\'' +
                ", specOption='" + specOption + '\'' +
                ", sort=" + sort +
                ", isseleced=" + isseleced +
                '}';
    }
}
