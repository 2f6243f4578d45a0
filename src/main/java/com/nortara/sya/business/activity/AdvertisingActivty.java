/*
 * Splash advertisement screen that shows a full-screen image whose URL is read from shared
 * preferences. It moves on to the main screen after a fixed delay unless the user acts first. The
 * flag shouldJumpToMain ties the timed jump to the taps. Tapping the image opens either a
 * commodity detail or a web page, and tapping the countdown view goes straight to the main screen.
 * Both taps clear the flag, so the delayed runnable does not start a second screen.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.CountDownProgressView;
import com.nortara.sya.business.entity.BusinessCircleProudctDetails;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.StringTools;

public class AdvertisingActivty extends BaseActivity {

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
    protected int getLayoutId() {
        return R.layout.advertising_activty;
    }

    private CountDownProgressView countDownProgressView;
    /**
     * Cleared by each navigating tap handler before it navigates. The delayed runnable checks it,
     * so the main screen is not started twice.
     */
    boolean shouldJumpToMain = true;

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

        // Immersive full-screen mode plus the full-screen window flag hide the status bar behind
        // the splash image.
        ImmersionBar.with(this)
                .fullScreen(true)
                .fitsSystemWindows(false)
                .init();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }

    @Override
    protected void initData() {


        // After 5000 ms this opens the main screen and finishes, but only if no tap has cleared
        // the flag by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldJumpToMain) {
                    Intent intent = new Intent(AdvertisingActivty.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, 5000);


        final ImageView advertising_iv = findViewById(R.id.advertising_iv);
        String url = mSp.getString("startEntityUrl", "");

        GlideImgManager.loadImage(this, url, advertising_iv);
        // The click listener is attached only when the layout actually contains the image view.
        if (advertising_iv != null) {
            advertising_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        shouldJumpToMain = false;

                        // An empty stored goods type means a commodity ad, identified by the
                        // stored "startEntityId". Otherwise the stored URL opens in the web page
                        // along with that goods type.
                        String goodstype = mSp.getString("goodstype", "");

                        if (StringTools.isEmpty(goodstype)) {
                            BusinessCircleProudctDetails itemData = new BusinessCircleProudctDetails();
                            // The stored id is parsed to an int and turned back into a string for
                            // the extra. An empty or non-numeric value throws, and the catch below
                            // prints it, so finish is not reached.
                            itemData.setId(Integer.parseInt(mSp.getString("startEntityId", "")));


                            Intent intent = new Intent(AdvertisingActivty.this, CommodityDetailsActivity.class);
                            intent.putExtra("type", "1");
                            intent.putExtra("id", itemData.getId() + "");
                            startActivity(intent);


                        } else {


                            String url = mSp.getString("url", "");

                            Intent intent = new Intent(AdvertisingActivty.this, WebActivity.class);
                            intent.putExtra("isFristAdvertising", BaseContent.isFristAdvertising);
                            intent.putExtra("url", url);
                            intent.putExtra("goodstype", goodstype);

                            startActivity(intent);

                        }

                        // Finishing keeps the splash screen out of the back stack after either
                        // jump.
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        countDownProgressView = (CountDownProgressView) findViewById(R.id.advertising_load);
        // The countdown view gets 3000 ms here and is started at the end of initData. Tapping it
        // skips the ad.
        countDownProgressView.setTimeMillis(3000);
        countDownProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldJumpToMain = false;
                Intent intent = new Intent(AdvertisingActivty.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Setting a listener makes the background clickable, so taps on it are absorbed and do
        // nothing.
        findViewById(R.id.advertising_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        countDownProgressView.setProgressListener(new CountDownProgressView.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
            }
        });
        countDownProgressView.start();

    }


}
