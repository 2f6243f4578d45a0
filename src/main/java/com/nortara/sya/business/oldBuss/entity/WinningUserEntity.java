/*
 * Serializable group of one prize with its name, its id as a String and its list of
 * PrizeNameEntity entries, plus a display flag.
 */
package com.nortara.sya.business.oldBuss.entity;

import java.io.Serializable;
import java.util.List;

public class WinningUserEntity implements Serializable {
    private String prizeName;
    private String prizeId;
    /**
     * Starts true; only setShowLoadMore changes it.
     */
    private boolean isShowLoadMore=true;

    public List<PrizeNameEntity> getPrizeNameItemList() {
        return prizeNameItemList;
    }

    public void setPrizeNameItemList(List<PrizeNameEntity> prizeNameItemList) {
        this.prizeNameItemList = prizeNameItemList;
    }

    /**
     * Stays null until the setter runs.
     */
    private List<PrizeNameEntity> prizeNameItemList;

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }



    public boolean getIsShowLoadMore() {
        return isShowLoadMore;
    }

    /**
     * By JavaBean naming this setter maps to showLoadMore and the getter to isShowLoadMore, so
     * tools that pair accessors by name treat them separately.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        isShowLoadMore = showLoadMore;
    }

}
