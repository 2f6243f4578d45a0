/*
 * Holds one industry: a numeric id, its text and the list of IndustryChoiceChild entries under it,
 * one level deep.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An industry with its sub-industries.
 */
public class IndustryChoiceEntity implements Serializable {
    private long id;
    private String content;
    /**
     * The child list is kept by reference, so flipping a child's chosen flag through the list
     * changes this entity's data too; it is null until set.
     */
    private List<IndustryChoiceChild> industryChoiceChild;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<IndustryChoiceChild> getIndustryChoiceChild() {
        return industryChoiceChild;
    }

    public void setIndustryChoiceChild(List<IndustryChoiceChild> industryChoiceChild) {
        this.industryChoiceChild = industryChoiceChild;
    }
}
