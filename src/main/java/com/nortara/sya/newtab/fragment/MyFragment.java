/*
 * Shows the signed-in member's profile screen. It asks the presenter for personal information on
 * start, on pull-to-refresh and whenever a candy-count broadcast arrives, then fills the views and
 * copies the fields into shared preferences. Taps on the rows open related activities; some pass
 * values from the last loaded profile and show a toast instead until one has loaded. Tapping the
 * avatar opens a bottom dialog for a gallery pick or a camera shot, and permission results (codes
 * 1 and 2) and activity results (codes 200 and 300) all lead to one decode, downscale and Base64
 * upload path. The upload callback shows the new avatar, sends the image file to the chat SDK on a
 * background thread and submits the stored path to the backend, whose success saves the URL
 * locally.
 */
package com.nortara.sya.newtab.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.MutiDialog;
import com.ruffian.library.StringFormat;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.business.activity.ActiveActivity;
import com.nortara.sya.business.activity.BecomeSalesManActivity;
import com.nortara.sya.business.activity.CandySubsidiaryActivity;
import com.nortara.sya.business.activity.ContributionValueActivity;
import com.nortara.sya.business.activity.DrawZoneActivity;
import com.nortara.sya.business.activity.IdentityInformationActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MembershipGradeActivity;
import com.nortara.sya.business.activity.MyTeamActivity;
import com.nortara.sya.business.activity.ProblemFeedbackHistoryActivity;
import com.nortara.sya.business.activity.SettingActivity;
import com.nortara.sya.business.activity.ShopCollectActivity;
import com.nortara.sya.business.activity.VersionUpdateActivity;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.oldBuss.activity.ShippingAddressActivity;
import com.nortara.sya.business.presenter.MyPresenter;
import com.nortara.sya.business.viewinterface.MyView;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.PhotoUtils;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;
import com.nortara.sya.utils.keyboard.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * des:我的
 */
public class MyFragment extends BaseFragment<MyPresenter> implements View.OnClickListener,MyView,OnRefreshListener{


    /**
     * Avatar view: Glide loads it in updateUi and again in onImageSuccess, and tapping it opens
     * the image source dialog.
     */
    private RoundedImageView my_logo_iv;
    private TextView level_tv;
    private TextView name_tv;
    private TextView activite_tv;
    private TextView candy_detail_tv;
    private TextView contribution_tv;
    /**
     * Shows cointotal formatted to four decimal places.
     */
    private AppCompatTextView cur_total_candy_tv;
    private TextView wallet_addr_tv;
    private TextView my_wallet_tv;
    private TextView draw_tv;
    private TextView idcard_tv;
    private TextView team_tv;
    private TextView business_tv;
    private TextView address_tv;
    private TextView feedback_tv;
    private TextView saler_tv;
    private TextView version_tv;
    /**
     * Pull-to-refresh only, since load-more is switched off in initToolbar; every refresh must end
     * through updateSmartRereshLayout on either the success or the error path.
     */
    private SmartRefreshLayout myinfor_srl;
    /**
     * Last loaded profile. It is null until the first success, and a response without data sets it
     * back to null, so the level, team and version taps show a toast until a profile arrives.
     */
    private MyEntity myEntity;
    private ImageView copy_iv;
    private ImageView setting_iv;
    private TextView app_ersion_tv;


    private TextView cerf_status_tv;
    /**
     * Both are hidden in initToolbar, together with the shop collection and sales rows.
     */
    private View view07,
            view10;
    private TextView shop_coll_tv;
    /**
     * Created once in initSelectedDialog, with this fragment as its listener, so the album, camera
     * and cancel taps arrive in onClick.
     */
    private MutiDialog selectedDialog;
    private TextView selected_cancel_tv;
    private TextView selected_item02_tv;
    private TextView selected_item01_tv;
    /**
     * URI that updateImage reads the picked image from. takePhoto, the permission result and
     * onActivityResult set it; on API 24 and above it may be a FileProvider content URI instead of
     * a file URI.
     */
    private Uri uritempFile;
    /**
     * Display URL of the uploaded avatar. It is set in onImageSuccess before the second request is
     * sent, so onImageInfoSuccess can save it under "logo".
     */
    private String url;
    /**
     * Created lazily in initCandyDataReceiver, then unregistered and cleared in onDestroy.
     */
    private MyCandyDataReceiver myCandyDataReceiver;


