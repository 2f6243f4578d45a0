/*
 * Builds a screen for creating a club or editing an existing one, chosen by the FUNCTION_TYPE
 * intent extra. The logo comes from the gallery or the camera once the camera permission is
 * granted, and the location comes from PositioningActivity (create mode only). On submit the form
 * is checked, and any new logo is uploaded as Base64 PNG through ClubPresenter. The returned image
 * path is then passed to the create or edit request. A loading dialog stays up from submit until a
 * presenter success or error callback closes it, and success finishes with result code 103.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.widget.ImageView;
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
import com.nortara.sya.business.entity.ClubDetails;
import com.nortara.sya.business.entity.UpdataImage;
import com.nortara.sya.business.presenter.ClubPresenter;
import com.nortara.sya.business.viewinterface.ClubView;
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

public class CreateClubActivity extends BaseActivity implements View.OnClickListener, ClubView.ClubCreateView {
    private MutiDialog selectedDialog;
    private TextView selected_item01_tv;
    private TextView selected_item02_tv;
    private TextView selected_cancel_tv;
    private TextView create_club_tv;
    RoundedImageView createClubLogo;
    EditText createClubName;
    LinearLayout createClubLocationLayout;
    private TextView createClubLocation;
    EditText createClubIntroduction;
    /**
     * Declared here but never read by this class; the request codes actually used are 100
     * (location), 104 (gallery), 105 (camera) and 1 (camera permission).
     */
    private static final int CODE_RESULT_REQUEST = 0x000000a2;
    /**
     * Filled only by the PositioningActivity result; in create mode submit is refused while it is
     * null, so initCreateClub can read its ids and coordinates.
     */
    BaiduPositionAddress baiduPositionAddress;
    /**
     * Reused buffer for the location label; onActivityResult resets its length before each new
     * address.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    String functionType;
    ClubDetails clubDetails;
    /**
     * Target file for the camera photo; kept across activity recreation by
     * onSaveInstanceState/onRestoreInstanceState so the 105 result can still find it.
     */
    private File outputImagepath;
    /**
     * Logo chosen in this session; null means no new image, which decides between uploading and
     * reusing the existing logo in initUpdate.
     */
    Bitmap bitmap;

    @Override
    protected void forbitPermissons() {

    }



    @Override
    protected BasePresenter createPresenter() {
        return new ClubPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_club_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        String[] permissons = {};
        return permissons;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        create_club_tv = (TextView) findViewById(R.id.create_club_tv);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(mContext.getResources().getString(R.string.club_creat_text));
        create_club_tv.setOnClickListener(this);
        active_comeback.setOnClickListener(this);
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initData() {
        // Only the exact value "EDIT" loads the serialized ClubDetails; every other value is
        // treated as create mode throughout the class.
        functionType = getIntent().getStringExtra("FUNCTION_TYPE");
        if (functionType.equals("EDIT")) {
            clubDetails = (ClubDetails) getIntent().getSerializableExtra("clubDetails");
            centerTitle.setText(mContext.getResources().getString(R.string.club_creat_text));
        }
        createClubLogo = (RoundedImageView) findViewById(R.id.create_club_logo);
        createClubLogo.setOnClickListener(this);
        createClubName = (EditText) findViewById(R.id.create_club_name);
        createClubName.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        createClubLocationLayout = (LinearLayout) findViewById(R.id.create_club_location_layout);
        createClubLocationLayout.setOnClickListener(this);
        createClubLocation = (TextView) findViewById(R.id.create_club_location);
        createClubIntroduction = (EditText) findViewById(R.id.create_club_introduction);
        createClubIntroduction.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});

        // Must run after the views above are bound, because it fills them from clubDetails.
        initClubInfo(clubDetails);

        initSelectedDialog();
    }

    private void initClubInfo(ClubDetails clubDetails) {
        if (functionType.equals("EDIT")) {
            // Edit mode prefills the form and hides the location row, so the address cannot be
            // changed and submit skips the address check.
            GlideImgManager.loadImage(this, clubDetails.getLogo(), "centerCrop", createClubLogo);
            createClubName.setText(clubDetails.getName());
            createClubIntroduction.setText(clubDetails.getIntro());
            createClubLocation.setText(StringTools.addressSplicing(clubDetails.getProname(), clubDetails.getCityname(), clubDetails.getAreaname(), ""));
            createClubLocationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        // Closes the loading dialog opened in initUpdate so a failed upload, create or edit does
        // not leave the screen blocked.
        closeLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        Intent tent;
        switch (view.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.create_club_logo:
                initImage();
                break;
            case R.id.create_club_location_layout:
                boolean locationEnabled = ViewHolder.isLocationEnabled(this);
                if (locationEnabled) {
                    tent = new Intent(this, PositioningActivity.class);
                    // Request code 100 is matched in onActivityResult together with result code
                    // 100 from PositioningActivity.
                    startActivityForResult(tent, 100);
                } else {
                    showToast("请开启定位服务");
                }
                break;
            // Submit validates in order: name, then address (create mode only), then introduction.
            // The first failure shows a toast and stops.
            case R.id.create_club_tv:
                if (!StringTools.isNotNull(createClubName.getText().toString())) {
                    showToast("请输入俱乐部的名称");
                    return;
                }
                if (functionType.equals("CREATE") && baiduPositionAddress == null) {
                    showToast("您没有选择地址，请选择地址");
                    return;
                }
                if (!StringTools.isNotNull(createClubIntroduction.getText().toString())) {
                    showToast("您输入俱乐部的简介信息");
                    return;
                }
                initUpdate(false);

                break;
            // The dialog items below are wired to this listener in initSelectedDialog.
            case R.id.selected_item01_tv:
                PhotoUtils.openPic(this, 104);//相册选择
                dismissSelectedDialog();
                break;

            case R.id.selected_item02_tv:
                // No break: after launching the camera, control falls into the cancel case so the
                // chooser dialog is dismissed too.
                initOpenCamera();//相机拍照
            case R.id.selected_cancel_tv:
                dismissSelectedDialog();
                break;
            default:
                break;
        }

    }

    /**
     * The gallery/camera chooser is shown only once CAMERA is granted. Otherwise permission is
     * requested with code 1, after an explanatory dialog if the system says a rationale should be
     * shown.
     */
    private void initImage() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(CreateClubActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
                builder.show();
            } else {
                // 拍照权限没有开启，请求拍照权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            showSelectedDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, e.g. when the request was interrupted, is treated the same as
            // a denial.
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

        // The camera is not launched unless external storage state is MEDIA_MOUNTED.
        boolean hasSdcard = hasSdcard();
        if (!hasSdcard) {
            showToast("设备没有SD卡！");
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断内存卡是否存在
        if (ViewHolder.hasSdcard()) {
            //用于保存调用相机拍照后所生成的文件
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String timeStamp = sdf.format(new Date());//防止名称覆盖的时间质
            outputImagepath = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");

            // Below API 24 a plain file Uri is passed. From API 24 a MediaStore record carrying
            // the file path is inserted and its content Uri is passed to the camera.
            if (sdkVersion < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));
            } else {//Android 7.0 及以上通过 MediaStore 插入记录获取 Uri
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        // outputImagepath is assigned only inside the branch above; result 105 later reads it.
        startActivityForResult(intent, 105);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The location result is recognised only when both codes are 100; anything else is handled
        // as a gallery or camera result with RESULT_OK.
        if (resultCode == 100 && requestCode == 100) {
            baiduPositionAddress = (BaiduPositionAddress) data.getSerializableExtra("baiduPositionAddress");
            if (baiduPositionAddress != null) {
                // Clears the previous label, then concatenates address and name without a
                // separator.
                stringBuffer.setLength(0);
                stringBuffer.append(baiduPositionAddress.getAddress());
                stringBuffer.append(baiduPositionAddress.getName());
                createClubLocation.setText(stringBuffer.toString());
            }
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 104://相册选择
                        if (resultCode == RESULT_OK) {
                            // Gallery results are decoded through a different PhotoUtils path from
                            // KitKat (API 19) onward; a null bitmap leaves the current logo view
                            // unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                bitmap = PhotoUtils.handleImgeOnKitKat(this, data, bitmap);
                            } else {
                                bitmap = PhotoUtils.handleImageBeforeKitKat(this, data, bitmap);
                            }
                            if (bitmap != null) {
                                createClubLogo.setImageBitmap(bitmap);
                            }
                        }
                        break;
                    case 105:
                        // 拍照
                        boolean hasSdcard = hasSdcard();
                        if (!hasSdcard) {
                            showToast("设备没有SD卡！");
                            return;
                        }
                        bitmap = PhotoUtils.displayImage(this, outputImagepath.getAbsolutePath(), bitmap);
                        if (bitmap != null) {
                            createClubLogo.setImageBitmap(bitmap);
                        }
                        break;
                }
            }
        }


    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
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
        String path = savedInstanceState.getString("outputImagepath");
        if (path != null) {
            outputImagepath = new File(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the selected logo.
        if (bitmap != null) {//回收bitmap
            bitmap = null;
        }
        // Closes any loading dialog still showing so it does not outlive the activity.
        closeLoadingDialog();
    }

    /**
     * In edit mode without a new bitmap, the existing logo URL goes straight to editClubRequest
     * with isUpdate true. Otherwise the bitmap is encoded as Base64 and uploaded, and
     * onClubUpdataImageSuccess continues the flow. Create mode refuses to proceed without a
     * bitmap.
     */
    private void initUpdate(boolean isUpdate) {

        try {
            if (functionType.equals("EDIT")) {
                if (bitmap == null) {
                    editClubRequest(clubDetails.getLogo(), true);
                } else {
                    String logo = BitmapUtil.bitmapToBase64(bitmap);
                    ((ClubPresenter) mPresenter).updataImageFile(logo, "png", false);
                }
                showLoading();
            } else {
                if (bitmap == null) {
                    showToast("请上传俱乐部头像");
                    return;
                }
                showLoading();
                String bitmapToBase64 = BitmapUtil.bitmapToBase64(bitmap);
                ((ClubPresenter) mPresenter).updataImageFile(bitmapToBase64, "png", false);
            }
        } catch (Exception e) {
            // Exceptions are only logged; any loading dialog already shown stays until a callback
            // closes it.
            Log.i("CreateClubActivity", e.getMessage());
        }
    }

    @Override
    public void onClubUpdataImageSuccess(final BaseModel<UpdataImage> updataImageBaseModel) {
        try {

            // An empty image path ends the flow here, without sending a create or edit request.
            final UpdataImage updataImage = updataImageBaseModel.getData();
            if (StringTools.isNotNull(updataImage.getImgpath())) {
                if (functionType.equals("EDIT")) {
                    // The follow-up request is posted 500 ms later on the logo view's message
                    // queue, carrying the server image path as the logo.
                    createClubLogo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editClubRequest(updataImage.getImgpath(), false);
                        }
                    }, 500);
                } else {
                    createClubLogo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initCreateClub(updataImage.getImgpath(), false);
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            Log.i("CreateClubActivity", e.getMessage());
        }
    }

    //创建俱乐部
    private void initCreateClub(String logo, boolean isUpdate) {

        try {
            // Every field is read at send time, so text edited during the upload delay is what
            // gets submitted; the location values rely on the non-null check made at submit.
            String memberId = BaseContent.getMemberid();
            String idCode = BaseContent.getIdCode();
            String intro = createClubIntroduction.getText().toString();
            String name = createClubName.getText().toString();
            String provinceId = baiduPositionAddress.getProvinceId();
            String cityId = baiduPositionAddress.getCityId();
            String districtId = baiduPositionAddress.getDistrictId();
            String longitude = baiduPositionAddress.getLongitude();
            String latitude = baiduPositionAddress.getLatitude();
            ((ClubPresenter) mPresenter).clubCreat(memberId, idCode, name, provinceId, cityId, districtId, intro, logo, longitude, latitude, baiduPositionAddress.getCity(), isUpdate);
        } catch (Exception e) {
            Log.i("CreateClubActivity", e.getMessage());
        }
    }

    @Override
    public void onClubCreateSuccess(BaseModel baseModel) {
        // Result code 103 tells the caller the club was created or edited; the loading dialog is
        // closed after finish is requested.
        setResult(103, new Intent());
        finish();
        closeLoadingDialog();
    }

    //修改俱乐部
    private void editClubRequest(String logo, boolean isUpdate) {

        try {
            String intro = createClubIntroduction.getText().toString();
            String name = createClubName.getText().toString();
            String memberId = BaseContent.getMemberid();
            String idCode = BaseContent.getIdCode();
            // The numeric club id is turned into a string by concatenation.
            String clubId = clubDetails.getId() + "";
            ((ClubPresenter) mPresenter).editClubRequest(memberId, idCode, clubId, name, intro, logo, isUpdate);
        } catch (Exception e) {
            Log.i("CreateClubActivity", e.getMessage());
        }
    }

    @Override
    public void onEditClubSuccess(BaseModel baseModel) {
        setResult(103, new Intent());
        finish();
        closeLoadingDialog();
    }

    private void initSelectedDialog() {

        // Creates the dialog once, then binds its three items to this activity's onClick and lays
        // it out full device width at the bottom of the screen.
        if (selectedDialog == null) {
            selectedDialog = new MutiDialog(mContext, this, R.layout.selected_layout);
        }
        selected_cancel_tv = (TextView) selectedDialog.getItemView().findViewById(R.id.selected_cancel_tv);
        selected_item02_tv = (TextView) selectedDialog.getItemView().findViewById(R.id.selected_item02_tv);
        selected_item01_tv = (TextView) selectedDialog.getItemView().findViewById(R.id.selected_item01_tv);
        selected_item01_tv.setText(mContext.getResources().getString(R.string.photo_album));
        selected_item02_tv.setText(mContext.getResources().getString(R.string.photo_graph));

        selected_item01_tv.setOnClickListener(this);
        selected_item02_tv.setOnClickListener(this);
        selected_cancel_tv.setOnClickListener(this);
        selectedDialog.setLayout(DisplayUtils.getDevWidthPixels(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedDialog.setGravity(Gravity.BOTTOM);

    }

    /**
     * Null checks allow these to be called before initSelectedDialog has run without effect.
     */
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
