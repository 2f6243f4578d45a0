/*
 * Holds three strings, a share link, a top image and a background image, with plain accessors; it
 * is not Serializable.
 */
package com.nortara.sya.business.entity;

public class TeamRecruitingEntity {
    private String reg_shareurl;       // 链接

    private String article_sharetopimg;       //  顶部图

    private String teamrecruit_sharebgimg; //  背景图

    /**
     * The accessor names keep the fields' underscores, so callers use getReg_shareurl and
     * setReg_shareurl.
     */
    public String getReg_shareurl() {
        return reg_shareurl;
    }

    public void setReg_shareurl(String reg_shareurl) {
        this.reg_shareurl = reg_shareurl;
    }

    public String getArticle_sharetopimg() {
        return article_sharetopimg;
    }

    public void setArticle_sharetopimg(String article_sharetopimg) {
        this.article_sharetopimg = article_sharetopimg;
    }

    public String getTeamrecruit_sharebgimg() {
        return teamrecruit_sharebgimg;
    }

    public void setTeamrecruit_sharebgimg(String teamrecruit_sharebgimg) {
        this.teamrecruit_sharebgimg = teamrecruit_sharebgimg;
    }

}
