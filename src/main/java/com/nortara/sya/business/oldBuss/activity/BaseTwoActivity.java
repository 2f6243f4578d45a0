/*
 * Base activity that registers with the JMessage client for its lifetime and records the screen's
 * density, size and scale values when it is created. Login state events refresh the cached
 * username and avatar path and open the login screen after a password change. Any touch that
 * reaches the activity while a view has focus hides the soft keyboard. goToActivity starts the
 * target screen and closes the current one.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.nortara.sya.R;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.utils.keyboard.FileHelper;
import com.nortara.sya.utils.keyboard.SharePreferenceManager;
import com.nortara.sya.utils.keyboard.swipeback.app.SwipeBackActivity;

import java.io.File;

public class BaseTwoActivity extends SwipeBackActivity {
    private TextView mJmui_title_tv;
    private TextView mJmui_title_left;
    private ImageButton mReturn_btn;

    public Button mJmui_commit_btn;
    protected int mWidth;
    protected int mAvatarSize;

    protected float mDensity;

    protected float mRatio;
    protected int mDensityDpi;
    protected int mHeight;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_base);

        // Registration lets onEventMainThread receive login state events; onDestroy removes it
        // again, so the two calls must stay paired.
        JMessageClient.registerEventReceiver(this);
        DisplayMetrics dm =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
         mDensityDpi = dm.densityDpi;
         mWidth = dm.widthPixels;
         mHeight = dm.heightPixels;
        // Scale factor against a 720x1280 base layout, using the smaller axis so content fits both
        // ways; a 1080x1920 screen gives min(1.5, 1.5) = 1.5, and a 720x1600 screen gives min(1.0,
        // 1.25) = 1.0.
        mRatio = Math.min((float) mWidth / 720, (float) mHeight / 1280);
        // 50dp in pixels, for example 150 px at density 3.0.
        mAvatarSize = (int) (50 * mDensity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The touch is consumed here and the result of hiding the keyboard is returned, so the
            // default touch handling is skipped while a view is focused.
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }

    }
    public void goToActivity(Context packageContext, Class<?> cls) {
        Intent intent =new Intent(packageContext, cls);
        startActivity(intent);
        // The calling screen is finished, so Back does not return to it.
        finish();
    }
    public void onEventMainThread(LoginStateChangeEvent event) {
        LoginStateChangeEvent.Reason reason = event.getReason();
        UserInfo myInfo = event.getMyInfo();
        if (myInfo != null) {
            File avatar = myInfo.getAvatarFile();
            String avatarPath;
            if (avatar != null && avatar.exists()) {
                avatarPath = avatar.getAbsolutePath();
            } else {
                // Falls back to a path built from the user name when the SDK has no avatar file on
                // disk.
                avatarPath =   FileHelper.getUserAvatarPath(myInfo.getUserName());
            }
            SharePreferenceManager.setCachedUsername(myInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(avatarPath);
        }
        // Only a password change leads anywhere; the login screen is opened on top without
        // finishing this activity.
        switch (reason) {
            case user_password_change:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        if (null != dialog) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


}