    @Override
    protected MyPresenter createPresenter() {
        // The presenter reports back through this MyView: onMySuccess, onImageSuccess,
        // onImageInfoSuccess and showError.
        return new MyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Binds every view from the inflated root and routes all the tappable ones to the single
        // onClick switch, which dispatches on view id.
        my_logo_iv = (RoundedImageView) view.findViewById(R.id.my_logo_iv);

        name_tv = (TextView) view.findViewById(R.id.name_tv);
        level_tv = (TextView) view.findViewById(R.id.level_tv);

        activite_tv = (TextView) view.findViewById(R.id.activite_tv);
        candy_detail_tv = (TextView) view.findViewById(R.id.candy_detail_tv);
        contribution_tv = (TextView) view.findViewById(R.id.contribution_tv);
        wallet_addr_tv = (TextView) view.findViewById(R.id.wallet_addr_tv);
        cerf_status_tv = (TextView) view.findViewById(R.id.cerf_status_tv);

        app_ersion_tv = (TextView) view.findViewById(R.id.app_ersion_tv);

        shop_coll_tv = (TextView) view.findViewById(R.id.shop_coll_tv);
        view07 = view.findViewById(R.id.view07);
        view10 = view.findViewById(R.id.view10);
        setting_iv = (ImageView) view.findViewById(R.id.setting_iv);
        copy_iv = (ImageView) view.findViewById(R.id.copy_iv);
        cur_total_candy_tv = (AppCompatTextView) view.findViewById(R.id.cur_total_candy_tv);
        my_wallet_tv = (TextView) view.findViewById(R.id.my_wallet_tv);
        draw_tv = (TextView) view.findViewById(R.id.draw_tv);
        idcard_tv = (TextView) view.findViewById(R.id.idcard_tv);
        team_tv = (TextView) view.findViewById(R.id.team_tv);
        business_tv = (TextView) view.findViewById(R.id.business_tv);
        address_tv = (TextView) view.findViewById(R.id.address_tv);
        feedback_tv = (TextView) view.findViewById(R.id.feedback_tv);
        saler_tv = (TextView) view.findViewById(R.id.saler_tv);
        version_tv = (TextView) view.findViewById(R.id.version_tv);

        myinfor_srl = (SmartRefreshLayout) view.findViewById(R.id.myinfor_srl);

        setting_iv.setOnClickListener(this);
        copy_iv.setOnClickListener(this);
        level_tv.setOnClickListener(this);
        candy_detail_tv.setOnClickListener(this);
        activite_tv.setOnClickListener(this);
        contribution_tv.setOnClickListener(this);
        draw_tv.setOnClickListener(this);
        idcard_tv.setOnClickListener(this);
        team_tv.setOnClickListener(this);
        business_tv.setOnClickListener(this);
        address_tv.setOnClickListener(this);
        feedback_tv.setOnClickListener(this);
        saler_tv.setOnClickListener(this);
        version_tv.setOnClickListener(this);

        my_logo_iv.setOnClickListener(this);
        shop_coll_tv.setOnClickListener(this);
        //关闭加载更多
        myinfor_srl.setEnableLoadMore(false);
        myinfor_srl.setOnRefreshListener(this);
        // Only visibility changes here; these rows keep their click listeners.
        shop_coll_tv.setVisibility(View.GONE);
        view07.setVisibility(View.GONE);
        saler_tv.setVisibility(View.GONE);
        view10.setVisibility(View.GONE);
        // The dialog is built here so it already exists when the avatar is first tapped.
        initSelectedDialog();

    }

