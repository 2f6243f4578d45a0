/*
 * Drives the merchant settle-in form. In add mode it collects applicant, store, bank and image
 * data and submits a new application. In edit mode it first loads an existing application by shop
 * id, then resubmits it. Field text comes from typed input and from the results of the industry,
 * position, bank-list and agreement screens, which come back through onActivityResult and are
 * matched on request and result code pairs. Photos for three groups (ID card, business license,
 * store) share one path: the tapped group is stored in clickChoiceType, the camera or gallery
 * bitmap is uploaded as Base64 through the presenter, and the upload callback appends the returned
 * path to that group's list and rebuilds its grid. Submission checks fields in a fixed order,
 * stops at the first gap with a toast, joins image paths with commas and hands everything to the
 * presenter, whose success callback decides where to go next.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.RTextView;
import com.ruffian.library.datepicker.CustomDatePicker;
import com.ruffian.library.datepicker.DateFormatUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.BaiduPositionAddress;
import com.nortara.sya.business.entity.IsRealName;
import com.nortara.sya.business.entity.SettledInApplyEntity;
import com.nortara.sya.business.entity.SettledInApplyImageEntity;
import com.nortara.sya.business.entity.UpdataImage;
import com.nortara.sya.business.presenter.SettledInApplyPresenter;
import com.nortara.sya.business.viewinterface.SettledInApplyView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.BigImageUtil;
import com.nortara.sya.utils.BitmapUtil;
import com.nortara.sya.utils.CameraUtils;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;
import com.nortara.sya.utils.ViewHolder;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The presenter built in createPresenter gets this activity as its view, and its results come back
 * through the SettledInApplyView callbacks below; the class also handles its own clicks and the
 * refresh gesture.
 */
public class SettledInApplyActivity extends BaseActivity implements View.OnClickListener, SettledInApplyView, OnRefreshListener {

    private TextView settled_in_sumbit;
    /**
     * Rebuilt on every business-hour tap by initTimerPicker, so it always belongs to the view that
     * was tapped last.
     */
    private CustomDatePicker mTimerPicker;
    private Dialog dialog;

    private EditText settled_in_code;
    private EditText settled_in_name;
    private EditText settled_in_contact_information;
    private EditText settled_in_business_name;
    private EditText settled_in_provincial_card;

    private EditText settled_in_store_name;
    private LinearLayout ll_settled_in_industry_name;
    private TextView settled_in_store_industry_name;//门店行业类型
    private LinearLayout ll_settled_in_store_location;
    private TextView settled_in_store_location;
    private EditText settled_in_store_detailed_address;//门店详细地址
    private EditText settled_in_hand;
    private View ll_settled_in_hand;
    private LinearLayout ll_visibility_pay;

    private GridView settled_in_idcard_rv;
    private RoundedImageView settled_in_idcard;
    private RoundedImageView settled_in_idcard_riv;
    /**
     * Uploaded ID card images in the order they were added; submission sends index 0 as the front
     * and index 1 as the back.
     */
    private List<SettledInApplyImageEntity> settledInIdcardList = new ArrayList<>();
    private CommonAdapter settledInIdCardAdapter;
    /**
     * Image limit for this group: the add button hides once the list reaches it, and below it the
     * grid is padded with hidden slots up to this count.
     */
    private int settledInIdCardMaxLen = 2;
    /**
     * Group tags stored in clickChoiceType; they are compile-time constants so they can serve as
     * switch labels.
     */
    private final static int idcardType = 3;

    private GridView settled_in_business_license_rv;
    private RoundedImageView settled_in_business_license_example;
    private RoundedImageView settled_in_business_license;
    private List<SettledInApplyImageEntity> settledInBusinessLicenseList = new ArrayList<>();
    private CommonAdapter settledInBusinessLicenseAdapter;
    private int settledInBusinessLicenseMaxLen = 2;
    private final static int businessLicenseType = 1;

    private GridView settled_in_store_rv;
    private RoundedImageView settled_in_store_example;
    private RoundedImageView settled_in_store;
    private List<SettledInApplyImageEntity> settledInStoreList = new ArrayList<>();
    private CommonAdapter settledInStoreAdapter;
    private int settledInStoreMaxLen = 2;
    private final static int storeType = 2;

    /**
     * Camera output file, created lazily before the chooser opens and again before a result is
     * read if it is still null.
     */
    private File outputImagepath;

    /**
     * 店铺营业时间
     */
    RTextView settled_in_store_businesshour_start;
    RTextView settled_in_store_businesshour_end;

    /**
     * Group that the next upload or delete belongs to. It is set on each tap and read again when
     * the asynchronous upload returns, so the image joins whichever group is stored at that
     * moment.
     */
    private int clickChoiceType = idcardType;
    private String[] cameraData = new String[]{Manifest.permission.CAMERA};

    /**
     * Coordinates sent with the application; initSettledInSumbit fills them just before the
     * request is built.
     */
    String latitude;
    String longitude;
    /**
     * Last result from the position screen; it stays null until one returns, and add-mode
     * submission reads its coordinates.
     */
    BaiduPositionAddress baiduPositionAddress;

    Intent intent;

    /**
     * ADD or EDIT, taken from the FUNCTION_TYPE extra; an empty value becomes ADD.
     */
    String functionType = "";

    /**
     * Shop being edited; it stays 0 in add mode and is then sent as the string "0".
     */
    long shopsId = 0;

