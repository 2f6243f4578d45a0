/*
 * Base support-library Fragment for MVP screens that inflates its layout once, builds the loading
 * dialog, presenter and shared preferences, and then calls the subclass hooks. On the first
 * onCreateView the steps run in this order: initToolbar, the empty-state view lookup, then
 * initData. Presenter callbacks go through showError to a toast and the empty/error layout.
 * onErrorCode logs the user out on an expired token by clearing preferences and global token state
 * and opening LoginActivity. The cached root view outlives onDestroyView, is removed from its old
 * parent there, and is dropped, with the presenter detached, only in onDestroy.
 */
package com.nortara.sya.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.ruffian.library.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.nortara.sya.App;
import com.nortara.sya.R;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.base.mvp.BaseView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.MyView.PullToRefreshView;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.utils.KeyBoardUtils;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ViewHolder;

/**
 * P is the presenter type built by createPresenter; subclasses supply the layout id, toolbar
 * setup, data loading and message display.
 */
public  abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    /**
     * Called by onRequestErrorMsg right after the empty layout is made visible.
     */
    protected abstract void showMsgToUI(String msg);

    /**
     * Runs once per cached view, as the last setup step, after the presenter, preferences and
     * empty-state views exist.
     */
    protected abstract void initData();

    /**
     * Runs before initNullDataView, so on first creation the null_* fields are not yet looked up
     * here.
     */
    protected abstract void initToolbar(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    /**
     * Created in onCreateView; the show and close helpers do nothing while it is still null.
     */
    private LoadingDialog loadingDialog;
    protected P mPresenter;
    /**
     * Cached root view; while non-null, onCreateView returns it without repeating setup.
     */
    public View view;
    public Intent intent;
    public TextView null_btn,null_title;
    public ImageView null_image;
    public LinearLayout null_layout;
    public Activity activity;
    public SharedPreferences sp;
    public SharedPreferences.Editor spEditor;
    /**
     * Assigned by subclasses when they use pull-down refresh; hideLoading stops its spinner.
     */
    public MySwipeRefreshLayout trainSwiperefresh;
    protected abstract P createPresenter();
    private Fragment parentFrg;
     public Context mContext;
     /**
      * Starts at construction time, so a click within 500 ms of creating the fragment counts as
      * fast.
      */
     private long lastClickTime;
     public boolean isFrist = true;

    public BaseFragment() {
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity, or the cast fails; parentFrg is set only
        // when the host is not an AppCompatActivity.
        activity = (Activity) context;
        mContext = context;
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        } else {
            // 通过getParentFragment()可获取父Fragment
            parentFrg = getParentFragment();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reset only in onDestroy, so a view rebuilt after onDestroyView reuses this
        // root and skips setup.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            KeyBoardUtils.hideFristInputForce(getActivity());
            loadingDialog = new LoadingDialog(mContext, false);
            mPresenter = createPresenter();
            // Private preferences file; onErrorCode clears this same file on logout.
            sp = getActivity().getSharedPreferences("qubukeji", getActivity().MODE_PRIVATE);
            spEditor = sp.edit();
            initToolbar(savedInstanceState);
            initNullDataView();
            initData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Posts to the UI thread so background callbacks can call it, and is skipped while detached;
     * an empty string is dropped, but null reaches showToast, which replaces it with the default
     * text.
     */
    public void Toast(final String str) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(str))
                        showToast(str);
                }
            });
        }
    }
    /**
     * One-shot flag: returns true on the first call and false afterwards, e.g. true, false, false.
     */
    public boolean getIsShow() {
        if (isFrist) {
            isFrist = false;
            return true;
        }
        return false;
    }
