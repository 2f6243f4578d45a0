/*
 * Shows candy exchange rows from TradingCandyBuyPresenter in a paged pull-to-refresh list, and
 * lets each row be cancelled. Paging uses a replace-or-append scheme: isLoadMore, set inside the
 * delayed Runnable rb2, tells onSuccess whether to rebuild the adapter or merge new rows into
 * list. Cancelling runs in steps. The adapter calls onCancleCandyBuyBaseAdapter,
 * ClubDeleteActivity asks for confirmation, onActivityResult sends the cancel through the
 * presenter, and the answer arrives in onCoinsaleMysaleCancel. The field position carries the
 * tapped row from the first step to the last, so only one cancel is tracked at a time.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.activity.ClubDeleteActivity;
import com.nortara.sya.business.adapter.TradingSellCandyAdapter;
import com.nortara.sya.business.entity.TradingCandyBuyEntity;
import com.nortara.sya.business.presenter.TradingCandyBuyPresenter;
import com.nortara.sya.business.viewinterface.TradingCandyBuyView;

import java.io.Serializable;
import java.util.List;

public class TradingSellCandyFragment extends BaseFragment implements AdapterView.OnItemClickListener, TradingCandyBuyView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener, TradingSellCandyAdapter.CancleCandyBuy {

    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new TradingCandyBuyPresenter<>(this);
    }

    private MyListView schoolBusinessVideoListview;
    /**
     * False makes the next onSuccess replace list; true makes it merge. It is set only inside rb2,
     * just before the request.
     */
    boolean isLoadMore = false;

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        schoolBusinessVideoListview = (MyListView) view.findViewById(R.id.school_business_video_listview);
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "2");
    }

    /**
     * Pending delayed request shared by onRefresh and onLoad; a new gesture within 100 ms removes
     * the earlier one, so only one request is sent.
     */
    Runnable rb2;
    Handler handler = new Handler();
    TradingSellCandyAdapter adapter;

    List<TradingCandyBuyEntity> list;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Only the refresh spinner is stopped here; the load-more footer is left as it is.
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(BaseModel<List<TradingCandyBuyEntity>> storeModle) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();
        // A first load or refresh replaces list and builds a new adapter over it; a load-more
        // merges into the list the adapter already holds.
        if (!isLoadMore) {
            list = storeModle.getDataList();
            if (list != null) {
                adapter = new TradingSellCandyAdapter(getActivity(), list);
                // Routes the adapter's cancel action to onCancleCandyBuyBaseAdapter; a new adapter
                // is built on every refresh, so this registration must be repeated each time.
                adapter.setCancleCandyBuyImp(this);
                if (schoolBusinessVideoListview != null) {
                    schoolBusinessVideoListview.setAdapter(adapter);
                }
                // Exactly ten rows means another page may exist, so the load-more footer and
                // listener are enabled.
                if (list.size() == 10) {
                    schoolBusinessVideoListview.initView();//初始化上拉加载的View
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else {
            List<TradingCandyBuyEntity> more = storeModle.getDataList();
            if (more != null) {
                // New rows are merged into the existing list through
                // TradingCandyBuyFragment.addRowsNotHeld rather than addAll; the adapter shares
                // this list, so the notify below shows them.
                TradingCandyBuyFragment.addRowsNotHeld(list, more);
            }
            adapter.notifyDataSetChanged();//刷新适配器
            // A null or short page, e.g. 6 rows, means no more pages, so the footer is removed.
            if (more == null || more.size() != 10) {
                schoolBusinessVideoListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {//SwipeRefreshLayout的下拉刷新
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // The flag is set inside the Runnable, so a cancelled load-more never leaves it
                // true.
                isLoadMore = false;
                ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "2");
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onLoad() {//ListView的上拉加载
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                // Page number from the rows held: with 30 rows, 30 / 10 + 1 = 4, assuming every
                // earlier page was full.
                isLoadMore = true;
                ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(), "" + (list.size() / 10 + 1), "10", "2");
            }
        };
        handler.postDelayed(rb2, 100);//ListView的上拉加载
    }

    /**
     * Row index of the pending cancel. It is saved before the confirm screen opens, and
     * onCoinsaleMysaleCancel uses it to drop that row.
     */
    int position;

    @Override
    public void onCancleCandyBuyBaseAdapter(TradingCandyBuyEntity tradingCandyBuyEntity, int position) {
        this.position = position;
        Intent intent = new Intent(getActivity(), ClubDeleteActivity.class);
        intent.putExtra("TITLE_KEY", "您确定要取消交换吗?");
        // The entity goes to the confirm screen and is read back under the same OBJECT_KEY in
        // onActivityResult.
        intent.putExtra("OBJECT_KEY", tradingCandyBuyEntity);
        // Request code 103 is the one onActivityResult matches.
        startActivityForResult(intent, 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 for request 103 triggers a cancel; any other result, such as
        // backing out of the confirm screen, does nothing.
        if (resultCode == 100 && requestCode == 103) {
            Serializable obj = data.getSerializableExtra("OBJECT_KEY");
            if (obj != null) {
                // The cancel request uses the returned entity's id, and the entity itself is
                // passed along as well.
                TradingCandyBuyEntity clubDeleteEntity = (TradingCandyBuyEntity) obj;
                ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuyCancel(BaseContent.getMemberid(), BaseContent.getIdCode(), "" + clubDeleteEntity.getId(), clubDeleteEntity);
            }
        }
    }

    @Override
    public void onCoinsaleMysaleCancel(BaseModel baseModel, Object obj) {
        // With a non-null obj and a loaded list, the saved row is removed locally, e.g. position 3
        // of 10 leaves 9 rows. The bounds check skips removal if the list has shrunk since the
        // tap, and the return skips the reload below. If obj or list is null, the first page is
        // requested again instead.
        if (obj != null) {
            if (this.list != null) {
                if (position < list.size()) {
                    this.list.remove(position);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
        ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(), "1", "10", "1");
    }

}
