/*
 * Serializable bean for a team member record: record id, add time, member id, level, team id and
 * distance, all as longs that the accessors store and return unchanged.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class TeamMember  implements Serializable {
    private long id;
    private long addtime;
    private long memberid;
    private long level;
    private long teamid;
    /**
     * A long, so a fractional distance cannot be stored; values are kept as given with no range
     * check.
     */
    private long distance;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getTeamid() {
        return teamid;
    }

    public void setTeamid(long teamid) {
        this.teamid = teamid;
    }


    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }
}
