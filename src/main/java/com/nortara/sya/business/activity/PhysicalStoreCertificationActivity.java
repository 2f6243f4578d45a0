/*
 * Collects a store's name, phone, address and ID number plus up to three business-license and
 * three club-introduction images, uploads each image, then submits the form with the returned
 * image paths. Images come from the camera (request 105) or gallery (request 104) through
 * onActivityResult, which puts the bitmap into the grid chosen by imageType, set when an add
 * button is tapped. On submit the fields are validated, then initUpdate and
 * onClubUpdataImageSuccess hand control back and forth, uploading one image at a time with a 500
 * ms gap. Once nothing is pending, commitData joins the paths and initStore sends the request
 * through ClubPresenter. The three upload lists are shared state that any add or delete clears, so
 * the next submit uploads everything again; onClubCreateSuccess returns result 103 and finishes.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.Activity;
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
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.ClubDetails;
import com.nortara.sya.business.entity.StoreImageEntity;
import com.nortara.sya.business.entity.UpdataImage;
import com.nortara.sya.business.presenter.ClubPresenter;
import com.nortara.sya.business.viewinterface.ClubView;
import com.nortara.sya.utils.BitmapUtil;
import com.nortara.sya.utils.PhotoUtils;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 实体店认证
 */
public class PhysicalStoreCertificationActivity extends BaseActivity
        implements View.OnClickListener, ClubView.ClubAuthenticationCreate {
    // 入驻实体店的名字
    EditText physicalStorerName;
    // 入驻实体店的电话
    EditText physicalStorerIphone;
    // 入驻实体店的地址
    EditText physicalStorerAddress;
    // 入驻实体店的填写身份证停
    EditText physicalStorerIdcard;
    // 营业执照
    GridView businessLicenseGridView;
    // 俱乐部介绍
    GridView clubIntroduceGridView;
    /**
     * Business-license slots, kept at size 3: an add replaces a slot in place and a delete removes
     * one and appends a blank, so the grid always shows three cells.
     */
    private List<StoreImageEntity> businessLicenseGridViewList = new ArrayList<>();
    /**
     * Read from the intent extra "clubDetails" in initData; its id becomes cid in initStore, so
     * the extra must be present before submit.
     */
    ClubDetails clubDetails;
    /**
     * commonAdapter backs the club grid and commonBusinessLicenseAdapter the license grid; each is
     * built on the first view call and refreshed on later ones.
     */
    CommonAdapter commonAdapter, commonBusinessLicenseAdapter;
    /**
     * Club-introduction slots, kept at size 3 in the same way as the license list.
     */
    private List<StoreImageEntity> clubIntroduceGridViewList = new ArrayList<>();
    private File outputImagepath; // 从相机中返回文件存放的路径
    /**
     * Starts at 1 and is passed to every upload request; it rises by one after each successful
     * upload and is not reset here, so the third upload of this activity sends 3.
     */
    private int imageNum = 1;
    private final int addBusinessLicense = 1, addClubIntroduce = 2;
    /**
     * 1 sends a picked image to the license grid, anything else to the club grid; it is set from
     * the tapped slot before the picker opens and read when the result returns.
     */
    int imageType = 1;
    private final int businessLicenseMaxLenght = 3, clubIntroduceMaxLenght = 3;
    /**
     * Entities still waiting to upload, filled from both grids in initUpdate and drained from its
     * end.
     */
    private List<StoreImageEntity> saveUpdateImageList = new ArrayList<>();
    /**
     * Server results for uploaded license images, in upload order; their paths become
     * authLicenseList in commitData.
     */
    private List<UpdataImage> saveAuthLicenseSuccessImageList = new ArrayList<>();
    /**
     * Server results for uploaded club images; their paths become photosList in commitData.
     */
    private List<UpdataImage> saveClubSuccessImageList = new ArrayList<>();
    /**
     * Last decoded picker result, also handed to the PhotoUtils decoders, and recycled in
     * onDestroy.
     */
    Bitmap bitmap;
    // Set from the submit tap until the form is sent or a request fails, so a second tap
    // starts no second upload chain or submission.
    private boolean isSubmitting = false;

    /**
     * initUpdate and initStore cast mPresenter to ClubPresenter, so the presenter must stay of
     * that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new ClubPresenter(this);
    }

    /**
     * No permissions go to the base checker; the camera permission is checked in initImage when an
     * add button is tapped.
     */
    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.physical_store_certification_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.entity_authentication_text));
        rightTitle_one.setText(mContext.getResources().getString(R.string.commit_text));
        rightTitle_one.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    /**
     * Clears the submit flag so the user can tap submit again; the upload lists keep their state,
     * so the next submit continues with the images still pending.
     */
    @Override
    public void showError(String errorMsg, String interfaceName) {
        isSubmitting = false;
        super.showError(errorMsg, interfaceName);
    }

    /**
     * Keeps imageType and the camera file path, so if the activity is recreated while the camera
     * or gallery is open, onActivityResult still targets the right grid and can read the photo
     * file.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageType", imageType);
        if (outputImagepath != null) {
            outState.putString("outputImagepath", outputImagepath.getAbsolutePath());
        }
    }

    /**
     * Missing keys leave the current values in place.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageType = savedInstanceState.getInt("imageType", imageType);
        String path = savedInstanceState.getString("outputImagepath");
        if (path != null) {
            outputImagepath = new File(path);
        }
    }

    @Override
    protected void initData() {
        // Club whose store is being certified; only its id is used, at submit time.
        clubDetails = (ClubDetails) getIntent().getSerializableExtra("clubDetails");
        physicalStorerName = findViewById(R.id.physical_storer_name);
        physicalStorerIphone = findViewById(R.id.physical_storer_iphone);
        physicalStorerAddress = findViewById(R.id.physical_storer_address);
        physicalStorerIdcard = findViewById(R.id.physical_storer_idcard);
        businessLicenseGridView = findViewById(R.id.businessLicenseGridView);
        clubIntroduceGridView = findViewById(R.id.clubIntroduceGridView);
        initDataPhysicalStoreCertification();
    }

    private void initDataPhysicalStoreCertification() {
        // Three blank slots per grid; the adapters and the add-button rule both assume exactly
        // three.
        businessLicenseGridViewList.add(inittoreImagebusinessLicense());
        businessLicenseGridViewList.add(inittoreImagebusinessLicense());
        businessLicenseGridViewList.add(inittoreImagebusinessLicense());
        clubIntroduceGridViewList.add(initStoreImageClubIntroduce());
        clubIntroduceGridViewList.add(initStoreImageClubIntroduce());
        clubIntroduceGridViewList.add(initStoreImageClubIntroduce());
        initBusinessLicenseView(businessLicenseGridViewList);
        initClubIntroduceView(clubIntroduceGridViewList);

    }

    /**
     * Blank license slot: type 1, no bitmap, no delete icon.
     */
    private StoreImageEntity inittoreImagebusinessLicense() {
        StoreImageEntity storeImageEntity = new StoreImageEntity();
        storeImageEntity.setShowDelectIcon(false);
        storeImageEntity.setImageType(1);
        return storeImageEntity;
    }

    /**
     * Blank club slot: same as a blank license slot but with type 2.
     */
    private StoreImageEntity initStoreImageClubIntroduce() {
        StoreImageEntity storeImageEntity = new StoreImageEntity();
        storeImageEntity.setShowDelectIcon(false);
        storeImageEntity.setImageType(2);
        return storeImageEntity;
    }

    /**
     * Handles the back button, the add buttons of both grids (the tag carries the slot, whose type
     * picks the grid) and the submit title button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.physical_store_business_license_add:
                StoreImageEntity storeImageEntity = (StoreImageEntity) v.getTag();
                addIamgeType(storeImageEntity);
                break;
            case R.id.rightTitle_one:
                // Checks run in order: name, phone present, phone format, address, ID present, ID
                // format, license image; the first failure shows a toast and stops.
                if (StringTools.isEmpty(physicalStorerName.getText().toString())) {
                    showToast("请输入名字");
                    return;
                }
                String mobilephone = physicalStorerIphone.getText().toString();
                if (StringTools.isEmpty(mobilephone)) {
                    showToast("请输入电话号码");
                    return;
                }
                if (!StringTools.isChinaPhoneLegal(mobilephone)) {
                    showToast("请输入正确的电话号码");
                    return;
                }
                if (StringTools.isEmpty(physicalStorerAddress.getText().toString())) {
                    showToast("请输入地址");
                    return;
                }
                String blsfz = physicalStorerIdcard.getText().toString();
                if (StringTools.isEmpty(blsfz)) {
                    showToast("请输入身份证号码");
                    return;
                }
                if (!StringTools.isLegalId(blsfz)) {
                    showToast("请输入合法的身份证号码");
                    return;
                }

                // Only slot 0 is checked for a license: adds fill the slots from index 0 and a
                // delete shifts later images left, so slot 0 holds an image whenever any is added.
                if (businessLicenseGridViewList.get(0).getBitmap() == null) {

                    showToast("请提交营业执照");
                    return;
                }
                // Checked after validation, so a bad form still shows its toast during a running
                // submission; while set, a tap does nothing.
                if (isSubmitting) {
                    return;
                }
                isSubmitting = true;
                // Starts the upload chain; true is passed through every upload and the final
                // submit request.
                initUpdate(true) ;
                break;
        }
    }

    private void addIamgeType(StoreImageEntity storeImageEntity) {
        // Records the grid from the tapped slot's type before the chooser opens.
        imageType = storeImageEntity.getIsImageType();
        initImage();
    }

    // 营业执照视图
    private void initBusinessLicenseView(List<StoreImageEntity> businessLicenseGridViewList) {
        // Each bound cell shows its bitmap or none, shows the delete button whenever it has a
        // bitmap, and shows the add button only on index 2 while that cell is empty; as adds fill
        // indexes 0 and 1 first, the button stays until all three are filled.
        if (commonBusinessLicenseAdapter == null) {
            commonBusinessLicenseAdapter = new CommonAdapter<StoreImageEntity>(this, R.layout.store_image_item,
                    businessLicenseGridViewList) {
                @Override
                protected void convert(CommonViewHolder holder, final StoreImageEntity storeImageEntity, final int position) {
                    ImageView businessLicenseImage = holder.getView(R.id.physical_store_business_license);
                    if (storeImageEntity.getBitmap() != null) {
                        businessLicenseImage.setImageBitmap(storeImageEntity.getBitmap());
                    } else {
                        businessLicenseImage.setImageBitmap(null);
                    }
                    ImageView businessLicenseAdd = holder.getView(R.id.physical_store_business_license_add);
                    // 只有最后一格在没有图片时显示添加按钮
                    if (position == 2) {
                        if (storeImageEntity.getBitmap() == null) {
                            businessLicenseAdd.setVisibility(View.VISIBLE);
                        } else {
                            businessLicenseAdd.setVisibility(View.GONE);
                        }
                    } else {
                        businessLicenseAdd.setVisibility(View.GONE);
                    }
                    // Add buttons share the activity's onClick, and the tag lets onClick read the
                    // slot's type.
                    businessLicenseAdd.setOnClickListener(PhysicalStoreCertificationActivity.this);
                    businessLicenseAdd.setTag(storeImageEntity);
                    ImageView businessLicenseDelelte = holder.getView(R.id.physical_store_business_license_delete);
                    if (storeImageEntity.getBitmap() != null) {
                        businessLicenseDelelte.setVisibility(View.VISIBLE);
                    } else {
                        businessLicenseDelelte.setVisibility(View.GONE);
                    }
                    // The listener keeps the position from this bind; the delete shifts later
                    // images left and redraws.
                    businessLicenseDelelte.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            storeImageReduceFuncion(position);
                        }
                    });
                }
            };
            businessLicenseGridView.setAdapter(commonBusinessLicenseAdapter);
        } else {
            // On later calls the adapter's data is replaced with the list's current contents and
            // the grid redrawn.
            commonBusinessLicenseAdapter.getmDatas().clear();
            commonBusinessLicenseAdapter.getmDatas().addAll(businessLicenseGridViewList);
            commonBusinessLicenseAdapter.notifyDataSetChanged();
        }

    }

    // 显示俱乐部介绍的视图
    private void initClubIntroduceView(List<StoreImageEntity> businessLicenseGridViewList) {
        // Same cell rules as the license grid, with the club item layout and deletes routed to
        // clubIntroduceReduceFuncion.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<StoreImageEntity>(this, R.layout.club_introduce_image_item, businessLicenseGridViewList) {
                @Override
                protected void convert(CommonViewHolder holder, final StoreImageEntity storeImageEntity, final int position) {
                    ImageView businessLicenseImage = holder.getView(R.id.physical_store_business_license);
                    if (storeImageEntity.getBitmap() != null) {
                        businessLicenseImage.setImageBitmap(storeImageEntity.getBitmap());
                    } else {
                        businessLicenseImage.setImageBitmap(null);
                    }
                    ImageView businessLicenseAdd = holder.getView(R.id.physical_store_business_license_add);
                    // 只有最后一格在没有图片时显示添加按钮
                    if (position == 2) {
                        if (storeImageEntity.getBitmap() == null) {
                            businessLicenseAdd.setVisibility(View.VISIBLE);
                        } else {
                            businessLicenseAdd.setVisibility(View.GONE);
                        }
                    } else {
                        businessLicenseAdd.setVisibility(View.GONE);
                    }
                    businessLicenseAdd.setOnClickListener(PhysicalStoreCertificationActivity.this);
                    businessLicenseAdd.setTag(storeImageEntity);

                    ImageView businessLicenseDelelte = holder.getView(R.id.physical_store_business_license_delete);
                    if (storeImageEntity.getBitmap() != null) {
                        businessLicenseDelelte.setVisibility(View.VISIBLE);
                    } else {
                        businessLicenseDelelte.setVisibility(View.GONE);
                    }
                    businessLicenseDelelte.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            clubIntroduceReduceFuncion(position);
                        }
                    });

                }
            };

            clubIntroduceGridView.setAdapter(commonAdapter);
        } else {
            commonAdapter.getmDatas().clear();
            commonAdapter.getmDatas().addAll(businessLicenseGridViewList);
            commonAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 查询照片
     */
    private void initImage() {

        // Without the camera permission, requests it with code 1, after a rationale dialog when
        // the system asks for one, and returns without a picker; with it, shows a chooser where
        // item 0 opens the camera and item 1 the gallery with code 104.
        if (ActivityCompat.checkSelfPermission(PhysicalStoreCertificationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PhysicalStoreCertificationActivity.this, Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(this)
                        .setTitle("title")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ActivityCompat.requestPermissions(PhysicalStoreCertificationActivity.this, new String[]{Manifest.permission.CAMERA}, 1);

                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(PhysicalStoreCertificationActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PhysicalStoreCertificationActivity.this);
            String[] items = new String[]{getResources().getString(R.string.photo_graph), getResources().getString(R.string.photo_album)};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        initOpenCamera(); // 直接照相
                    } else if (which == 1) { // 打开相册
                        PhotoUtils.openPic(PhysicalStoreCertificationActivity.this, 104);
                    }
                }
            });
            builder.show();
        }
    }

    private void initOpenCamera() {

        // Needs mounted external storage; otherwise a toast is shown and no camera starts.
        if (!hasSdcard()) {// 判断是否有sd卡
            showToast("设备没有SD卡！");
            return;
        }

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        //将照片的地址付给File对象，利用intent直接启动照相程序
        if (currentapiVersion < 24) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 激活相机
            if (ViewHolder.hasSdcard()) {
                // File name is the current time down to the second, with .jpg, in the external
                // storage root.
                String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                outputImagepath = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));
            }
            // The result comes back as 105, which reads the photo from outputImagepath.
            startActivityForResult(intent, 105);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 激活相机
            if (ViewHolder.hasSdcard()) {
                String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                outputImagepath = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, 105);
        }
    }

    /**
     * Clears pending and both success lists, so the next initUpdate finds all three empty and
     * rebuilds the pending list from both grids.
     */
    private void initSaveImage() {
        saveUpdateImageList.clear();
        saveClubSuccessImageList.clear();
        saveAuthLicenseSuccessImageList.clear();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled pick leaves the grids unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 104:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Gallery results are decoded from the returned intent, through the
                        // decoder that matches the running API level.
                        bitmap = PhotoUtils.handleImgeOnKitKat(PhysicalStoreCertificationActivity.this, data, bitmap);
                    } else {
                        bitmap = PhotoUtils.handleImageBeforeKitKat(PhysicalStoreCertificationActivity.this, data, bitmap);
                    }
                    if (bitmap != null) {
                        setImageBitmapData (imageType, bitmap);
                    }
                    break;
                case 105:
                    if (!hasSdcard()) {
                        showToast("设备没有SD卡！");
                        return;
                    }
                    // Relies on outputImagepath set in initOpenCamera or restored after
                    // recreation.
                    bitmap = PhotoUtils.displayImage(this, outputImagepath.getAbsolutePath(), bitmap);
                    // A failed decode leaves the grids untouched.
                    if (bitmap != null) {
                        setImageBitmapData(imageType, bitmap);

                    }
                    break;
            }

        }
    }

    private void setImageBitmapData(int imageType, Bitmap bitmap) {
        // Grid contents change, so earlier upload progress is dropped before the image is placed.
        initSaveImage() ;
        if (imageType == 1) {
            storeImageFuncion(bitmap);
        } else {
            clubIntroduceImageFuncion(bitmap);
        }
    }

    // 营业执照添加图片功能
    private void storeImageFuncion(Bitmap bitmap) {
        // isSuccess stays true when no empty slot is found before the last, and then the last slot
        // takes the image.
        boolean isSuccess = true;
        int sum = businessLicenseGridViewList.size();

        // Looks for an empty slot among all but the last, starting from index 0. From three
        // empty slots, successive adds fill index 0, then index 1, then index 2.
        for (int i = 0; i <= sum - 2; i++) {
            StoreImageEntity storeImageEntity = businessLicenseGridViewList.get(i);
            if (storeImageEntity.getBitmap() != null) {
                continue;
            }
            businessLicenseGridViewList.remove(i);
            StoreImageEntity storeImageEntity1 = new StoreImageEntity();
            storeImageEntity1.setShowDelectIcon(true);
            storeImageEntity1.setImageType(1);
            storeImageEntity1.setBitmap(bitmap);
            businessLicenseGridViewList.add(i, storeImageEntity1);

            isSuccess = false;
            break;
        }
        // Reached when indexes 0 and 1 both hold images; the last slot is replaced even if filled,
        // though its add button only shows while it is empty.
        if (isSuccess) {
            businessLicenseGridViewList.remove(sum - 1);
            StoreImageEntity storeImageEntity1 = new StoreImageEntity();
            storeImageEntity1.setShowDelectIcon(true);
            storeImageEntity1.setImageType(1);
            storeImageEntity1.setBitmap(bitmap);
            businessLicenseGridViewList.add(storeImageEntity1);
        }
        initBusinessLicenseView(businessLicenseGridViewList);

    }

    // 营业执照的删除功能
    private void storeImageReduceFuncion(int pos) {
        // Removes the slot and appends a blank, so [A, B, C] with 0 deleted becomes [B, C, blank];
        // index 0 keeps an image while any remain, as the submit check expects.
        initSaveImage() ;
        businessLicenseGridViewList.remove(pos);
        businessLicenseGridViewList.add(inittoreImagebusinessLicense());
        initBusinessLicenseView(businessLicenseGridViewList);
    }

    // 俱乐部介绍图片添加图片功能
    private void clubIntroduceImageFuncion(Bitmap bitmap) {
        // Searches backward from the second-to-last slot, so from three empty slots successive
        // adds fill index 1, then index 0, then index 2.
        boolean isSuccess = true;
        int sum = clubIntroduceGridViewList.size();
        for (int i = sum - 2; i >= 0; i--) {
            StoreImageEntity storeImageEntity = clubIntroduceGridViewList.get(i);
            if (storeImageEntity.getBitmap() != null) {
                continue;
            }
            clubIntroduceGridViewList.remove(i);
            StoreImageEntity storeImageEntity1 = new StoreImageEntity();
            storeImageEntity1.setShowDelectIcon(true);
            storeImageEntity1.setImageType(2);
            storeImageEntity1.setBitmap(bitmap);
            clubIntroduceGridViewList.add(i, storeImageEntity1);

            isSuccess = false;
            break;
        }
        // Reached when indexes 0 and 1 both hold images; the last slot takes the image.
        if (isSuccess) {
            clubIntroduceGridViewList.remove(sum - 1);
            StoreImageEntity storeImageEntity = new StoreImageEntity();
            storeImageEntity.setShowDelectIcon(true);
            storeImageEntity.setImageType(2);
            storeImageEntity.setBitmap(bitmap);
            clubIntroduceGridViewList.add(storeImageEntity);
        }
        initClubIntroduceView(clubIntroduceGridViewList);
    }

    /**
     * Same left shift as the license delete: the slot is removed and a blank club slot appended.
     */
    private void clubIntroduceReduceFuncion(int pos) {
        initSaveImage() ;
        int sum = clubIntroduceGridViewList.size();
        clubIntroduceGridViewList.remove(pos);
        clubIntroduceGridViewList.add(initStoreImageClubIntroduce());
        initClubIntroduceView(clubIntroduceGridViewList);
    }

    /**
     * sd卡处理
     */
    public static boolean hasSdcard() {
        // True only when the external storage state is MEDIA_MOUNTED.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the last decoded bitmap after the base teardown.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    // 上传图片
    private void initUpdate(boolean isUpdata) {
        try {
            // With nothing pending and at least one license upload done, the form is submitted
            // whatever the club list holds; otherwise the next image is uploaded.
            if (saveUpdateImageList.size() == 0 && saveAuthLicenseSuccessImageList.size() > 0 && saveClubSuccessImageList.size() >= 0) {
                commitData();
            } else {
                // All three lists empty means a first submit or a submit after an add or delete,
                // so the pending list gets the three license slots then the three club slots.
                if (saveUpdateImageList.size() == 0 && saveAuthLicenseSuccessImageList.size() == 0
                        && saveClubSuccessImageList.size() == 0) {
                    saveUpdateImageList.clear();
                    saveAuthLicenseSuccessImageList.clear();
                    saveClubSuccessImageList.clear();
                    saveUpdateImageList.addAll(businessLicenseGridViewList);
                    saveUpdateImageList.addAll(clubIntroduceGridViewList);
                }
                // Walks the pending list from its end, dropping blanks until one with a bitmap is
                // sent; with license [A, B, blank] and club [C, blank, blank], two club blanks go,
                // C is sent, then later B and A.
                for (int i = saveUpdateImageList.size(); i > 0; i--) {
                    StoreImageEntity storeImageEntity = saveUpdateImageList.get(i - 1);
                    Bitmap bitmap = storeImageEntity.getBitmap();
                    if (bitmap != null) {
                        // The image is sent as Base64, or an empty string if conversion yields
                        // none, with format png; the entity rides along as a tag and returns in
                        // onClubUpdataImageSuccess.
                        String askImaStr = BitmapUtil.bitmapToBase64(bitmap);
                        if (StringTools.isEmpty(askImaStr)) {
                            askImaStr = "";
                        }
                        ((ClubPresenter) mPresenter).updataImageFile(askImaStr, "png",
                                storeImageEntity, imageNum, isUpdata);
                        break;
                    }
                    // Entries without a bitmap are removed; if none has one the list empties and
                    // no request is sent this round.
                    saveUpdateImageList.remove(i - 1);

                }
            }
        } catch (Exception e) {
            // Any exception stops the upload chain with only a log line. The lists keep their
            // partial state until an image is added or deleted, and submit can be tapped again.
            isSubmitting = false;
            Log.i("TAG", "PhysicalStoreCertificationActivity ::" + e.getMessage());
        }

    }

    // 上传图片成功
    @Override
    public void onClubUpdataImageSuccess(BaseModel<UpdataImage> baseModel, Object object) {
        // object is the entity passed as tag; a null object records nothing and schedules no
        // further upload.
        if (object != null) {
            try {
                StoreImageEntity storeImageEntity = (StoreImageEntity) object;
                // Type 1 puts the result in the license list, others in the club list.
                if (storeImageEntity.getIsImageType() == 1) {
                    saveAuthLicenseSuccessImageList.add(baseModel.getData());
                } else {
                    saveClubSuccessImageList.add(baseModel.getData());
                }
                // ArrayList.addAll keeps the same references, so clearing the bitmap also clears
                // it in the grid list that holds this entity.
                storeImageEntity.setBitmap(null);
                saveUpdateImageList.remove(storeImageEntity);
                // After 500 ms imageNum rises and the chain continues; once pending is empty,
                // initUpdate moves to commitData.
                clubIntroduceGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageNum++;
                        initUpdate(true);
                    }
                }, 500);
            } catch (Exception e) {
                Log.i("TAG", "PhysicalStoreCertificationActivity ::" + e.getMessage());
            }

        }
    }
    private void commitData() {
        // Same condition as in initUpdate. Paths are joined with commas, so license paths p1 and
        // p2 give "p1,p2"; an empty club list gives "".
        if (saveUpdateImageList.size() == 0 && saveAuthLicenseSuccessImageList.size() > 0 && saveClubSuccessImageList.size() >= 0) {
            String authLicenseList = "", photosList = "";
            for (int i = 0; i < saveAuthLicenseSuccessImageList.size(); i++) {
                UpdataImage updataImage = saveAuthLicenseSuccessImageList.get(i);
                authLicenseList += updataImage.getImgpath();
                if (i < saveAuthLicenseSuccessImageList.size() - 1) {
                    authLicenseList += ",";
                }
            }
            for (int i = 0; i < saveClubSuccessImageList.size(); i++) {
                UpdataImage updataImage = saveClubSuccessImageList.get(i);
                photosList += updataImage.getImgpath();
                if (i < saveClubSuccessImageList.size() - 1) {
                    photosList += ",";
                }
            }

            // An empty license string stops here: the submit flag is reset, a toast is shown and
            // no request is sent.
            if (StringTools.isEmpty(authLicenseList)) {
                isSubmitting = false;
                showToast("数据已近上传，不能重复上传");
                return;
            }
            // Copies go into locals that the Runnable can capture; the request is sent 500 ms
            // later.
            String authLicenseList1 = authLicenseList, photosList1 = photosList;
            businessLicenseGridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initStore(authLicenseList1, photosList1, true);

                }
            }, 500);

        }
    }
    private void initStore(String authLicenseList, String photosList, boolean isUpdata) {
        // Member id and idCode come from BaseContent; the form fields are read at send time, so
        // edits made during the uploads are what gets sent.
        String memberId = BaseContent.getMemberid(), idCode = BaseContent.getIdCode(),
                cid = "" + clubDetails.getId(), name = physicalStorerName.getText().toString(), mobile = physicalStorerIphone.getText().toString()
                , address = physicalStorerAddress.getText().toString(), idcard = physicalStorerIdcard.getText().toString();
        ((ClubPresenter) mPresenter).authstoreClubRequest(memberId, idCode, cid, authLicenseList, name,
                idcard, mobile, address, photosList, isUpdata);
    }
    // 认证成功
    @Override
    public void onClubCreateSuccess(BaseModel baseModel) {
        // Success lists are cleared; the submit flag stays set since the activity finishes.
        saveAuthLicenseSuccessImageList.clear();
        saveClubSuccessImageList.clear();
        showToast("认证成功");
        initBack();
    }

    private void initBack() {
        Intent intent = new Intent();
        // Result code 103 with an empty intent goes back to the caller before closing.
        setResult(103, intent);
        finish();
    }
}
