/*
 * Declares the view contracts for the prize-draw screens: winner lists, prize users along with
 * saving a claim, claim records, submitting user details and loading areas. Each nested interface
 * extends BaseView and gets server results wrapped in BaseModel.
 */
package com.nortara.sya.business.oldBuss.viewInterFace;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.oldBuss.entity.DrawAreaEntity;
import com.nortara.sya.business.oldBuss.entity.DrawPrizeUser;
import com.nortara.sya.business.oldBuss.entity.PrizeNameEntity;
import com.nortara.sya.business.oldBuss.entity.ReceivePrizeRecord;
import com.nortara.sya.business.oldBuss.entity.WinningUserEntity;

import java.util.List;

/**
 * 抽奖页面的view接口
 */
public interface DrawView {
    //中奖用户列表页面
    public interface WinningUserListView extends BaseView {
        void onWinningUserLisSuccess(BaseModel<List<WinningUserEntity>> drawPrizeRecord);
        /**
         * Gets a list of PrizeNameEntity plus an extra Object that is handed back alongside the
         * result.
         */
        void onWinningOtherUserLisSuccess(BaseModel<List<PrizeNameEntity>> drawPrizeRecord,Object object);
    }
    //中奖用户列表
    public interface DrawPrizeUserListView extends BaseView {
        void onDrawPrizeUserLisSuccess(BaseModel<List<DrawPrizeUser>> drawPrizeUserListDataEntityBaseModel);
        /**
         * Takes a raw BaseModel with no payload type, so only success is signalled, together with
         * an extra Object.
         */
        void onSaveReceivePrizeSuccess(BaseModel dataEntityBaseModel, Object object);
    }
    //中奖用户的领取记录
    public interface ReceivePrizeRecordView extends BaseView {
        void onReceivePrizeRecordSuccess(BaseModel<List<ReceivePrizeRecord>> drawPrizeRecord);
    }

    //提交用户信息
    public interface SumbitMumberView extends BaseView {
        /**
         * Like the save-claim callback, it gets an untyped BaseModel and an extra Object beside
         * it.
         */
        void onSumbitMumberSuccess(BaseModel baseModel, Object object);
    }
    //获取区域接口
    public interface DrawAreaListView extends BaseView {
        void onDrawAreaListSuccess(BaseModel<List<DrawAreaEntity>> drawAreaListDataEntityBaseModel);
    }
}
