/*
 * Shows the message screen as a ViewPager of fragments with a row of underlined tab labels above
 * it, and keeps the two in step in both directions. initData builds the page list, and its length
 * depends on BaseContent.getIsShowExchange(). When that is true, the conversation list is page 0,
 * followed by system, club and team. When it is false, the chat row is hidden and only those three
 * pages exist. A label click turns the label into a page index and moves the pager; the pager's
 * page-selected callback stores that index in position and restyles the labels, so both paths end
 * in the same highlight code.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.view.UnderlineTextView;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.fragment.ConversationListFragment;
import com.nortara.sya.business.fragment.MessageClubFragment;
import com.nortara.sya.business.fragment.MessageSystemFragment;
import com.nortara.sya.business.fragment.MessageTeamFragment;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息
 */

public class MessageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private UnderlineTextView messageChat;
    private UnderlineTextView messageSystem;
    private UnderlineTextView messageClub;
    private UnderlineTextView messageTeam;

    private ConversationListFragment messageChatFrament; //消息fragment

    private ViewPager messageViewpager;
    MessageSystemFragment messageSystemFragment;
    MessageClubFragment messageClubFragment;
    MessageTeamFragment messageTeamFragment;
    private LinearLayout ll_chat;
    private ArrayList<Fragment> fragmentList;
    /**
     * Maps a page index to the label drawn for that page; it is refilled on every selection so its
     * keys match the current page layout, 0 to 2 without the chat page and 0 to 3 with it.
     */
    Map<Integer, UnderlineTextView> map = new HashMap<>();

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }


    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.message;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(ResourceUtil.getStringByid(this, R.string.msg_text));
    }


    @Override
    protected void initData() {
        ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
        messageChat = (UnderlineTextView) findViewById(R.id.message_chat);
        messageChat.setOnClickListener(this);
        messageSystem = (UnderlineTextView) findViewById(R.id.message_system);
        messageSystem.setOnClickListener(this);
        messageClub = (UnderlineTextView) findViewById(R.id.message_club);
        messageClub.setOnClickListener(this);
        messageTeam = (UnderlineTextView) findViewById(R.id.message_team);
        messageTeam.setOnClickListener(this);

        messageViewpager = (ViewPager) findViewById(R.id.message_viewpager);

        fragmentList = new ArrayList<>();
        messageSystemFragment = (MessageSystemFragment) MessageSystemFragment.getInstance();
        messageClubFragment = (MessageClubFragment) MessageClubFragment.getInstance();
        messageTeamFragment = (MessageTeamFragment) MessageTeamFragment.getInstance();
        // The chat page is only built and added when exchange is shown, which shifts every later
        // page index up by one; onClick and initSelectionViewDatas repeat this same check so their
        // indexes stay aligned with this list.
        if (!BaseContent.getIsShowExchange()) {
            ll_chat.setVisibility(View.GONE);
        } else {
            ll_chat.setVisibility(View.VISIBLE);
            messageChatFrament = new ConversationListFragment();
            fragmentList.add(messageChatFrament);
        }
        fragmentList.add(messageSystemFragment);
        fragmentList.add(messageClubFragment);
        fragmentList.add(messageTeamFragment);

        messageViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // position still holds its initial 0 here, so the pager opens on the first page; the page
        // listener is added only after setCurrentItem, so no selection callback styles this first
        // page and initSelectionViewDatas is called directly instead.
        messageViewpager.setCurrentItem(position);
        messageViewpager.addOnPageChangeListener(this);
        initSelectionViewDatas(position);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the page listener that initData added.
        messageViewpager.removeOnPageChangeListener(this);
    }

    /**
     * Each label sets position and moves the pager; the pager then calls onPageSelected, which
     * restyles the labels.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.active_comeback:
                this.finish();
                break;
            case R.id.message_chat:
                position = 0;
                messageViewpager.setCurrentItem(position);
                break;
            case R.id.message_system:
                if (!BaseContent.getIsShowExchange()) {
                    position = 0;
                    messageViewpager.setCurrentItem(position);
                } else {
                    position = 1;
                    messageViewpager.setCurrentItem(position);
                }
                break;
            // Example: with exchange shown, the list is chat, system, club, team, so club is index
            // 2; with it hidden, the list is system, club, team, so the same tap sets index 1.
            case R.id.message_club:
                if (!BaseContent.getIsShowExchange()) {
                    position = 1;
                    messageViewpager.setCurrentItem(position);
                } else {
                    position = 2;
                    messageViewpager.setCurrentItem(position);
                }
                break;
            case R.id.message_team:
                if (!BaseContent.getIsShowExchange()) {
                    position = 2;
                    messageViewpager.setCurrentItem(position);
                } else {
                    position = 3;
                    messageViewpager.setCurrentItem(position);
                }
                break;
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    /**
     * Index of the current page; starts at 0 and is written by both onClick and onPageSelected.
     */
    public int position = 0;
    /**
     * Called by the pager after a swipe or setCurrentItem lands on a page; it keeps position in
     * step and restyles the labels.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        initSelectionViewDatas(position);
    }

    /**
     * Rebuilds the index-to-label map for the current exchange setting before styling; when
     * exchange is hidden the chat label is never put in the map, so this pass does not touch its
     * style.
     */
    private void initSelectionViewDatas(int position) {
        if (!BaseContent.getIsShowExchange()) {
            map.put(0, messageSystem);
            map.put(1, messageClub);
            map.put(2, messageTeam);
        } else {
            map.put(0, messageChat);
            map.put(1, messageSystem);
            map.put(2, messageClub);
            map.put(3, messageTeam);
        }

        initSelectionConditionView(position, map);
    }

    /**
     * Walks every entry and gives the one whose key equals position the selected look (deep text,
     * yellow underline, the 16 dimension) and all others the plain look (shallow text,
     * background-coloured underline, the 14 dimension); the Integer key is unboxed for the ==
     * comparison.
     */
    private void initSelectionConditionView(int position, Map<Integer, UnderlineTextView> map) {
        for (Map.Entry<Integer, UnderlineTextView> entry : map.entrySet()) {
            UnderlineTextView tv = entry.getValue();
            if (entry.getKey() == position) {
                tv.setTextColor(getResources().getColor(R.color.new_colorTextDeep));
                tv.setBorderColor(getResources().getColor(R.color.new_yellow));
                // getDimension returns pixels, which px2dip converts before the value reaches
                // setTextSize.
                tv.setTextSize(DisplayUtils.px2dip(this, getResources().getDimension(R.dimen.tv_dp16)));
            } else {
                tv.setTextColor(getResources().getColor(R.color.new_colorAccentShallow));
                tv.setBorderColor(getResources().getColor(R.color.new_bg));
                tv.setTextSize(DisplayUtils.px2dip(this, getResources().getDimension(R.dimen.tv_dp14)));
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press finishes the activity; held-key repeats have a
        // non-zero repeat count and skip it, and every event is still passed on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