public CardView cardView;
    public CardView getCardView() {
        return cardView;
    }

    /**
     * 提示信息
     *
     * @param msg
     */
    public void showToast(String msg) {
        // null, empty or the literal text "null" become the generic "操作失败" message.
        if (msg == null || msg.equals("") || msg.equals("null")) {
            msg = "操作失败";
        }
        ViewHolder.showToast(mContext, msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
    }

    //方法，替代原来的findViewById
    public View findViewById(int resid){
        // Valid only while view is non-null, that is, from inflation in onCreateView until
        // onDestroy.
        return this.view.findViewById(resid);
    }

    @Override
    public void showError(String errorMsg) {
      showToast(errorMsg);
    }

    @Override
    public void showError(String errorMsg, String interfaceName) {
        showError(errorMsg);
    }

    @Override
    public void showError(int code,String errorMsg, String interfaceName) {
        // Shows the toast, then updates the empty/error layout but passes realize=false, so the
        // layout is hidden; for a code other than 0 or 1, initNullLayout swaps in error_01 and
        // hides the button.
        showError(errorMsg, interfaceName);
       int img_id= R.mipmap.error_05;
        initNullLayout(code,errorMsg, img_id, false);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        // Logout happens only for errcode 1 with token "1", only while attached, and only when
        // BaseContent.isShow is false.
        if (model.getErrcode() == 1) {
            if (model.getToken().equals("1")) {
                if(getActivity()==null){
                    return;
                }
                sp = getActivity().getSharedPreferences("qubukeji", getActivity().MODE_PRIVATE);
                if (!BaseContent.isShow) {
                    SharedPreferences.Editor editor = sp.edit();
                    // commit writes synchronously, so the stored session is gone before
                    // LoginActivity starts.
                    editor.clear();
                    editor.commit();

                    BaseContent.is_Tokem_Invalid = false;
                    BaseContent.token = "";

                    // The app-wide activity list and the messaging session are cleared before
                    // opening LoginActivity and finishing the host.
                    App.clearListActivity();

                    JMessageClient.logout();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        closeLoadingDialog();
        // Also ends the pull-down spinner, so one hideLoading call ends both loading indicators.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);//下拉更新需要
        }

    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String text) {
        if (loadingDialog != null) {
            loadingDialog.show(text);
        }
    }

    @Override
    public void onRequestErrorMsg(String msg) {
        if (null_layout != null){
            null_layout.setVisibility(View.VISIBLE);
        }
        showMsgToUI(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache here means the view is rebuilt with full setup only after the
        // fragment is destroyed.
        view = null;
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        JMessageClient.unRegisterEventReceiver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached root is detached here and can be added to
        // the new container when onCreateView returns it again.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

    }


    /** startActivity method */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /** startActivity method */
    public void startActivity(Class<?> cls, Bundle bundle) {
        // Uses getActivity() as the source; any bundle is copied into the intent's extras.
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** startActivityForResult method */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Each toolbar helper works the same way: frg switches between VISIBLE and GONE, nameRes is a
     * resource name resolved through ResourceUtil, and the listener is attached only when
     * non-null; the id must exist in the layout.
     */
    public void initLeftTitle(boolean frg, String nameRes,
                              android.view.View.OnClickListener listener) {
        TextView leftTitle = (TextView) findViewById(R.id.leftTitle);
        if (frg) {
            leftTitle.setVisibility(View.VISIBLE);
        } else {
            leftTitle.setVisibility(View.GONE);
        }

        if (StringTools.isNotNull(nameRes)) {
            leftTitle.setText(ResourceUtil.getStringResIDByName(mContext,
                    nameRes));
        }

        if (listener != null) {
            leftTitle.setOnClickListener(listener);
        }

    }

    public void initLeftIcon(boolean frg, String nameRes,
                             android.view.View.OnClickListener listener) {
        ImageView leftIcon = (ImageView) findViewById(R.id.active_comeback);
        if (frg) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }

        if (StringTools.isNotNull(nameRes)) {
            leftIcon.setImageResource(ResourceUtil.getDrawableResIDByName(
                    mContext, nameRes));
        }

        if (listener != null) {
            leftIcon.setOnClickListener(listener);
        }
    }

    public void initCenterTitle(boolean frg, String nameRes,
                                android.view.View.OnClickListener listener) {
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        if (frg) {
            centerTitle.setVisibility(View.VISIBLE);
        } else {
            centerTitle.setVisibility(View.GONE);
        }

        if (StringTools.isNotNull(nameRes)) {
            centerTitle.setText(ResourceUtil.getStringResIDByName(mContext,
                    nameRes));
        }

        if (listener != null) {
            centerTitle.setOnClickListener(listener);
        }

    }

    public void initRightIcon(boolean frg, String nameRes,
                              android.view.View.OnClickListener listener) {
        ImageView rightIcon = (ImageView) findViewById(R.id.rightIcon);
        if (frg) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        if (StringTools.isNotNull(nameRes)) {
            rightIcon.setImageResource(ResourceUtil.getDrawableResIDByName(
                    mContext, nameRes));
        }

        if (listener != null) {
            rightIcon.setOnClickListener(listener);
        }

    }

    public void initRightOneTitle(boolean frg, String nameRes,
                                  android.view.View.OnClickListener listener) {
        TextView rightTitle = (TextView) findViewById(R.id.rightTitle_one);
        if (frg) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }

        if (StringTools.isNotNull(nameRes)) {
            rightTitle.setText(ResourceUtil.getStringResIDByName(mContext,
                    nameRes));
        }

        if (listener != null) {
            rightTitle.setOnClickListener(listener);
        }

    }

    public void initRightTwoTitle(boolean frg, String nameRes,
                                  android.view.View.OnClickListener listener) {
        TextView rightTitle = (TextView) findViewById(R.id.rightTitle_two);
        if (frg) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }

        if (StringTools.isNotNull(nameRes)) {
            rightTitle.setText(ResourceUtil.getStringResIDByName(mContext,
                    nameRes));
        }

        if (listener != null) {
            rightTitle.setOnClickListener(listener);
        }
    }

    private void initNullDataView() {
        // Any of these may be absent from a layout, so every later use checks them for null first.
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn= (TextView) findViewById(R.id.null_btn);
    }

    /* 设置空数据/错误布局：step不为0和1时使用默认错误图片并隐藏按钮
    * @param textname 展示的文字
    * @param realize true 显示布局，false 隐藏布局
    * */
    public void initNullLayout(int step, String textname, int imgid, boolean realize) {
        // For example, step 2 uses error_01 and hides the button, while step 0 or 1 keeps the
        // given imgid and the button's current state.
        if (step != 0 && step != 1) {
            imgid = R.mipmap.error_01;
            if (null_btn!=null) {
                null_btn.setVisibility(View.GONE);
            }
        }
        if (null_image !=null) {
            null_image.setImageResource(imgid);
        }
        if (null_title!=null) {
            null_title.setText(textname);
        }
        if (null_layout !=null) {
            null_layout.setVisibility(realize ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * page > 0 shows the list and hides the placeholder; page 0 or below shows the placeholder
     * with nameRes as its text.
     */
    public void initNullData(int page, ListView list,
                             LinearLayout null_layout, TextView null_title, String nameRes, ImageView img) {
        if (page > 0) {
            list.setVisibility(View.VISIBLE);
            null_layout.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            null_layout.setVisibility(View.VISIBLE);
            null_title.setText(nameRes);

        }

    }

    public void initNullData(int page, ListView list,
                             LinearLayout null_layout, TextView null_title, ImageView img) {
        // The default placeholder text comes from the string resource named null_text.
        String nulltext = ResourceUtil.getStringResTextByName(getActivity(),
                "null_text");
        initNullData(page, list, null_layout, null_title, nulltext, img);
    }

    public void initNullData(int page, GridView list,
                             LinearLayout null_layout, TextView null_title, String nameRes, ImageView img) {
            if (page > 0) {
                list.setVisibility(View.VISIBLE);
                null_layout.setVisibility(View.GONE);
            } else {
                list.setVisibility(View.GONE);
                null_layout.setVisibility(View.VISIBLE);
                null_title.setText(nameRes);
                // Unlike the ListView overload, the grid overload also sets the placeholder image,
                // to error_05.
                img.setImageResource(R.mipmap.error_05);
            }
    }

    public void initNullData(int page, GridView list,
                             LinearLayout null_layout, TextView null_title,ImageView img) {
        String nulltext = ResourceUtil.getStringResTextByName(getActivity(),
                "null_text");
        initNullData(page, list, null_layout, null_title, nulltext, img);
    }

    /** 关闭刷新视图 */
    public void endPullToRefreshView(boolean isPull, PullToRefreshView refreshView) {
        // isPull false ends the header (pull-down refresh); true ends the footer (load more).
        if (!isPull) {
            refreshView.onHeaderRefreshComplete();
        } else {
            refreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 判断是否是快速点击
     *
     * @return true双击，false不是双击状态
     */
    public boolean isFastDoubleClick() {
        // A click 0 to 500 ms after the stored stamp is fast and leaves the stamp unchanged. For
        // clicks 300 ms and 700 ms after stamp T, the first is fast and the second is not and
        // becomes the new stamp. A negative gap, from the clock moving back, counts as slow.
        long timeStamp = System.currentTimeMillis();
        long secondClickTime = timeStamp - lastClickTime;
        if (0 <= secondClickTime && secondClickTime <= 500) {
            return true;
        }

        lastClickTime = timeStamp;
        return false;
    }
}
