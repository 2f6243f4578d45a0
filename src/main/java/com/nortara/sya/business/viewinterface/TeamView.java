/*
 * Groups four nested BaseView contracts for team members, team creation and editing, nearby teams
 * and nearby people. The outer interface declares nothing of its own, so an implementer chooses
 * the nested contract it needs.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.AteamNearby;
import com.nortara.sya.business.entity.TeamDetail;
import com.nortara.sya.business.entity.TeamPerson;
import com.nortara.sya.business.entity.UpdataImage;

import java.util.List;

public interface TeamView {

    interface MyRanks extends BaseView {
        void onTeamPersonSuccess(BaseModel<List<TeamPerson>> busEntity);

        void onTeamDetailSuccess(BaseModel<TeamDetail> busEntity);

        /**
         * This is the only callback in MyRanks that passes an extra untyped Object beside a raw
         * BaseModel; the signature does not fix that Object's type.
         */
        void onTeamEliminateSuccess(BaseModel commonEntity, Object obj);

        void onTeamDissolutionSuccess(BaseModel commonEntity);


    }

    interface TeamCreate extends BaseView {
        /**
         * This contract mixes an UpdataImage payload, two raw BaseModel results, and a TeamDetail
         * payload that MyRanks also uses.
         */
        void onTeamUpdataImageSuccess(BaseModel<UpdataImage> busEntity);

        void onTeamCreateSuccess(BaseModel commonEntity);

        void onTeamEditSuccess(BaseModel commonEntity);

        void onTeamGetEditSuccess(BaseModel<TeamDetail> busEntity);

    }

    interface TeamNearby extends BaseView {
        void onTeamNearbySuccess(BaseModel<List<AteamNearby>> busEntity);

        void onTeamJoinNearbySuccess(BaseModel commonEntity);

    }

    interface PeopleNearby extends BaseView {
        /**
         * TeamPerson is the same list element type that MyRanks receives in onTeamPersonSuccess.
         */
        void onPeopleNearbyListSuccess(BaseModel<List<TeamPerson>> busEntity);

        void onSuccess(BaseModel<AddressEntity> busEntity);

    }
}
