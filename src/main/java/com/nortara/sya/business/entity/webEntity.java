/*
 * Holds one page's content String as a mutable bean. An unset value reads null, and nothing here
 * parses it.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Content of a web page shown in the app.
 */
public class webEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
