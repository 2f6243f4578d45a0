/*
 * Holds one sub-industry choice: a numeric id, its text and a chosen flag.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A sub-industry offered when settling in a store.
 */
public class IndustryChoiceChild implements Serializable {
    private long id;
    private String content;
    private boolean isChoce;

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

    /**
     * isChoce and setChoce use the name as it stands, so callers must spell it that way; the flag
     * starts false.
     */
    public boolean isChoce() {
        return isChoce;
    }

    public void setChoce(boolean choce) {
        this.isChoce = choce;
    }
}
