/*
 * Shows a trading summary panel and a paged list of entries, both loaded through the presenter,
 * whose responses come back through the view callbacks. initData binds the views, requests the
 * summary and the first page of ten entries, and registers two broadcast receivers that onDestroy
 * unregisters. The shared flag isLoadMore tells onSuccess whether to replace the list or append to
 * it, and each full-reload path sets it to false first. onRefresh and onLoad share one Handler and
 * one pending Runnable, so a newer request cancels an older one still waiting out its 100 ms
 * delay.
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
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.SwitchingCenterSellAdapter;
import com.nortara.sya.business.entity.MyEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayEntity;
import com.nortara.sya.business.entity.SwitchingCenterPayInfoEntity;
import com.nortara.sya.business.presenter.SwitchingCenterPayPresenter;
import com.nortara.sya.business.viewinterface.SwitchingCenterPayView;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

public class SwitchingSellFragment extends BaseFragment<SwitchingCenterPayPresenter> implements SwitchingCenterPayView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {
    private TextView payMinimum;
    private TextView payHighest;
    private TextView payCurrent;
    private TextView payClinchDeal;
    private TextView payPay;
    private TextView payAs;
    private MyListView payListview;
    /**
     * Backing list handed to the adapter; a fresh load replaces it, load-more appends to it, and
     * onLoad derives the next page number from its size.
     */
    private List<SwitchingCenterPayEntity> list;
    private SwitchingCenterSellAdapter adapter;
    /**
     * Both receivers are kept in fields so onDestroy can unregister the same instances.
     */
    private MyBro myBro;
    private MyBroRefresh myBroRefresh;

    @Override
    protected SwitchingCenterPayPresenter createPresenter() {
        return new SwitchingCenterPayPresenter<>(this);
    }

    @Override
    protected void initData() {
        payMinimum = (TextView) findViewById(R.id.pay_minimum);
        payHighest = (TextView) findViewById(R.id.pay_highest);
        payCurrent = (TextView) findViewById(R.id.pay_current);
        payClinchDeal = (TextView) findViewById(R.id.pay_clinch_deal);
        payPay = (TextView) findViewById(R.id.pay_pay);
        payAs = (TextView) findViewById(R.id.pay_as);
        payListview = (MyListView) findViewById(R.id.pay_listview);
        // An empty BitmapDrawable draws nothing, so the list shows no visible divider.
        payListview.setDivider(new BitmapDrawable());
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        // Summary request; the result arrives in onInfoSuccess.
        mPresenter.onInfoSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), "2",false);
        // First page, page "1" with size "10"; isLoadMore is false here, so onSuccess replaces the
        // list.
        mPresenter.onBuySuccess("", BaseContent.getIdCode(), "2", "1", "10", "", "", "", "", "",false);
        myBro = new MyBro();
        // On API 33 and later the receiver is registered as not exported; on older versions only
        // senders holding BaseContent.RECEIVER_PERMISSION can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(myBro, new IntentFilter("com.qubu.SwitchingSellFragment"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(myBro, new IntentFilter("com.qubu.SwitchingSellFragment"), BaseContent.RECEIVER_PERMISSION, null);
        }
        myBroRefresh = new MyBroRefresh();
        // The refresh receiver uses the permission-guarded registration on every API level.
        getActivity().registerReceiver(myBroRefresh, new IntentFilter("com.qubu.SwitchingSellFragment.MyBroRefresh"), BaseContent.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the fragment is already detached, getActivity() returns null and unregistering is
        // skipped.
        if (myBro != null) {
            if (getActivity() != null)
                getActivity().unregisterReceiver(myBro);
        }
        if (myBroRefresh != null) {
            if (getActivity() != null)
                getActivity().unregisterReceiver(myBroRefresh);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switching_pay_list;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Ends the load-more footer and the swipe spinner so neither stays active after a message
        // is shown.
        Toast("");
        payListview.loadComplete();
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 returning result 100 cancels the order named by the "id" extra, so data must
        // be non-null here.
        if (resultCode == 100 && requestCode == 101) {
            mPresenter.onCancelSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), data.getStringExtra("id"), "2", true);
        }
    }

    @Override
    public void onSuccess(BaseModel<List<SwitchingCenterPayEntity>> model) {
        payListview.loadComplete();
        // A fresh load builds a new adapter; on load-more the existing adapter is only notified,
        // because the list it holds was extended in place.
        if (!isLoadMore) {
            list = model.getDataList();
            if (list != null) {
                adapter = new SwitchingCenterSellAdapter(getActivity(), list, "center");
                if (payListview != null) {
                    payListview.setAdapter(adapter);
                }
                // Exactly ten entries, the page size, means another page may exist, so the footer
                // and load listener are enabled; nine or fewer means one page only.
                if (list.size() == 10) {
                    payListview.initView();
                    payListview.setLoadListener(this);
                }

            }
        } else {
            List<SwitchingCenterPayEntity> more = model.getDataList();
            if (more != null) list.addAll(more);
            adapter.notifyDataSetChanged();
            // A short or null page ends paging; for example, seven new entries instead of ten
            // removes the footer.
            if (more == null || more.size() != 10) {
                payListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }

    }

    @Override
    public void onInfoSuccess(BaseModel<SwitchingCenterPayInfoEntity> model) {
        if (model.getData() != null) {
            // Stores the current price and two "begin-end" ranges for use elsewhere, e.g. begin
            // 1.2 and end 1.5 become "1.2-1.5". commit() writes synchronously.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("buy_current", model.getData().getCurrent());
            editor.putString("buy_price", model.getData().getTradepricebegin() + "-" + model.getData().getTradepriceend());
            editor.putString("buy_price2", model.getData().getTradepricesalebegin() + "-" + model.getData().getTradepricesaleend());
            editor.commit();
            payMinimum.setText(model.getData().getLow());
            payHighest.setText(model.getData().getHigh());
            payCurrent.setText(model.getData().getCurrent());
            payClinchDeal.setText(model.getData().getVolume());
            payPay.setText(model.getData().getBuytotal());
            payAs.setText(model.getData().getPercent());
        }
    }

    @Override
    public void onMySuccess(BaseModel<MyEntity> model) {
        Toast("");
    }

    @Override
    public void onBuySuccess(BaseModel model) {
        Toast("");
        // After a successful trade, two actions are broadcast so other screens can reload, and
        // this list reloads from page 1.
        Toast.makeText(getActivity(), "订单交易成功", Toast.LENGTH_LONG).show();
        Intent intent = new Intent("com.qubu.TradingSellActivity");
        Intent intent2 = new Intent("com.qubu.TradingBuyActivity");
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
            getActivity().sendBroadcast(intent2);
        }
        isLoadMore = false;
        mPresenter.onBuySuccess("", BaseContent.getIdCode(), "2", "1", "10", "", "", "", "", "",false);
    }

    //取卖家挂单
    class MyBro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose "type" extra is "buy" trigger a call; the id, cointotal and pwd
            // extras plus the app version name are passed to the presenter.
            if ("buy".equals(intent.getStringExtra("type"))) {
                mPresenter.onSellSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), intent.getStringExtra("id"), intent.getStringExtra("cointotal"), "0", intent.getStringExtra("pwd"), "" + ViewHolder.getVersionName(getActivity()), "BUY2",false);
            }
        }
    }

    //刷新数据
    class MyBroRefresh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads both the summary and the first page from scratch.
            isLoadMore = false;
            mPresenter.onInfoSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), "2",false);
            mPresenter.onBuySuccess("", BaseContent.getIdCode(), "2", "1", "10", "", "", "", "", "",false);
        }
    }

    /**
     * Created with no Looper argument, so it posts to the thread that created the fragment.
     */
    Handler handler = new Handler();
    Runnable rb2;

    @Override
    public void onRefresh() {
        // Debounce: a pending refresh or load that has not run yet is dropped in favour of this
        // one.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                mPresenter.onInfoSuccess(BaseContent.getMemberid(), BaseContent.getIdCode(), "2",false);
                mPresenter.onBuySuccess("", BaseContent.getIdCode(), "2", "1", "10", "", "", "", "", "",false);
            }
        };
        handler.postDelayed(rb2, 100);


    }

    /**
     * Shared between the runnables and onSuccess; it must be set before the request so the
     * response is handled as append or replace.
     */
    boolean isLoadMore = false;

    @Override
    public void onLoad() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                isLoadMore = true;
                // The next page number comes from the list size: 10 entries give 10/10+1 = 2, and
                // 20 give 3. The id of the last entry is sent alongside it.
                mPresenter.onBuySuccess("", BaseContent.getIdCode(), "2", (list.size() / 10 + 1) + "", "10", "", "", "", "", "" + list.get(list.size() - 1).getId(),false);
            }
        };
        handler.postDelayed(rb2, 100);

    }

    @Override
    public void onCancelSuccess(BaseModel model) {
        Toast("");
        Toast.makeText(getActivity(), "取消订单成功", Toast.LENGTH_LONG).show();
        // After a cancel, the list reloads from page 1 so the cancelled order is dropped from it.
        isLoadMore = false;
        mPresenter.onBuySuccess("", BaseContent.getIdCode(), "2", "1", "10", "", "", "", "", "",false);
    }
}
