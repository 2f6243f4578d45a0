/*
 * Holds one guide article as a title, its text content and the time it was added; it carries text,
 * not a media link.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A newbie guide article of the business school.
 */
public class SchoolBusinessVideoEntity implements Serializable {
    private String title;
    /**
     * content is kept as one string, exactly as set.
     */
    private String content;
    private long addtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
