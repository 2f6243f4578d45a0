/*
 * Runs the user's profile screen. It fetches personal data and the latest app version through
 * MyPresenter, shows the results, and writes each profile field to SharedPreferences `sp`, which
 * onStart reads back so the last known values appear before the network replies. Tapping the
 * avatar starts a camera or gallery pick; the image then passes through displayImage, comp and
 * ImgUpdateDirection and is uploaded as base64. The upload reply (onImageSuccess) saves the image,
 * pushes it to JMessageClient and calls UpdateInfoImage, whose reply (onImageInfoSuccess) stores
 * the new URL. Pull-to-refresh and a broadcast both start the fetch again.
 */
package com.nortara.sya.business.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.ActiveActivity;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.activity.CandySubsidiaryActivity;
import com.nortara.sya.business.activity.CloseActivity;
import com.nortara.sya.business.activity.ContributionValueActivity;
import com.nortara.sya.business.activity.DrawZoneActivity;
import com.nortara.sya.business.activity.IdentityInformationActivity;
import com.nortara.sya.business.activity.MembershipGradeActivity;
import com.nortara.sya.business.activity.MyTeamActivity;
import com.nortara.sya.business.activity.MyTradingActivity;
import com.nortara.sya.business.activity.ProblemFeedbackHistoryActivity;
import com.nortara.sya.business.activity.SettingActivity;
import com.nortara.sya.business.activity.ShippingAddressActivity;
import com.nortara.sya.business.activity.VersionUpdateActivity;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.VersionCodeEntity;
import com.nortara.sya.business.presenter.MyPresenter;
import com.nortara.sya.business.viewInterFace.MyView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.AppUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyFragment extends BaseFragment implements View.OnClickListener, MyView, SwipeRefreshLayout.OnRefreshListener {

    private RoundedImageView myLogo;
    private TextView myId, myMembers, myActive, myGift, myTotalCandy, myRefereesName, myWalletAddress, myIdentityInformation, myVersion;
    /**
     * Request code for the crop screen. It must stay different from 200 (album) and 300 (camera),
     * because onActivityResult tells the three flows apart only by this code.
     */
    private final static int CROP_SMALL_PICTURE = 5;
    private View myContact;
    /**
     * Path the camera writes to. Only take_photo sets it, and only when ViewHolder.hasSdcard() is
     * true; the camera result branch in onActivityResult reads it when the camera returns no data
     * URI.
     */
    private File outputImagepath;
    private MyCandyDataReceiver myCandyDataReceiver;
    /**
     * Avatar image shared across the upload steps. displayImage, ImgUpdateDirection and the crop
     * result write it; onImageSuccess shows and saves it after the server accepts the upload.
     */
    Bitmap bitmap;
    /**
     * url carries the image address from onImageSuccess to onImageInfoSuccess. text, newApkUrl and
     * newApkCode hold the last version reply and are passed to VersionUpdateActivity when the
     * version row is tapped.
     */
    String url,text="",newApkUrl="",newApkCode="";
    /**
     * Local copy of the avatar written by saveBitmap. The background upload thread in
     * onImageSuccess reads it.
     */
    File file;
    /**
     * refreshRunnable is the refresh task still pending, kept so a new swipe can cancel it.
     * handler is bound to the thread that constructs the fragment, so posted tasks run there.
     */
    Runnable refreshRunnable;
    Handler handler=new Handler();
    /**
     * 创建Presenter
     *
     * @return
     */
    @Override
    protected BasePresenter createPresenter() {
        // The presenter receives this fragment as its view, and its callbacks arrive in the
        // on…Success methods below. Later code casts mPresenter to MyPresenter to reach its
        // request methods.
        return new MyPresenter<>(this);
    }

    @Override
    protected void initToolbar(Bundle bundle) {
    }

    /**
     * Fixed file URI where the system crop screen writes its output, and where the crop result is
     * later read from.
     */
    Uri uritempFile;

    @Override
    protected void initData() {
        // Built before any click handler can run, so cropImageUri and the crop result branch
        // always see a non-null URI.
        uritempFile = Uri.parse("file:///" + ViewHolder.getRootFilePath(getActivity()) + "/small.jpg");
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        myLogo = (RoundedImageView) findViewById(R.id.my_logo);
        myLogo.setOnClickListener(this);
        myId = (TextView) findViewById(R.id.my_id);
        myMembers = (TextView) findViewById(R.id.my_members);
        View myMembersLay = findViewById(R.id.my_members_lay);
        myMembersLay.setOnClickListener(this);
        View myActiveLay = findViewById(R.id.my_active_lay);
        myActiveLay.setOnClickListener(this);
        myActive = (TextView) findViewById(R.id.my_active);
        View myGiftLay = findViewById(R.id.my_gift_lay);
        myGiftLay.setOnClickListener(this);
        myGift = (TextView) findViewById(R.id.my_gift);
        View myTotalCandyLay = findViewById(R.id.my_total_candy_lay);
        myTotalCandyLay.setOnClickListener(this);
        View myDraw = findViewById(R.id.my_draw);
        myDraw.setOnClickListener(this);
        myTotalCandy = (TextView) findViewById(R.id.my_total_candy);
        View myRefereesLay = findViewById(R.id.my_referees_lay);
        myRefereesName = (TextView) findViewById(R.id.my_referees_name);
        View myWalletAddressLay = findViewById(R.id.my_wallet_address_lay);
        myWalletAddressLay.setOnClickListener(this);
        myWalletAddress = (TextView) findViewById(R.id.my_wallet_address);
        View myIdentityInformationLay = findViewById(R.id.my_identity_information_lay);
        myIdentityInformationLay.setOnClickListener(this);
        myIdentityInformation = (TextView) findViewById(R.id.my_identity_information);
        View myTrading = findViewById(R.id.my_trading);
        myTrading.setOnClickListener(this);
        // Hides the trading entry when the flag is off. Its click listener stays attached but
        // cannot be reached while the view is gone.
        if (!BaseContent.getIsShowExchange()) {
            myTrading.setVisibility(View.GONE);
        }
        View myTeam = findViewById(R.id.my_team);
        myTeam.setOnClickListener(this);
        View myArticle = findViewById(R.id.my_article);
        myArticle.setOnClickListener(this);
        View newMen = findViewById(R.id.my_new_men);
        newMen.setOnClickListener(this);
        View problemFeedback = findViewById(R.id.my_problem_feedback);
        problemFeedback.setOnClickListener(this);
        View otaUpgrade = findViewById(R.id.my_ota_upgrade);
        otaUpgrade.setOnClickListener(this);
        View myVersionLay = findViewById(R.id.my_version_lay);
        myVersionLay.setOnClickListener(this);

        myVersion = (TextView) findViewById(R.id.my_version);
        View MyBusinessCircleOrder = findViewById(R.id.my_business_circle_order);
        MyBusinessCircleOrder.setOnClickListener(this);
        View myHarvestAddress = findViewById(R.id.my_harvest_address);
        myHarvestAddress.setOnClickListener(this);
        ImageView mySetting = (ImageView) findViewById(R.id.my_setting);
        mySetting.setOnClickListener(this);

        // Starts as the installed version code, so tapping the version row before the server
        // replies passes the local code. onGetVersionCodeSuccess overwrites it.
        newApkCode = "" + AppUtil.getVersionCode(getActivity());

        ImageView myBg = (ImageView) findViewById(R.id.my_bg);

        ImageView myCopyWalletAddress = (ImageView) findViewById(R.id.my_copy_wallet_address);
        myCopyWalletAddress.setOnClickListener(this);
        myContact = findViewById(R.id.my_contact);
        myContact.setOnClickListener(this);

        // Registers the receiver before the first requests are sent, so a refresh broadcast
        // arriving during loading also triggers a fetch.
        initCandyDataReceiver();
        /**
         * 我的界面个人信息网络请求
         */
        ((MyPresenter) mPresenter).getPersonalInformation(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
        /**
         * 版本号网络请求
         */
        ((MyPresenter) mPresenter).getVersionCode(BaseContent.getMemberid(), BaseContent.getIdCode(), "android", false);
    }


    /**
     * 个人信息请求成功后的回调方法
     *
     * @param
     */
    @Override
    public void onMySuccess(BaseModel<MyEntity> model) {
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        // Each field is shown in its view and staged in the editor. Nothing is written until
        // commit at the end of this method.
        MyEntity myEntity = model.getData();
        SharedPreferences.Editor editor = sp.edit();
        GlideImgManager.loadImageTwo(getActivity(), myEntity.getLogo(), "centerCrop", myLogo);
        editor.putString("logo", myEntity.getLogo());
        myId.setText("" + myEntity.getInviter());
        editor.putString("getInviter", "" + myEntity.getInviter());
        // A missing value, or the literal text "null", is stored as an empty string so readers of
        // "wxpay" never get the word null.
        if (myEntity.getWxpay()!=null&&!myEntity.getWxpay().equals(null)&&!myEntity.getWxpay().equals("null")) {
            editor.putString("wxpay", "" + myEntity.getWxpay());
        }else{
            editor.putString("wxpay", "");
        }
        editor.putString("Inviter", myEntity.getInviter());
        editor.putString("getOnlineid", "" + myEntity.getOnlineid());
        editor.putString("Memberlevel", myEntity.getMemberlevel());
        myMembers.setText("" + myEntity.getMemberlevel());
        editor.putString("isbind", "" + myEntity.getIsbind());
        editor.putString("braceletid", "" + myEntity.getBraceletid());
        editor.putString("getActivityadd", "" + myEntity.getActivityadd());
        myActive.setText(myEntity.getActivity() + "+" + myEntity.getActivityadd());
        editor.putString("getActivity", "" + myEntity.getActivity());
        myGift.setText("" + myEntity.getContributionvalue());
        editor.putString("getContributionvalue", "" + myEntity.getContributionvalue());

        myTotalCandy.setText("" + myEntity.getCointotal());
        // The total is shown raw here but stored with four decimals, for example 12.5 becomes
        // "12.5000". A value that Double.parseDouble cannot read throws at this point, before
        // commit, so none of the staged edits are saved.
        String intotal="" + myEntity.getCointotal();
        Double abc=Double.parseDouble(intotal);
        editor.putString("getCointotal", "" + new DecimalFormat("0.0000").format(abc));
        editor.putString("third_transferIn", "" + myEntity.getThird_transferIn());
        myRefereesName.setText("" + myEntity.getOnlinemobile());
        editor.putString("getOnlinemobile", "" + myEntity.getOnlinemobile());
        myWalletAddress.setText("" + myEntity.getMywallet());
        editor.putString("getMywallet", "" + myEntity.getMywallet());
        // Same null and "null" handling as wxpay, applied to the nickname.
        if (myEntity.getNikename()!=null&&!myEntity.getNikename().equals(null)&&!myEntity.getNikename().equals("null")) {
            editor.putString("nikname", "" + myEntity.getNikename());
        }else{
            editor.putString("nikname", "");
        }
        editor.putString("sex", "" + myEntity.getSex());
        editor.putString("tradecharge", "" + myEntity.getTradecharge());
        editor.putString("getIsrealauth", "" + myEntity.getIsrealauth());
        // Codes 0 to 5 each select a fixed status label; any other code leaves the previous label
        // on screen. onStart repeats the same mapping from the cached value.
        if ("0".equals("" +myEntity.getIsrealauth())) {
            myIdentityInformation.setText("未认证");
        } else if ("1".equals(""+myEntity.getIsrealauth())) {
            myIdentityInformation.setText("已认证");
        }else if ("2".equals(""+myEntity.getIsrealauth())) {
            myIdentityInformation.setText("冻结");
        }else if ("3".equals(""+myEntity.getIsrealauth())) {
            myIdentityInformation.setText("已提交实名");
        }else if ("4".equals(""+myEntity.getIsrealauth())) {
            myIdentityInformation.setText("已拒绝实名");
        }else if ("5".equals(""+myEntity.getIsrealauth())) {
            myIdentityInformation.setText("永久冻结");
        }
        // Writes synchronously, so the keys onStart reads are in place before this callback
        // returns.
        editor.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the cached avatar only when a real value was stored; an empty value or the text
        // "null" keeps whatever image the layout shows.
        if (sp.getString("logo", "").equals("null") || sp.getString("logo", "").equals("")) {
            //头像
        } else {
            GlideImgManager.loadImage(getActivity(), sp.getString("logo", ""), "centerCrop", myLogo);
        }

        // With no cached value the default "0" applies, so a fresh install shows the code-0 status
        // label.
        if ("0".equals(sp.getString("getIsrealauth","0"))) {
            myIdentityInformation.setText("未认证");
        } else if ("1".equals(sp.getString("getIsrealauth","0"))) {
            myIdentityInformation.setText("已认证");
        }else if ("2".equals(sp.getString("getIsrealauth","0"))) {
            myIdentityInformation.setText("冻结");
        }else if ("3".equals(sp.getString("getIsrealauth","0"))) {
            myIdentityInformation.setText("已提交实名");
        }else if ("4".equals(sp.getString("getIsrealauth","0"))) {
            myIdentityInformation.setText("已拒绝实名");
        }else if ("5".equals(sp.getString("getIsrealauth","0"))) {
            myIdentityInformation.setText("永久冻结");
        }
        myId.setText(sp.getString("getInviter", ""));
        myWalletAddress.setText(sp.getString("getMywallet", ""));
        myMembers.setText(sp.getString("Memberlevel", ""));
        // Rebuilds the same "activity+added" form onMySuccess uses, for example "30" and "5" give
        // "30+5".
        myActive.setText(sp.getString("getActivity", "")+"+"+sp.getString("getActivityadd",""));
        myRefereesName.setText(sp.getString("getOnlinemobile", ""));
        // Shows the four-decimal cached total, which can differ in format from the raw value
        // onMySuccess displays.
        myTotalCandy.setText(sp.getString("getCointotal", ""));
        myGift.setText(sp.getString("getContributionvalue", ""));
    }

    /**
     * 图片更新接口回调
     *
     * @param
     */
    @Override
    public void onImageSuccess(BaseModel<ImageEntity> model) {
        Toast("");
        // Returns early when the fragment is no longer attached, because the following steps need
        // the activity and its views.
        if (getActivity() == null) {
            return;
        }
        // This is the bitmap prepared by displayImage and ImgUpdateDirection before the upload
        // request was made.
        myLogo.setImageBitmap(bitmap);
        ImageEntity imageEntity = model.getData();
        // Must run before the thread starts, because the runnable reads the `file` field that
        // saveBitmap sets.
        saveBitmap(bitmap);
        Runnable uploadRunnable = new Runnable() {
            @Override
            public void run() {
                //Jpush SDK 提供的上传头像的接口
                JMessageClient.updateUserAvatar(file, new BasicCallback() {

                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                    }
                });
            }
        };
        // The JMessageClient avatar upload runs off the main thread, and its result callback
        // ignores the outcome.
        new Thread(uploadRunnable).start();
        // Kept for onImageInfoSuccess, which stores it after the server confirms the new image
        // path via UpdateInfoImage.
        url = imageEntity.getImgrul();
        /**
         * 头像地址刷新接口
         */
        ((MyPresenter) mPresenter).UpdateInfoImage(imageEntity.getImgpath(), BaseContent.getMemberid(), BaseContent.getIdCode(), true);

    }

    @Override
    public void onImageInfoSuccess(BaseModel baseModel) {
        Toast("");
        showToast("修改成功");
        SharedPreferences.Editor editor = sp.edit();
        // Replacing "logo" makes the next onStart load the new avatar instead of the old one.
        editor.putString("logo", url);
        editor.commit();
    }

    /**
     * 版本信息返回
     *
     * @param
     */
    @Override
    public void onGetVersionCodeSuccess(BaseModel<VersionCodeEntity> model) {
        // The server's text, URL and version replace the defaults set in initData and are used
        // later by the version row click.
        VersionCodeEntity versionCodeEntity = model.getData();
        text = versionCodeEntity.getText();
        newApkUrl = versionCodeEntity.getUrl();
        newApkCode = versionCodeEntity.getVer();
        //版本判定
        if (isUpdataVersion("" + ViewHolder.getVersionName(getActivity()), versionCodeEntity.getVer())) {
            // When a newer version exists, the version row shows the target; if the version string
            // is empty the row is hidden instead.
            if (StringTools.isEmpty(newApkCode)) {
                myVersion.setText("请更新至:" + newApkCode);
                myVersion.setVisibility(View.GONE);
            } else {
                myVersion.setText("请更新至:" + newApkCode);
            }
            // Opens CloseActivity with the update title and download URL every time a newer
            // version is reported, including after each pull-to-refresh.
            Intent intent = new Intent(getActivity(), CloseActivity.class);
            intent.putExtra("title", "请更新至:" + newApkCode);
            intent.putExtra("url", newApkUrl);
            startActivity(intent);
        } else {
            myVersion.setText("当前版本:" + ViewHolder.getVersionName(getActivity()));
        }

        // The refresh spinner stops on this reply as well as on the profile reply, so whichever
        // arrives first ends it.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }


    /**
     * 版本判定
     *
     * @param versionName
     * @param newNum
     * @return
     */
    private boolean isUpdataVersion(String versionName, String newNum) {
        // Removes the dots and compares the digits as whole numbers, for example "3.1.0" becomes
        // 310 and "3.2.0" becomes 320, so 310 < 320 reports an update.
        try {
            String str = versionName.replace(".", "");
            String strNum = newNum.replace(".", "");
            //假如APK 3.1.0版本  对应 versionCode 应该是 310

            //获取当前版本 versionCode
            long currentVersioncode = Long.parseLong(str);
            //从服务器获取的最新上线versionCode
            long newVerisonCode = Long.parseLong(strNum);

            //判断线上版本是否比当前新
            return currentVersioncode < newVerisonCode;

        } catch (Exception ex) {

        }
        // Reached when either string is null or holds a non-digit, for example an empty server
        // version. Such replies never prompt an update.
        return false;
    }

    //请求出错返回
    @Override
    protected void showMsgToUI(String msg) {
        // Called on request errors. It ends the refresh spinner so a failed pull-to-refresh does
        // not spin forever.
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_logo:
                // Without camera permission this tap only asks for it, using request code 1, and
                // opens nothing. The photo chooser appears on a later tap once permission is
                // granted.
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The explanatory dialog appears only when the system reports the user
                    // declined before. The negative button does nothing, and the request is not
                    // sent.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA)) {
                        new AlertDialog.Builder(getActivity()).setTitle("打开拍照权限?")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.CAMERA},
                                                1);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                1);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Item 0 starts the camera flow and item 1 the gallery flow; the order matches
                    // the two strings in the array.
                    builder.setItems(new String[]{getResources().getString(R.string.photo_graph), getResources().getString(R.string.photo_album)}, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                take_photo();
                            } else if (which == 1) {
                                select_photo();
                            }
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.my_members_lay:
                startActivity(new Intent(getActivity(), MembershipGradeActivity.class));
                break;
            case R.id.my_active_lay:
                startActivity(new Intent(getActivity(), ActiveActivity.class));
                break;
            case R.id.my_gift_lay:
                startActivity(new Intent(getActivity(), ContributionValueActivity.class));
                break;
            case R.id.my_total_candy_lay:
                startActivity(new Intent(getActivity(), CandySubsidiaryActivity.class));
                break;
            case R.id.my_draw:
                startActivity(new Intent(getActivity(), DrawZoneActivity.class));
                break;
            // No action is bound to the wallet row; copying the address uses the separate copy
            // icon.
            case R.id.my_wallet_address_lay:
                //暂时没有
                break;
            case R.id.my_identity_information_lay:
                startActivity(new Intent(getActivity(),IdentityInformationActivity.class));
                break;
            case R.id.my_trading:
                startActivity(new Intent(getActivity(), MyTradingActivity.class));
                break;
            case R.id.my_team:
                startActivity(new Intent(getActivity(), MyTeamActivity.class));
                break;
            // The article, newcomer and upgrade rows have listeners but perform no action.
            case R.id.my_article:
                break;
            case R.id.my_new_men:
                break;
            case R.id.my_problem_feedback:
                startActivity(new Intent(getActivity(), ProblemFeedbackHistoryActivity.class));
                break;
            case R.id.my_ota_upgrade:
                break;
            case R.id.my_version_lay:
                // Passes the cached version data, which holds only the local version code if the
                // version request has not returned yet.
                Intent intent=new Intent(getActivity(), VersionUpdateActivity.class);
                intent.putExtra("text",text);
                intent.putExtra("newApkCode",newApkCode);
                intent.putExtra("newApkUrl",newApkUrl);
                startActivity(intent);
                break;
            case R.id.my_business_circle_order:
                startActivity(new Intent(getActivity(), BusinessCircleActivity.class));
                break;
            case R.id.my_harvest_address:
                // The "MY_ENTRY" extra tells the address screen it was opened from this profile
                // page.
                startActivity(new Intent(getActivity(), ShippingAddressActivity.class).putExtra("wayOfEntry", "MY_ENTRY"));
                break;
            case R.id.my_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.my_copy_wallet_address:
                try {
                    // Copies whatever the wallet view currently shows, cached or fresh. Any
                    // failure is only logged.
                    CopyToClipboard(getActivity(), myWalletAddress.getText().toString());
                    Toast("复制成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.my_contact:
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567")));
                break;
        }
    }

    /**
     * 复制内容到剪切板
     *
     * @param context
     * @param text    copy text
     */

    public void CopyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setText(text);
    }

    /**
     * Asks for storage permission when missing, also with request code 1, and otherwise opens the
     * gallery picker.
     */
    public void select_photo() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.
                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 权限还没有授予，申请权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openAlbum();
        }
    }

    private void openAlbum() {
        // Lets the user pick any image. The result arrives in onActivityResult with code 200.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    /**
     * Names the photo file after the current time in the format yyyy_MM_dd_HH_mm_ss. Below API 24
     * it passes a file URI; from API 24 it inserts a MediaStore row pointing at that path and
     * passes the content URI returned. Without an SD card no output location is set.
     */
    public void take_photo() {
        int sdkInt = Build.VERSION.SDK_INT;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (ViewHolder.hasSdcard()) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            outputImagepath = new File(ViewHolder.getRootFilePath(getActivity()), filename + ".jpg");
            if (sdkInt < 24) {
                Uri uri = Uri.fromFile(outputImagepath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        // Launched even when no output file was set; the result arrives with code 300.
        startActivityForResult(intent, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled camera or crop still reaches the branches
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //打开相册照片
            case 200:
                if (data != null) {
                    // API levels above 19 take the document-URI path; API 19 itself takes the
                    // plain query path.
                    if (Build.VERSION.SDK_INT > 19) {
                        handleImgeOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            case 300:
                //拍照后返回
                if (data != null && data.getData() != null) {
                    // When the camera returns a URI, it is cropped to 154 by 154 pixels and the
                    // result comes back with CROP_SMALL_PICTURE. Otherwise the file at
                    // outputImagepath is loaded directly.
                    cropImageUri(data.getData(), 154, 154, CROP_SMALL_PICTURE);
                } else {
                    displayImage(outputImagepath.getAbsolutePath());
                }
                break;
            case CROP_SMALL_PICTURE:
                try {
                    // Decodes the cropped file from uritempFile into the shared bitmap field. A
                    // failed read shows a toast and leaves the previous bitmap.
                    bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uritempFile));
                } catch (Exception e) {
                    showToast("图片获取失败");
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 调用系统的裁剪
     *
     * @param uri
     * @param outputX
     * @param outputY
     * @param requestCode
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Asks the system crop activity for a square (1:1) JPEG of the given size, written to
        // uritempFile instead of being returned in the result intent.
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
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Runs the upload chain: adjustImage loads the picture, comp shrinks it into `bitmap`, and
     * ImgUpdateDirection rotates and sends it. Any exception stops the chain silently; only an
     * empty path shows a toast.
     */
    public void displayImage(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Bitmap rotatedBitmap = null;
            try {
                rotatedBitmap = ViewHolder.adjustImage(getActivity(), uri);
                bitmap = comp(rotatedBitmap);
                ImgUpdateDirection(uri);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "图片获取失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 图片处理
     *
     * @param image
     * @return
     */
    private Bitmap comp(Bitmap image) {
        // First encodes at JPEG quality 100; if the result is over 1024 KB it is encoded again at
        // quality 50.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // A bounds-only decode reads width and height without allocating pixels, so the sample
        // size can be chosen before the real decode.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // The longer side decides the scale. Example: 1920x1080 gives (int)(1920/480) = 4, and
        // 1080x1920 gives (int)(1920/800) = 2. A square image matches neither branch and stays at
        // 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Stops a scale of 0 from being used; 1 means decode at full size.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时把options.inJustDecodeBounds 设回false了
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565
        // A fresh stream is needed because the bounds decode already consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * Reads the EXIF orientation from the original file and rotates the already compressed
     * `bitmap` to match, then sends it as base64. If the EXIF data cannot be read, the method
     * returns and nothing is uploaded.
     */
    private void ImgUpdateDirection(String imgpaht) {
        Log.i("tag", ">>>>>>>>>>>>>开始");
        Log.i("tag", "》》》》》》》》》》》》》》》》" + imgpaht);
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgpaht);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Log.i("tag", "exif》》》》》》》》》》》》》》》》" + exif);
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three pure rotations are handled; mirrored or undefined orientations leave
            // the angle at 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        }
        if (digree != 0) {
            //旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            // Creates a new rotated bitmap with filtering turned on; the field then points at the
            // rotated copy.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
        // bitmap is null when decoding failed in comp, and in that case no upload request is sent.
        if (bitmap != null) {
            String imageBase = ViewHolder.bitmapToBase64(bitmap);
            ((MyPresenter) mPresenter).UpdateImage(imageBase, "png", BaseContent.getMemberid(),BaseContent.getIdCode(), true);
        }
    }

    /**
     * Writes the avatar to a fixed file in a folder on external storage, overwriting it each time.
     * The data is JPEG at quality 100 even though the file name ends in .png.
     */
    public void saveBitmap(Bitmap mBitmap) {
        File filePic;
        FileOutputStream fos = null;
        File myCaptureFile = new File(Environment.getExternalStorageDirectory(), "zxing_image");
        // mkdir creates only this one directory level.
        if (!myCaptureFile.exists()) {
            myCaptureFile.mkdir();
        }
        filePic = new File(myCaptureFile, "qubulogo" + ".png");
        try {
            fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set even when writing failed, so the avatar upload thread may receive an empty or
        // partial file.
        this.file = filePic;
    }

    /**
     * Queries the picked URI for its file path directly; any failure is only logged.
     */
    private void handleImageBeforeKitKat(Intent data) {
        try {
            displayImage(getImagePath(data.getData(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the picked URI into a file path. Media documents carry ids such as "image:42", which
     * become the selection "_id=42". Download documents append their numeric id to the public
     * downloads URI. Plain content URIs are queried directly, and anything else falls back to
     * uri.getPath().
     */
    @TargetApi(19)
    private void handleImgeOnKitKat(Intent data) {
        try {
            String imagePath = null;
            Uri uri = data.getData();
            Log.d("uri=intent.getData :", uri + "");

            if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                imagePath = getImagePath(uri, null);
            }
            if (null != imagePath) {
                displayImage(imagePath);
            } else {
                displayImage(uri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor or no
     * rows.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // Closed after reading, on both the empty and the found path.
            cursor.close();
        }
        return path;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view id looked up in initData.
        return R.layout.my;
    }


    @Override
    public void onRefresh() {
        // Cancels a refresh that has not run yet, so repeated swipes within 100 ms send only one
        // pair of requests.
        if(refreshRunnable!=null){
            handler.removeCallbacks(refreshRunnable);
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                ((MyPresenter) mPresenter).getPersonalInformation(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
                ((MyPresenter) mPresenter).getVersionCode(BaseContent.getMemberid(), BaseContent.getIdCode(), "android", false);

            }
        };
        // Both requests run after 100 ms; the spinner stops in onMySuccess,
        // onGetVersionCodeSuccess or showMsgToUI.
        handler.postDelayed(refreshRunnable,100);
    }


    //收到糖果数据刷新广播后重新请求个人信息
    public class MyCandyDataReceiver extends BroadcastReceiver {
        /**
         * Fetches only the personal information again, not the version.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ((MyPresenter) mPresenter).getPersonalInformation(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
        }
    }

    // 注册糖果数据刷新广播
    private void initCandyDataReceiver() {
        // Only broadcasts with this action reach the receiver, and the permission argument limits
        // delivery to senders holding BaseContent.RECEIVER_PERMISSION.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTIVITY_FUN_REFRESH_CANDY_COUNT");
        // Reuses an existing receiver instance if one was already created, rather than making a
        // second one.
        if (myCandyDataReceiver == null) {
            myCandyDataReceiver = new MyCandyDataReceiver();
        }
        mContext.registerReceiver(myCandyDataReceiver, filter, BaseContent.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in initData. Setting the field to null keeps a second
        // onDestroy from unregistering twice.
        super.onDestroy();
        if (myCandyDataReceiver != null) {
            mContext.unregisterReceiver(myCandyDataReceiver);
            myCandyDataReceiver = null;
        }
    }
}
