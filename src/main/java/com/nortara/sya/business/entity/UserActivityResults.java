/*
 * Carries one set of activity figures as Serializable fields: step and distance counts held as
 * long beside their activity counterparts, and the ids and creation date held as Strings.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class UserActivityResults implements Serializable
{
    /**
     * activityDistance and distance are stored independently; nothing here sums, compares or
     * derives one from the other, and unset longs read 0.
     */
    private long   activityDistance;
    private String activityId;
    private long   activityStep;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String createDate;
    private long   distance;
    private String id;
    private String idcode;
    private long   step;

    public long getActivityDistance()
    {
        return activityDistance;
    }

    public void setActivityDistance(long activityDistance)
    {
        this.activityDistance = activityDistance;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    public long getActivityStep()
    {
        return activityStep;
    }

    public void setActivityStep(long activityStep)
    {
        this.activityStep = activityStep;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public long getDistance()
    {
        return distance;
    }

    public void setDistance(long distance)
    {
        this.distance = distance;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getIdcode()
    {
        return idcode;
    }

    public void setIdcode(String idcode)
    {
        this.idcode = idcode;
    }

    public long getStep()
    {
        return step;
    }

    public void setStep(long step)
    {
        this.step = step;
    }
}
