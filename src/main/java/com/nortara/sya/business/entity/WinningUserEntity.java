/*
 * Groups a prize's name and id with a list of PrizeNameEntity items and a flag, read through
 * getIsShowLoadMore, that starts true.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.List;

public class WinningUserEntity implements Serializable
{
    private String                  prizeName;
    private List<PrizeNameEntity>   prizeNameItemList;
    private String                  prizeId;
    /**
     * Starts true on every new instance. Only setShowLoadMore changes it, and since the getter and
     * setter use different name stems, bean tools that pair accessors by name treat them as
     * separate properties.
     */
    private boolean                 isShowLoadMore = true;

    public String getPrizeName()
    {
        return prizeName;
    }

    public void setPrizeName(String prizeName)
    {
        this.prizeName = prizeName;
    }

    public List<PrizeNameEntity> getPrizeNameItemList()
    {
        return prizeNameItemList;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show through
     * getPrizeNameItemList.
     */
    public void setPrizeNameItemList(List<PrizeNameEntity> prizeNameItemList)
    {
        this.prizeNameItemList = prizeNameItemList;
    }

    public String getPrizeId()
    {
        return prizeId;
    }

    public void setPrizeId(String prizeId)
    {
        this.prizeId = prizeId;
    }

    public boolean getIsShowLoadMore()
    {
        return isShowLoadMore;
    }

    public void setShowLoadMore(boolean showLoadMore)
    {
        isShowLoadMore = showLoadMore;
    }
}
