/*
 * Shows the current user's own team: a header with logo, name, member count, creation time and
 * address, and a member list that loads ten members per page. A handler message, posted from
 * onStart, the pull-to-refresh, the retry button or a broadcast, requests the team detail. On
 * success the header is filled and page one of the members is requested, and that result fills the
 * adapter. Exit, dissolve and kick each open a shared confirmation dialog, and typeFunc records
 * which request the confirm button sends. Results come back through the TeamView callbacks, which
 * update the list, the header, the host activity's create/edit buttons and a broadcast with an
 * isShow flag.
 */
package com.nortara.sya.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.activity.AteamActivity;
import com.nortara.sya.business.activity.CreateAteamActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.TeamDetail;
import com.nortara.sya.business.entity.TeamPerson;
import com.nortara.sya.business.presenter.TeamPresenter;
import com.nortara.sya.business.viewinterface.TeamView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AteamMyFragment extends BaseFragment implements View.OnClickListener, TeamView.MyRanks, OnRefreshLoadMoreListener {
    /**
     * Null means the user has no team. It is set by onTeamDetailSuccess and cleared on a
     * "/team/detail" error, on dissolution and on leaving. initTeamBtnShow, editTeamInfo and the
     * header code all branch on it.
     */
    TeamDetail teamDetail;
    MyListView ateamMyListview;
    RoundedImageView ateamMyLogo;
    TextView ateamMyTitle, ateamMyTime, ateamMyLocation, ateamMyExit;
    private View ateamMyLayout;

    private SmartRefreshLayout smartRefreshLayout;
    private String teamId;
    private TipsDalog tipsDalog;
    /**
     * These are the funcType values passed to teamPersonEliminate. onTeamEliminateSuccess compares
     * the funcType it gets back with eliminate to tell a kick from the user leaving.
     */
    private final String eliminate = "Eliminate", back = "back";//剔除和退出的接口类型
    /**
     * The leader's memberid as a string, set in onTeamDetailSuccess. Each list row compares it
     * with the current member to decide whether its kick button shows.
     */
    private String addTeamMemberid;//队长的memberid；
    /**
     * Makes onStart trigger only the first load. The broadcast receiver also clears it, so a later
     * onStart does not reload a second time.
     */
    private boolean isFristLoadData = true;
    /**
     * The handler sets this before each member request. initListViewView reads it to choose
     * between replacing the rows and appending them.
     */
    private boolean isLoadMore = false;
    ArrayList<TeamPerson> teamPersonList = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Holds the row picked for a kick between the row click and the dialog confirm, where
     * initDalogFunction sends it.
     */
    public long teammemberid;//踢人的memberid
    //弹窗确认后的操作：0退出，1解散，2剔除
    private int typeFunc = 0;
    TextView ateam_my_dissolution;
    LinearLayout ll_team_info_layout;
    /**
     * Message 1 reloads from the team detail; message 2 fetches the next page of members.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    protected BasePresenter createPresenter() {
        return new TeamPresenter(this);

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // These empty-state views are fields of the base class. Their button starts the same
        // refresh as a pull-down.
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        null_btn = (TextView) findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);

        ateamMyLogo = (RoundedImageView) findViewById(R.id.ateam_my_logo);
        ateamMyLogo.setOnClickListener(this);
        ateamMyTitle = (TextView) findViewById(R.id.ateam_my_title);
        ateamMyTime = (TextView) findViewById(R.id.ateam_my_time);
        ateamMyLocation = (TextView) findViewById(R.id.ateam_my_location);
        ateamMyListview = (MyListView) findViewById(R.id.ateam_my_listview);
        ateamMyListview.setGun(true);
        ateamMyListview.setDividerHeight(0);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        // Auto load-more is off, so the footer loads a page only when the user pulls up, and it
        // does not stay visible once there is no more data.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        ll_team_info_layout = (LinearLayout) findViewById(R.id.ll_team_info_layout);
        ateamMyExit = (TextView) findViewById(R.id.ateam_my_exit);
        ateamMyExit.setOnClickListener(this);
        ateam_my_dissolution = (TextView) findViewById(R.id.ateam_my_dissolution);
        ateam_my_dissolution.setOnClickListener(this);
        // This is the same view as ateamMyTitle. Hiding ateamMyLayout in initNoDataShowUI or
        // clearTeamClearData hides the team title.
        ateamMyLayout = findViewById(R.id.ateam_my_title);
        ateamMyLayout.setOnClickListener(this);
        ll_team_info_layout.setOnClickListener(this);

        myBro = new MyBro();
        // Any broadcast with this action, sent by a holder of the receiver permission, triggers a
        // full reload. The receiver is unregistered in onDestroy.
        activity.registerReceiver(myBro, new IntentFilter("com.qubu.AteamMyFragment"), BaseContent.RECEIVER_PERMISSION, null);

        // The dialog takes this fragment as its click listener, so its two buttons arrive in
        // onClick as tipsdialog_left_bt and tipsdialog_right_bt.
        tipsDalog = new TipsDalog(mContext, this);
    }

    private MyBro myBro;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBro != null && activity != null) {
            activity.unregisterReceiver(myBro);
        }
    }

    class MyBro extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag stops a later onStart from starting a second reload after this
            // one.
            isFristLoadData = false;
            handler.sendEmptyMessage(1);
        }
    }

    public static Fragment getInstance() {
        return new AteamMyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ateam_my_fragment;
    }

    @Override
    protected void showMsgToUI(String msg) {
        // Both spinners are stopped so that a request ending in a message does not leave refresh
        // or load-more running. The toolbar buttons are then re-synced with teamDetail.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        initTeamBtnShow();
    }

    @Override
    public void showError(int code, String errorMsg, String interfaceName) {
        super.showError(code, errorMsg, interfaceName);
        LogUtil.e("msg", errorMsg);
        LogUtil.e("interfaceName", interfaceName);
        // Only a failed detail request drops the team. A failed member request leaves the header
        // as it is.
        if ("/team/detail".equals(interfaceName)) {
            teamDetail = null;
            initTeamBtnShow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first onStart loads data. Later returns rely on refresh, the broadcast or an
        // activity result.
        if (isFristLoadData) {
            isFristLoadData = false;
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The buttons are only re-synced when the host reports position 0, so other pages of the
        // host do not get this page's toolbar buttons.
        if (activity != null && ((AteamActivity) activity).getPosition() == 0) {
            initTeamBtnShow();
        }
    }

    //    是否显示编辑或者创建按钮
    public void initTeamBtnShow() {
        // There are three outcomes. With no team (null detail or empty teamid), create is shown,
        // edit is hidden and the empty state appears. The leader gets edit only, and a plain
        // member gets neither button.
        if (teamDetail == null || !StringTools.isNotEmpty(teamDetail.getTeamid())) {
            ((AteamActivity) activity).isShowEditAteam(false);
            ((AteamActivity) activity).isShowCreateAteam(true);
//            没有队伍的时候的信息展示
            if (ll_team_info_layout != null) {
                ll_team_info_layout.setVisibility(View.GONE);
                null_layout.setVisibility(View.VISIBLE);
                null_image.setImageResource(R.mipmap.error_05);
                null_title.setText(R.string.my_own_team_text);
                null_title.setTextColor(ResourceUtil.getColorById(activity, R.color.new_colorAccentShallow));
            }
        } else {
            // Ids are compared as strings; for example, a numeric memberid of 42 becomes "42" and
            // must equal the stored member id text.
            if (BaseContent.getMemberid().equals("" + teamDetail.getMemberid())) {
                ((AteamActivity) activity).isShowEditAteam(true);
                ((AteamActivity) activity).isShowCreateAteam(false);
            } else {
                ((AteamActivity) activity).isShowEditAteam(false);
                ((AteamActivity) activity).isShowCreateAteam(false);
            }
            if (ll_team_info_layout != null) {
                ll_team_info_layout.setVisibility(View.VISIBLE);
                null_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides both host buttons when the page is paused; onResume shows the right ones again.
        if (activity != null) {
            ((AteamActivity) activity).isShowEditAteam(false);
            ((AteamActivity) activity).isShowCreateAteam(false);
        }
    }

    /**
     * Uses request code 103. onActivityResult reloads only if the edit page also returns result
     * code 103.
     */
    public void myAteamCreat() {
        //创建新的队伍
        Intent intent = new Intent(activity, CreateAteamActivity.class);
        intent.putExtra("FUNCTION_TYPE", "CREATE");
        startActivityForResult(intent, 103);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title and the info block both fall through to editTeamInfo, which does nothing
            // for non-leaders.
            case R.id.ateam_my_title:
                //相当于创建是创建页面改为编辑页面
            case R.id.ll_team_info_layout:
                //相当于创建是创建页面改为编辑页面
                editTeamInfo();
                break;

            case R.id.null_btn:
                onRefresh(smartRefreshLayout);
                break;
            case R.id.ateam_my_exit://退出队伍
                // typeFunc chooses what the dialog's confirm button will do: 0 means exit here,
                // and 1 (dissolve) and 2 (kick, set from a row) follow the same pattern.
                typeFunc = 0;
                initTipsDalog("确定要退出组队吗?");
                break;
            case R.id.ateam_my_dissolution://解散队伍
                typeFunc = 1;
                initTipsDalog("确定要解散组队吗?");
                break;
            case R.id.tipsdialog_left_bt://左边按钮
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                break;
            // The dialog is dismissed before the action runs, so its result callbacks do not find
            // it still open.
            case R.id.tipsdialog_right_bt://右边按钮
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                initDalogFunction();
                break;
            default:
                break;
        }
    }

    /**
     * 提示弹窗
     */
    private void initTipsDalog(String message) {
        // One dialog instance is reused. Each call sets its title, message and button styles again
        // before showing it.
        if (tipsDalog != null) {
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(ResourceUtil.getStringByid(activity, R.string.dialog_tilte_tip));
            tipsDalog.setContent(message);
            tipsDalog.setRightBtBg(R.drawable.btn_middle_circle_yellow_stroke_background);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);
            tipsDalog.setLeftBtBg(R.drawable.btn_middle_circle_grey_stroke_background);
            tipsDalog.setLeftBtTextColor(R.color.new_colorAccentShallow);
            tipsDalog.show();
        }
    }

    /**
     * 确认后执行退出、解散或剔除操作
     */
    private void initDalogFunction() {
        // On exit, the current user's own memberid is sent with "back". On dissolve, only the team
        // id is sent. On kick, the teammemberid saved from the row is sent with "Eliminate". Each
        // request shows a progress dialog.
        if (typeFunc == 0) {
            //退出队伍
            initAteamMyEliminateData(BaseContent.getMemberid(), teamId, back, true);

        } else if (typeFunc == 1) {
            //解散队伍
            initAteamMyDelData(teamId, true);
        } else if (typeFunc == 2) {
            //剔除队伍
            initAteamMyEliminateData("" + teammemberid, teamId, eliminate, true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 103. The detail is reloaded without cache, and that chains into a
        // fresh page one of members.
        if (resultCode == 103 && requestCode == 103) {
            //重新获取队伍信息
            iniTeamDetail(false, true);
        }
    }

    /**
     * 初始化组队列表情况;数据
     */
    private void initListViewView(List<TeamPerson> teamPersonList) {
        // A first-page load replaces the adapter rows, creating the adapter on first use, while a
        // load-more result is appended to them.
        if (!isLoadMore) {
            if (commonAdapter == null) {
                // This isShow=false broadcast is sent once, when the adapter is first built;
                // dissolving or leaving the team later broadcasts isShow=true.
                Intent intent = new Intent("com.qubu.AteamNearbyFragment");
                intent.putExtra("isShow", false);
                if (activity != null) {
                    activity.sendBroadcast(intent);
                }
                commonAdapter = new CommonAdapter(activity, R.layout.ateam_my_item, teamPersonList) {
                    @Override
                    protected void convert(CommonViewHolder holder, Object item, int position) {
                        TeamPerson teamPerson = (TeamPerson) item;
                        RoundedImageView img = (RoundedImageView) holder.getView(R.id.ateam_my_item_logo);
                        GlideImgManager.loadPersonImage(activity, teamPerson.getLogo(), "centerCrop", img);
                        ImageView imageView = ((ImageView) holder.getView(R.id.ateam_my_item_gender));
                        // A null or empty sex becomes "", so only the exact value "女" gets the
                        // female icon and every other value gets the male one.
                        String sex = StringTools.isEmpty(teamPerson.getSex()) ? "" : teamPerson.getSex();
                        if (sex.equals("女")) {
                            GlideImgManager.loadImage(activity, R.mipmap.female, imageView);
                        } else {
                            GlideImgManager.loadImage(activity, R.mipmap.male, imageView);
                        }
                        String nikeName = teamPerson.getNikename();
                        ((TextView) holder.getView(R.id.ateam_my_item_name)).setText(nikeName);
                        // From the first "/" to the end of the text is drawn at the smaller size.
                        // For example, a 9-character text with "/" at index 4 gets the span over 4
                        // to 9.
                        float small = activity.getResources().getDimension(R.dimen.tv_dp10);
                        TextView textView = (TextView) holder.getView(R.id.ateam_my_item_active);
                        String activeStr = StringTools.doubleToString2(teamPerson.getActivity());
                        String active = ResourceUtil.getStringResStringByReplace(activity, R.string.ateam_my_item_active, activeStr);
                        SpannableString spannableString = new SpannableString(active);
                        int start = active.indexOf("/");
                        int end = active.length();
                        spannableString.setSpan(new AbsoluteSizeSpan((int) small), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                        //                    挑战次数
                        TextView textView1 = (TextView) holder.getView(R.id.ateam_my_item_they_count);
                        String taCount2 = teamPerson.getSteps();
                        // A missing step count is shown as "0".
                        String taCount = (StringTools.isNotEmpty(taCount2) ? taCount2 : "0");
                        String taChen = ResourceUtil.getStringResStringByReplace(activity, R.string.ateam_my_item_they_count, taCount);
                        SpannableString spannableString1 = new SpannableString(taChen);
                        int start2 = taChen.indexOf("/");
                        int end2 = taChen.length();
                        spannableString1.setSpan(new AbsoluteSizeSpan((int) small), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView1.setText(spannableString1);
                        //                        剔除  让队长能够剔除挑战
                        TextView team_captain = ((TextView) holder.getView(R.id.team_captain));
                        TextView ateam_my_eliminate = ((TextView) holder.getView(R.id.ateam_my_eliminate));
                        // A new listener is set on every bind and captures this row's person. It
                        // stores the kick target and sets typeFunc to 2 before opening the dialog.
                        ateam_my_eliminate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                typeFunc = 2;
                                AteamMyFragment.this.teammemberid = teamPerson.getTeammemberid();
                                initTipsDalog("确定要剔除组队吗?");
                            }
                        });
//                        只有队长能剔除队员，队长本人那一行不显示剔除
                        if (addTeamMemberid.equals(BaseContent.getMemberid())) {//本人是队长显示
                            if (teamPerson.getLevel() == 1) {
                                ateam_my_eliminate.setVisibility(View.GONE);
                            } else {
                                ateam_my_eliminate.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ateam_my_eliminate.setVisibility(View.GONE);
                        }
                        if (teamPerson.getLevel() == 1) {
                            team_captain.setVisibility(View.VISIBLE);
                        } else {
                            team_captain.setVisibility(View.GONE);
                        }

                    }
                };
                ateamMyListview.setAdapter(commonAdapter);
            } else {
                commonAdapter.getmDatas().clear();
                commonAdapter.getmDatas().addAll(teamPersonList);
                commonAdapter.notifyDataSetChanged();
            }
            // The create button and the title view are driven by the size of the page just
            // received.
            initNoDataShowUI(teamPersonList.size());
            smartRefreshLayout.finishRefresh();
        } else {
            //加载更多
            commonAdapter.getmDatas().addAll(teamPersonList);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        // A page of exactly 10 keeps load-more on, and any other size turns it off. For example,
        // 25 members arrive as 10, 10 and then 5, and the page of 5 ends paging.
        if (teamPersonList.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);

        }
        // The empty state is decided only on first-page loads, from the total rows now in the
        // adapter.
        if (!isLoadMore) {
            if (commonAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
                //                没有队伍的时候的信息展示
                null_layout.setVisibility(View.VISIBLE);
                null_image.setImageResource(R.mipmap.error_05);
                null_title.setText(R.string.my_own_team_text);
                null_title.setTextColor(ResourceUtil.getColorById(activity, R.color.new_colorAccentShallow));
            }
        }
    }

    /**
     * 无数据展示的UI
     */
    private void initNoDataShowUI(int size) {
        // With rows, the create button is hidden and the title view shown; with none, the reverse.
        if (size > 0) {
            ((AteamActivity) activity).isShowCreateAteam(false);
            ateamMyLayout.setVisibility(View.VISIBLE);
        } else {
            ((AteamActivity) activity).isShowCreateAteam(true);
            ateamMyLayout.setVisibility(View.GONE);
        }
    }

    //    点击进去保存，编辑页
    public void editTeamInfo() {
        // Only the leader opens the editor, which receives the current detail and returns with
        // code 103.
        if (teamDetail == null) return;
        if (BaseContent.getMemberid().equals("" + teamDetail.getMemberid())) {
            Intent intent = new Intent(activity, CreateAteamActivity.class);
            intent.putExtra("teamDetail", teamDetail);
            intent.putExtra("FUNCTION_TYPE", "EDIT");
            startActivityForResult(intent, 103);
        }
    }

    /**
     * The detail is looked up by the current member and id code, not by a team id, so it always
     * describes the user's own team.
     */
    private void iniTeamDetail(boolean isCache, boolean isShowDialog) {
        ((TeamPresenter) (mPresenter)).teamDeatil(BaseContent.getMemberid(), BaseContent.getIdCode(), isCache, isShowDialog);
    }

    //队伍信息的数据
    @Override
    public void onTeamDetailSuccess(BaseModel<TeamDetail> model) {
        // The order matters. The header is filled first, then the leader id and teamId are stored,
        // since the button logic and the member request read them. Finally page 1 with size 10 is
        // requested as a non-load-more result.
        teamDetail = model.getData();
        showTeamNonmerInfo();
        addTeamMemberid = teamDetail.getMemberid() + "";
        teamId = teamDetail.getTeamid() + "";
        initTeamBtnShow();
        ((AteamActivity) activity).setTeamId(teamId);
        isLoadMore = false;
        initAteamMyData(teamId, false, "1", "10", true);//我的组队刷新；

    }


    //    队伍信息展示
    //    我是队长隐藏退出按钮，本人是队员隐藏解散按钮
    private void showTeamNonmerInfo() {
        // The header name carries the count, for example "Runners(4)".
        GlideImgManager.loadImage(activity, teamDetail.getLogo(), "centerCrop", ateamMyLogo);
        String name = teamDetail.getName() + "(" + teamDetail.getMemberTotal() + ")";//组队名
        ateamMyTitle.setText(name);
        ateamMyTime.setText(DateUtil.MillisToTime(teamDetail.getAddtime()));
        String address = StringTools.addressSplicing(teamDetail.getProname(), teamDetail.getCityname(), teamDetail.getAreaname(), teamDetail.getAddress());

        ateamMyLocation.setText(address);

        // The leader's exit button is hidden, and the dissolve button is left for
        // onTeamPersonSuccess to decide. A member sees exit and never dissolve.
        if (("" + teamDetail.getMemberid()).equals(BaseContent.getMemberid())) {
            ateamMyExit.setVisibility(View.GONE);
        } else {
            ateam_my_dissolution.setVisibility(View.GONE);
            ateamMyExit.setVisibility(View.VISIBLE);
        }
    }

    private void initAteamMyData(String teamId, boolean isCache, String pageIndex, String pageSize, boolean isShowDialog) {
        ((TeamPresenter) (mPresenter)).teamPersonList(BaseContent.getMemberid(), BaseContent.getIdCode(), teamId, pageIndex, pageSize, isCache, isShowDialog);
    }

    //组队信息的数据
    @Override
    public void onTeamPersonSuccess(BaseModel<List<TeamPerson>> model) {

        // The leader may dissolve only when the page just received holds at most one row, meaning
        // only the leader is left.
        List<TeamPerson> ateamMyEntityList = model.getDataList();
//        本人是队长且队伍只剩自己时显示解散按钮，否则隐藏
        if (("" + teamDetail.getMemberid()).equals(BaseContent.getMemberid()) && ateamMyEntityList != null && ateamMyEntityList.size() <= 1) {
            ateam_my_dissolution.setVisibility(View.VISIBLE);
        } else {
            ateam_my_dissolution.setVisibility(View.GONE);
        }

        // The field is refilled from the response, and a null list leaves it empty.
        teamPersonList.clear();
        if (ateamMyEntityList != null) {
            teamPersonList.addAll(ateamMyEntityList);
        }
        initListViewView(teamPersonList);
    }

    /**
     * 解散队伍接口
     */
    private void initAteamMyDelData(String teamId, boolean isShowDialog) {
        ((TeamPresenter) (mPresenter)).teamPersonDissolution(BaseContent.getMemberid(), BaseContent.getIdCode(), teamId, isShowDialog);
    }

    //    解散队伍接口
    @Override
    public void onTeamDissolutionSuccess(BaseModel model) {
        // The detail is dropped first, so initTeamBtnShow shows the create button and the empty
        // state. The rows are then cleared and isShow=true is broadcast.
        teamDetail = null;//如果解散清空数据，显示创建按钮
        clearTeamClearData();
        initTeamBtnShow();
        commonAdapter.getmDatas().clear();
        commonAdapter.notifyDataSetChanged();
        Intent intent = new Intent("com.qubu.AteamNearbyFragment");
        intent.putExtra("isShow", true);
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }


    /**
     * 我的组队退出和剔除接口
     */
    private void initAteamMyEliminateData(String memberId, String teamId, String funcType, boolean isShowDialog) {
        ((TeamPresenter) (mPresenter)).teamPersonEliminate(memberId, BaseContent.getIdCode(), teamId, funcType, isShowDialog);
    }

    @Override
    public void onTeamEliminateSuccess(BaseModel model, Object data) {
        // data is a map that carries the request's funcType and memberid back. A missing funcType
        // becomes "" and is handled as the user leaving.
        if (data == null) {
            return;
        }
        Map params = (HashMap) data;
        String funcType = "";
        if (params.get("funcType") != null) {
            funcType = String.valueOf(params.get("funcType"));
        }

        // A kick removes the matching row and keeps the team. Everything else clears the team.
        if (eliminate.equals(funcType)) {//剔除一个队员，并不退出队伍

            initEliminateClearData(funcType, String.valueOf(params.get("memberid")));
        } else {
            // The early return is needed because initBackClearData sets teamDetail to null, and
            // the member-count refresh below reads it.
            Intent intent = new Intent("com.qubu.AteamNearbyFragment");
            intent.putExtra("isShow", true);
            if (activity != null) {
                activity.sendBroadcast(intent);
            }
            //退出队伍,刷新数据的
            initBackClearData();
            // The user has left: the team's info and exit button are not shown again.
            return;
        }
        //        刷新人数
        long memberTotal = commonAdapter.getmDatas().size();
        teamDetail.setMemberTotal(memberTotal);
        showTeamNonmerInfo();
    }

    //剔除队员后刷新列表
    private void initEliminateClearData(String funcType, String memberid) {
        // Only the first row whose teammemberid string equals the returned memberid is removed.
        // The break ends the loop right after the remove, so the index shift does not matter.
        List<TeamPerson> listTeam = commonAdapter.getmDatas();
        for (int i = 0; i < listTeam.size(); i++) {
            TeamPerson teamPerson = listTeam.get(i);
            if (("" + teamPerson.getTeammemberid()).equals(memberid)) {
                listTeam.remove(i);
                break;
            }
        }
        commonAdapter.notifyDataSetChanged();
        // The dissolve rule is checked again after the removal, so a leader left alone now sees
        // the button.
        if (("" + teamDetail.getMemberid()).equals(BaseContent.getMemberid()) && commonAdapter.getmDatas() != null && commonAdapter.getmDatas().size() <= 1) {
            ateam_my_dissolution.setVisibility(View.VISIBLE);
        } else {
            ateam_my_dissolution.setVisibility(View.GONE);
        }
    }

    //退出队伍后清空列表和队伍信息
    private void initBackClearData() {
        // The detail and rows are cleared here. clearTeamClearData then resets the header and the
        // host buttons.
        teamDetail = null;
        commonAdapter.getmDatas().clear();
        commonAdapter.notifyDataSetChanged();
        clearTeamClearData();
    }

    /**
     * 清除数据；
     */
    private void clearTeamClearData() {
        // The header text is blanked, both action buttons and the title view are hidden, teamId
        // becomes "", and the host is switched to show create and hide edit.
        ateamMyTitle.setText("");
        ateamMyTime.setText("");
        ateamMyLocation.setText("");
        ateam_my_dissolution.setVisibility(View.GONE);
        ateamMyExit.setVisibility(View.GONE);
        teamId = "";
        ((AteamActivity) activity).isShowCreateAteam(true);
        ((AteamActivity) activity).isShowEditAteam(false);
        ateamMyLayout.setVisibility(View.GONE);
    }


    /**
     * The page request goes through handler message 2, which works out the page number.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //进入加载更多
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The retry button also calls this, which restarts from the team detail.
        handler.sendEmptyMessage(1);
    }


    /**
     * The handler is static and holds only a weak reference, so queued messages do not keep the
     * fragment alive. A message that arrives after the fragment is collected is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<AteamMyFragment> weakReference;

        public MyHandler(AteamMyFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AteamMyFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        //默认跳到第一页刷新数据；
                        fragment.isLoadMore = false;
                        // Reloading the detail leads into page 1 of the members, with a progress
                        // dialog.
                        fragment.iniTeamDetail(false, true);
                        break;
                    case 2:
//                        进入加载更多联网;
                        fragment.isLoadMore = true;
                        // The next page number comes from the loaded rows and a page size of 10,
                        // using integer division; for example, 20 rows gives 20/10+1 = 3.
                        int page = fragment.commonAdapter.getmDatas().size() / 10 + 1;//下一页的页码
                        // Load-more requests run without a progress dialog, and their result is
                        // appended because isLoadMore is true.
                        fragment.initAteamMyData(fragment.teamId, false, page + "", "10", false);
                        break;
                }
            }
        }
    }

}
