/*
 * Shows one club's details and lets the current member open its members or nearby screens, edit or
 * certify it, or join, leave or delete it. initData binds the views and asks ClubPresenter for the
 * details by the id of the Club passed in the intent. onClubDetailsSuccess fills the views, picks
 * which buttons show from the club's join flag and whether the session member created it, then
 * starts a joined-check that decides the apply button. Join, leave and delete share one TipsDalog
 * whose confirm button runs the request chosen by the action field. Request and result code 103
 * link this screen with its caller and child screens.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.RTextView;
import com.ruffian.library.TipsDalog;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.Club;
import com.nortara.sya.business.entity.ClubDetails;
import com.nortara.sya.business.entity.ClubPerson;
import com.nortara.sya.business.presenter.ClubPresenter;
import com.nortara.sya.business.viewinterface.ClubView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.StringTools;

/**
 * Serves both as the click listener for its own views and for the dialog's buttons, and as the
 * view the presenter calls back on success.
 */
public class ClubDetailsActivity extends BaseActivity implements View.OnClickListener , ClubView.ClubDetailsView {

    TextView clubItemDelete;
    TextView clubItemUpdate;
    TextView clubItemEntityAuthentication;
    TextView club_item_apply;
    TextView club_item_sign_out;
    private TipsDalog tipsDalog;
    /**
     * Pending dialog choice: 1 join, 2 leave, 3 delete, 0 before any dialog was opened; the
     * confirm button reads it, and it is never reset afterwards.
     */
    private int action=0;
    private TextView null_btn;
    private LinearLayout null_layout;
    private LinearLayout detail_sv;
    private TextView null_title;
    private ImageView null_image;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets this activity as its view, so its responses arrive in the
        // on...Success methods below; mPresenter is cast back to ClubPresenter in each request
        // helper.
        return new ClubPresenter(this);
    }

    RoundedImageView clubItemLogo;
    TextView clubItemTitle;
    TextView clubItemName;
    TextView clubItemTime;
    TextView clubItemIntroduce;
    RTextView club_item_address;
    RTextView club_item_number;
    RTextView club_item_active;
    View clubItemMember;
    View clubItemManNear;
    private LinearLayout ll_club_details;

    /**
     * Taken from the "club" intent extra; its id drives the detail request and its isjoin value
     * drives the role choice, so the caller has to supply it.
     */
    private Club club;
    /**
     * Null until the first detail response arrives; the member, nearby and edit clicks check it
     * before use.
     */
    ClubDetails clubDetails;

    @Override
    protected String[] permissionsChecker() {
        // An empty array, so no runtime permission is requested for this screen.
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_details;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.club_details_text));
        active_comeback.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The dialog is built with this activity as listener, which is why its left and right
        // button ids are handled in onClick.
        tipsDalog = new TipsDalog(mContext, this);
        club= (Club) getIntent().getSerializableExtra("club");
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        detail_sv = (LinearLayout) findViewById(R.id.detail_sv);
        null_btn = (TextView) (findViewById(R.id.null_btn));

        ll_club_details = (LinearLayout) findViewById(R.id.ll_club_details);
        clubItemLogo =  (RoundedImageView)findViewById(R.id.club_logo_iv);
        clubItemTitle = (TextView) findViewById(R.id.club_name_tv);
        club_item_address = (RTextView) findViewById(R.id.club_item_address);
        club_item_number = (RTextView) findViewById(R.id.club_item_number);
        club_item_active = (RTextView) findViewById(R.id.club_item_active);
        clubItemName = (TextView) findViewById(R.id.club_item_name);
        clubItemTime = (TextView) findViewById(R.id.club_item_time);
        clubItemMember =  findViewById(R.id.club_item_member);
        clubItemMember.setOnClickListener(this);
        clubItemManNear =  findViewById(R.id.club_item_man_near);
        clubItemManNear.setOnClickListener(this);
        clubItemIntroduce = (TextView) findViewById(R.id.club_item_introduce);
        clubItemDelete = (TextView) findViewById(R.id.club_item_delete);
        clubItemDelete.setOnClickListener(this);
        clubItemUpdate = (TextView) findViewById(R.id.club_item_update);
        clubItemUpdate.setOnClickListener(this);
        clubItemEntityAuthentication = (TextView) findViewById(R.id.club_item_entity_authentication);
        clubItemEntityAuthentication.setOnClickListener(this);
        club_item_apply = (TextView) findViewById(R.id.club_item_apply);
        club_item_apply.setOnClickListener(this);
        club_item_sign_out = (TextView) findViewById(R.id.club_item_sign_out);
        club_item_sign_out.setOnClickListener(this);
        // Runs after every view is bound, because the success callback writes straight into those
        // fields.
        initClubDetailsRequest(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ll_null_layout:
                // Tapping the empty-state layout shown after a failed load retries the detail
                // request.
                initClubDetailsRequest(true);
                break;
            case R.id.club_item_member:
                if(clubDetails == null){
                    showToast("数据异常");
                    return;
                }
                Intent intent = new Intent(this,ClubMembersActivity.class);
                // The flag is sent as a string by concatenation, e.g. isjoin 2 becomes "2".
                intent.putExtra("Isjoin",""+club.getIsjoin());
                intent.putExtra("clubDetails",clubDetails);
                startActivity(intent);
                break;
            //附近人
            case R.id.club_item_man_near:
                if(clubDetails == null){
                    showToast("数据异常");
                    return;
                }
                startActivity(new Intent(this,ClubNearManActivity.class).putExtra("clubDetails",clubDetails));
                break;

            case R.id.club_item_apply:
                tipsDalog.setTitleContent(null, "确定要加入俱乐部吗");
                if (tipsDalog != null) {
                    // Remembered so that the dialog's confirm button sends the join request.
                    action = 1;
                    tipsDalog.show();
                }

                break;
            case R.id.club_item_sign_out:
                tipsDalog.setTitleContent(null, "确定要退出俱乐部吗");
                if (tipsDalog != null) {
                    // Remembered so that confirm sends the leave request.
                    action = 2;
                    tipsDalog.show();
                }
                break;
            case R.id.club_item_update:
                if(clubDetails == null){
                    showToast("数据异常");
                    return;
                }
                Intent intent1 = new Intent(this, CreateClubActivity.class);
                intent1.putExtra("clubDetails", clubDetails);
                intent1.putExtra("FUNCTION_TYPE", "EDIT");
                // Code 103 here is only acted on in onActivityResult when the child also returns
                // result code 103.
                startActivityForResult(intent1, 103);
                break;
            case R.id.club_item_delete:
                tipsDalog.setTitleContent(null, "确定要删除俱乐部吗");
                if (tipsDalog != null) {
                    // Remembered so that confirm sends the delete request.
                    action = 3;
                    tipsDalog.show();
                }
                break;
            case R.id.club_item_entity_authentication:
                startActivityForResult(new Intent(this,PhysicalStoreCertificationActivity.class).putExtra("clubDetails", clubDetails), 103);
                break;
            case R.id.tipsdialog_left_bt:
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                break;
            case R.id.tipsdialog_right_bt:
                // With action still 0 the confirm button only dismisses the dialog.
                if (action == 1) {
                    joinClubRequest(true);
                } else if (action == 2) {
                    deleteClubMemberidsRequest(true);
                } else if (action == 3) {
                    deleteClubRequest(true);
                }
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                break;

        }
    }

    @Override
    public void showError(int errorCode, String errorMsg, String apiName) {
        super.showError(errorCode, errorMsg, apiName);
        // Only a failed detail request swaps the content for the empty state with its retry
        // button; errors from other endpoints get only the base handling.
        if ("/club/detail".equals(apiName)) {
            if (null_layout != null) {
                null_layout.setVisibility(View.VISIBLE);
                null_btn.setVisibility(View.VISIBLE);
            }
            if (detail_sv != null) {
                detail_sv.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 103; the certification button is then marked certified, hidden and
        // detached before the details are reloaded.
        if (resultCode == 103 && requestCode == 103) {
            clubItemEntityAuthentication.setText("已实体认证 ");
            clubItemEntityAuthentication.setTextColor(getResources().getColor(R.color.colorTextIn));
            clubItemEntityAuthentication.setBackground(getResources().getDrawable(R.drawable.textview_bg_match_gray_share));
            clubItemEntityAuthentication.setVisibility(View.GONE);
            clubItemEntityAuthentication.setOnClickListener(null);
            initClubDetailsRequest(true);
        }
    }
    /**
     * Member id and id code come from BaseContent; the club id is turned into a string by
     * concatenation.
     */
    private void initClubDetailsRequest(boolean isShowProgress) {
        String uid = BaseContent.getMemberid();
        String code = BaseContent.getIdCode();
        ((ClubPresenter) mPresenter).clubDetailsRequest(uid, code, "" + club.getId(), isShowProgress);

    }

    @Override
    public void onClubDetailsSuccess(BaseModel<ClubDetails> model) {
        if (null_layout != null) {
            // Hides the empty state in case an earlier load failed and this is a retry.
            null_layout.setVisibility(View.GONE);
        }
        if (detail_sv != null) {
            detail_sv.setVisibility(View.VISIBLE);
        }
        Toast("");

        // Kept for later use, since the join, leave, delete, edit and joined-check paths all read
        // its id or other fields.
        clubDetails = model.getData();
        clubItemTitle.setText(clubDetails.getName());
        GlideImgManager.loadImage(this, clubDetails.getLogo(), "centerCrop", clubItemLogo);

        //地址
        String address = String.format(StringTools.addressSplicing("", clubDetails.getCityname(), "", ""));
        club_item_address.setText(address);
        // E.g. a member count of 12 shows "12/人", the format onJoinClubSuccess parses back.
        club_item_number.setText(String.format("%s/人", clubDetails.getMembercount()));
        club_item_active.setText(String.format("%s/活跃度", clubDetails.getActivity()));

        clubItemName.setText(clubDetails.getNikename());
        clubItemTime.setText(DateUtil.MillisToTime(clubDetails.getAddtime()));
        clubItemIntroduce.setText("" + clubDetails.getIntro());

        // The join flag comes from the list's Club object, not from the detail response; when it
        // is 0 or below the creator check decides between the two remaining layouts.
        if (club.getIsjoin() > 0) {
            //普通成员
            clubItemDelete.setVisibility(View.GONE);
            clubItemUpdate.setVisibility(View.GONE);
            clubItemManNear.setVisibility(View.GONE);
            clubItemEntityAuthentication.setVisibility(View.GONE);
            club_item_apply.setVisibility(View.GONE);
            club_item_sign_out.setVisibility(View.VISIBLE);

        } else {
            //创建者
            if (("" + clubDetails.getMemberid()).equals(BaseContent.getMemberid())) {
                clubItemDelete.setVisibility(View.VISIBLE);
                clubItemUpdate.setVisibility(View.VISIBLE);
                clubItemManNear.setVisibility(View.VISIBLE);
                // Compared as a string so the check holds whether the field is a number or text,
                // e.g. 1 becomes "1".
                if ("1".equals("" + clubDetails.getIsunderline())) {
                    clubItemEntityAuthentication.setText("已实体认证 ");
                    clubItemEntityAuthentication.setVisibility(View.GONE);
                    clubItemEntityAuthentication.setOnClickListener(null);
                } else {
                    clubItemEntityAuthentication.setText("申请实体认证 ");
                    clubItemEntityAuthentication.setVisibility(View.GONE);
                }
                club_item_apply.setVisibility(View.GONE);
                club_item_sign_out.setVisibility(View.GONE);
            } else {
                //陌生人
                clubItemDelete.setVisibility(View.GONE);
                clubItemUpdate.setVisibility(View.GONE);
                clubItemManNear.setVisibility(View.GONE);
                clubItemEntityAuthentication.setVisibility(View.GONE);
                club_item_apply.setVisibility(View.GONE);
                club_item_sign_out.setVisibility(View.GONE);

            }
        }
        // Chained after the details load; its answer overrides the apply button's visibility set
        // above.
        isAddClubRequest(true);
    }
    private void joinClubRequest( boolean isShowProgress) {
        String uid = BaseContent.getMemberid();
        String code = BaseContent.getIdCode();
        ((ClubPresenter) mPresenter).joinClubRequest(uid, code, "" + clubDetails.getId(), "" + clubDetails.getCityid(), isShowProgress);

    }
    @Override
    public void onJoinClubSuccess(BaseModel<ClubDetails> model) {
        try {
            // the shown text is "<count>/人", so only the part before the slash is the number
            String numberText = club_item_number.getText().toString();
            // E.g. "12/人" splits to "12" and is shown as "13/人"; a text that does not parse is
            // caught and printed, leaving the count as it was.
            int numbers = Integer.parseInt(numberText.split("/")[0].trim());
            club_item_number.setText(String.format("%s/人", numbers + 1));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Result 103 tells the caller something changed, while this screen stays open, unlike
        // leave and delete.
        setResult(103, new Intent());
        club_item_apply.setVisibility(View.GONE);
    }

    private void deleteClubRequest( boolean isShowProgress) {
        String uid = BaseContent.getMemberid();
        String code = BaseContent.getIdCode();
        ((ClubPresenter) mPresenter).deleteClubRequest(uid, code, "" + clubDetails.getId(), isShowProgress);

    }
    @Override
    public void onDeleteClubSuccess(BaseModel<ClubDetails> model) {
        // After deletion the screen closes and returns 103 to the caller.
        initBack();
    }
    private void deleteClubMemberidsRequest( boolean isShowProgress) {
        LogUtil.e("club ", club.toString());
        ((ClubPresenter) mPresenter).clubPerson1DelRequest("" + clubDetails.getId(), BaseContent.getMemberid(), isShowProgress);

    }
    @Override
        public void onDelClubPersonBackSuccess(BaseModel<ClubPerson> model) {
        // Leaving also closes the screen with result 103.
        initBack();

    }

    private void isAddClubRequest(boolean isShowProgress) {
        String uid = BaseContent.getMemberid();
        String code = BaseContent.getIdCode();
        ((ClubPresenter) mPresenter).isAddClubRequest(uid, code, "" + clubDetails.getId(), isShowProgress);

    }

    @Override
    public void onIsAddClubSuccess(BaseModel<Integer> model) {

        // A value above 0 means the member already belongs to the club, so the apply button hides;
        // 0 or below shows it.
        if(model.getData()>0){
            club_item_apply.setVisibility(View.GONE);
        }else{
            club_item_apply.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Shared exit for delete and leave: result 103 first so the caller sees it, then finish.
     */
    private void initBack( ) {
        setResult(103, new Intent());
        finish();
    }

}
