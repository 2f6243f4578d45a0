/*
 * Holds one system or team message: a numeric id and type, the title, content, sender nickname,
 * add time and a read flag, all as plain fields with getters and setters.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A system or team message.
 */
public class Message implements Serializable {
    private long id;
    private long type;
    private String title;
    private String content;
    private String sendnikename;
    /**
     * A long that reads as 0 when never set; no unit is fixed here.
     */
    private long addtime;
    /** 0 = unread, 1 = read. */
    private long isupdate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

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

    public String getSendnikename() {
        return sendnikename;
    }

    public void setSendnikename(String sendnikename) {
        this.sendnikename = sendnikename;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(long isupdate) {
        this.isupdate = isupdate;
    }
}
