/*
 * Drives the team create and edit form on top of TeamPresenter. In edit mode initData fills the
 * fields from the passed TeamDetail at once and then fetches the editable details, which replace
 * it in onTeamGetEditSuccess. The logo comes from the album (request 104) or the camera (request
 * 105), and the address from PositioningActivity (request and result 100). Submitting is validated
 * in onClick and then goes through initUpdate. With a new logo, the upload must finish in
 * onTeamUpdataImageSuccess before createTeamRequest or editTeamRequest runs. A successful create
 * or edit returns result 103 and finishes.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.MutiDialog;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.BaiduPositionAddress;
import com.nortara.sya.business.entity.TeamDetail;
import com.nortara.sya.business.entity.UpdataImage;
import com.nortara.sya.business.presenter.TeamPresenter;
import com.nortara.sya.business.viewinterface.TeamView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.BitmapUtil;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.PhotoUtils;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;
import com.nortara.sya.utils.ViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates a team, or edits the user's own team when the "FUNCTION_TYPE" extra is "EDIT" (the team
 * then comes in the "teamDetail" extra). A new logo is uploaded first and the create or edit
 * request is sent with the returned image path. On success the result code is 103, which makes
 * AteamMyFragment reload the team.
 */
public class CreateAteamActivity extends BaseActivity implements View.OnClickListener, TeamView.TeamCreate {
    /**
     * A bottom dialog offering the album, the camera or cancel; created in initSelectedDialog and
     * reused for every logo tap.
     */
    private MutiDialog selectedDialog;
    private TextView selected_item01_tv;
    private TextView selected_item02_tv;
    private TextView selected_cancel_tv;
    private TextView createAteamTv;
    RoundedImageView createAteamLogo;
    EditText createAteamName;
    LinearLayout createAteamLocationLayout;
    private TextView createAteamLocation;
    EditText createAteamIntroduction;
    /**
     * The address picked in PositioningActivity; it stays null until one is picked, and creating
     * cannot go on while it is null.
     */
    BaiduPositionAddress baiduPositionAddress;
    /**
     * Reused buffer for the location label, emptied before each picked address is written.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * "CREATE" or "EDIT", from the caller.
     */
    String functionType;
    /**
     * In edit mode this is first the team from the intent, then the freshly fetched details.
     */
    TeamDetail teamDetail;
    /**
     * Target file for camera shots; it is kept across recreation by onSaveInstanceState and
     * onRestoreInstanceState so request 105 can still find the photo.
     */
    private File outputImagepath;
    /**
     * The newly picked logo; null means no new logo was chosen, which initUpdate handles per mode.
     */
    Bitmap bitmap;

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new TeamPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_ateam_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.create_team_text);
        // The submit button is looked up here with the title views and shares this activity's
        // onClick.
        createAteamTv = findViewById(R.id.create_ateam_tv);
        createAteamTv.setOnClickListener(this);
    }

    @Override
    protected void passPermissons() {

    }

    private boolean isEdit() {
        return "EDIT".equals(functionType);
    }

    @Override
    protected void initData() {
        // Any value other than "EDIT", including a missing extra, counts as creating.
        functionType = getIntent().getStringExtra("FUNCTION_TYPE");
        if (isEdit()) {
            teamDetail = (TeamDetail) getIntent().getSerializableExtra("teamDetail");
            centerTitle.setText(R.string.edit_team_text);
        }
        createAteamLogo = findViewById(R.id.create_ateam_logo);
        createAteamLogo.setOnClickListener(this);
        createAteamName = findViewById(R.id.create_ateam_name);
        createAteamName.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        createAteamLocationLayout = findViewById(R.id.create_ateam_location_layout);
        createAteamLocationLayout.setOnClickListener(this);
        createAteamLocation = findViewById(R.id.create_ateam_location);
        createAteamIntroduction = findViewById(R.id.create_ateam_introduction);
        createAteamIntroduction.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});

        // The picker dialog is built up front so that showSelectedDialog only has to show it.
        initSelectedDialog();

        if (isEdit() && teamDetail != null) {
            // Filling the form from the passed team first keeps it populated while the fresh copy
            // loads.
            initTeamInfo(teamDetail);
            // The editable info of the team is fetched again; it arrives in onTeamGetEditSuccess.
            ((TeamPresenter) mPresenter).editTeamInfo(BaseContent.getMemberid(), BaseContent.getIdCode(),
                    teamDetail.getTeamid(), true);
        }
    }

    private void initTeamInfo(TeamDetail detail) {
        GlideImgManager.loadImage(this, detail.getLogo(), "centerCrop", createAteamLogo);
        createAteamName.setText(detail.getName());
        // A null introduction becomes an empty string.
        createAteamIntroduction.setText(StringTools.nullStrToEmpty(detail.getIntro()));
        createAteamLocation.setText(StringTools.addressSplicing(detail.getProname(), detail.getCityname(),
                detail.getAreaname(), detail.getAddress()));
    }

    @Override
    public void onTeamGetEditSuccess(BaseModel<TeamDetail> busEntity) {
        TeamDetail detail = busEntity.getData();
        if (detail != null) {
            // Keeps the team id from the caller when the reply has none.
            if (!StringTools.isNotEmpty(detail.getTeamid()) && teamDetail != null) {
                detail.setTeamid(teamDetail.getTeamid());
            }
            teamDetail = detail;
            initTeamInfo(detail);
        }
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // Closes the loading dialog so that a failed request does not leave it on screen.
        closeLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.create_ateam_logo:
                initImage();
                break;
            case R.id.create_ateam_location_layout:
                if (ViewHolder.isLocationEnabled(this)) {
                    // PositioningActivity answers with result code 100.
                    startActivityForResult(new Intent(this, PositioningActivity.class), 100);
                } else {
                    showToast("请开启定位服务");
                }
                break;
            case R.id.create_ateam_tv:
                // The team name is required in both modes.
                if (!StringTools.isNotNull(createAteamName.getText().toString())) {
                    showToast("请输入队伍的名称");
                    return;
                }
                // When creating, every location field comes from the picked address.
                if (!isEdit() && baiduPositionAddress == null) {
                    showToast("您没有选择地址，请选择地址");
                    return;
                }
                // The introduction is required only when creating; an edit may send it empty.
                if (!isEdit() && !StringTools.isNotNull(createAteamIntroduction.getText().toString())) {
                    showToast("您输入队伍的简介信息");
                    return;
                }
                initUpdate();
                break;
            case R.id.selected_item01_tv:
                // The album result comes back as request 104 in onActivityResult.
                PhotoUtils.openPic(this, 104);//相册选择
                dismissSelectedDialog();
                break;
            case R.id.selected_item02_tv:
                initOpenCamera();//相机拍照
                dismissSelectedDialog();
                break;
            case R.id.selected_cancel_tv:
                dismissSelectedDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The camera permission is asked for before the album/camera picker opens (request code 1).
     */
    private void initImage() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            showSelectedDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grant array, for example from a cancelled request, counts as a denial, and
            // the picker stays closed.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showLongToast("您没有开启拍照权限，请开启权限。");
                return;
            }
            showSelectedDialog();
        }
    }

    /**
     * 打开相机摄像头
     **/
    private void initOpenCamera() {
        if (!ViewHolder.hasSdcard()) {
            showToast("设备没有SD卡！");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String timeStamp = sdf.format(new Date());
        // The photo file is named by the time to the second on external storage.
        outputImagepath = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));
        } else {//Android 7.0 及以上通过 MediaStore 插入记录获取 Uri
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The photo is written to outputImagepath, and the result comes back as request 105.
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is not RESULT_OK (−1), so the location case has to be checked before the
        // RESULT_OK branch handles the photo requests.
        if (requestCode == 100 && resultCode == 100) {
            if (data == null) {
                return;
            }
            baiduPositionAddress = (BaiduPositionAddress) data.getSerializableExtra("baiduPositionAddress");
            if (baiduPositionAddress != null) {
                stringBuffer.setLength(0);
                // Address and place name are joined with no separator, the same text locationText
                // sends.
                stringBuffer.append(baiduPositionAddress.getAddress());
                stringBuffer.append(baiduPositionAddress.getName());
                createAteamLocation.setText(stringBuffer.toString());
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104://相册选择
                    Bitmap picked;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The current bitmap is passed in; a null result keeps the previous logo.
                        picked = PhotoUtils.handleImgeOnKitKat(this, data, bitmap);
                    } else {
                        picked = PhotoUtils.handleImageBeforeKitKat(this, data, bitmap);
                    }
                    if (picked != null) {
                        bitmap = picked;
                        createAteamLogo.setImageBitmap(bitmap);
                    }
                    break;
                case 105://拍照
                    // A recreation without a saved path leaves no file to read, so the result is
                    // dropped.
                    if (outputImagepath == null) {
                        return;
                    }
                    Bitmap taken = PhotoUtils.displayImage(this, outputImagepath.getAbsolutePath(), bitmap);
                    if (taken != null) {
                        bitmap = taken;
                        createAteamLogo.setImageBitmap(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void showMsgToUI(String message) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outputImagepath != null) {
            outState.putString("outputImagepath", outputImagepath.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Returns null when no camera shot was in progress at save time, and the field is then
        // left alone.
        String path = savedInstanceState.getString("outputImagepath");
        if (path != null) {
            outputImagepath = new File(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {//回收bitmap
            bitmap = null;
        }
        closeLoadingDialog();
    }

    /**
     * With a new logo the picture is uploaded first and the flow goes on in
     * onTeamUpdataImageSuccess. When editing without a new logo the current one is sent again;
     * creating needs a logo.
     */
    private void initUpdate() {
        try {
            // With no new logo, editing sends the team's current logo path (or "" with no team),
            // and creating stops with a toast.
            if (bitmap == null) {
                if (isEdit()) {
                    editTeamRequest(teamDetail == null ? "" : teamDetail.getLogo());
                } else {
                    showToast("请上传队伍头像");
                }
                return;
            }
            // The picture is sent as a Base64 string with the format string "png"; the reply goes
            // to onTeamUpdataImageSuccess.
            String logo = BitmapUtil.bitmapToBase64(bitmap);
            ((TeamPresenter) mPresenter).updataImageFile(logo, "png", true);
        } catch (Exception e) {
            Log.i("CreateAteamActivity", "" + e.getMessage());
        }
    }

    @Override
    public void onTeamUpdataImageSuccess(BaseModel<UpdataImage> busEntity) {
        UpdataImage updataImage = busEntity.getData();
        // Without a returned image path no create or edit request is sent.
        if (updataImage == null || !StringTools.isNotNull(updataImage.getImgpath())) {
            showToast(busEntity.getErrmsg());
            return;
        }
        if (isEdit()) {
            editTeamRequest(updataImage.getImgpath());
        } else {
            createTeamRequest(updataImage.getImgpath());
        }
    }

    //创建队伍
    private void createTeamRequest(String logo) {
        String name = createAteamName.getText().toString();
        String intro = createAteamIntroduction.getText().toString();
        ((TeamPresenter) mPresenter).teamCreat(BaseContent.getMemberid(), BaseContent.getIdCode(), name, intro,
                nonNull(baiduPositionAddress.getProvinceId()), nonNull(baiduPositionAddress.getCityId()),
                nonNull(baiduPositionAddress.getDistrictId()), nonNull(baiduPositionAddress.getLongitude()),
                nonNull(baiduPositionAddress.getLatitude()), locationText(), nonNull(logo),
                nonNull(baiduPositionAddress.getCity()), true);
    }

    @Override
    public void onTeamCreateSuccess(BaseModel commonEntity) {
        // Result 103 is the code the caller checks before reloading the team; it is the same for
        // create and edit.
        setResult(103, new Intent());
        finish();
    }

    //修改队伍
    private void editTeamRequest(String logo) {
        String name = createAteamName.getText().toString();
        String intro = createAteamIntroduction.getText().toString();
        String teamId = teamDetail == null ? "" : nonNull(teamDetail.getTeamid());
        // A newly picked location replaces the team's; otherwise its address and city are sent again.
        String provinceId = "", cityId = "", districtId = "", longitude = "", latitude = "", address, cityName;
        if (baiduPositionAddress != null) {
            provinceId = nonNull(baiduPositionAddress.getProvinceId());
            cityId = nonNull(baiduPositionAddress.getCityId());
            districtId = nonNull(baiduPositionAddress.getDistrictId());
            longitude = nonNull(baiduPositionAddress.getLongitude());
            latitude = nonNull(baiduPositionAddress.getLatitude());
            address = locationText();
            cityName = nonNull(baiduPositionAddress.getCity());
        } else {
            // Without a new location the ids and coordinates stay "", and only the team's address
            // and city name are sent again.
            address = teamDetail == null ? "" : nonNull(teamDetail.getAddress());
            cityName = teamDetail == null ? "" : nonNull(teamDetail.getCityname());
        }
        ((TeamPresenter) mPresenter).editCreat(BaseContent.getMemberid(), BaseContent.getIdCode(), teamId, name, intro,
                provinceId, cityId, districtId, longitude, latitude, address, nonNull(logo), cityName, true);
    }

    @Override
    public void onTeamEditSuccess(BaseModel commonEntity) {
        setResult(103, new Intent());
        finish();
    }

    private String locationText() {
        // Must only be called when baiduPositionAddress is set; both callers check that first.
        return nonNull(baiduPositionAddress.getAddress()) + nonNull(baiduPositionAddress.getName());
    }

    /**
     * The request maps may not hold null values.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * The dialog is created once; its item views are bound here.
     */
    private void initSelectedDialog() {
        if (selectedDialog == null) {
            // The dialog is created only once; the item views are looked up and bound on each
            // call.
            selectedDialog = new MutiDialog(mContext, this, R.layout.selected_layout);
        }
        selected_cancel_tv = selectedDialog.getItemView().findViewById(R.id.selected_cancel_tv);
        selected_item02_tv = selectedDialog.getItemView().findViewById(R.id.selected_item02_tv);
        selected_item01_tv = selectedDialog.getItemView().findViewById(R.id.selected_item01_tv);
        selected_item01_tv.setText(mContext.getResources().getString(R.string.photo_album));
        selected_item02_tv.setText(mContext.getResources().getString(R.string.photo_graph));
        selected_item01_tv.setOnClickListener(this);
        selected_item02_tv.setOnClickListener(this);
        selected_cancel_tv.setOnClickListener(this);
        // The dialog is shown at the bottom of the screen, full device width and as tall as its
        // content.
        selectedDialog.setLayout(DisplayUtils.getDevWidthPixels(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedDialog.setGravity(Gravity.BOTTOM);
    }

    private void showSelectedDialog() {
        if (selectedDialog != null) {
            selectedDialog.show();
        }
    }

    private void dismissSelectedDialog() {
        if (selectedDialog != null) {
            selectedDialog.dismiss();
        }
    }
}
