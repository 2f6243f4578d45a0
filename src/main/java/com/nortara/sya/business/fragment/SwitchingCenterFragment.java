/*
 * Hosts a two-page pager, with the pay list at index 0 and the sell list at index 1, plus buy and
 * sell tab labels that recolor and underline the chosen page and record a type code for the search
 * screen. A broadcast receiver, registered on the activity in initData and unregistered in
 * onDestroy, turns an incoming "buy" code into a presenter call that either releases an order or
 * requests an SMS code. When the presenter reports success through onBuySuccess, four broadcasts
 * go out so that release screens and list pages can react. Activity results go to both child
 * pages, and then to an activity-level fragment chosen by the high 16 bits of the request code,
 * which passes them on to its children recursively.
 */
package com.nortara.sya.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyViewpager;
import com.nortara.sya.business.activity.ReleaseBuySellActivity;
import com.nortara.sya.business.activity.SearchActivity;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.presenter.SwitchingCenterPresenter;
import com.nortara.sya.business.viewinterface.SwitchingCenterView;

import java.util.ArrayList;
import java.util.List;

public class SwitchingCenterFragment extends BaseFragment implements View.OnClickListener, SwitchingCenterView {
    private ImageView switchingCenterSumbit;
    private TextView switchCenterBuy;
    private TextView switchCenterSell;
    private ImageView switchCenterLineOne;
    private ImageView switchCenterLineTwo;
    private MyViewpager switchCenterViewpager;
    private ArrayList<Fragment> fragmentList;
    private SwitchingCenterPayFragment switchingCenterPayFragment;
    private SwitchingSellFragment switchingSellFragment;
    /**
     * Type code sent with the search intent: "3" after the buy tab is clicked and "4" after the
     * sell tab, starting at "3" to match the initial page 0.
     */
    String type = "3";
    MyBuyBroadcastReceiver myBuyBroadcastReceiver;
    /**
     * Both intents are reassigned on each onBuySuccess call and hold only the last broadcasts
     * sent.
     */
    Intent intent;
    Intent intent1;

