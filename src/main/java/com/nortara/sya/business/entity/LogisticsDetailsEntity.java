/*
 * Holds one logistics lookup result as plain fields with getters and setters: the codes com and
 * nu, numeric state, status and ischeck, a message and condition string, and a list of
 * FastMailDetailVo detail rows. Nothing is computed here, so every value is whatever the code
 * filling it assigned.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:物流列表
 */
public class LogisticsDetailsEntity implements Serializable {

    private String com;
    private String nu;
    private int state;
    private int status;
    private String message;
    private int ischeck;
    private String condition;
    private List<FastMailDetailVo> dataList;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the int field widened to long, so setState takes an int but callers read a long;
     * getIscheck does the same with ischeck.
     */
    public long getState() {
        return state;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public long getIscheck() {
        return ischeck;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public List<FastMailDetailVo> getDataList() {
        return dataList;
    }

    public void setDataList(List<FastMailDetailVo> dataList) {
        this.dataList = dataList;
    }


}