    @Override
    protected void initData() {
       // Registers the broadcast receiver first, then sends the first profile request; the
       // receiver stays registered until onDestroy.
       initCandyDataReceiver();
       //获取个人信息
       getMyInfro();

    }

    @Override
    public void showError(int type, String message, String info) {
        super.showError(type, message, info);
        //数据加载完成
        updateSmartRereshLayout();
    }

    @Override
    public void onMySuccess(BaseModel<MyEntity> eneity) {
        // getData may be null. The spinner is finished either way, but views and preferences are
        // only updated when a profile is present.
        this.myEntity = eneity.getData();
        //数据加载完成
        updateSmartRereshLayout();
        if(myEntity!=null) {
            LogUtil.e("myEntity",myEntity.toString());
            updateUi();
        }
    }

    @Override
    public void onImageSuccess(BaseModel<ImageEntity> eneity) {
        //更新成功,开始更新极光等
        final ImageEntity imageEntity = eneity.getData();

        // The chat SDK avatar update runs on a new thread with avatarFile, which is either the
        // camera file or the gallery file chosen in onActivityResult; its result is ignored.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                JMessageClient.updateUserAvatar(avatarFile, new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {

                    }
                });
            }
        };

        new Thread(run).start();
        // Must be assigned before UpdateInfoImage is called, because onImageInfoSuccess persists
        // this field.
        url = imageEntity.getImgrul();
        //更新图片,首先显示修改后的头像
        Glide.with(mContext).load(imageEntity.getImgrul()).asBitmap().placeholder(R.mipmap.empty_person_photo).centerCrop().error(R.mipmap.empty_person_photo).into(my_logo_iv);
        //向后台提交上传的图片路径
        mPresenter.UpdateInfoImage(imageEntity.getImgpath(), BaseContent.getMemberid(), BaseContent.getIdCode(), true);
    }


    /*
    更新本地的头像地址
     */
    @Override
    public void onImageInfoSuccess(BaseModel eneity) {
        // The editor is created lazily from sp, and commit writes synchronously.
        if(spEditor==null){
            spEditor = sp.edit();
        }
        spEditor.putString("logo",url);
        spEditor.commit();
    }

    @Override
    public void onClick(View v) {

        // Handles both the screen rows and the dialog items, since both use this fragment as their
        // listener.
        switch (v.getId()){
            case R.id.setting_iv:
                //设置
                intent = new Intent(activity,SettingActivity.class);
                // Sends 0 as the real-name status when no profile has loaded.
                intent.putExtra("isrealauth", myEntity != null ? myEntity.getIsrealauth() : 0);
                startActivity(intent);
                break;
            case R.id.level_tv:
                //会员等级
                if(myEntity!=null) {
                    intent = new Intent(activity, MembershipGradeActivity.class);
                    intent.putExtra("nextContributionvalue", myEntity != null ? myEntity.getNextContributionvalue() : 0.0d);
                    intent.putExtra("contributionvalue", myEntity != null ? myEntity.getContributionvalue() : 0.0d);
                    intent.putExtra("memberlevel", StringFormat.stringFormat(myEntity.getMemberlevel(), ""));
                    startActivity(intent);
                }else{
                    Toast("未获取到用户信息,请下来刷新");
                }
                break;
            case R.id.copy_iv:
                try {
                    // Copies whatever wallet address is currently shown, which is empty before the
                    // first load; on any exception it only prints the trace and shows no toast.
                    StringTools.CopyToClipboard(activity,wallet_addr_tv.getText().toString());
                    Toast("复制成功");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.candy_detail_tv:
                //糖果明细
                intent = new Intent(activity,CandySubsidiaryActivity.class);
                startActivity(intent);
                break;
            case R.id.activite_tv:
                //活跃度
                intent = new Intent(activity,ActiveActivity.class);
                startActivity(intent);
                break;
            case R.id.contribution_tv:
                //贡献值
                    intent = new Intent(activity, ContributionValueActivity.class);
                    startActivity(intent);
                break;
            case R.id.draw_tv:
                //提取糖果
                intent = new Intent(activity,DrawZoneActivity.class);
                startActivity(intent);
                break;
            case R.id.idcard_tv:
                //实名认证
                intent = new Intent(activity, IdentityInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.team_tv:
                //我的团队
                if(myEntity!=null) {
                    intent = new Intent(activity, MyTeamActivity.class);
                    // These values come from the preferences that updateUi writes, not directly
                    // from myEntity.
                    intent.putExtra("onlineid", BaseContent.getSp().getString("getOnlineid", ""));
                    intent.putExtra("onlinename", BaseContent.getSp().getString("getOnlineid", ""));
                    intent.putExtra("onlinemobile", BaseContent.getSp().getString("getOnlinemobile", ""));
                    startActivity(intent);
                }else{
                    Toast("未获取到用户信息,请下来刷新");
                }
                break;
            case R.id.business_tv:
                //商家商圈
                intent = new Intent(activity, BusinessCircleActivity.class);
                startActivity(intent);
                break;
            case R.id.address_tv:
                //收货地址
                intent = new Intent(activity,ShippingAddressActivity.class);
                intent.putExtra("wayOfEntry","MY_ENTRY");
                startActivity(intent);
                break;
            case R.id.feedback_tv:
                //问题反馈
                intent = new Intent(activity, ProblemFeedbackHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.saler_tv:
                //我要做销售
                intent = new Intent(activity, BecomeSalesManActivity.class);
                startActivity(intent);
                break;
            case R.id.version_tv:
                //版本更新
                if(myEntity!=null) {
                    intent = new Intent(activity, VersionUpdateActivity.class);
                    // Casts the hosting activity to MainActivity and reads its versionCodeEntity,
                    // so this fragment must be hosted there with that field set.
                    intent.putExtra("text", StringFormat.stringFormat(((MainActivity) activity).versionCodeEntity.getText(),""));
                    intent.putExtra("newApkCode", StringFormat.stringFormat(((MainActivity) activity).versionCodeEntity.getVer(),""));
                    intent.putExtra("newApkUrl", StringFormat.stringFormat(((MainActivity) activity).versionCodeEntity.getUrl(),""));
                    startActivity(intent);
                }else{
                    Toast("未获取到用户信息,请下来刷新");
                }
                break;
            case R.id.my_logo_iv:
                //显示修改图片dialog
                showSelectedDialog();
                break;
            case R.id.shop_coll_tv:
                //跳转到商家收藏
                 intent = new Intent(activity, ShopCollectActivity.class);
                 startActivity(intent);
                 break;
            case R.id.selected_item01_tv:
                //跳转相册
                select_photo();
                dismissSelectedDialog();
                break;
            case R.id.selected_item02_tv:
                //跳转相机
                takePhoto();
            case R.id.selected_cancel_tv:
                //取消选择
                dismissSelectedDialog();
                break;

        }
    }


    /**
     * Indexed directly by getIsrealauth in updateUi, so that value must be between 0 and 6;
     * entries 0 and 3 share the same label.
     */
    private String[] identifyStatus={
            "未认证",
            "已认证",
            "冻结",
            "未认证",
            "已提交实名",
            "已拒绝实名",
            "永久冻结"
    };

    //获取个人信息,图片单独修改
    private void getMyInfro() {
        // Shared by initData, onRefresh and the broadcast receiver. The member id and code come
        // from BaseContent, and the result arrives in onMySuccess or showError.
        mPresenter.getPersonalInformation(BaseContent.getMemberid(),BaseContent.getIdCode(), true);
    }

    /**
     * This is one fixed file on external storage. Every camera shot overwrites it, and the chat
     * avatar update reads from it after a camera shot.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * File handed to the chat SDK. It starts as the camera file, is replaced by the gallery file
     * after request 200, and is set back to the camera file after request 300.
     */
    private File avatarFile = fileUri;
    /**
     * Holds the last encoded avatar between the encode and the upload call.
     */
    String base64Data = "";
    /*
    修改头像,压缩图片
     */
    private void updateImage() {
        // Reads through the content resolver, so it works with both file and content URIs. The
        // chain is decode, then comp, then Base64, then UpdateImage, whose reply comes back in
        // onImageSuccess. A null uritempFile or a stream that decodes to a null bitmap throws
        // inside the try, and the exception is caught and printed.
        try {
            LogUtil.e("uritempFile",uritempFile.getPath());
            Bitmap bt = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uritempFile));
            bt = comp(bt);
            base64Data = ViewHolder.bitmapToBase64(bt);
            // The upload is sent only when decoding and compression succeed.
            mPresenter.UpdateImage(base64Data,"png",BaseContent.getMemberid(),BaseContent.getIdCode(),true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds a system crop intent with a 1:1 aspect and the given output size, writing JPEG output
     * to uritempFile; the result comes back to onActivityResult under requestCode.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }
    /**
     * Shrinks the image in two stages: first it caps the encoded JPEG size, then it subsamples the
     * pixel dimensions to fit roughly 480 by 800.
     */
    private Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division means recompression happens from 1,049,600 bytes upward; for example,
        // 1,500,000 bytes gives 1464, which is over 1024, so the image is re-encoded at quality
        // 50.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode returns null and just fills outWidth and outHeight.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape 2000x1500 gives (int)(2000/480.0) = 4, portrait 1080x1920 gives
        // (int)(1920/800.0) = 2, and square or small images keep 1; Android rounds a
        // non-power-of-two sample size down, so 3 acts as 2.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample factor at least 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // RGB_565 uses two bytes per pixel and drops alpha, halving the memory of the default
        // config.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // A fresh stream is needed because the bounds pass consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    /**
     * Assumes myEntity is non-null; it is only called from onMySuccess after that check.
     */
    private void updateUi() {
        //数据加载完成
        updateSmartRereshLayout();
        //显示当前版本
        app_ersion_tv.setText(String.format("当前版本：%s", ViewHolder.getVersionName(activity)));
        //我的头像
        Glide.with(mContext).load(myEntity.getLogo()).asBitmap().centerCrop()
                .placeholder(R.mipmap.empty_person_photo).error(R.mipmap.empty_person_photo).into(my_logo_iv);
        //我的名字
        name_tv.setText(StringFormat.stringFormat(myEntity.getNikename(),"趣步用户"));
        //我的等级
        level_tv.setText(StringFormat.stringFormat(myEntity.getMemberlevel(),""));
        //当前总糖果
        cur_total_candy_tv.setText(StringFormat.stringFormat(String.format("%.4f",myEntity.getCointotal()),""));
        //活跃度
        activite_tv.setText(String.format("活跃度:%s+%s",
                StringFormat.stringFormat(myEntity.getActivity(),""),
                StringFormat.stringFormat(myEntity.getActivityadd(),"")));
        //贡献值
        contribution_tv.setText(String.format("贡献值:%s",StringFormat.stringFormat(myEntity.getContributionvalue(),"")));
        //我的钱包地址
        wallet_addr_tv.setText(StringFormat.stringFormat(myEntity.getMywallet(),""));
        //实名认证的状态
        cerf_status_tv.setText(identifyStatus[myEntity.getIsrealauth()]);
        // Copies the profile into preferences for other screens; the team tap reads getOnlineid
        // and getOnlinemobile from here, and "logo" is overwritten with the server value on every
        // load.
        spEditor.putString("getInviter",StringFormat.stringFormat(myEntity.getInviter(),""));
        spEditor.putString("wxpay",StringFormat.stringFormat(myEntity.getWxpay(),""));
        spEditor.putString("Inviter",StringFormat.stringFormat(myEntity.getInviter(),""));
        spEditor.putString("getOnlineid",StringFormat.stringFormat(myEntity.getOnlineid(),""));
        spEditor.putString("Memberlevel",StringFormat.stringFormat(myEntity.getMemberlevel(),""));
        spEditor.putString("isbind",StringFormat.stringFormat(myEntity.getIsbind(),""));
        spEditor.putString("braceletid",StringFormat.stringFormat(myEntity.getBraceletid(),""));
        spEditor.putString("getActivityadd",StringFormat.stringFormat(myEntity.getActivityadd(),""));
        spEditor.putString("getActivity",StringFormat.stringFormat(myEntity.getActivity(),""));
        spEditor.putString("getCointotal",StringFormat.stringFormat(myEntity.getCointotal(),""));
        spEditor.putString("getContributionvalue",StringFormat.stringFormat(myEntity.getContributionvalue(),""));
        spEditor.putString("third_transferIn",StringFormat.stringFormat(myEntity.getThird_transferIn(),""));
        spEditor.putString("getOnlinemobile",StringFormat.stringFormat(myEntity.getOnlinemobile(),""));
        spEditor.putString("tradecharge",StringFormat.stringFormat(myEntity.getTradecharge(),""));
        spEditor.putString("nikname",StringFormat.stringFormat(myEntity.getNikename(),""));
        spEditor.putString("getMywallet",StringFormat.stringFormat(myEntity.getMywallet(),""));
        spEditor.putString("sex",StringFormat.stringFormat(myEntity.getSex(),""));
        spEditor.putString("logo",StringFormat.stringFormat(myEntity.getLogo(),""));
        // A synchronous write, so the values are stored before the next tap reads them.
        spEditor.commit();
    }

    /*
    更新smartRefreshLayout界面刷新
     */
    private void updateSmartRereshLayout() {
        // Does nothing while the layout is unbound. finishLoadMore is called even though load-more
        // is disabled.
        if(myinfor_srl!=null) {
            //界面刷新回来
            myinfor_srl.finishRefresh();
            myinfor_srl.finishLoadMore();
        }
    }

    /*
    初始化选择头像来源的dialog
     */
    private void initSelectedDialog() {
        // The dialog is created only once, but its item views are looked up and configured again
        // on each call.
        if (null == selectedDialog) {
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
        // Spans the full device width with wrapped height and sits at the bottom of the screen, as
        // an action sheet.
        selectedDialog.setLayout(DisplayUtils.getDevWidthPixels(mContext),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedDialog.setGravity(Gravity.BOTTOM);
    }

    private void showSelectedDialog() {
        if (selectedDialog != null)
            selectedDialog.show();
    }

    private void dismissSelectedDialog() {
        if (selectedDialog != null)
            selectedDialog.dismiss();
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull reloads the profile, and the spinner stops in onMySuccess or showError.
        getMyInfro();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 comes from PhotoUtils.openPic and code 300 from PhotoUtils.takePicture.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 200://从相册返回
                // The gallery case does not check resultCode; it proceeds only when the result
                // carries a picked URI.
                if (data != null && data.getData()!=null) {
                    // The picked URI is resolved to a real file path, and avatarFile is taken from
                    // that path before the URI may be wrapped, because the chat SDK needs a File.
                    uritempFile = Uri.fromFile(new File(PhotoUtils.getPath(mContext, data.getData())));
                    avatarFile = new File(uritempFile.getPath());
                    if (Build.VERSION.SDK_INT >= 24){
                        uritempFile = FileProvider.getUriForFile(mContext,
                                "com.nortara.sya.fileprovider", new File(uritempFile.getPath()));
                    }
                    updateImage();
                }

                break;
            case 300://拍照完后返回语句
                // Only a successful shot is used, since the camera writes into the fixed fileUri.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // A plain file URI is enough here because this app reads the file itself through
                // the content resolver.
                uritempFile = Uri.fromFile(fileUri);
                avatarFile = fileUri;

                updateImage();

                break;
        }
    }
    /*
     * 从相册选择图片
     */
    public void select_photo() {
        int permissonCheckReadExternal = ContextCompat.checkSelfPermission(mContext, Manifest
                .permission.READ_EXTERNAL_STORAGE);
        // Request code 1 is matched in onRequestPermissionsResult, which opens the picker with
        // code 200 once access is granted.
        if (permissonCheckReadExternal != PackageManager.PERMISSION_GRANTED) {
            //申请读取存储权限
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            PhotoUtils.openPic(this, 200);

        }

    }


    /*
     * 拍照
     */
    public void takePhoto() {
        int permissonCheckReadExternal = ContextCompat.checkSelfPermission(mContext, Manifest
                .permission.READ_EXTERNAL_STORAGE);
        int permissonCheckCamera = ContextCompat.checkSelfPermission(mContext, Manifest
                .permission.CAMERA);

        // All three request branches use code 2, so case 2 of onRequestPermissionsResult starts
        // the camera whichever permissions were missing.
        if (permissonCheckCamera != PackageManager.PERMISSION_GRANTED && permissonCheckReadExternal
                != PackageManager.PERMISSION_GRANTED) {
            //申请camera权限与读取存储权限
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                    .permission.CAMERA}, 2);
        } else if (permissonCheckReadExternal != PackageManager.PERMISSION_GRANTED) {
            //申请读取存储权限
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else if (permissonCheckCamera != PackageManager.PERMISSION_GRANTED) {
            //申请camera权限
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            //调取相机操作
            uritempFile = Uri.fromFile(fileUri);
            // On API 24 and above the camera app gets a FileProvider content URI, whose authority
            // must match the provider declared for this app.
            if (Build.VERSION.SDK_INT >= 24){
                uritempFile = FileProvider.getUriForFile(mContext,
                        "com.nortara.sya.fileprovider", fileUri);
            }
            PhotoUtils.takePicture(this, uritempFile, 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtil.e("permissions length", permissions.length + "");
        LogUtil.e("grantResults length", grantResults.length + "");

        switch (requestCode) {
            case 1:
                // This checks that every requested permission was granted before launching the picker.
                if (grantResults.length==permissions.length && allGranted(grantResults)) {
                    PhotoUtils.openPic(this, 200);
                } else {
                    ToastUtil.shortToast(mContext, "请开启所需读取存储权限!");
                }
                break;
            case 2:
                // Requires every requested permission to be granted, then repeats the camera
                // launch from takePhoto's final branch.
                if (grantResults.length==permissions.length && allGranted(grantResults)) {
                    //调取相机操作
                    uritempFile = Uri.fromFile(fileUri);
                    if (Build.VERSION.SDK_INT >= 24){
                        uritempFile = FileProvider.getUriForFile(mContext,
                                "com.nortara.sya.fileprovider", fileUri);
                    }
                    PhotoUtils.takePicture(this, uritempFile, 300);
                } else {
                    ToastUtil.shortToast(mContext, "请开启所需拍照和读取存储权限!");
                }
                break;
        }
    }

    /**
     * Returns true for an empty array, which is why callers also compare lengths with the
     * permissions array.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /*
     注册刷新糖果数量的广播
     */
    private void initCandyDataReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match what senders broadcast, and only senders holding
        // BaseContent.RECEIVER_PERMISSION are delivered.
        intentFilter.addAction("ACTIVITY_FUN_REFRESH_CANDY_COUNT");
        if (null == myCandyDataReceiver)
            myCandyDataReceiver = new MyCandyDataReceiver();
        mContext.registerReceiver(myCandyDataReceiver, intentFilter, BaseContent.RECEIVER_PERMISSION, null);
    }

    /**
     * Each matching broadcast triggers a full profile reload, which refreshes the candy total.
     */
    public class MyCandyDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //重新获取个人信息
            getMyInfro();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same context used for registration; clearing the field stops a
        // repeated onDestroy from unregistering twice.
        if (myCandyDataReceiver != null) {
            mContext.unregisterReceiver(myCandyDataReceiver);
            myCandyDataReceiver = null;
        }
    }

}