    /**是否阅读入驻协议*/
    boolean isAgreement = false;

    /**营业时间*/
    boolean isBusinesshourStart = false;
    /**
     * Set only by the time picker callback, and submission needs both to be true.
     */
    boolean isBusinesshourEnd = false;

    /**
     * Application loaded in edit mode; submission falls back to its coordinates and image paths
     * when the user picked no new ones.
     */
    SettledInApplyEntity settledInApplyEntity;

    /**
     * Bank names passed to BankListActivity each time it opens (null the first time) and replaced
     * by the list it returns.
     */
    List<String> list;

    /**
     * Ids from the industry picker result; both are 0 until one returns.
     */
    long industryChoiceId = 0;
    long industryChoiceChildId = 0;

    /**
     * 用于下拉刷新时发起数据请求
     */
    MyHandler handler = new MyHandler(this);

    private SmartRefreshLayout smartRefreshLayout;

    //开户行
    private View ll_settled_in_hand_name;
    private TextView settled_in_hand_name;
    @Override
    protected int getLayoutId() {
        return R.layout.settled_in_appiy_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SettledInApplyPresenter(SettledInApplyActivity.this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {
        // Makes sure an output file exists, then opens the picture chooser with it; the chosen or
        // captured image is read back in onActivityResult's RESULT_OK branch.
        if(null == outputImagepath){
            outputImagepath = CameraUtils.getOutputImageFile();
        }
        CameraUtils.initChoicePic(this, outputImagepath);
    }

    @Override
    protected void forbitPermissons() {
        // With the camera permission refused only a toast appears, and no image flow starts.
        showLongToast("您没有开启拍照权限，请开启权限。");
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.settle_in));
    }

