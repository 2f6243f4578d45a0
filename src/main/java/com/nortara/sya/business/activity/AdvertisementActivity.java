/*
 * Shows one advertisement from the server as either an image or scrolling text, and sends an image
 * tap to a detail screen chosen by the ad's type. initData binds the views and starts the request
 * through a newly created AdvertisementPresenter. The result arrives in onAdvertisementSuccess,
 * which stores the entity that the tap handler later reads. The screen closes itself when the data
 * is missing, when its status is not "1", when the close icon is tapped, or after a successful
 * jump. Loading and error feedback use a lazily created PromptDialog and short toasts.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.AdvertisementEntity;
import com.nortara.sya.business.presenter.AdvertisementPresenter;
import com.nortara.sya.business.viewinterface.AdvertisementView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.promptdialog.PromptDialog;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

public class AdvertisementActivity extends BaseActivity implements View.OnClickListener, AdvertisementView {

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void onRequestErrorMsg(String msg) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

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
    protected void showMsgToUI(String message) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        advertising_content_text = (TextView) findViewById(R.id.advertising_content_text);
        // The scrolling movement method lets long text ads scroll inside the TextView instead of
        // being cut off.
        advertising_content_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        advertising_content_image = (ImageView) findViewById(R.id.advertising_content_image);
        advertising_content_image.setOnClickListener(this);
        advertising_close = (ImageView) findViewById(R.id.advertising_close);
        advertising_close.setOnClickListener(this);
        // Views and click listeners are set up before the request, so the success callback can
        // fill them and taps are already handled.
        initadvertisementData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advertisment_activity;
    }

    /**
     * Bound in initData. onAdvertisementSuccess decides which of the image and text views is
     * visible.
     */
    ImageView advertising_close, advertising_content_image;
    TextView advertising_content_text;
    private PromptDialog promptDialog;
    /**
     * Set only by onAdvertisementSuccess and read by startAdvertisementDetails. It stays null
     * until the request returns.
     */
    private AdvertisementEntity advertisementEntity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advertising_close://关闭
                finish();
                break;
            case R.id.advertising_content_image:
                startAdvertisementDetails();
                break;

        }
    }

    /**
     * Picks the target from the ad type: "0" opens goods details, "1" match details, "2" draw
     * details and "3" a presale web page. Each branch quietly returns when the ad has no logo, and
     * any other or empty type does nothing, so this screen stays open. After a successful jump the
     * current screen is finished, so back does not return to the ad.
     */
    private void startAdvertisementDetails() {
        // A tap before the response arrives lands here and shows the data-failure toast instead of
        // navigating.
        if (advertisementEntity == null) {
            showError(ResourceUtil.getStringByid(this, R.string.data_fail));
            return;
        }

        String type = advertisementEntity.getType();
        if (!StringTools.isEmpty(type) && type.equals("0")) {//跳转商品详情
            if (StringTools.isEmpty(advertisementEntity.getLogo())) {
                return;
            }

            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            // The numeric id becomes a string by concatenation, so an id of 42 is passed as "42".
            intent.putExtra("id", advertisementEntity.getId() + "");
            startActivity(intent);
            finish();
        } else if (!StringTools.isEmpty(type) && type.equals("1")) {//跳转赛事详情
            if (StringTools.isEmpty(advertisementEntity.getLogo())) {
                return;
            }

            Intent intent = new Intent(this, MatchDetailsActivity.class);
            intent.putExtra("activityId", advertisementEntity.getId() + "");
            startActivity(intent);
            finish();

        } else if (!StringTools.isEmpty(type) && type.equals("2")) {//跳转抽奖详情
            if (StringTools.isEmpty(advertisementEntity.getLogo())) {
                return;
            }

            Intent intent = new Intent(this, DrawZoneDetailActivity.class);
            // The draw page also receives the stored id code, the mobile number saved in shared
            // preferences (an empty string when absent) and the prize URL from the ad.
            intent.putExtra("idcode", BaseContent.getIdCode());
            intent.putExtra("activityId", advertisementEntity.getId() + "");
            intent.putExtra("moblie", BaseContent.getSp().getString("mobile", ""));
            intent.putExtra("urlStr", advertisementEntity.getOpenPrizeUrl());
            startActivity(intent);
            finish();

        } else if (!StringTools.isEmpty(type) && type.equals("3")) {//预售
            if (StringTools.isEmpty(advertisementEntity.getLogo())) {
                return;
            }
            // Presale ads open the generic web page with the ad's prize URL and a "presale" goods
            // type.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("goodstype", "presale");
            intent.putExtra("url", advertisementEntity.getOpenPrizeUrl());
            startActivity(intent);
            finish();
        }
    }

    private void initadvertisementData() {
        String memberid = BaseContent.getMemberid();
        String idcode = BaseContent.getIdCode();
        new AdvertisementPresenter<>(this).advertisementDataRequest(memberid, idcode, false, false);
    }

    @Override
    public void onAdvertisementSuccess(BaseModel<AdvertisementEntity> entityBaseModel) {
        advertisementEntity = entityBaseModel.getData();
        if (advertisementEntity == null) {
            finish();
            return;
        }
        // Only status "1" shows the ad; any other value, including empty, closes the screen.
        // Content model "1" shows the image and "0" shows the text, and each hides the other view.
        if (!StringTools.isEmpty(advertisementEntity.getStatus()) && advertisementEntity.getStatus().equals("1")) {
            if (advertisementEntity.getContentModel().equals("1")) {//图片
                GlideImgManager.loadImage(this, advertisementEntity.getLogo(), "centerCrop", advertising_content_image, R.drawable.empty_photo);
                advertising_content_image.setVisibility(View.VISIBLE);
                advertising_content_text.setVisibility(View.GONE);
            } else if (advertisementEntity.getContentModel().equals("0")) {//文字
                advertising_content_text.setText(advertisementEntity.getContent());
                advertising_content_text.setVisibility(View.VISIBLE);
                advertising_content_image.setVisibility(View.GONE);
            }
        } else {
            finish();
        }


    }

    @Override
    public void showLoading() {
        showLoading("正在加载中，请稍后...");
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is built on first use and reused by later calls.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading(msg, false);
    }

    @Override
    public void hideLoading() {
        closeLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        ViewHolder.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(String errorMsg, String interfaceName) {
        showError(interfaceName);
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        showError(errorMsg, interfaceName);
    }

    @Override
    public void closeLoadingDialog() {
        // Nothing is dismissed when loading was never shown.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }
}
