// Stand-in for the small HTTP helper library's settings (not served by any registry). It keeps
// what is set; HTTPCaller reads it.
package com.ansen.http.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    private boolean agent;
    private boolean debug;
    private String tagName = "HTTPCaller";
    private final Map<String, String> commonFields = new LinkedHashMap<>();

    public HttpConfig() {
    }

    /** Whether requests carry a User-Agent header. */
    public void setAgent(boolean agent) { this.agent = agent; }
    public boolean isAgent() { return agent; }

    /** Whether requests are logged under the tag name. */
    public void setDebug(boolean debug) { this.debug = debug; }
    public boolean isDebug() { return debug; }

    public void setTagName(String tagName) { this.tagName = tagName; }
    public String getTagName() { return tagName; }

    /** A field every request carries (as a query parameter). */
    public void addCommonField(String key, String value) { commonFields.put(key, value); }
    public Map<String, String> getCommonFields() { return commonFields; }
}
