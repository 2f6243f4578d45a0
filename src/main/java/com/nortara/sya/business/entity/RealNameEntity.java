/*
 * Holds the token and url of the answer as plain strings; both stay null until set, and neither is
 * checked or parsed.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * Answer of a real-name or Alipay sign request.
 */
public class RealNameEntity implements Serializable {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
