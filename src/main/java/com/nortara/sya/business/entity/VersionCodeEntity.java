/*
 * Holds the newest app version's ver, url and text as Strings. Nothing here compares versions or
 * checks the url; any comparison happens elsewhere.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * The newest app version.
 */
public class VersionCodeEntity implements Serializable {
    private String ver;
    private String url;
    private String text;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
