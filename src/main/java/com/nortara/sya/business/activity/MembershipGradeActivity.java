/*
 * Shows the member's current level, contribution value and trading fee, a two-column grid of all
 * levels, and a progress bar toward the next level. The level string and contribution values come
 * from the launching intent, while the level list comes from MembershipGradePresenter. Each
 * successful load refills the shared list and calls updateUi, which maps the level to an index
 * into that list. The adapter wraps the same list instance, so changes appear after
 * notifyDataSetChanged.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ruffian.library.indicatorseekbar.IndicatorSeekBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.LevelApdater;
import com.nortara.sya.business.entity.MembershipGradeEntity;
import com.nortara.sya.business.presenter.MembershipGradePresenter;
import com.nortara.sya.business.viewinterface.MembershipGradeView;
import com.nortara.sya.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MembershipGradeActivity extends BaseActivity implements View.OnClickListener, MembershipGradeView, OnRefreshListener {

    private RecyclerView level_rv;
    private TextView level_tv;
    private LevelApdater apdater;
    /**
     * Shared with the adapter; index k is treated as level k, so entries are used in level order.
     */
    private ArrayList<MembershipGradeEntity> list;
    /**
     * Index of the current level, 0 to 5; it keeps its previous value if memberlevel matches no
     * case.
     */
    private int level = 0;
    private float progress = 0;
    private float nextContribution = 0;
    private float contribution = 0;
    private TextView next_level_tv;
    private TextView contribution_tv;
    private TextView fee_tv;
    private TextView next_level_tips_tv;
    private IndicatorSeekBar next_level_pb;
    private RelativeLayout title_bg_rl;
    private LinearLayout title_layout_ll;
    private SmartRefreshLayout level_srl;


    @Override
    protected int getLayoutId() {
        return R.layout.membership_grade_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MembershipGradePresenter(this);
    }


    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    /**
     * Binds the content views, list and refresh layout as well as the toolbar; the title bar is
     * made transparent with white text and a white back icon over the colored status bar.
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = findViewById(R.id.active_comeback);

        title_layout_ll = findViewById(R.id.title_layout_ll);
        centerTitle = findViewById(R.id.centerTitle);
        title_bg_rl = findViewById(R.id.title_bg_rl);
        title_layout_ll.setBackgroundResource(R.color.transparent);
        centerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        centerTitle.setText(mContext.getResources().getString(R.string.member_center));
        active_comeback.setImageResource(R.mipmap.white_back);
        level_tv = findViewById(R.id.level_tv);
        contribution_tv = findViewById(R.id.contribution_tv);
        fee_tv = findViewById(R.id.fee_tv);
        next_level_tips_tv = findViewById(R.id.next_level_tips_tv);
        next_level_pb = findViewById(R.id.next_level_pb);
        next_level_tv = findViewById(R.id.next_level_tv);
        level_rv = findViewById(R.id.level_rv);
        level_srl = findViewById(R.id.level_srl);
        active_comeback.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        level_rv.setLayoutManager(layoutManager);
        // Only pull-to-refresh is used; every request asks for page 1 with 20 entries.
        level_srl.setEnableLoadMore(false);
        level_srl.setOnRefreshListener(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 0.2f)
                .statusBarColor(R.color.yelloweE57D0C)//状态栏颜色
                .init();
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void initData() {

        list = new ArrayList<>();
        apdater = new LevelApdater(mContext, list, null);
        level_rv.setAdapter(apdater);
        getLevelData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback://返回
                finish();
                break;
        }
    }


    @Override
    public void onSuccess(BaseModel<List<MembershipGradeEntity>> model) {
        // A null list keeps the previous entries, but the header is still refreshed.
        if (model.getDataList() != null) {
            list.clear();
            list.addAll(model.getDataList());

        }
        updateUi();
    }

    private void getLevelData() {
        ((MembershipGradePresenter) mPresenter).getLevel(BaseContent.getMemberid(),
                BaseContent.getIdCode(), 1, 20, true);
    }

    private void updateUi() {
        if (level_srl != null)
            level_srl.finishRefresh();
        // Shown uppercased, so "Lv3" becomes "LV3", while the switch below matches the original
        // case.
        level_tv.setText(getIntent().getStringExtra("memberlevel").toUpperCase());
        switch (getIntent().getStringExtra("memberlevel")) {
            case "Lv0":
                level = 0;
                next_level_tv.setText("Lv1");
                break;
            case "Lv1":
                level = 1;
                next_level_tv.setText("Lv2");
                break;
            case "Lv2":
                level = 2;
                next_level_tv.setText("Lv3");
                break;
            case "Lv3":
                level = 3;
                next_level_tv.setText("Lv4");
                break;
            case "Lv4":
                level = 4;
                next_level_tv.setText("Lv5");
                break;
            case "Lv5":
                // Top level: the next-level label stays Lv5.
                level = 5;
                next_level_tv.setText("Lv5");
                break;

        }
        // Marks each level up to and including the current one as reached. For example, level 2
        // with six entries sets indices 0-2 to true and 3-5 to false.
        for (int k = 0; k < list.size(); k++) {
            if (level >= k) {
                list.get(k).setGrade(true);
            } else {
                list.get(k).setGrade(false);
            }
        }

        // Double extras are narrowed to float; contribution and progress read the same extra.
        nextContribution = (float) getIntent().getDoubleExtra("nextContributionvalue", 0);
        contribution = (float) getIntent().getDoubleExtra("contributionvalue", 0);
        progress = (float) getIntent().getDoubleExtra("contributionvalue", 0);
        LogUtil.e("nextContributionvalue", String.format("%s", nextContribution));
        LogUtil.e("contributionvalue", String.format("%s", progress));
        contribution_tv.setText(String.format("当前贡献值:%s", contribution));
        // Skipped when the list has no entry for level. "%%" prints a literal percent sign after the
        // charge.
        if (level < list.size())
            fee_tv.setText(String.format("交易手续费:%s%%", list.get(level).getCharge()));
        // Formats the raw double extra, so %s prints its default form, e.g. 50.0.
        next_level_tips_tv.setText(String.format("再获取%s值贡献可升级", getIntent().getDoubleExtra("nextContributionvalue", 0)));
        // The bar maximum is the next level's begin value, so level 2 uses entry 3, while level 5
        // uses its own entry. If that entry is not in the list, this step is skipped and the
        // previous maximum stays.
        if ((level < 5 ? level + 1 : level) < list.size())
            next_level_pb.setMax(list.get(level < 5 ? level + 1 : level).getBeginvalue());
        // Progress is the current contribution, measured against that begin value.
        next_level_pb.setProgress(progress);
        if (apdater != null) {
            // Needed because the list changed in place and the grade flags were rewritten.
            apdater.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads the list; the updateUi that follows a successful load ends the refresh
        // animation.
        getLevelData();
    }
}