    @Override
    protected void initData() {
        // Edit mode also needs the shopId extra; the rest of this method binds views and
        // listeners.
        functionType = getIntent().getStringExtra("FUNCTION_TYPE");
        if(StringTools.isEmpty(functionType)){
            functionType = "ADD";
        }

        settled_in_code = (EditText) findViewById(R.id.settled_in_code);
        settled_in_code.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        settled_in_name = (EditText) findViewById(R.id.settled_in_name);
        settled_in_name.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        settled_in_contact_information = (EditText) findViewById(R.id.settled_in_contact_information);
        settled_in_contact_information.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        settled_in_business_name = (EditText) findViewById(R.id.settled_in_business_name);//经营主体名称
        settled_in_business_name.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        settled_in_provincial_card = (EditText) findViewById(R.id.settled_in_provincial_card);
        // The ID number field gets the character class of everything except digits and upper-case
        // X, while the other fields use the default filter.
        settled_in_provincial_card.setFilters(new InputFilter[]{ValidatorUtli.inputFilter("[^0-9X]")});
        settled_in_store_name = (EditText) findViewById(R.id.settled_in_store_name);
        settled_in_store_name.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        settled_in_store_industry_name = (TextView) findViewById(R.id.settled_in_store_industry_name);
        ll_settled_in_industry_name = (LinearLayout) findViewById(R.id.ll_settled_in_industry_name);
        ll_settled_in_industry_name.setOnClickListener(this);

        settled_in_store_location = (TextView) findViewById(R.id.settled_in_store_location);
        ll_settled_in_store_location = (LinearLayout) findViewById(R.id.ll_settled_in_store_location);
        ll_settled_in_store_location.setOnClickListener(this);
        settled_in_store_detailed_address = (EditText) findViewById(R.id.settled_in_store_detailed_address);
        settled_in_store_detailed_address.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        settled_in_store_businesshour_start = (RTextView) findViewById(R.id.settled_in_store_businesshour_start);
        settled_in_store_businesshour_start.setOnClickListener(this);
        settled_in_store_businesshour_end = (RTextView) findViewById(R.id.settled_in_store_businesshour_end);
        settled_in_store_businesshour_end.setOnClickListener(this);
        settled_in_hand = (EditText) findViewById(R.id.settled_in_hand);
        settled_in_hand.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});

        ll_settled_in_hand = (LinearLayout)findViewById(R.id.ll_settled_in_hand);
        ll_visibility_pay = (LinearLayout)findViewById(R.id.ll_visibility_pay);

        //开户行
        settled_in_hand_name = (TextView)findViewById(R.id.settled_in_hand_name);
        ll_settled_in_hand_name = (LinearLayout)findViewById(R.id.ll_settled_in_hand_name);
        ll_settled_in_hand_name.setOnClickListener(this);

        settled_in_idcard_rv = (GridView) findViewById(R.id.settled_in_idcard_rv);
        settled_in_idcard = (RoundedImageView) findViewById(R.id.settled_in_idcard);
        settled_in_idcard_riv = (RoundedImageView) findViewById(R.id.settled_in_idcard_riv);
        settled_in_idcard.setOnClickListener(this);
        settled_in_idcard_riv.setOnClickListener(this);

        settled_in_business_license_rv = (GridView) findViewById(R.id.settled_in_business_license_rv);
        settled_in_business_license_example = (RoundedImageView) findViewById(R.id.settled_in_business_license_example);
        settled_in_business_license_example.setOnClickListener(this);
        settled_in_business_license = (RoundedImageView) findViewById(R.id.settled_in_business_license);
        settled_in_business_license.setOnClickListener(this);

        settled_in_store_rv = (GridView) findViewById(R.id.settled_in_store_rv);
        settled_in_store_example = (RoundedImageView) findViewById(R.id.settled_in_store_example);
        settled_in_store_example.setOnClickListener(this);
        settled_in_store = (RoundedImageView) findViewById(R.id.settled_in_store);
        settled_in_store.setOnClickListener(this);

        settled_in_sumbit = (TextView) findViewById(R.id.settled_in_sumbit);
        settled_in_sumbit.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // Edit mode keeps pull-to-refresh so the application can be reloaded, and starts the first
        // load at once; add mode turns off both refresh and load-more, so no request is made on
        // open.
        if(functionType.equals("EDIT")){
            smartRefreshLayout.setEnableAutoLoadMore(false);
            smartRefreshLayout.setEnableLoadMore(false);
            shopsId = getIntent().getLongExtra("shopId", 0);
            // Goes through the handler, so the load runs on a later pass of the message loop
            // instead of inside initData.
            onRefresh(smartRefreshLayout);
        }else{
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops any running refresh or load-more animation before showing the empty-state layout,
        // so a failed load does not leave the spinner turning.
        if(smartRefreshLayout != null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        null_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each image slot records its group in clickChoiceType before asking for the camera
        // permission, because the upload callback reads that field later to pick the list to
        // extend.
        switch (v.getId()) {
            case R.id.settled_in_idcard:
            case R.id.settled_in_idcard_riv:
                clickChoiceType = idcardType;
                applyPermissions(cameraData);
                break;
            case R.id.settled_in_business_license_example:
                // Both example thumbnails open the same default image full screen.
                BigImageUtil.showBigImage(this, R.mipmap.default_image);
                break;
            case R.id.settled_in_business_license:
                clickChoiceType = businessLicenseType;
                applyPermissions(cameraData);
                break;
            case R.id.settled_in_store_example:
                BigImageUtil.showBigImage(this, R.mipmap.default_image);
                break;
            case R.id.settled_in_store:
                clickChoiceType = storeType;
                applyPermissions(cameraData);
                break;
            case R.id.settled_in_store_businesshour_start:
                // Passing the view and its id lets the new picker's callback write into the tapped
                // view and set the matching flag; show receives the view's current text.
                initTimerPicker(settled_in_store_businesshour_start, R.id.settled_in_store_businesshour_start);
                mTimerPicker.show(settled_in_store_businesshour_start.getText().toString());
                break;
            case R.id.settled_in_store_businesshour_end:
                initTimerPicker(settled_in_store_businesshour_end, R.id.settled_in_store_businesshour_end);
                mTimerPicker.show(settled_in_store_businesshour_end.getText().toString());
                break;
            case R.id.settled_in_sumbit:
                initSettledInSumbit();
                break;
            case R.id.active_comeback:
                finish();
                break;
            case R.id.ll_settled_in_industry_name:
                intent = new Intent(this, IndustrySelectActivity.class);
                // Request code 103 is shared with the agreement screen, and onActivityResult tells
                // them apart by result code 103 versus 100.
                startActivityForResult(intent, 103);
                break;
            case R.id.ll_settled_in_store_location: {
                // Without location services the position screen is not opened; return leaves
                // onClick at once.
                if(!ViewHolder.isLocationEnabled(this)){
                    showToast("请开启定位服务");
                    return;
                }
                Intent intent = new Intent(this, PositioningActivity.class);
                intent.putExtra("GesturesFlag", true);
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.ll_settled_in_hand_name:
                intent = new Intent(this, BankListActivity.class);
                // Null on the first open; after that it holds the names returned by the bank list
                // screen.
                intent.putExtra("list", (Serializable) list);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_electronic_protocol: {
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("isCheck", isAgreement);
                startActivityForResult(intent, 103);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on the pair of result code and request code: the position, agreement
        // and bank screens answer with 100 and the industry screen with 103. Anything with
        // RESULT_OK that matches none of these branches is treated as a camera or gallery image.
        if (resultCode == 100 && requestCode == 100) {
            baiduPositionAddress = (BaiduPositionAddress) data.getSerializableExtra("baiduPositionAddress");
            if(null != baiduPositionAddress){
                // Place name and address are joined with no separator, and this text is what
                // submission sends as shopAddr.
                settled_in_store_location.setText(baiduPositionAddress.getName()+baiduPositionAddress.getAddress());
            }
        } else if (resultCode == 100 && requestCode == 103 ) {
            // The agreement flag falls back to false if the extra is absent.
            isAgreement = data.getBooleanExtra("isCheck", false);
        } else if (resultCode == 103 && requestCode == 103) {
            String industryChoiceCategory = data.getStringExtra("name");
            settled_in_store_industry_name.setText(industryChoiceCategory);
            industryChoiceId = data.getLongExtra("industryChoiceId",0);
            industryChoiceChildId = data.getLongExtra("industryChoiceChildId",0);
        } else if (resultCode == 100 && requestCode == 101) {
            Serializable bankNames = data.getSerializableExtra("list");
            if(null != bankNames){
                // Replaced only when the bank screen returns a list, so an earlier list survives a
                // result that has none.
                list = (List<String>) bankNames;
            }

            String name = data.getStringExtra("name");
            if(!StringTools.isEmpty(name)){
                settled_in_hand_name.setText(name);
            }
        }else if(resultCode == RESULT_OK) {
            if(null == outputImagepath){
                outputImagepath = CameraUtils.getOutputImageFile();
            }
            // openCameraBackImage receives both codes and the output file to decode the image; a
            // null bitmap skips the upload.
            Bitmap bit = CameraUtils.openCameraBackImage(this, requestCode, resultCode, RESULT_OK, data, outputImagepath);
            if(null != bit){
                initUpdataIamge(bit, true);
            }
        }
    }

    /**
     * 初始时间选择控件
     */

    private void initTimerPicker(TextView mTvSelectedTime, int id) {
        // The picker range runs from this fixed start to the current time. Only the hour and
        // minute of the picked timestamp are kept, formatted as HH:mm, so a pick at 09:30 writes
        // "09:30".
        String beginTime = "2018-10-17 18:00";
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);

        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                SimpleDateFormat localtime = new SimpleDateFormat("HH:mm", Locale.CHINA);
                String time = localtime.format(new Date(timestamp));
                mTvSelectedTime.setText(time);
                // The id picks the flag to set, and submission needs both the start and the end
                // flag.
                switch (id){
                    case R.id.settled_in_store_businesshour_start:
                        isBusinesshourStart = true;
                        break;
                    case R.id.settled_in_store_businesshour_end:
                        isBusinesshourEnd = true;
                        break;

                }
            }
        }, beginTime, endTime);
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);


    }

    /**
     * Rebuilds the license grid from the list: the first call creates and attaches the adapter,
     * and later calls replace its data in place. Each cell shows an image with a delete icon, or
     * stays empty when it is padding.
     */
    private void initSettledInBusinessLicense(ArrayList<SettledInApplyImageEntity> list) {
        ArrayList<SettledInApplyImageEntity> businessCircleList = sortSettledInList(list, settledInBusinessLicenseMaxLen);
        if (settledInBusinessLicenseAdapter == null) {
            settledInBusinessLicenseAdapter = new CommonAdapter(this, R.layout.settled_in_apply_image_item, businessCircleList) {
                @Override
                protected void convert(CommonViewHolder holder, Object item, final int position) {
                    final SettledInApplyImageEntity businessCircle = (SettledInApplyImageEntity) item;
                    RoundedImageView show_add_iv = (RoundedImageView) holder.getView(R.id.show_add_iv);
                    ImageView show_delete_iv = (ImageView) holder.getView(R.id.show_delete_iv);
                    // Padding entries have isShow false and show as empty cells with no listeners.
                    if (!businessCircle.isShow()) {
                        show_add_iv.setVisibility(View.GONE);
                        show_delete_iv.setVisibility(View.GONE);
                    } else {
                        show_add_iv.setVisibility(View.VISIBLE);
                        show_delete_iv.setVisibility(View.VISIBLE);
                        GlideImgManager.loadImage(SettledInApplyActivity.this, businessCircle.getImgrul(), "centerCrop", show_add_iv, R.drawable.empty_photo);
                        show_delete_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickChoiceType = businessLicenseType;
                                // A grid position maps back to a list index as maxLen-1-position,
                                // because sortSettledInList pads at the front or reverses. With
                                // max 2, list [A] shows as [pad, A], so A at position 1 maps to
                                // index 0; list [A, B] shows as [B, A], so B at position 0 maps to
                                // index 1.
                                showIamgeData(settledInBusinessLicenseMaxLen-1-position);
                            }
                        });

                        show_add_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BigImageUtil.showBigImage(SettledInApplyActivity.this, businessCircle.getImgrul());
                            }
                        });

                    }
                }
            };
            settled_in_business_license_rv.setAdapter(settledInBusinessLicenseAdapter);
        } else {
            // With an adapter already present, its data is swapped and the grid redrawn instead of
            // attaching a new adapter.
            settledInBusinessLicenseAdapter.getmDatas().clear();
            settledInBusinessLicenseAdapter.addDatas(R.layout.settled_in_apply_image_item, businessCircleList);
            settledInBusinessLicenseAdapter.notifyDataSetChanged();
        }
        // One column per cell keeps every slot on a single row, for example 2 columns for 2 cells.
        settled_in_business_license_rv.setNumColumns(businessCircleList.size());
    }

    /**
     * Works like the license grid but for store photos, and its deletes are tagged with storeType.
     */
    private void initSettledInStore(ArrayList<SettledInApplyImageEntity> list) {
        ArrayList<SettledInApplyImageEntity> businessCircleList = sortSettledInList(list, settledInStoreMaxLen);
        if (settledInStoreAdapter == null) {
            settledInStoreAdapter = new CommonAdapter(this, R.layout.settled_in_apply_image_item, businessCircleList) {
                @Override
                protected void convert(CommonViewHolder holder, Object item, final int position) {
                    final SettledInApplyImageEntity businessCircle = (SettledInApplyImageEntity) item;
                    RoundedImageView show_add_iv = (RoundedImageView) holder.getView(R.id.show_add_iv);
                    ImageView show_delete_iv = (ImageView) holder.getView(R.id.show_delete_iv);
                    if (!businessCircle.isShow()) {
                        show_add_iv.setVisibility(View.GONE);
                        show_delete_iv.setVisibility(View.GONE);
                    } else {
                        show_add_iv.setVisibility(View.VISIBLE);
                        show_delete_iv.setVisibility(View.VISIBLE);
                        GlideImgManager.loadImage(SettledInApplyActivity.this, businessCircle.getImgrul(), "centerCrop", show_add_iv, R.drawable.empty_photo);
                        show_delete_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickChoiceType = storeType;
                                showIamgeData(settledInStoreMaxLen-1-position);
                            }
                        });

                        show_add_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BigImageUtil.showBigImage(SettledInApplyActivity.this, businessCircle.getImgrul());
                            }
                        });

                    }
                }
            };
            settled_in_store_rv.setAdapter(settledInStoreAdapter);
        } else {
            settledInStoreAdapter.getmDatas().clear();
            settledInStoreAdapter.addDatas(R.layout.settled_in_apply_image_item, businessCircleList);
            settledInStoreAdapter.notifyDataSetChanged();
        }
        settled_in_store_rv.setNumColumns(businessCircleList.size());
    }

    /**
     * Works like the license grid but for ID card images, and its deletes are tagged with
     * idcardType.
     */
    private void initSettledInIdCard(ArrayList<SettledInApplyImageEntity> list) {
        ArrayList<SettledInApplyImageEntity> businessCircleList = sortSettledInList(list, settledInIdCardMaxLen);
        if (settledInIdCardAdapter == null) {
            settledInIdCardAdapter = new CommonAdapter(this, R.layout.settled_in_apply_image_item, businessCircleList) {
                @Override
                protected void convert(CommonViewHolder holder, Object item, final int position) {
                    final SettledInApplyImageEntity businessCircle = (SettledInApplyImageEntity) item;
                    RoundedImageView show_add_iv = (RoundedImageView) holder.getView(R.id.show_add_iv);
                    ImageView show_delete_iv = (ImageView) holder.getView(R.id.show_delete_iv);
                    if (!businessCircle.isShow()) {
                        show_add_iv.setVisibility(View.GONE);
                        show_delete_iv.setVisibility(View.GONE);
                    } else {
                        show_add_iv.setVisibility(View.VISIBLE);
                        show_delete_iv.setVisibility(View.VISIBLE);
                        GlideImgManager.loadImage(SettledInApplyActivity.this, businessCircle.getImgrul(), "centerCrop", show_add_iv, R.drawable.empty_photo);
                        show_delete_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickChoiceType = idcardType;
                                showIamgeData(settledInIdCardMaxLen-1-position);
                            }
                        });

                        show_add_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BigImageUtil.showBigImage(SettledInApplyActivity.this, businessCircle.getImgrul());
                            }
                        });

                    }
                }
            };
            settled_in_idcard_rv.setAdapter(settledInIdCardAdapter);
        } else {
            settledInIdCardAdapter.getmDatas().clear();
            settledInIdCardAdapter.addDatas(R.layout.settled_in_apply_image_item, businessCircleList);
            settledInIdCardAdapter.notifyDataSetChanged();
        }
        settled_in_idcard_rv.setNumColumns(businessCircleList.size());
    }

    /**
     * Builds the display order without changing the input. Below maxLen it adds maxLen-size hidden
     * padding entries, then the list in order, so max 2 with [A] gives [pad, A]. At or above
     * maxLen it reverses the list, so [A, B] gives [B, A].
     */
    private ArrayList<SettledInApplyImageEntity> sortSettledInList(ArrayList<SettledInApplyImageEntity> list, int maxLen) {
        ArrayList<SettledInApplyImageEntity> businessCircleList = new ArrayList<>();
        if (list.size() < maxLen) {
            for (int i = 0; i < (maxLen - list.size()); i++) {
                SettledInApplyImageEntity updataImageRequest = new SettledInApplyImageEntity();
                updataImageRequest.setShow(false);
                businessCircleList.add(updataImageRequest);
            }
            businessCircleList.addAll(list);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Inserting each item at index 0 gives reverse order.
                businessCircleList.add(0, list.get(i));
            }
        }
        return businessCircleList;
    }

    /**
     * Removes the image at list index position from the group named by clickChoiceType, redraws
     * that grid, refreshes its add button, then recycles the removed entry's bitmap if it holds
     * one.
     */
    private void showIamgeData(int position) {

        SettledInApplyImageEntity updataImageRequest = null;
        switch (clickChoiceType) {
            case idcardType:
                updataImageRequest = settledInIdcardList.get(position);
                settledInIdcardList.remove(position);
                initSettledInIdCard((ArrayList<SettledInApplyImageEntity>) settledInIdcardList);
                settledInAddShow(settledInIdcardList);
                break;
            case businessLicenseType:
                updataImageRequest = settledInBusinessLicenseList.get(position);
                settledInBusinessLicenseList.remove(updataImageRequest);
                initSettledInBusinessLicense((ArrayList<SettledInApplyImageEntity>) settledInBusinessLicenseList);
                settledInAddShow(settledInBusinessLicenseList);
                break;
            case storeType:
                updataImageRequest = settledInStoreList.get(position);
                settledInStoreList.remove(position);
                initSettledInStore((ArrayList<SettledInApplyImageEntity>) settledInStoreList);
                settledInAddShow(settledInStoreList);
                break;
        }
        // Entries made from upload results or loaded paths carry a null bitmap, so this runs only
        // for entries that were given one.
        if(null != updataImageRequest && updataImageRequest.getBitmap() !=null){
            updataImageRequest.getBitmap().recycle();
            updataImageRequest.setBitmap(null);
        }

    }

    /**
     * Appends a visible entry to the group chosen by clickChoiceType, so callers must set that
     * field first; the grid shows imgrul and submission sends imgpath.
     */
    private void setStoreUpdataImage(Bitmap bitmap, String imgpath, String imgrul) {
        SettledInApplyImageEntity updataImageRequest = new SettledInApplyImageEntity();
        updataImageRequest.setBitmap(bitmap);
        updataImageRequest.setImgpath(imgpath);
        updataImageRequest.setImgrul(imgrul);
        updataImageRequest.setShow(true);
        switch (clickChoiceType) {
            case idcardType:
                settledInIdcardList.add(updataImageRequest);
                initSettledInIdCard((ArrayList<SettledInApplyImageEntity>) settledInIdcardList);
                settledInAddShow(settledInIdcardList);
                break;
            case businessLicenseType:
                settledInBusinessLicenseList.add(updataImageRequest);
                initSettledInBusinessLicense((ArrayList<SettledInApplyImageEntity>) settledInBusinessLicenseList);
                settledInAddShow(settledInBusinessLicenseList);
                break;
            case storeType:
                settledInStoreList.add(updataImageRequest);
                initSettledInStore((ArrayList<SettledInApplyImageEntity>) settledInStoreList);
                settledInAddShow(settledInStoreList);
                break;
        }
    }

    /**
     * The add button stays visible while the group holds fewer images than its limit; with a limit
     * of 2, one image shows it and two hide it.
     */
    private void settledInAddShow(List list) {
        switch (clickChoiceType) {
            case idcardType:
                if (list.size() < settledInIdCardMaxLen) {
                    settled_in_idcard.setVisibility(View.VISIBLE);
                } else {
                    settled_in_idcard.setVisibility(View.GONE);
                }
                break;
            case businessLicenseType:
                if (list.size() < settledInBusinessLicenseMaxLen) {
                    settled_in_business_license.setVisibility(View.VISIBLE);
                } else {
                    settled_in_business_license.setVisibility(View.GONE);
                }
                break;
            case storeType:
                if (list.size() < settledInStoreMaxLen) {
                    settled_in_store.setVisibility(View.VISIBLE);
                } else {
                    settled_in_store.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Asks the presenter for real-name data of the logged-in member, and onSuccessIsRealName then
     * fills the bank name and account fields.
     */
    private void getHandCard() {
        String idCode = BaseContent.getIdCode();
        String memberid = BaseContent.getMemberid();
        ((SettledInApplyPresenter) mPresenter).isRealName(memberid, idCode, true);
    }

    @Override
    public void onSuccessIsRealName(BaseModel<IsRealName> baseModel) {
        IsRealName data = baseModel.getData();
        settled_in_hand_name.setText(data.getBankname()+"");
        settled_in_hand.setText(data.getBankaccount()+"");
    }

    /**
     * 上传图片
     *
     * @param bit
     */
    private void initUpdataIamge(Bitmap bit, boolean b) {
        // Encodes the bitmap as Base64 and passes the bitmap along so the upload callback can
        // recycle it; encoding failures are only logged.
        try {
            String fileData = BitmapUtil.bitmapToBase64(bit);
            ((SettledInApplyPresenter) mPresenter).updataImageFile(fileData, "png", bit, true);
        } catch (Exception e){
            Log.i("SettledInApplyActivity", e.getMessage());
        }
    }

    @Override
    public void onSettledInApplyImageSuccess(BaseModel<UpdataImage> baseModel, Object other) {
        try {
            // Frees the uploaded bitmap; the new entry keeps only the server path and URL, with a
            // null bitmap.
            if(null != other && other instanceof Bitmap){
                ((Bitmap)other).recycle();
            }
            UpdataImage data = baseModel.getData();
            // Joins the group held in clickChoiceType when the response arrives.
            setStoreUpdataImage(null, data.getImgpath(), data.getImgrul());

        } catch (Exception e){
            Log.i("SettledInApplyActivity", e.getMessage());
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure with a toast. The detailed
     * address is optional, and business hours count as chosen only if both picker flags are set.
     */
    private void initSettledInSumbit() {
        String inviter = settled_in_code.getText().toString();
        if(StringTools.isEmpty(inviter)){
            showToast(ResourceUtil.getStringByid(this, R.string.settled_in_code_hint));
            return;
        }
        String name = settled_in_name.getText().toString();
        if(StringTools.isEmpty(name)){
            showToast(ResourceUtil.getStringByid(this, R.string.settled_in_legal_person_name_hint));
            return;
        }
        String telephone = settled_in_contact_information.getText().toString();
        if(StringTools.isEmpty(telephone)){
            showToast(ResourceUtil.getStringByid(this, R.string.settled_in_legal_person_contact_information_hint));
            return;
        }
        if(!ValidatorUtli.isMobileTelePhone(telephone)){
            showToast("请输入有效的手机号码");
            return;
        }
        String businessName = settled_in_business_name.getText().toString();
        if(StringTools.isEmpty(businessName)){
            showToast(ResourceUtil.getStringByid(this, R.string.settled_in_business_name_hint));
            return;
        }
        String idCard = settled_in_provincial_card.getText().toString();
        if(StringTools.isEmpty(idCard)){
            showToast(ResourceUtil.getStringByid(this, R.string.settled_in_legal_person_provincial_card_hint));
            return;
        }
        if(!ValidatorUtli.isIDCard(idCard)){
            showToast("请输入有效的身份证号码");
            return;
        }
        String shopName = settled_in_store_name.getText().toString();
        if(StringTools.isEmpty(shopName)){
            showToast(ResourceUtil.getStringByid(this, R.string.settled_in_store_name_hint));
            return;
        }
        String industryName = settled_in_store_industry_name.getText().toString();
        if(StringTools.isEmpty(industryName)){
            showToast("请选择门行业类型");
            return;
        }
        String shopAddr = settled_in_store_location.getText().toString();
        if(StringTools.isEmpty(shopAddr)){
            showToast("请选择门店的地区");
            return;
        }
        String detailedAddress = settled_in_store_detailed_address.getText().toString();
        String l = settled_in_store_businesshour_start.getText().toString();
        String f = settled_in_store_businesshour_end.getText().toString();
        if(!isBusinesshourStart || !isBusinesshourEnd){
            showToast("请选择门店的营业时间");
            return;
        }

        // Only new applications need the agreement accepted.
        if(!(functionType.equals("EDIT")) && !isAgreement){
            showToast("请阅读商家申请入驻的协议");
            return;
        }
        if(functionType.equals("EDIT")){
            // In edit mode with no new location pick, the loaded application's coordinates are
            // reused and turned into strings by concatenation.
            if(null == baiduPositionAddress){
                latitude = settledInApplyEntity.getLatitude() + "";
                longitude = settledInApplyEntity.getLongitude() + "";
            }else{
                latitude = baiduPositionAddress.getLatitude();
                longitude = baiduPositionAddress.getLongitude();
            }
        }else{
            // Add mode takes its coordinates from the position pick that also filled the location
            // text checked above.
            latitude = baiduPositionAddress.getLatitude();
            longitude = baiduPositionAddress.getLongitude();
        }

        //开户行
        String bank = settled_in_hand_name.getText().toString();
        if(StringTools.isEmpty(bank)){
            showToast("请选择账户的开户行");
            return;
        }
        String bankCard = settled_in_hand.getText().toString();
        if(StringTools.isEmpty(bankCard)){
            showToast(ResourceUtil.getStringByid(this, R.string.settled_in_hand_hint));
            return;
        }

        String idCardFront;
        String idCardBack;
        // Edit mode with no new ID images keeps the loaded front and back paths, but once any
        // image is in the list both are needed again; add mode always needs two.
        if(functionType.equals("EDIT")){
            if(null == settledInIdcardList || settledInIdcardList.size() == 0){
                idCardFront = settledInApplyEntity.getIdCardFront();
                idCardBack = settledInApplyEntity.getIdCardBack();
            }else{
                if (settledInIdcardList.size() < 2) {
                    showToast("请您身份证的正反面图片");
                    return;
                }
                // Index 0 is the front and index 1 the back, the order in which they were added.
                idCardFront = settledInIdcardList.get(0).getImgpath();
                idCardBack = settledInIdcardList.get(1).getImgpath();
            }
        }else{
            if (null == settledInIdcardList || settledInIdcardList.size() < 2) {
                showToast("请您身份证的正反面图片");
                return;
            }
            idCardFront = settledInIdcardList.get(0).getImgpath();
            idCardBack = settledInIdcardList.get(1).getImgpath();
        }

        String businessLicense;
        // License and store photos follow the same rules, except that one image is enough; several
        // are joined with commas.
        if(functionType.equals("EDIT")){
            if(null == settledInBusinessLicenseList || settledInBusinessLicenseList.size() == 0){
                businessLicense = settledInApplyEntity.getBusinessLicense();
            }else{
                businessLicense = splicingStr(settledInBusinessLicenseList);
            }
        }else{
            if (null == settledInBusinessLicenseList || settledInBusinessLicenseList.size() == 0) {
                showToast("请您上传营业执照的图片");
                return;
            }
            businessLicense = splicingStr(settledInBusinessLicenseList);
        }

        String shopPhoto;
        if(functionType.equals("EDIT")){
            if(null == settledInStoreList || settledInStoreList.size() == 0){
                shopPhoto = settledInApplyEntity.getShopPhoto();
            }else{
                shopPhoto = splicingStr(settledInStoreList);
            }
        }else{
            if (null == settledInStoreList || settledInStoreList.size() == 0) {
                showToast("请您上传门店的图片");
                return;
            }
            shopPhoto = splicingStr(settledInStoreList);
        }

        // Province, county and bank address go as empty strings, and shopsId is "0" in add mode.
        settledInApply(shopsId+"", inviter, name, telephone, shopName, idCard, shopAddr, "", "", bank, bankCard, "", businessLicense, shopPhoto, idCardFront,
                idCardBack, businessName, industryName, detailedAddress, l, f);
    }

    /**
     * Joins imgpath values with commas and no trailing comma, so [a.png, b.png] becomes
     * "a.png,b.png".
     */
    private String splicingStr(List<SettledInApplyImageEntity> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i).getImgpath();
            if(i < (list.size()-1)){
                str +=",";
            }
        }
        return str;
    }

    /**
     * Adds the member id and id code from BaseContent plus the latitude and longitude fields,
     * which initSettledInSumbit must already have set. The presenter takes bankCard before bank,
     * so the order differs from this method's parameters, and exceptions are only logged.
     */
    private void settledInApply(String shopsId,String inviter,String name,String telephone,String shopName,String idCard,String shopAddr,String provide,String county,String bank,
                                String bankCard,String bankAddr,String businessLicense,String shopPhoto,String idCardFront,String idCardBack,String businessName,String industryName,
                                String detailedAddress,String businesshourStart,String businesshourEnd){
        try {
            String memberid = BaseContent.getMemberid();
            String idCode = BaseContent.getIdCode();
            ((SettledInApplyPresenter) mPresenter).settledInApply(memberid, idCode, shopsId, inviter, name, telephone, shopName, idCard, shopAddr, latitude, longitude, provide, county, bankCard,
                    bank, bankAddr,businessLicense, shopPhoto, idCardFront, idCardBack, businessName, industryName, detailedAddress,
                    businesshourStart, businesshourEnd, true);
        }catch (Exception e){
            Log.i("SettledInApplyActivity", e.getMessage());
        }
    }

    @Override
    public void onSettledInApplySuccess(BaseModel baseModel) {
        // ADD opens the progress screen and closes this one, EDIT returns result code 103 to the
        // caller, and any other function type stays on this screen.
        if(functionType.equals("ADD")){
            startActivity(new Intent(this, ApplyProgressActivity.class));
            finish();
        }else if(functionType.equals("EDIT")){
            setResult(103, new Intent());
            finish();
        }
    }

    /**
     * Called from the handler on refresh; isLoadData is passed to the presenter unchanged, and
     * exceptions are only logged.
     */
    private void obtainSettledInRequest(boolean isLoadData){
        try {
            String memberid = BaseContent.getMemberid();
            String idCode = BaseContent.getIdCode();
            ((SettledInApplyPresenter) mPresenter).obtainSettledInRequest(memberid, idCode,  shopsId + "", true, isLoadData);
        }catch (Exception e){
            Log.i("SettledInApplyActivity", e.getMessage());
        }

    }

    @Override
    public void onObtainSettledInSuccess(BaseModel<SettledInApplyEntity> baseModel) {
        settledInApplyEntity = baseModel.getData();
        // A null payload leaves the form as it is and keeps settledInApplyEntity null.
        if(null == settledInApplyEntity){
            return;
        }

        // Clearing first keeps a repeated refresh from stacking images on top of the previous
        // load.
        settledInIdcardList.clear();
        settledInBusinessLicenseList.clear();
        settledInStoreList.clear();

        // Business hours are not written back and their flags stay as they were, so an edit still
        // needs both hours picked before it can be submitted.
        settled_in_code.setText(settledInApplyEntity.getInviter());
        settled_in_name.setText(settledInApplyEntity.getName());
        settled_in_contact_information.setText(settledInApplyEntity.getTelephone());
        settled_in_store_name.setText(settledInApplyEntity.getShopName());
        settled_in_provincial_card.setText(settledInApplyEntity.getIdCard());
        settled_in_store_location.setText(settledInApplyEntity.getShopAddr());
        settled_in_store_industry_name.setText(settledInApplyEntity.getIndustryName());
        settled_in_business_name.setText(settledInApplyEntity.getBusinessName());
        settled_in_store_detailed_address.setText(settledInApplyEntity.getDetailedAddress());

        settled_in_hand.setText(settledInApplyEntity.getBankCard());
        settled_in_hand_name.setText(settledInApplyEntity.getBank());

        //营业执照
        String[] str = divisionStrFunc(settledInApplyEntity.getBusinessLicense());
        // clickChoiceType is set before each add because setStoreUpdataImage routes by it, and the
        // loaded path serves as both imgpath and imgrul.
        for (int i = 0; i < str.length; i++){
            clickChoiceType = businessLicenseType;
            setStoreUpdataImage(null, str[i], str[i]);
        }
        //门店图片
        String[] str2 = divisionStrFunc(settledInApplyEntity.getShopPhoto());
        for (int i = 0; i < str2.length; i++){
            clickChoiceType = storeType;
            setStoreUpdataImage(null, str2[i], str2[i]);
        }
        // The front is added before the back so they land at index 0 and 1, which is what
        // submission reads.
        if(!StringTools.isEmpty(settledInApplyEntity.getIdCardFront())){
            clickChoiceType = idcardType;
            setStoreUpdataImage(null, settledInApplyEntity.getIdCardFront(), settledInApplyEntity.getIdCardFront());
        }
        if(!StringTools.isEmpty(settledInApplyEntity.getIdCardBack())){
            clickChoiceType = idcardType;
            setStoreUpdataImage(null, settledInApplyEntity.getIdCardBack(), settledInApplyEntity.getIdCardBack());
        }
    }

    /**
     * Reverses splicingStr: empty input gives no parts, a value with no comma gives one part, and
     * anything else is split on commas, so "a,b" gives [a, b].
     */
    private String[] divisionStrFunc(String str){
        String strings[];
        if(StringTools.isEmpty(str)){
            strings = new String[]{};
        } else  if(!str.contains(",")){
            strings = new String[]{str};
        }else{
            strings = str.split(",");
        }
        return strings;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        handler.sendEmptyMessage(1);
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a finished activity
     * alive; once the activity is collected, messages are dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<SettledInApplyActivity> lWeakReference;

        public MyHandler(SettledInApplyActivity settleActivity) {
            lWeakReference = new WeakReference<>(settleActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SettledInApplyActivity outer = lWeakReference.get();
            if (outer == null) {
                return;
            }
            // Only what == 1 does anything: it reloads the application with isLoadData true.
            switch (msg.what) {
                case 1:
                    outer.obtainSettledInRequest(true);
                    break;
                default:
                    break;

            }
        }

    }

}
