package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.DrawAreaEntity;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.entity.PrizeNameEntity;
import com.nortara.sya.business.entity.ReceivePrizeRecord;
import com.nortara.sya.business.entity.WinningUserEntity;

import java.util.List;

/**
 * Groups five draw-related view contracts, each extending BaseView, for winning users, areas,
 * prize users, number submission and receive records. Three of them pass an extra untyped argument
 * next to the model: the other-user list, the save receive callback and the number submit
 * callback.
 */
public interface DrawView {

    //获取用户中奖抽奖列表
    interface WinningUserListView extends BaseView {


        void onWinningUserLisSuccess(BaseModel<List<WinningUserEntity>> paginateModel);

        /**
         * An untyped second argument travels with this result.
         */
        void onWinningOtherUserLisSuccess(BaseModel<List<PrizeNameEntity>> paginateModel, Object TAG);
    }

    //用户中奖的一级区域的数据列表
    interface DrawAreaListView extends BaseView {
        void onDrawAreaListSuccess(BaseModel<List<DrawAreaEntity>> paginateModel);
    }

    //用户中奖的数据列表
    interface DrawPrizeUserListView extends BaseView {
        void onDrawPrizeUserLisSuccess(BaseModel<List<DrawPrizeUser>> paginateModel);

        /**
         * The save result arrives untyped, together with an untyped data argument.
         */
        void onSaveReceivePrizeSuccess(BaseModel model, Object data);
    }

    interface SumbitMumberView extends BaseView {
        void onSumbitMumberSuccess(BaseModel model, Object data);
    }

    //领奖记录列表
    interface ReceivePrizeRecordView extends BaseView {
        void onReceivePrizeRecordSuccess(BaseModel<List<ReceivePrizeRecord>> paginateModel);
    }
}
