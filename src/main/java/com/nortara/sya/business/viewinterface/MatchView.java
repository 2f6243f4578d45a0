/*
 * Groups five nested view contracts for match screens. Each extends BaseView and receives its data
 * as a BaseModel wrapping one match entity or a list of them. The outer interface declares no
 * methods of its own, so an implementer picks the nested contract it needs.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.GradesDetails;
import com.nortara.sya.business.entity.MatchDetailsEntity;
import com.nortara.sya.business.entity.MatchEntity;
import com.nortara.sya.business.entity.MatchMyEntity;
import com.nortara.sya.business.entity.MyGradesEntity;

import java.util.List;

public interface MatchView {

    /**
     * 比赛列表回调
     */
    interface MatchListView extends BaseView {
        /**
         * Delivers the whole list in a single BaseModel rather than one item at a time.
         */
        void onMatchListSuccess(BaseModel<List<MatchEntity>> entity);

    }

    /**
     * 比赛详情回调
     */
    interface MatchDetailsView extends BaseView {

        /**
         * All three callbacks here share the MatchDetailsEntity payload type, so one implementer
         * can handle them with shared code.
         */
        void onMatchDetailsSuccess(BaseModel<MatchDetailsEntity> entity);

        void onMatchJoinSuccess(BaseModel<MatchDetailsEntity> entity);

        void onMatchIsDrawSuccess(BaseModel<MatchDetailsEntity> entity);
    }

    /**
     * 我参加的赛事回调
     */
    interface MatchMyListView extends BaseView {

        /**
         * MatchMyEntity is a separate type from the MatchEntity used by MatchListView.
         */
        void onMatchMyListSuccess(BaseModel<List<MatchMyEntity>> entity);

    }

    /**
     * 我参与的赛事-排名列表回调
     */
    interface MatchMyGradesView extends BaseView {

        void onMatchMyGradesSuccess(BaseModel<List<MyGradesEntity>> entity);

    }

    /**
     * 我参与的赛事-排名详情回调
     */
    interface MatchMyGradesDetailsView extends BaseView {

        void onMatchMyGradesDetailsSuccess(BaseModel<GradesDetails> entity);

    }
}
