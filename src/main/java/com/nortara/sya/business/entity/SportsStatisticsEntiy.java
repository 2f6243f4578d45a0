/*
 * Serializable bean that links a record id to a bracelet id string, a member id and an add time;
 * the accessors only store and return values.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class SportsStatisticsEntiy implements Serializable {

        private long id;
        private String braceletid;
        private long memberid ;
        /**
         * Kept as text with no parsing or format check, unlike TeamMember, which holds addtime as
         * a long.
         */
        private String addtime ;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBraceletid() {
        return braceletid;
    }

    public void setBraceletid(String braceletid) {
        this.braceletid = braceletid;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
