/*
 * Shows three team pages (my team, nearby teams, nearby people) in a ViewPager, with three
 * underlined tabs above it. Tab clicks set position and move the pager. onPageSelected then stores
 * the new index, restyles the tabs and asks the matching fragment to run initTeamBtnShow. The
 * toolbar's two right-hand buttons start hidden, isShowCreateAteam can show the create button, and
 * taps with either button's id are passed to the my-team fragment. initToolbar must run before the
 * toolbar fields are used, and initData must run before any click or page callback, since both use
 * the views and fragments it sets.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.AteamMyFragment;
import com.nortara.sya.business.fragment.AteamNearbyFragment;
import com.nortara.sya.business.fragment.AteamNearbyManFragment;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.view.UnderlineTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 带队中心
 * Description: <AteamActivity><br>
 */
public class AteamActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /*我的队伍*/
    private UnderlineTextView my_team_sorting;
    /*附近队伍*/
    private UnderlineTextView nearby_team;
    /*附近的人*/
    private UnderlineTextView people_nearby;
    /*ViewPager*/
    private ViewPager ateamViewpager;
    /*我的队伍Fragment*/
    AteamMyFragment ateamMyFragment;
    /*附近队伍Fragment*/
    AteamNearbyFragment ateamNearbyFragment;
    /*附近的人Fragment*/
    AteamNearbyManFragment ateamNearbyManFragment;

    /**
     * Pages in pager order: index 0 my team, 1 nearby teams, 2 nearby people. The keys in map and
     * the branches in onClick and initSelectionConditionView use the same order.
     */
    private ArrayList<Fragment> fragmentList;

    private String teamId;
    /**
     * Maps each tab index to its tab view. It is refilled with the same three keys on every
     * selection, so each put overwrites an entry and the map never grows past three.
     */
    Map<Integer, UnderlineTextView> map = new HashMap<>();

    public int getPosition() {
        return position;
    }

    /**
     * Index of the shown tab, 0 to 2. Tab clicks and onPageSelected set it, and getPosition reads
     * it.
     */
    public int position = 0;
    /**
     * 初始化页面Title_bar
     *
     * @param savedInstanceState
     */
    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(ResourceUtil.getStringByid(this,R.string.team_text));

        // Both right-hand toolbar buttons get their text here but start hidden; isShowCreateAteam
        // shows the create button later.
        rightTitle_one.setText(ResourceUtil.getStringByid(this,R.string.create_team_text));
        rightTitle_one.setVisibility(View.GONE);
        rightTitle_two.setText(ResourceUtil.getStringByid(this,R.string.edit_team_text));
        rightTitle_two.setVisibility(View.GONE);
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ateam_activity;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
    /**
     * Shows the create-team button when isCreate is true and hides it otherwise.
     */
    public void isShowCreateAteam(boolean isCreate){
        rightTitle_one.setVisibility(isCreate?View.VISIBLE:View.GONE);
    }
    public void isShowEditAteam(boolean isEdit){
        rightTitle_two.setVisibility(View.GONE);
    }
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        my_team_sorting = (UnderlineTextView) findViewById(R.id.my_team_sorting);//我的队伍
        my_team_sorting.setOnClickListener(this);
        nearby_team = (UnderlineTextView) findViewById(R.id.nearby_team);//附近队伍
        nearby_team.setOnClickListener(this);
        people_nearby = (UnderlineTextView) findViewById(R.id.people_nearby);//附近的人
        people_nearby.setOnClickListener(this);
        ateamViewpager = (ViewPager) findViewById(R.id.ateam_viewpager);

        // Each fragment comes from its class's getInstance and is kept in a field, so clicks and
        // tab selection can call into it directly.
        ateamMyFragment = (AteamMyFragment) AteamMyFragment.getInstance();
        ateamNearbyFragment = (AteamNearbyFragment) AteamNearbyFragment.getInstance();
        ateamNearbyManFragment = (AteamNearbyManFragment) AteamNearbyManFragment.getInstance();
        fragmentList = new ArrayList<>();
        fragmentList.add(ateamMyFragment);
        fragmentList.add(ateamNearbyFragment);
        fragmentList.add(ateamNearbyManFragment);

        ateamViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // position is 0 here, and ViewPager treats a limit below 1 as 1, so one page on each side
        // of the current page is kept.
        ateamViewpager.setOffscreenPageLimit(position);
        ateamViewpager.setCurrentItem(position);
        ateamViewpager.addOnPageChangeListener(this);
        // isLoad is false, so only the tab styling is applied here; initTeamBtnShow on the
        // fragments runs only on later page changes.
        initSelectionViewDatas(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the pager's page-change listeners.
        ateamViewpager.removeOnPageChangeListener(this);
    }

    /**
     * UI显示
     *
     * @param resultMsg
     */
    @Override
    protected void showMsgToUI(String resultMsg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.active_comeback) {
            finish();
        } else if (id == R.id.my_team_sorting) {
            // Moving the pager fires onPageSelected when the page actually changes, and that
            // callback restyles the tabs. Clicking the tab already shown changes nothing.
            position = 0;
            ateamViewpager.setCurrentItem(position);
        } else if (id == R.id.nearby_team) {
            position = 1;
            ateamViewpager.setCurrentItem(position);
        } else if (id == R.id.people_nearby) {
            position = 2;
            ateamViewpager.setCurrentItem(position);
        }else if (id == R.id.rightTitle_one) {
            // Create and edit taps on the toolbar are both handled by the my-team fragment.
            ateamMyFragment.myAteamCreat();
        }else if (id == R.id.rightTitle_two) {//编辑队伍
            ateamMyFragment.editTeamInfo();
        }
    }

    private void initSelectionViewDatas(int selectedIndex, boolean isLoad) {

        map.put(0, my_team_sorting);
        map.put(1, nearby_team);
        map.put(2, people_nearby);
        initSelectionConditionView(selectedIndex, map, isLoad);
    }

    /**
     * Styles every tab. The tab whose key equals selectedIndex gets a yellow underline, dark text
     * and a 16dp size; the rest get a transparent underline, grey text and 14dp. For example,
     * selectedIndex 1 highlights only nearby_team. With isLoad set, the fragment at that index
     * then runs initTeamBtnShow. An index outside 0 to 2 highlights no tab and calls no fragment.
     */
    private void initSelectionConditionView(int selectedIndex, Map<Integer, UnderlineTextView> map, boolean isLoad) {
        Iterator<Map.Entry<Integer, UnderlineTextView>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, UnderlineTextView> pairs = iterator.next();
            UnderlineTextView textView = pairs.getValue();
            if (pairs.getKey() == selectedIndex) {
                textView.setBorderColor(ContextCompat.getColor(this, R.color.yellowffb821));
                textView.setTextColor(ResourceUtil.getColorById(this, R.color.black282828));
                textView.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp16));
            } else {
                textView.setBorderColor(ContextCompat.getColor(this, R.color.transparent));
                textView.setTextColor(ResourceUtil.getColorById(this, R.color.black999999));
                textView.setTextSize(DisplayUtils.px2dipToDimens(mContext, R.dimen.dp14));
            }
        }
        if (isLoad) {
            if (selectedIndex == 0) {
                ateamMyFragment.initTeamBtnShow();
            } else if (selectedIndex == 1) {
                ateamNearbyFragment.initTeamBtnShow();
            } else if (selectedIndex == 2) {
                ateamNearbyManFragment.initTeamBtnShow();
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int selectedPosition) {
        position = selectedPosition;
        // Swipes and tab clicks both end here, so tab styling and the fragment's button refresh
        // happen in one place.
        initSelectionViewDatas(position, true);
    }
}
