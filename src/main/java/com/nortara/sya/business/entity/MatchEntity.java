/*
 * Describes one activity as it appears in a list: name, photo with a separate photoBaseUrl, type
 * name, dates as strings, totals for days, distance and steps, participant count, status, sign-up
 * window and protocol settings, plus a list of ChallengeEntity entries. It is a serializable bean
 * whose getters return fields unchanged and whose setters overwrite them without checks. Compared
 * with MatchDetailsEntity it adds createdate, photoBaseUrl and typename, holds activityCondition
 * and protocoltype as longs, and lists ChallengeEntity rather than ActivityPrizeNumPojo under the
 * same accessor names.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:活动列表
 */
public class MatchEntity implements Serializable {

    /**
     * Held as a long, so a value coming from a string source must be converted before
     * setActivityCondition; when never set it reads 0.
     */
    private long activityCondition;
    /**
     * All date and time fields are unparsed strings.
     */
    private String begindate;
    private String createdate;
    private long days;
    private long distance;
    private String enddate;
    private String explain;
    private String id;
    private String name;
    private String opentime;
    /**
     * photo and photoBaseUrl are stored apart and no method here joins them, so a caller wanting a
     * full path combines them itself.
     */
    private String photo;
    private String photoBaseUrl;
    private String role;
    private String seting;
    private String typename;
    private long status;
    private long step;
    private long userNum;
    private String usertype;
    private String  endsigndate;//活动报名结束时间
    /**
     * Numeric flag; nothing here checks it against protocolContent, so content may be present
     * while the flag is 0, or the reverse.
     */
    private long protocoltype;//是否需要签订协议
    private String protocolContent;//协议内容
    private String  beginsigndate;//活动报名开始时间
    /**
     * Typed as ChallengeEntity here, while MatchDetailsEntity uses the same accessor names for
     * ActivityPrizeNumPojo, so code handling both classes cannot share one element type.
     */
    private List<ChallengeEntity> activityPrizeNumPojoList;

    public long getActivityCondition() {
        return activityCondition;
    }

    public void setActivityCondition(long activityCondition) {
        this.activityCondition = activityCondition;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getBeginsigndate() {
        return beginsigndate;
    }

    public void setBeginsigndate(String beginsigndate) {
        this.beginsigndate = beginsigndate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoBaseUrl() {
        return photoBaseUrl;
    }

    public void setPhotoBaseUrl(String photoBaseUrl) {
        this.photoBaseUrl = photoBaseUrl;
    }

    public String getProtocolContent() {
        return protocolContent;
    }

    public void setProtocolContent(String protocolContent) {
        this.protocolContent = protocolContent;
    }

    public long getProtocoltype() {
        return protocoltype;
    }

    public void setProtocoltype(long protocoltype) {
        this.protocoltype = protocoltype;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSeting() {
        return seting;
    }

    public void setSeting(String seting) {
        this.seting = seting;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public long getUserNum() {
        return userNum;
    }

    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getEndsigndate() {
        return endsigndate;
    }

    public void setEndsigndate(String endsigndate) {
        this.endsigndate = endsigndate;
    }

    /**
     * Returns the stored list itself, not a copy; edits through it change this object, and it is
     * null until set.
     */
    public List<ChallengeEntity> getActivityPrizeNumPojoList() {
        return activityPrizeNumPojoList;
    }

    public void setActivityPrizeNumPojoList(List<ChallengeEntity> activityPrizeNumPojoList) {
        this.activityPrizeNumPojoList = activityPrizeNumPojoList;
    }


}
