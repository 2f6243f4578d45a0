/*
 * Shows a club's member list with name search, pull-to-refresh and load-more in pages of ten, plus
 * an edit mode in which the club creator picks members to delete. Every fetch goes through
 * initClubPersonList to ClubPresenter, and results come back in onClubPersonListSuccess, which
 * resets each row's flags before initClubPersonViewView creates or refills the adapter. The
 * isLoadMore field, set before each fetch, decides whether results replace or append to the
 * adapter data. Each ClubPerson's choice and isAdmin flags decide which delete icon its row shows,
 * and deletion removes the chosen rows once the server confirms.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.ClubDetails;
import com.nortara.sya.business.entity.ClubPerson;
import com.nortara.sya.business.presenter.ClubPresenter;
import com.nortara.sya.business.viewinterface.ClubView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部成员
 */
public class ClubMembersActivity extends BaseActivity implements View.OnClickListener,ClubView.ClubPersonView,
        SwipeRefreshLayout.OnRefreshListener, MyListView.ILoadListener {




    //空布局
    private LinearLayout null_layout;
    /**
     * Empty-state views; tapping the empty layout repeats the first-page fetch with the current
     * search text.
     */
    private ImageView null_image;
    private TextView null_title;


    /**
     * Search box, search icon and paged list, all bound in initData.
     */
    EditText clubMemberEdittext;
    ImageView clubMemberSeach;
    MyListView clubListview;

    //俱乐部页面信息
    ClubDetails clubDetails;


    /**
     * Created on the first successful fetch and reused afterwards, so null means no result has
     * arrived yet.
     */
    private CommonAdapter commonAdapter;
    /**
     * Ensures onStart fetches only once, not every time the activity comes back to the foreground.
     */
    private boolean isFristLoadData = true;//第一次加载数据
    /**
     * Read by initClubPersonViewView when a result arrives: false replaces the list, true appends
     * to it.
     */
    private boolean isLoadMore =  false;//是否是加载更多数据

    private String pageSize;
    private String page;

    /**
     * Numeric string from the intent; a value above zero hides both management buttons whoever the
     * viewer is.
     */
    private String Isjoin;

    @Override
    protected BasePresenter createPresenter() {
        return new ClubPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_members_activity;
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        rightTitle_one = (TextView) findViewById(R.id.rightTitle_one);
        rightTitle_two = (TextView) findViewById(R.id.rightTitle_two);

        // rightTitle_one opens edit mode and rightTitle_two confirms deletion; initData later
        // decides which of them stays visible.
        centerTitle.setText(mContext.getResources().getString(R.string.club_person_text));

        rightTitle_one.setText(mContext.getResources().getString(R.string.shopping_administration));
        rightTitle_two.setText(mContext.getResources().getString(R.string.pay_delete));
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_one.setOnClickListener(this);
        active_comeback.setOnClickListener(this);
        rightTitle_two.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Both extras must be present: clubDetails is dereferenced below and in every fetch.
        Isjoin = getIntent().getStringExtra("Isjoin");
        clubDetails = (ClubDetails) getIntent().getSerializableExtra("clubDetails");

        // When Isjoin is empty or not above zero, management depends on whether the logged-in
        // member id equals the club creator's id.
        if(StringTools.isNotEmpty(Isjoin) && Integer.valueOf(Isjoin)>0 ){
            rightTitle_one.setVisibility(View.GONE);
            rightTitle_two.setVisibility(View.GONE);
        }else{
            //只有俱乐部创建者可以管理成员
            if (BaseContent.getMemberid().equals("" + clubDetails.getMemberid())) {
                rightTitle_one.setVisibility(View.VISIBLE);
                rightTitle_two.setVisibility(View.GONE);
            } else {
                rightTitle_one.setVisibility(View.GONE);
                rightTitle_two.setVisibility(View.GONE);
            }
        }


        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);


        //空布局
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);


        clubMemberEdittext=(EditText)findViewById(R.id.club_member_edittext);
        // Hint means "please enter the member name you want to search for".
        clubMemberEdittext.setHint("请输入您要搜索的成员名称");
        clubMemberSeach=(ImageView)findViewById(R.id.club_member_seach);
        clubMemberSeach.setOnClickListener(this);
        clubListview=(MyListView)findViewById(R.id.club_member_listview);





        //点击软键盘搜索
        clubMemberEdittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP keeps one Enter press from sending two requests, one
                // for the down event and one for the up event; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    isLoadMore = false;
                    // A search always restarts at page 1 with size 10 and replaces the current
                    // rows.
                    initClubPersonList(getSearchClubPersonName(), true, "1", "10", isLoadMore, true);

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Failure path: stops the refresh spinner and ends the load-more footer so the user can
        // try again.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }

        clubListview.loadComplete();

        Toast("");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristLoadData) {
            isFristLoadData = false;

            // First fetch: page 1, ten rows, using whatever is in the search box (normally empty).
            initClubPersonList(getSearchClubPersonName(),true, "1", "10", false, true);


        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one:
                //编辑成员
                if (commonAdapter == null) {
                    break;
                }
                rightTitle_one.setVisibility(View.GONE);
                rightTitle_two.setVisibility(View.VISIBLE);
                // Clearing isAdmin on every row makes the unselected delete icon appear on each
                // row except the creator's row.
                setChoiceListData(commonAdapter.getmDatas(),false,false);
                commonAdapter.notifyDataSetChanged();
                break;
            case R.id.rightTitle_two:
                //删除成员
                initDelClubPersonList(true);
                break;
            case R.id.club_member_seach:
                //搜索成员
                isLoadMore = false;
                initClubPersonList(getSearchClubPersonName(), true, "1", "10", isLoadMore, true);

                break;
            case R.id.ll_null_layout:
                isLoadMore = false;
                initClubPersonList(getSearchClubPersonName(), true, "1", "10", isLoadMore, true);
                break;
            default:
                break;
        }
    }


   private String getSearchClubPersonName(){

       // Gives the request an empty string when nothing is typed, so every fetch sends a non-null
       // name.
       String searchName = clubMemberEdittext.getText().toString();

       if(StringTools.isEmpty(searchName)){
           searchName = "";
       }

       return searchName;
   }


    private void setChoiceListData(List<ClubPerson> clubPersonList, boolean isChoice,boolean isAdmin) {
        // Applies the same two flags to every row. isAdmin true means normal view with no delete
        // icons; false means edit mode.
        for (int i = 0; i < clubPersonList.size(); i++) {
            clubPersonList.get(i).setChoice(isChoice);
            clubPersonList.get(i).setIsAdmin(isAdmin);
        }
    }


    private List<ClubPerson> getetChoiceListData(){

        // Collects the rows marked for deletion, in list order, from the adapter's live data.
        List<ClubPerson> clubPersonList = commonAdapter.getmDatas();

        List<ClubPerson> clubPersonListNew = new ArrayList<>();
        for (int i = 0; i < clubPersonList.size(); i++) {
            if (clubPersonList.get(i).getIsChoice()) {
                clubPersonListNew.add(clubPersonList.get(i));
            }
        }

        return clubPersonListNew;

    }


    /**
     * 俱乐部联系人 UI
     * @param clubPersonListNew
     */

    private void initClubPersonViewView(final List<ClubPerson> clubPersonListNew){

        if (commonAdapter == null) {
            // The adapter is built once; later results go through the else branch below and reuse
            // it.
            commonAdapter = new CommonAdapter<ClubPerson>(ClubMembersActivity.this, R.layout.club_member_item, clubPersonListNew) {

                protected void convert(CommonViewHolder holder, final ClubPerson club, int position) {
                    //头像
                    RoundedImageView logo = (RoundedImageView) holder.getView(R.id.club_membern_item_logo);
                    //加载头像
                    GlideImgManager.loadPersonImage(ClubMembersActivity.this, club.getLogo(), "centerCrop", logo);


                    // An empty or missing sex becomes "", which falls through to the male icon.
                    String gender=StringTools.isEmpty(club.getSex())?"":club.getSex();

                    //性别
                    ImageView genderIv=(ImageView)holder.getView(R.id.club_member_item_gender);
                    // "女" means female; any other value, including "", shows the male icon.
                    if(gender.equals("女")){
                        genderIv.setImageResource(R.mipmap.female);
                    }else{
                        genderIv.setImageResource(R.mipmap.male);
                    }

                    //姓名
                    TextView tvName = (TextView) holder.getView(R.id.club_member_name);
                    //名字 如果有昵称显示 否则显示 id

                    if (club.getNikename() == null || club.getNikename().equals("null")) {
                        // A missing nickname, or the literal text "null", falls back to showing
                        // the numeric member id.
                        tvName.setText("" + club.getMemberid());
                    } else {
                        tvName.setText("" + club.getNikename());
                    }

                    //等级
                    TextView tvLevel = (TextView) holder.getView(R.id.club_member_level);
                    tvLevel.setText(String.format(mContext.getResources().getString(R.string.member_level), club.getMemberlevel()));



                    //成员活跃值
                    TextView tvMemberActive = (TextView) holder.getView(R.id.club_member_item_active);

                    // Activity is formatted to a string before it is inserted into the localized
                    // template.
                    String activity=StringTools.doubleToString2(club.getActivity());
                    tvMemberActive.setText(String.format(mContext.getResources().getString(R.string.ateam_my_item_active), activity));

                    final ImageView deleteIv = (ImageView) holder.getView(R.id.club_member_delete);
                    // Tapping the plain delete icon marks the row as chosen and redraws it, so the
                    // row then shows the chosen icon instead.
                    deleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            club.setChoice(true);

                            notifyDataSetChanged();

                        }
                    });

                    final ImageView choiceDeleteIv = (ImageView) holder.getView(R.id.club_member_choice_delete);
                    // Tapping the chosen icon clears the mark, and the row goes back to the plain
                    // delete icon.
                    choiceDeleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消选择
                            club.setChoice(false);
                            notifyDataSetChanged();
                        }
                    });




                    // isAdmin true hides both icons; in edit mode the choice flag picks which one
                    // of the two icons shows.
                    if (club.getIsAdmin()) {
                        //管理员 取消删除显示
                        deleteIv.setVisibility(View.GONE);
                        choiceDeleteIv.setVisibility(View.GONE);
                    } else {
                        //不是管理员 就显示

                        if (!club.getIsChoice()) {
                            deleteIv.setVisibility(View.VISIBLE);
                            choiceDeleteIv.setVisibility(View.GONE);
                        } else {
                            deleteIv.setVisibility(View.GONE);
                            choiceDeleteIv.setVisibility(View.VISIBLE);
                        }
                    }

                    TextView creatorTv = (TextView) holder.getView(R.id.club_creator_tv);

                    // Level 1 rows get the creator tag and never show delete icons, overriding the
                    // edit-mode choice above, so the creator can never be chosen.
                    if (club.getLevel() == 1) {
                        deleteIv.setVisibility(View.GONE);
                        choiceDeleteIv.setVisibility(View.GONE);

                        creatorTv.setVisibility(View.VISIBLE);

                    } else {
                        creatorTv.setVisibility(View.GONE);
                    }







                }

            };
            clubListview.setAdapter(commonAdapter);

            // A full page of exactly ten rows suggests more data may exist, so the load-more
            // footer is enabled; a shorter first page leaves it off.
            if (clubPersonListNew.size() == 10) {
                clubListview.initView();
                clubListview.setLoadListener(this);
            }
        }else{
            // isLoadMore was set just before this request: false means a first page from refresh,
            // search or retry.
            if(isLoadMore == false){
                //最新请求
                if(clubPersonListNew!=null){
                    // Clears and refills the adapter's own list rather than replacing it, so the
                    // adapter and getmDatas keep sharing the same list object.
                    commonAdapter.getmDatas().clear();
                    commonAdapter.addDatas(R.layout.club_member_item, clubPersonListNew);

                    if (clubPersonListNew.size() == 10) {
                        clubListview.initView();
                        clubListview.setLoadListener(this);
                    }

                    // Fewer than ten rows means this is the last page, so the footer is removed.
                    // For example, 7 results remove it and 10 keep it.
                    if (clubPersonListNew.size() != 10) {
                        clubListview.remoView();
                    }

                }

            }else{
                //更多请求
                commonAdapter.addDatas(R.layout.club_member_item, clubPersonListNew);
                // Appended page; a short page, such as 4 rows after 20, ends paging by removing
                // the footer.
                commonAdapter.notifyDataSetChanged();

                if (clubPersonListNew.size() != 10) {
                    clubListview.remoView();
                }
            }

        }



        // Always ends the load-more state, whichever branch ran.
        clubListview.loadComplete();



    }


    /**
     * 获取联系人
     */

    private void initClubPersonList(String name,boolean tost, String page, String Size, boolean isLoadMore,boolean isfrist) {

       ((ClubPresenter) mPresenter).clubPersonListRequest(""+clubDetails.getId(),name,page,Size,false);
    }

    @Override
    public void onClubPersonListSuccess(BaseModel<List<ClubPerson>> model) {
        Toast("");

        // Every row starts unchosen with isAdmin true, so a new result always shows the normal
        // view with no delete icons, even if edit mode was open.
        final List<ClubPerson> clubPersonListNew = model.getDataList();

        setChoiceListData(clubPersonListNew,false,true);
        initClubPersonViewView(clubPersonListNew);

        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
    }



    /**
     * Builds a comma-separated id list from the chosen rows. For example, chosen members 12 and 34
     * give "12,34", and a single member 12 gives "12" with no trailing comma.
     */
    private void initDelClubPersonList(boolean isFristLoad) {
        List<ClubPerson> clubPersonList = getetChoiceListData();

        String userId = "";
        for (int i = 0; i < clubPersonList.size(); i++) {
            userId += clubPersonList.get(i).getMemberid();
            if (i < clubPersonList.size() - 1) {
                userId += ",";
            }
        }

        //判断是否选择删除人员
        if(StringTools.isEmpty(userId)){
            rightTitle_one.setVisibility(View.VISIBLE);
            rightTitle_two.setVisibility(View.GONE);
            setChoiceListData(commonAdapter.getmDatas(),false,true);
            commonAdapter.notifyDataSetChanged();
            return;
        }


        ((ClubPresenter) mPresenter).clubPersonDelRequest(""+clubDetails.getId(), userId,isFristLoad);
    }


    @Override
    public void onDelClubPersonSuccess(BaseModel<ClubPerson> model) {

        // Deletion confirmed: edit mode closes and the manage button returns.
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_two.setVisibility(View.GONE);

        List<ClubPerson> clubPersonList = commonAdapter.getmDatas();

        // Walking from the end keeps the remaining indexes valid while removing. For example, with
        // rows 1 and 3 chosen, removing 3 first leaves row 1 where it was.
        for (int i = clubPersonList.size() - 1; i >= 0; i--) {
            if (clubPersonList.get(i).getIsChoice()) {
                clubPersonList.remove(i);
            }
        }

        // Clears the remaining marks and hides the delete icons again.
        setChoiceListData(clubPersonList,false,true);

        commonAdapter.notifyDataSetChanged();
    }



    /**
     * Created while the activity is constructed, so it runs posted tasks on the main thread's
     * looper and may touch views.
     */
    Handler handler = new Handler();


    /**
     * Shared by onRefresh and onLoad, so a new gesture cancels whichever fetch is still pending.
     */
    Runnable delayedTask;

    boolean isShow = false;

    @Override
    public void onRefresh() {
        // Cancels a fetch that has not started yet, so quick repeated pulls within 100 ms send
        // only one request.
        if (this.delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        this.delayedTask = new Runnable() {
            public void run() {

                isLoadMore = false;

                // Applies the same button-visibility rule as initData, which also leaves edit
                // mode.
                if(StringTools.isNotEmpty(Isjoin) && Integer.valueOf(Isjoin)>0 ){
                    rightTitle_one.setVisibility(View.GONE);
                    rightTitle_two.setVisibility(View.GONE);
                }else{
                    if (BaseContent.getMemberid().equals("" + clubDetails.getMemberid())) {
                        rightTitle_one.setVisibility(View.VISIBLE);
                        rightTitle_two.setVisibility(View.GONE);
                    } else {
                        rightTitle_one.setVisibility(View.GONE);
                        rightTitle_two.setVisibility(View.GONE);
                    }
                }


                // A refresh restarts at page 1 and keeps the current search text.
                initClubPersonList(getSearchClubPersonName(),true, "1", "10", false, true);

            }
        };
        handler.postDelayed(this.delayedTask, 100);
    }

    @Override
    public void onLoad() {
        if (this.delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        this.delayedTask = new Runnable() {
            public void run() {

                // Set before the request so the result is appended rather than replacing the list.
                isLoadMore = true;

                if(StringTools.isNotEmpty(Isjoin) && Integer.valueOf(Isjoin)>0 ){
                    rightTitle_one.setVisibility(View.GONE);
                    rightTitle_two.setVisibility(View.GONE);
                }else{
                    if (BaseContent.getMemberid().equals("" + clubDetails.getMemberid())) {
                        rightTitle_one.setVisibility(View.VISIBLE);
                        rightTitle_two.setVisibility(View.GONE);
                    } else {
                        rightTitle_one.setVisibility(View.GONE);
                        rightTitle_two.setVisibility(View.GONE);
                    }
                }

                // Next page comes from the rows already loaded. For example, 20 rows give 20 / 10
                // + 1 = page 3, since integer division drops any remainder.
                initClubPersonList(getSearchClubPersonName(),true, commonAdapter.getmDatas().size() / 10 + 1 + "", "10", false, false);


            }
        };
        // The same 100 ms delay applies; this task replaces any pending refresh task.
        handler.postDelayed(this.delayedTask, 100);
    }

}
