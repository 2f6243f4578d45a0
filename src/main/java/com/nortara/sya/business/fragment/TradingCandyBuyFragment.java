/*
 * Lists the member's candy buy orders ten at a time, with pull-to-refresh, a load-more footer and
 * cancelling of single orders. initData and onRefresh request page 1, and onLoad requests the page
 * after the rows already held. onSuccess either replaces list with a new adapter or, when
 * isLoadMore is set, appends the page through addRowsNotHeld. A full page of ten turns the footer
 * on, and a short or null load-more page removes it. A cancel goes through ClubDeleteActivity, and
 * the presenter's answer in onCoinsaleMysaleCancel removes the row at the stored position or
 * reloads page 1.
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
import com.nortara.sya.business.adapter.TradingCandyBuyAdapter;
import com.nortara.sya.business.entity.TradingCandyBuyEntity;
import com.nortara.sya.business.presenter.TradingCandyBuyPresenter;
import com.nortara.sya.business.viewinterface.TradingCandyBuyView;

import java.io.Serializable;
import java.util.List;

/**
 *糖果买入列表
 */
public class TradingCandyBuyFragment extends BaseFragment implements AdapterView.OnItemClickListener, TradingCandyBuyView, SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener , TradingCandyBuyAdapter.CancleCandyBuy{
    private MyListView schoolBusinessVideoListview;
    private boolean isLoadMore = false;
    List<TradingCandyBuyEntity> list;
    TradingCandyBuyAdapter adapter;
    /**
     * Row index of the order being cancelled; it is stored when the cancel starts and read when
     * the presenter answers.
     */
    int position;
    Handler handler=new Handler();//处理异步

    @Override
    protected BasePresenter createPresenter() {
        return new TradingCandyBuyPresenter<>(this);
    }

    @Override
    protected void initData() {
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);

        schoolBusinessVideoListview = (MyListView) view.findViewById(R.id.school_business_video_listview);
        schoolBusinessVideoListview.setDivider(new BitmapDrawable());
        ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(),"1","10","1");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        // Also ends the refresh spinner and the load-more state, so neither stays active when a
        // message arrives instead of data.
        schoolBusinessVideoListview.loadComplete();
    }

    @Override
    public void onSuccess(BaseModel<List<TradingCandyBuyEntity>> context) {
        Toast("");
        schoolBusinessVideoListview.loadComplete();
        if (!isLoadMore) {
            list = context.getDataList();
            if (list != null) {
                adapter=new TradingCandyBuyAdapter(getActivity(),list);
                adapter.setCancleCandyBuyImp(this);
                if (schoolBusinessVideoListview != null) {
                    schoolBusinessVideoListview.setAdapter(adapter);
                }
                // Only a full first page of ten suggests that more rows exist, so only then are
                // the footer and the load listener set up; a first page of 7 rows leaves load-more
                // off.
                if (list.size()==10) {
                    schoolBusinessVideoListview.initView();
                    schoolBusinessVideoListview.setLoadListener(this);
                }
            }
        } else {
            List<TradingCandyBuyEntity> more = context.getDataList();
            if (more != null) {
                addRowsNotHeld(list, more);
                adapter.notifyDataSetChanged();
            }
            if (more == null || more.size()!=10) {
                schoolBusinessVideoListview.remoView();
            }
        }
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.school_business_video;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override//刷新
    public void onRefresh() {
        // onRefresh and onLoad share rb2, so a refresh within 100 ms cancels a pending load, and
        // the reverse also holds; only the latest request is sent.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run () {
                // isLoadMore is set when the request is sent, not when it is posted, so a
                // cancelled runnable never changes it.
                isLoadMore = false;
                ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(),"1","10","1");
            }
        };
        handler.postDelayed(rb2, 100);

    }

    Runnable rb2;//异步刷新
    @Override
    public void onLoad() {
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run () {
                // The next page is list.size()/10+1, so 20 rows ask for page 3, but after one
                // cancel 19 rows ask for page 2 again, and addRowsNotHeld skips the rows that page
                // repeats.
                isLoadMore = true;
                ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(),(list.size()/10+1)+"","10","1");
            }
        };
        handler.postDelayed(rb2, 100);
    }

    //取消糖果买入
    @Override
    public void onCancleCandyBuyBaseAdapter(TradingCandyBuyEntity tradingCandyBuyEntity,int position) {
        // Kept so onCoinsaleMysaleCancel knows which row to drop; request code 103 ties the
        // confirmation result back to onActivityResult.
        this.position=position;
        Intent intent = new Intent(getActivity(), ClubDeleteActivity.class);
        intent.putExtra("TITLE_KEY", "您确定要取消交换吗?");
        intent.putExtra("OBJECT_KEY", tradingCandyBuyEntity);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 for request 103 counts as confirmed; the entity sent as OBJECT_KEY
        // comes back and supplies the id to cancel.
        if (resultCode == 100 && requestCode == 103) {
            Serializable serializable = data.getSerializableExtra("OBJECT_KEY");
            if (serializable != null) {
                TradingCandyBuyEntity entity = (TradingCandyBuyEntity) serializable;
                ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuyCancel(BaseContent.getMemberid(), BaseContent.getIdCode(), entity.getId() + "", entity);
            }
        }
    }

    @Override
    public void onCoinsaleMysaleCancel(BaseModel context, Object object) {
        if (object != null && list != null) {
            // The bounds check skips the removal when the list has shrunk since the cancel began,
            // for example position 9 after a refresh returned 5 rows.
            if (position < list.size()){
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        } else {//删除错误
            // A null object or a missing list reloads page 1 as a fresh list instead of editing
            // rows.
            isLoadMore=false;
            ((TradingCandyBuyPresenter) mPresenter).onTradingCandyBuy(BaseContent.getMemberid(), BaseContent.getIdCode(),"1","10","1");
        }

    }

    /**
     * Appends a load-more page to the rows held. A cancel also drops the row on the server, so the
     * page can repeat rows already held; those are skipped by id.
     */
    static void addRowsNotHeld(List<TradingCandyBuyEntity> held, List<TradingCandyBuyEntity> page) {
        // Each page row is compared with every held row, including rows appended earlier in this
        // same loop.
        for (TradingCandyBuyEntity e : page) {
            boolean isHeld = false;
            for (TradingCandyBuyEntity h : held) {
                // Rows with a null id never match, so they are always appended; |= keeps a match
                // true for the rest of the scan.
                isHeld |= e.getId() != null && e.getId().equals(h.getId());
            }
            if (!isHeld) {
                held.add(e);
            }
        }
    }
}
