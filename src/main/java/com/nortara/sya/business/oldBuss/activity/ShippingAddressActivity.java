/*
 * Shows the member's shipping addresses in a pull-to-refresh list and lets the user pick, add,
 * edit, delete or set a default address. Every load asks AddressPresenter for page 1 with 10 rows,
 * and each success callback rebuilds or patches the adapter rows. In choice mode a tapped address
 * goes back to the caller with result code 103. When an isReceivePrize extra is present, a tap
 * instead opens a confirmation dialog, and its right button submits a prize claim through
 * DrawPresenter. The fields address and pos carry the tapped row from the click to that dialog
 * button. Refreshes go through a Handler message, so the first load and pull-to-refresh take the
 * same path.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.activity.ShippingAddressAddActivity;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.presenter.AddressPresenter;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewinterface.AddressView;
import com.nortara.sya.business.viewinterface.DrawView;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShippingAddressActivity extends BaseActivity implements View.OnClickListener, AddressView.AddressListView, AddressView.AddressAddView, DrawView.SumbitMumberView, OnRefreshListener, AdapterView.OnItemClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    ListView shippingAddressListview;
    CommonAdapter commonAdapter;
    private LinearLayout null_layout;
    private TextView null_title;
    private ImageView null_image;
    private TipsDalog tipsDalog;
    Address address;
    DrawPrizeUser drawPrizeUser;
    /**
     * Decides whether rows show the choice layout or the edit layout. initData replaces it with
     * the intent extra and falls back to this value when the extra is missing.
     */
    private String wayOfEntry="BUSINESS_BCIRCLE_EDIT";//入口
    /**
     * Any non-empty value switches rows into prize-claim mode, where a tap confirms through the
     * dialog instead of returning at once.
     */
    private String receivePrize;//领取奖品

    /**
     * Intent extra key read by ShippingAddressAddActivity. Its value ADD or EDIT is paired with
     * request code 101 or 102.
     */
    private final String addOrEdit = "addOrEdit";
    private boolean isFristLoadData = true;
    private boolean isLoadMore = false;
    List<Address> listDatas = new ArrayList<>();

    /**
     * Selector that initTipBack checks before submitting. It starts at 0 and is only ever set to 0
     * before the dialog opens.
     */
    private int pos = 0;

    @Override
    protected BasePresenter createPresenter() {
        // The cast picks the presenter constructor that takes the list view, so list, save and
        // delete callbacks come back to this activity.
        return new AddressPresenter((AddressView.AddressListView) this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.old_shipping_address_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.receiving_address);
        rightTitle_one.setText(R.string.receiving_address_new_add);
        rightTitle_one.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // If wayOfEntry is absent or not non-null by StringTools, it is reset to the edit-entry
        // value. The row binding and backData compare against that value.
        wayOfEntry = getIntent().getStringExtra("wayOfEntry");
        receivePrize = getIntent().getStringExtra("isReceivePrize");
        if(!StringTools.isNotNull(wayOfEntry)){
            wayOfEntry = "BUSINESS_BCIRCLE_EDIT";
        }
        // A DrawPrizeUser extra means a prize is being claimed. It changes the title, and
        // initReceivePrizeCandy later reads it to build the claim.
        Object object = getIntent().getSerializableExtra("drawPrizeUser");
        if(object!=null){
            drawPrizeUser = (DrawPrizeUser) object;
            centerTitle.setText(mContext.getResources().getString(R.string.pri_address_title));
        }

        null_layout = findViewById(R.id.ll_null_layout);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        null_btn = findViewById(R.id.null_btn);
        null_btn.setOnClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        //禁用自动加载更多
        smartRefreshLayout.setEnableAutoLoadMore(false);
        //禁用上拉加载更多
        smartRefreshLayout.setEnableLoadMore(false);
        shippingAddressListview = (ListView) findViewById(R.id.shipping_address_listview);
        // The dialog gets this activity as its second argument, and onClick handles its right
        // button id.
        tipsDalog = new TipsDalog(mContext, this);
        // Starts the first load through the same Handler path a pull-to-refresh uses.
        onRefresh(smartRefreshLayout);

    }

    @Override
    protected void showMsgToUI(String msg) {
        // Ends any running refresh or load-more animation when a message comes from the presenter
        // layer.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.rightTitle_one:
                // Opens the add screen. Only result code 101 with request 101 triggers the reload
                // in onActivityResult.
                startActivityForResult((new Intent(this, ShippingAddressAddActivity.class)).putExtra(addOrEdit, "ADD"), 101);
                break;
            case R.id.tipsdialog_right_bt:
                if (tipsDalog != null) {
                    tipsDalog.dismiss();
                }
                // The dialog is dismissed first. The claim is then built from the address that
                // initTipsDalog stored.
                initTipBack(pos);
                break;
            case R.id.null_btn:
                // The empty-state button resets the flags and reloads page 1 with loading shown.
                isLoadMore = false;
                isFristLoadData = true;
                initAddressList(true, true);
                break;
        }
    }

    private void initTipBack(int pos) {
        // The branch uses the stored address and drawPrizeUser, which is set only when the intent
        // carried a drawPrizeUser extra. The text is province, city, area and street joined with
        // no separators. With proname A, a null cityname, areaname C and address D, the result is
        // ACD.
        if (pos == 0) {
            String prString = "";
            String ctString = "";
            String sString = "";
            if (StringTools.isNotNull(address.getProname())) {
                prString = address.getProname();
            }
            if (StringTools.isNotNull(address.getCityname())) {
                ctString = address.getCityname();
            }
            if (StringTools.isNotNull(address.getAreaname())) {
                sString = address.getAreaname();
            }

            String AString = "";
            if (StringTools.isNotNull(address.getAddress())) {
                AString = address.getAddress();
            }
            String addressString = prString + ctString + sString + AString;
            String mobile = address.getMobile();
            // The name and mobile come from the stored address itself, not from the
            // shared-preference values the dialog displayed.
            initReceivePrizeCandy(address.getName(), addressString, mobile, drawPrizeUser);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && requestCode == 101) {//添加新地址返回
            // A new address is fetched from the server after a 500 ms delay. The list is not
            // patched locally as it is after an edit.
            null_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadMore = false;
                    initAddressList(true, true);
                }
            }, 500);


        } else if (resultCode == 102 && requestCode == 102) {//修改地址返回

            // The edited row is found by id and patched in place without a reload. Only the fields
            // below are copied, region names included, so the row shows the new region text.
            Address address = (Address) data.getSerializableExtra("address");
            // The loop stops at the first row whose id equals the returned id. If no id matches,
            // nothing changes except the redraw.
            List<Address> datas = commonAdapter.getmDatas();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId() == address.getId()) {
                    datas.get(i).setIsdefault(address.getIsdefault());
                    datas.get(i).setAddress(address.getAddress());
                    datas.get(i).setName(address.getName());
                    datas.get(i).setAddtime(address.getAddtime());
                    datas.get(i).setAreaid(address.getAreaid());
                    datas.get(i).setCityid(address.getCityid());
                    datas.get(i).setProid(address.getProid());
                    datas.get(i).setProname(address.getProname());
                    datas.get(i).setCityname(address.getCityname());
                    datas.get(i).setAreaname(address.getAreaname());
                    datas.get(i).setMobile(address.getMobile());
                    break;
                }
            }
            commonAdapter.notifyDataSetChanged();


        } else if (resultCode == 100 && requestCode == 107) {//编辑地址返回的数据
            Address address = (Address) data.getSerializableExtra("OBJECT_KEY");
        }
    }

    private void initReceivePrizeCandy(String username, String address, String moblie, DrawPrizeUser drawPrizeUser) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent. getIdCode();
        // prizeId is turned into text by concatenation. A new DrawPresenter is made for each
        // submission, with this activity receiving onSumbitMumberSuccess.
        String prizeId = drawPrizeUser.getPrizeId()+"";
        String spoilType = drawPrizeUser.getSpoilType();
        String activityId = drawPrizeUser.getActivityId();
        DrawPresenter drawPresenter = new DrawPresenter(this);
        boolean isShowLoad = true;
        drawPresenter.sumbitNumberRequest(memberid,idCode,activityId,prizeId,spoilType,username,address,moblie,drawPrizeUser,isShowLoad);
    }
    @Override
    public void onSumbitMumberSuccess(BaseModel entity, Object tag) {
        // An empty errmsg shows a fixed success text; otherwise the server's message is shown.
        // Either way backData(null) runs.
        if(StringTools.isEmpty(entity.getErrmsg())){
            showError("提交成功");
        }else{
            showError(entity.getErrmsg());
        }
        // The result carries a null address. The activity finishes only when backData's entry-mode
        // or prize-mode condition holds.
        backData(null);
    }


    private void initAddressListView(List<Address> list) {
        // Marks the default address as chosen before binding, so its checked image shows on first
        // display.
        setFristDefaultChoice(list);//将默认地址设为选中
        // When not loading more, the rows are replaced: the adapter is built on first use and
        // refilled afterwards. The other branch appends the rows and ends the load-more animation
        // instead.
        if (isLoadMore == false) {
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter(this, R.layout.shiping_address_item, list) {
                    @Override
                    protected void convert(CommonViewHolder holder, Object item, final int position) {
                        final Address address = (Address) item;

                        //姓名
                        TextView name = holder.getView(R.id.shiping_address_name);
                        name.setText(StringTools.isNotNull(address.getName()) ? address.getName() : "");

                        //电话
                        TextView number = holder.getView(R.id.shiping_address_number);
                        number.setText(StringTools.isNotNull(address.getMobile()) ? address.getMobile() : "");
                        final LinearLayout choiceLayout = holder.getView(R.id.address_choice_model);//选择模式下的布局
                        choiceLayout.setTag(address);
                        choiceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In prize mode the row is marked chosen and a confirmation dialog
                                // opens. Otherwise the address is returned to the caller at once.
                                if (!StringTools.isEmpty(receivePrize)) {
                                    address.setChoce(true);
                                    notifyDataSetChanged();

                                    String prString = "";
                                    String ctString = "";
                                    String sString = "";
                                    if (StringTools.isNotNull(address.getProname())) {
                                        prString = address.getProname();
                                    }
                                    if (StringTools.isNotNull(address.getCityname())) {
                                        ctString = address.getCityname();
                                    }
                                    if (StringTools.isNotNull(address.getAreaname())) {
                                        sString = address.getAreaname();
                                    }

                                    String AString = "";
                                    if (StringTools.isNotNull(address.getAddress())) {
                                        AString = address.getAddress();
                                    }
                                    String addressString = prString + ctString + sString + AString;
                                    // The dialog shows the username and mobile saved in shared
                                    // preferences, or 0 when unset, not the address's own name and
                                    // phone. The text is name, two spaces, mobile, a newline pair,
                                    // then the address text.
                                    String mobile = BaseContent.getSp().getString("mobile", "0");
                                    String username = BaseContent.getSp().getString("username", "0");
                                    pos = 0;
                                    initTipsDalog(address, "请确定您的收货地址", username + "  " + mobile + "\n\r" + addressString);

                                } else {
                                    backData(address);
                                }

                            }
                        });
                        //编辑按钮
                        TextView editor = holder.getView(R.id.shiping_address_editor);
                        editor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShippingAddressActivity.this, ShippingAddressAddActivity.class);
                                intent.putExtra(addOrEdit, "EDIT");
                                intent.putExtra("address", address);
                                // Request code 102 makes onActivityResult patch this row in place
                                // once the edit screen returns result 102.
                                startActivityForResult(intent, 102);

                            }
                        });
                        //删除按钮
                        TextView delete = holder.getView(R.id.shiping_address_delete);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDelData(address);
                            }
                        });

                        //地址
                        TextView addressView = holder.getView(R.id.shiping_address_value);
                        // The displayed address is built the same way as in the dialog and the
                        // claim: province, city, area and street, with null or empty parts left
                        // out.
                        String prString = "";
                        String ctString = "";
                        String sString = "";
                        if (StringTools.isNotNull(address.getProname())) {
                            prString = address.getProname();
                        }
                        if (StringTools.isNotNull(address.getCityname())) {
                            ctString = address.getCityname();
                        }
                        if (StringTools.isNotNull(address.getAreaname())) {
                            sString = address.getAreaname();
                        }

                        String AString = "";
                        if (StringTools.isNotNull(address.getAddress())) {
                            AString = address.getAddress();
                        }
                        String addressString = prString + ctString + sString + AString;

                        addressView.setText(addressString);

                        //默认选择按钮
                        FrameLayout default_frame = holder.getView(R.id.shiping_address_default);

                        default_frame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks the server to make this address the default.
                                // onAddressSaveSuccess then updates only the matching row's flag.
                                initAddressDefault(address, false);
                            }
                        });
                        // The default marker is visible only on rows whose isdefault is 1.
                        if (address.getIsdefault() == 1) {
                            default_frame.setVisibility(View.VISIBLE);
                        } else {
                            default_frame.setVisibility(View.GONE);
                        }
                        LinearLayout listLinearLayout = holder.getView(R.id.address_edit_model);//编辑模式下的布局
                        //根据入口决定显示选择模式还是编辑模式
                        if (wayOfEntry.equals("BUSINESS_BCIRCLE_EDIT")) {
                            listLinearLayout.setVisibility(View.GONE);
                            choiceLayout.setVisibility(View.VISIBLE);
                        } else {
                            listLinearLayout.setVisibility(View.VISIBLE);
                            choiceLayout.setVisibility(View.GONE);
                        }

                        ImageView addressUncheckedImage = holder.getView(R.id.addressUncheckedImage);
                        ImageView addressCheckedImage = holder.getView(R.id.addressCheckedImage);
                        // Prize mode forces the choice layout visible even in edit entry, and
                        // starts from the unchecked image.
                        if (!StringTools.isEmpty(receivePrize)) {
                            choiceLayout.setVisibility(View.VISIBLE);
                            addressUncheckedImage.setVisibility(View.VISIBLE);
                            addressCheckedImage.setVisibility(View.GONE);

                        }

                        // The chosen flag decides the final check images, overriding the
                        // prize-mode default set just above.
                        if (address.getIsChoce()) {
                            addressUncheckedImage.setVisibility(View.GONE);
                            addressCheckedImage.setVisibility(View.VISIBLE);
                        } else {
                            addressUncheckedImage.setVisibility(View.VISIBLE);
                            addressCheckedImage.setVisibility(View.GONE);
                        }


                    }
                };
                shippingAddressListview.setAdapter(commonAdapter);

            } else {
                commonAdapter.getmDatas().clear();
                commonAdapter.getmDatas().addAll(list);
                commonAdapter.notifyDataSetChanged();
            }

            smartRefreshLayout.finishRefresh();
        } else {
            commonAdapter.getmDatas().addAll(list);
            commonAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishLoadMore();
        }
        shippingAddressListview.setOnItemClickListener(this);

        // A page smaller than 10 rows ends paging. For example, 7 rows means no more data and
        // load-more off, while exactly 10 rows enables load-more again.
        if (list.size() != 10) {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            smartRefreshLayout.setNoMoreData(false);//恢复上拉状态
            smartRefreshLayout.setEnableLoadMore(true);
        }

        // The empty-state view is updated only on a replacing load. It shows when the adapter
        // holds zero rows.
        if (isLoadMore == false) {
            if (commonAdapter.getmDatas().size() > 0) {
                null_layout.setVisibility(View.GONE);
            } else {
                null_layout.setVisibility(View.VISIBLE);
            }
        }


    }

    private void initTipsDalog(Address mAddress, String title, String content) {
        // Stores the tapped address so initTipBack can read it when the dialog's right button is
        // pressed.
        this.address = mAddress;
        if (tipsDalog != null) {
            tipsDalog.setCancelable(true);
            tipsDalog.setContentImg(R.drawable.regions_that);
            tipsDalog.setTitle(title);
            tipsDalog.setContent(content);
            tipsDalog.setRightBtTextColor(R.color.new_colorTextDeep);
            tipsDalog.setRightBtBg(R.color.white);
            tipsDalog.setRightBtCtx(ResourceUtil.getStringByid(this, R.string.i_go_it_hint));
            tipsDalog.show();
        }
    }

    /**
     * 功能描述:将第一个默认地址设为初始选中项
     */
    private void setFristDefaultChoice(List<Address> addressList) {
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                // Only the first row with isdefault 1 is marked. For flags 0, 1, 1, only index 1
                // becomes chosen. A null list or one with no default changes nothing.
                if (addressList.get(i).getIsdefault() == 1) {
                    addressList.get(i).setChoce(true);
                    return;
                }
            }
        }

    }

    /**
     * 功能描述:获取地址列表
     */
    private void initAddressList(boolean isShowLoad, boolean isLocalUpate) {
        // The list request is always page 1 with a size of 10. The last two flags show a loading
        // indicator and ask for a local update.
        String idCodeString = BaseContent. getIdCode();
        String membrid = BaseContent.getMemberid() + "";
        ((AddressPresenter) mPresenter).addressListDataRequest(membrid, "" + idCodeString, 1, 10, isShowLoad, isLocalUpate);
    }

    @Override
    public void onAddressListSuccess(BaseModel<List<Address>> entity) {
        List<Address> list = entity.getDataList();
        // The rows are copied into listDatas, and that list is handed to initAddressListView.
        listDatas.clear();
        listDatas.addAll(list);
        initAddressListView(listDatas);
    }

    /**
     * 功能描述:设置默认收货地址
     */
    private void initAddressDefault(Address mAddress, boolean isShow) {
        // Each value is turned into text by concatenation with an empty string, so a null object
        // value becomes the text null. The street address is passed as is, and the default flag is
        // sent as 1.
        String idcode = BaseContent.getIdCode() + "";
        String memberid = BaseContent.getMemberid() + "";
        String id = mAddress.getId() + "";
        String Username = mAddress.getName();
        String proid = mAddress.getProid() + "";
        String cityid = mAddress.getCityid() + "";
        String areaid = mAddress.getAreaid() + "";
        String mobile = mAddress.getMobile() + "";
        String cityname = mAddress.getCityname() + "";
        ((AddressPresenter) mPresenter).addressSaveDataRequest(memberid, idcode, id, Username, mobile, mAddress.getAddress(), proid, cityid, areaid, "1", cityname, isShow);

    }

    @Override
    public void onAddressSaveSuccess(BaseModel<Address> entity) {
        Address address = entity.getData();
        // Only the isdefault flag of the row with the matching id is copied. Other rows' flags are
        // not changed here.
        List<Address> addresses = commonAdapter.getmDatas();
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == address.getId()) {
                addresses.get(i).setIsdefault(address.getIsdefault());
                break;
            }
        }
        commonAdapter.notifyDataSetChanged();
    }


    /**
     * 功能描述:删除收货地址
     */
    private void initDelData(Address mAddress) {
        String idcode = BaseContent.getIdCode() + "";
        String memberid = BaseContent.getMemberid() + "";
        // Deletion is keyed by the address id. On success, onAddressDelSuccess reloads the whole
        // first page.
        long addressid = mAddress.getId();
        ((AddressPresenter) mPresenter).addressDelDataRequest(memberid, idcode, addressid, true);
    }

    @Override
    public void onAddressDelSuccess(BaseModel<Address> entity) {
        isLoadMore = false;
        initAddressList(true, true);
    }

    //准备返回的数据
    private void backData(Address mAddress) {
        // The result is set only in edit-entry mode or prize mode; in any other mode the tap
        // leaves the screen open. Result code 103 carries the address, or null after a prize
        // submission.
        if (wayOfEntry.equals("BUSINESS_BCIRCLE_EDIT") || !StringTools.isEmpty(receivePrize)) {
            Intent intent = new Intent();
            intent.putExtra("address", mAddress);
            setResult(103, intent);
            ShippingAddressActivity.this.finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the row by position in the adapter's data. It follows the same prize-confirm or
        // return flow as a tap on the choice layout.
        Address address = (Address) commonAdapter.getmDatas().get(position);
        if (!StringTools.isEmpty(receivePrize)) {
            address.setChoce(true);
            commonAdapter.notifyDataSetChanged();

            String prString = "";
            String ctString = "";
            String sString = "";
            if (StringTools.isNotNull(address.getProname())) {
                prString = address.getProname();
            }
            if (StringTools.isNotNull(address.getCityname())) {
                ctString = address.getCityname();
            }
            if (StringTools.isNotNull(address.getAreaname())) {
                sString = address.getAreaname();
            }

            String AString = "";
            if (StringTools.isNotNull(address.getAddress())) {
                AString = address.getAddress();
            }
            String addressString = prString + ctString + sString + AString;
            String mobile = BaseContent.getSp().getString("mobile", "0");
            String username = BaseContent.getSp().getString("username", "0");
            pos = 0;
            initTipsDalog(address, "请确定您的收货地址", username + "  " + mobile + "\n\r" + addressString);
        } else {
            backData(address);
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Refreshing posts message 1 rather than calling initAddressList directly. The Handler
        // then resets the paging flags before loading.
        handler.sendEmptyMessage(1);
    }


    /**
     * Created with this activity. The Handler reaches the activity only through a weak reference.
     */
    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity in memory.
     * Once the activity has been collected, the message is ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<ShippingAddressActivity> weakReference;

        public MyHandler(ShippingAddressActivity activity) {
            weakReference = new WeakReference<ShippingAddressActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShippingAddressActivity activity = weakReference.get();
            // Only message 1 is handled. It clears the load-more and first-load flags, then
            // requests page 1 with loading shown.
            if (activity != null && msg.what == 1) {
                activity.isLoadMore = false;
                activity.isFristLoadData = false;
                activity.isLoadMore = false;
                activity.initAddressList(true, true);
            }
        }
    }

}
