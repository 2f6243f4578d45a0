/*
 * Holds one person, either nearby or in a team, as a mutable bean: identity, display fields,
 * activity and steps, team role, team-member id and join state. One screen flag can be reached
 * both through accessors and directly as a public field.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

/**
 * A person near the user or a member of a team.
 */
public class TeamPerson implements Serializable {
    private String id;
    private String nikename;
    private String logo;
    /**
     * sex is text, and this class does not restrict it to any set of values.
     */
    private String sex;
    private double activity;
    private String steps;
    /** 1 = team leader. */
    private int level;
    /**
     * teammemberid is a long that reads 0 until set. It is separate from the String id above.
     */
    private long teammemberid;
    /** "1" = invited or joined. */
    private String isjointeam;
    /** Set by the screen once invited; read directly by some screens. */
    public boolean isShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    /**
     * level is an int that defaults to 0 when unset. That default is not the leader value 1.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTeammemberid() {
        return teammemberid;
    }

    public void setTeammemberid(long teammemberid) {
        this.teammemberid = teammemberid;
    }

    /**
     * isjointeam is a String, so test it with "1".equals(...). An unset value is null, and calling
     * equals on it would throw.
     */
    public String getIsjointeam() {
        return isjointeam;
    }

    public void setIsjointeam(String isjointeam) {
        this.isjointeam = isjointeam;
    }

    /**
     * isShow()/setShow() read and write the same public field that some screens touch directly, so
     * a change made through either route is seen by the other.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }
}