    @Override
    protected BasePresenter createPresenter() {
        return new SwitchingCenterPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switching_center;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        TextView switch_center_release = (TextView) findViewById(R.id.switch_center_release);
        switch_center_release.setOnClickListener(this);
        switchCenterBuy = (TextView) findViewById(R.id.switch_center_buy);
        switchCenterBuy.setOnClickListener(this);
        switchCenterSell = (TextView) findViewById(R.id.switch_center_sell);
        switchCenterSell.setOnClickListener(this);
        switchCenterLineOne = (ImageView) findViewById(R.id.switch_center_line_one);
        switchCenterLineTwo = (ImageView) findViewById(R.id.switch_center_line_two);
        switchCenterViewpager=(MyViewpager) findViewById(R.id.switch_center_viewpager);
        switchCenterViewpager.setSlide(true);
        switchingCenterPayFragment= new SwitchingCenterPayFragment();
        fragmentList=new ArrayList<Fragment>();
        switchingSellFragment=new SwitchingSellFragment();
        fragmentList.add(switchingCenterPayFragment);
        fragmentList.add(switchingSellFragment);
        // The order of fragmentList fixes the pager indexes that onClick uses: 0 for the pay page
        // and 1 for the sell page.
        switchCenterViewpager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentList));
        switchCenterViewpager.setCurrentItem(0);
        switchingCenterSumbit=(ImageView) findViewById(R.id.switching_center_sumbit);
        switchingCenterSumbit.setOnClickListener(this);
        myBuyBroadcastReceiver=new MyBuyBroadcastReceiver();
        // From TIRAMISU on, registration takes an export flag, and RECEIVER_NOT_EXPORTED accepts
        // only this app's broadcasts; on earlier versions, senders must instead hold
        // BaseContent.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(myBuyBroadcastReceiver,new IntentFilter("com.qubu.SwitchingCenterFragment.mai"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(myBuyBroadcastReceiver,new IntentFilter("com.qubu.SwitchingCenterFragment.mai"), BaseContent.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Dispatches on the "buy" extra, and values other than "1", "2" and "3" are ignored.
     */
    class MyBuyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null){
                // Codes "1" and "2" make the same presenter call, combining the order fields from
                // the extras with the stored member id and id code; code "3" asks for an SMS code
                // to the phone number saved under user_phone_number, or to "" if none is saved.
                if (intent.getStringExtra("buy").equals("1")) {
                    ((SwitchingCenterPresenter) mPresenter).onReleaseBuySuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), intent.getStringExtra("cointotal"), intent.getStringExtra("unitprice"), intent.getStringExtra("handlingfee"), intent.getStringExtra("type"), intent.getStringExtra("smscode"), intent.getStringExtra("appversion"), intent.getStringExtra("tradepwd"), true);
                }else if (intent.getStringExtra("buy").equals("2")){
                    ((SwitchingCenterPresenter) mPresenter).onReleaseBuySuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), intent.getStringExtra("cointotal"), intent.getStringExtra("unitprice"), intent.getStringExtra("handlingfee"), intent.getStringExtra("type"), intent.getStringExtra("smscode"), intent.getStringExtra("appversion"), intent.getStringExtra("tradepwd"), true);
                } else if (intent.getStringExtra("buy").equals("3")) {
                    ((SwitchingCenterPresenter) mPresenter).onSendCode(sp.getString("user_phone_number", ""), true);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered on the activity, so it is unregistered there too; the checks
        // skip this when initData never ran or the fragment is already detached.
        if (myBuyBroadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(myBuyBroadcastReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the release screen; its result reaches this fragment only through broadcasts,
            // not through onActivityResult.
            case R.id.switch_center_release:
                startActivity(new Intent(getActivity(), ReleaseBuySellActivity.class));
                break;
            // Selecting buy moves to page 0 and highlights the buy label and first underline; the
            // sell case mirrors this for page 1.
            case R.id.switch_center_buy:
                type="3";
                switchCenterViewpager.setCurrentItem(0);
                switchCenterBuy.setTextColor(getResources().getColor(R.color.textcolor_yellow));
                switchCenterLineOne.setVisibility(View.VISIBLE);
                switchCenterSell.setTextColor(getResources().getColor(R.color.top_title_color));
                switchCenterLineTwo.setVisibility(View.GONE);
                break;
            case R.id.switch_center_sell:
                type="4";
                switchCenterViewpager.setCurrentItem(1);
                switchCenterBuy.setTextColor(getResources().getColor(R.color.top_title_color));
                switchCenterLineOne.setVisibility(View.GONE);
                switchCenterSell.setTextColor(getResources().getColor(R.color.textcolor_yellow));
                switchCenterLineTwo.setVisibility(View.VISIBLE);
                break;
            // Passes the type of whichever tab label was clicked last, so it stays "3" until sell
            // is clicked.
            case R.id.switching_center_sumbit:
                Intent intent=new Intent(getActivity(),SearchActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
        }
    }

    /**
     * Two broadcasts target release screens, and two target the refresh actions of the list pages;
     * SwitchingCenterPayFragment listens on its MyBroRefresh action and reloads its header and
     * first page.
     */
    @Override
    public void onBuySuccess(BaseModel baseModel) {
        showToast("发布成功");
        Toast("");
        intent=new Intent("com.qubu.ReleaseBuyActivity");
        getActivity().sendBroadcast(intent);
        intent1=new Intent("com.qubu.SwitchingCenterPayFragment.MyBroRefresh");
        getActivity().sendBroadcast(intent1);
        intent=new Intent("com.qubu.ReleaseSellActivity");
        getActivity().sendBroadcast(intent);
        intent1=new Intent("com.qubu.SwitchingSellFragment.MyBroRefresh");
        getActivity().sendBroadcast(intent1);
    }
    /**
     * 将结果分发给子Fragment，并按requestCode高16位定位Activity中的Fragment继续分发
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child pages get the unmodified request code, so each one tests the code it used,
        // such as 100 in the pay page.
        if (switchingCenterPayFragment != null) {
            switchingCenterPayFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (switchingSellFragment != null) {
            switchingSellFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Any exception while looking up the target fragment is printed and swallowed, so a bad
        // index cannot crash result delivery.
        try {
            if (getActivity() == null) {
                return;
            }

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // 高16位为Fragment索引加一
            int index = (requestCode >> 16);
            // A zero high part means no activity fragment is targeted. For example, requestCode
            // 0x20005 gives index 2, which becomes list position 1, and handleResult delivers code
            // 5.
            if (index != 0) {
                index--;
                // A null fragment list or a position out of range ends delivery silently.
                if (fragmentManager.getFragments() == null
                        || index < 0
                        || index >= fragmentManager.getFragments().size()) {
                    return;

                }
                Fragment fragment = fragmentManager.getFragments().get(index);
                if (fragment == null) {
                    return;
                }
                handleResult(fragment, requestCode, resultCode, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归调用，对所有子Fragement生效
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        //需要将高16位重置为零。

        fragment.onActivityResult(requestCode & ((1 << 16) - 1), resultCode, data);
        // Depth-first walk: each non-null child gets the same masked low 16 bits, then its own
        // children do.
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }
}
