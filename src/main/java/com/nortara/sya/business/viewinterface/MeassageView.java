/*
 * Holds four nested contracts, each extending BaseView, for notice lists, notice details and
 * invitations; every result arrives as a BaseModel.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.Message;

import java.util.List;

public interface MeassageView {
    interface NoticeListView extends BaseView {
        void onNoticeListSuccess(BaseModel<List<Message>> entity);
    }
    interface NoticeIndexlistView extends BaseView {
        /**
         * Carries no type argument, so the compiler does not check the payload type.
         */
        void onNoticeIndexlistSuccess(BaseModel entity);
    }

    interface NoticeDetailView extends BaseView {
        void onNoticeDetailSuccess(BaseModel<Message> entity);

        void onNoticeDotypeSuccess(BaseModel entity);
    }

    interface InvitationView extends BaseView {
        void onInvitationAddClubOrTeamSuccess(BaseModel entity);
    }

}
