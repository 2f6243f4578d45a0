/*
 * Groups five club screen contracts, each extending BaseView: list, create, authentication create,
 * details and member list. Create and authentication create share two callback names, but the
 * image upload callback in authentication create takes an extra argument. Club members are passed
 * as ClubPerson and details as ClubDetails.
 */
package com.nortara.sya.business.viewinterface;

import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.Club;
import com.nortara.sya.business.entity.ClubDetails;
import com.nortara.sya.business.entity.ClubPerson;
import com.nortara.sya.business.entity.UpdataImage;

import java.util.List;

public interface ClubView {
    interface ClubListView extends BaseView {
        void onClubListSuccess(BaseModel<List<Club>> paginateModel);
        /**
         * The list screen also receives a single AddressEntity through this generic success
         * callback.
         */
        void onSuccess(BaseModel<AddressEntity> model);


    }

    interface ClubCreateView extends BaseView {
        void onClubUpdataImageSuccess(BaseModel<UpdataImage> model);

        void onClubCreateSuccess(BaseModel model);

        void onEditClubSuccess(BaseModel model);
    }

    interface ClubAuthenticationCreate extends BaseView {
        /**
         * Passes back an untyped second argument alongside the upload result.
         */
        void onClubUpdataImageSuccess(BaseModel<UpdataImage> model, Object t);

        void onClubCreateSuccess(BaseModel model);
    }

    interface ClubDetailsView extends BaseView {
        void onClubDetailsSuccess(BaseModel<ClubDetails> model);

        /**
         * The payload is an Integer rather than an entity.
         */
        void onIsAddClubSuccess(BaseModel<Integer>model);

        void onJoinClubSuccess(BaseModel<ClubDetails>model);

        void onDeleteClubSuccess(BaseModel<ClubDetails> model);
        void onDelClubPersonBackSuccess(BaseModel<ClubPerson> model);//删除某一个人的成员回调
    }

    interface ClubPersonView extends BaseView {
        void onClubPersonListSuccess(BaseModel<List<ClubPerson>> paginateModel);
        void onDelClubPersonSuccess(BaseModel<ClubPerson> model);

    }
}
