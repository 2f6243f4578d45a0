/*
 * Generic envelope that Gson fills from each server reply, so the field names must stay equal to
 * the JSON keys. The payload type T comes from the API declaration, and the single data field
 * serves both getData and getDataList.
 */
package com.nortara.sya.base.mvp;

import java.io.Serializable;

/**
 * Every reply of the app's server: errcode (1 = success), errmsg, token ("1" = the session has
 * expired) and the payload in data. List payloads come in data as well, read through getDataList.
 */
public class BaseModel<T> implements Serializable {

    /**
     * Callers compare this with 1 for success; it stays 0 when the reply lacks the key.
     */
    private int errcode;
    private String errmsg;
    private String msg;
    private String token;
    /**
     * Serialising the model works at run time only if the actual type of data is serializable too.
     */
    private T data;
    /** Team totals that the my-team reply carries beside its list. */
    private String teamActivityTotal;
    private String bigareaActivityTotal;
    private String smallareaActivityTotal;

    /**
     * Builds a reply locally; both message fields get the same text.
     */
    public BaseModel(String msg, int code) {
        this.errmsg = msg;
        this.msg = msg;
        this.errcode = code;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getMsg() {
        // msg wins when present, so a reply that carries only errmsg still yields a message.
        return msg != null ? msg : errmsg;
    }

    public String getToken() {
        return token;
    }

    public T getData() {
        return data;
    }

    public T getDataList() {
        return data;
    }

    public String getTeamActivityTotal() {
        return teamActivityTotal;
    }

    public String getBigareaActivityTotal() {
        return bigareaActivityTotal;
    }

    public String getSmallareaActivityTotal() {
        return smallareaActivityTotal;
    }

    @Override
    public String toString() {
        // Leaves out msg and the team totals.
        return "BaseModel{errcode=" + errcode + ", errmsg='" + errmsg + "', token='" + token + "', data=" + data + "}";
    }
}
