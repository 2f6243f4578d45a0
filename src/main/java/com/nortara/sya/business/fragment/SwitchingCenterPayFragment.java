/*
 * Shows the buy-order list page, with a market summary header above a list paged ten at a time;
 * initData asks the presenter for the summary, page 1 and personal info. onSuccess replaces the
 * list when isLoadMore is false and appends when it is true, so every request path sets that flag
 * before calling the presenter. Pull-to-refresh and load-more share one delayed runnable, so a
 * newer gesture cancels a pending older one. Two activity-registered receivers, one that sells
 * against an order and one that reloads, are unregistered in onDestroy. Summary and personal
 * values are cached in sp, and MyBro later reads the cached trade charge from there.
 */
package com.nortara.sya.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.SwitchingCenterPayAdapter;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayInfoEntity;
import com.nortara.sya.business.presenter.SwitchingCenterPayPresenter;
import com.nortara.sya.business.viewinterface.SwitchingCenterPayView;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

public class SwitchingCenterPayFragment extends BaseFragment implements
        SwitchingCenterPayView, SwipeRefreshLayout.OnRefreshListener,
        MyListView.ILoadListener {
    private TextView payMinimum;
    private TextView payHighest;
    private TextView payCurrent;
    private TextView payClinchDeal;
    private TextView payPay;
    private TextView payAs;
    private MyListView payListview;
    /**
     * Receiver that submits a sell against an order named in the broadcast; it is registered in
     * initData.
     */
    MyBro myBro;
    private SwitchingCenterPayAdapter adapter;
    private List<SwitchingCenterPayEntity> list;
    private MyBroRefresh myBroRefresh;
    /**
     * Chooses between replacing and appending in onSuccess: false for refresh, reload and
     * after-trade paths, true only inside onLoad.
     */
    boolean isLoadMore = false;
    /**
     * Runs the delayed refresh and load runnables on the looper of the thread that created the
     * fragment.
     */
    Handler handler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return new SwitchingCenterPayPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switching_pay_list;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        payMinimum = (TextView) findViewById(R.id.pay_minimum);
        payHighest = (TextView) findViewById(R.id.pay_highest);
        payCurrent = (TextView) findViewById(R.id.pay_current);
        payClinchDeal = (TextView) findViewById(R.id.pay_clinch_deal);
        payPay = (TextView) findViewById(R.id.pay_pay);
        payAs = (TextView) findViewById(R.id.pay_as);
        payListview = (MyListView) findViewById(R.id.pay_listview);
        // A BitmapDrawable with no bitmap draws nothing, so rows appear without a divider line.
        payListview.setDivider(new BitmapDrawable());
        ((SwitchingCenterPayPresenter) mPresenter).onInfoSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", false);
        ((SwitchingCenterPayPresenter) mPresenter).onBuySuccess("", BaseContent.getIdCode(), "1", "1", "10", "", "", "", "", "", false);
        ((SwitchingCenterPayPresenter) mPresenter).getPersonalInformation(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
        myBro = new MyBro();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(myBro, new IntentFilter("com.qubu.SwitchingCenterPayFragment"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before TIRAMISU, senders must hold BaseContent.RECEIVER_PERMISSION; from TIRAMISU
            // on, only this app's broadcasts are accepted.
            getActivity().registerReceiver(myBro, new IntentFilter("com.qubu.SwitchingCenterPayFragment"), BaseContent.RECEIVER_PERMISSION, null);
        }
        myBroRefresh = new MyBroRefresh();
        // This refresh receiver is gated only by the permission, on every version.
        getActivity().registerReceiver(myBroRefresh, new IntentFilter("com.qubu.SwitchingCenterPayFragment.MyBroRefresh"), BaseContent.RECEIVER_PERMISSION, null);
    }

    /**
     * Sells against the order id with the quantity and password from the extras, together with the
     * trade charge cached by onMySuccess (or "" if that has not run yet), the app version name and
     * the literal "BUY1".
     */
    class MyBro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((SwitchingCenterPayPresenter) mPresenter).onSellSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(),
                    intent.getStringExtra("id"), intent.getStringExtra("cointotal"), sp.getString("tradecharge", ""), intent.getStringExtra("pwd"),

                    ViewHolder.getVersionName(getActivity()) + "", "BUY1", false);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered on its own, and the null checks cover destruction before
        // initData or after detachment.
        if (myBro != null && getActivity() != null) {
            getActivity().unregisterReceiver(myBro);
        }
        if (myBroRefresh != null && getActivity() != null) {
            getActivity().unregisterReceiver(myBroRefresh);
        }
    }

    class MyBroRefresh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets to replace mode so that the first page received replaces the current rows.
            isLoadMore = false;
            ((SwitchingCenterPayPresenter) mPresenter).onInfoSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", false);
            ((SwitchingCenterPayPresenter) mPresenter).onBuySuccess("", BaseContent.getIdCode(), "1", "1", "10", "", "", "", "", "", false);
        }
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Stops both the pull spinner and the load-more footer, so neither stays in its loading
        // state after a message.
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        payListview.loadComplete();
    }

    @Override
    public void onSuccess(BaseModel<List<SwitchingCenterPayEntity>> baseModel) {
        Toast("");
        payListview.loadComplete();
        // In replace mode, a new adapter is built. The footer is enabled only when exactly 10 rows
        // arrive, which is the page size sent in every request, since a full page suggests that
        // more exist.
        if (!isLoadMore) {
            list = baseModel.getDataList();
            if (list != null) {

                adapter = new SwitchingCenterPayAdapter(getActivity(), list, "center");
                if (payListview != null) {
                    payListview.setAdapter(adapter);
                }
                if (list.size() == 10) {

                    payListview.initView();
                    payListview.setLoadListener(this);
                }
            }
        } else {
            // The append path depends on list and adapter set by an earlier first page; a full
            // page keeps the footer, and a short or null page removes it as the end of the data.
            List<SwitchingCenterPayEntity> more = baseModel.getDataList();
            if (more != null) list.addAll(more);
            adapter.notifyDataSetChanged();
            if (more == null || more.size() != 10) {

                payListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    Runnable rb2;

    @Override
    public void onRefresh() {
        // Removing the pending runnable means rapid refresh or load gestures within 100 ms result
        // in a single request, the latest one.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {

                isLoadMore = false;
                ((SwitchingCenterPayPresenter) mPresenter).onInfoSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", false);
                ((SwitchingCenterPayPresenter) mPresenter).onBuySuccess("", BaseContent.getIdCode(), "1", "1", "10", "", "", "", "", "", false);
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onLoad() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // The next page number comes from the current size. For example, 20 rows gives
                // 20/10+1 = 3. The id of the last row is also sent.
                isLoadMore = true;
                ((SwitchingCenterPayPresenter) mPresenter).onBuySuccess("", BaseContent.getIdCode(), "1", (list.size() / 10 + 1) + "", "10", "", "",
                        "", "", list.get(list.size() - 1).getId() + "", false);
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onInfoSuccess(BaseModel<SwitchingCenterPayInfoEntity> baseModel) {
        Toast("");
        // Nothing is updated when the response has no data.
        SwitchingCenterPayInfoEntity data = baseModel.getData();
        if (data != null) {
            payMinimum.setText(data.getLow());
            payHighest.setText(data.getHigh());
            payCurrent.setText(data.getCurrent());
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("buy_current", data.getCurrent());
            // Price ranges are stored as "begin-end"; for example, a begin of 1.2 and an end of
            // 1.5 are saved as "1.2-1.5".
            edit.putString("buy_price", data.getTradepricebegin() + "-" + data.getTradepriceend());
            edit.putString("buy_price2", data.getTradepricesalebegin() + "-" + data.getTradepricesaleend());
            // commit writes synchronously, so the cached values are on disk before the header
            // finishes updating.
            edit.commit();
            payClinchDeal.setText(data.getVolume());
            payPay.setText(data.getBuytotal());
            payAs.setText(data.getPercent());
        }
    }

    @Override
    public void onMySuccess(BaseModel<MyEntity> baseModel) {
        Toast("");
        MyEntity data = baseModel.getData();
        SharedPreferences.Editor edit = sp.edit();
        // The cached trade charge is the value MyBro sends with each sell request.
        edit.putString("tradecharge", data.getTradecharge() + ""); //手续费

        edit.putString("logo", data.getLogo());
        edit.putString("Inviter", data.getInviter());
        edit.putString("Memberlevel", data.getMemberlevel());
        edit.putString("getActivity", data.getActivity() + "");
        edit.putString("getContributionvalue", data.getContributionvalue() + "");//贡献值
        edit.putString("getCointotal", data.getCointotal() + "");//通证总数
        edit.putString("getOnlinemobile", data.getOnlinemobile() + "");
        edit.putString("getMywallet", data.getMywallet() + "");
        edit.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of 100 and 100 triggers a cancel, using the order id from the result data.
        if (resultCode == 100 && requestCode == 100) {
            ((SwitchingCenterPayPresenter) mPresenter)
                    .onCancelSuccess(BaseContent.getMemberid(),
                            BaseContent.getIdCode(), data.getStringExtra("id"),
                            "1", true);
        }
    }

    @Override
    public void onBuySuccess(BaseModel model) {
        Toast("订单交易成功");
        Intent intent = new Intent("com.qubu.TradingSellActivity");
        Intent intent1 = new Intent("com.qubu.TradingBuyActivity");
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
            getActivity().sendBroadcast(intent1);
        }
        isLoadMore = false;
        ((SwitchingCenterPayPresenter) mPresenter).onBuySuccess("", BaseContent.getIdCode(), "1", "1", "10", "", "", "", "", "", true);
    }

    @Override
    public void onCancelSuccess(BaseModel model) {
        Toast("");
        Toast.makeText(getActivity(), "取消订单成功", 1).show();
        isLoadMore = false;
        ((SwitchingCenterPayPresenter) mPresenter).onBuySuccess("", BaseContent.getIdCode(), "1", "1", "10", "", "", "", "", "", true);
    }
}
