/*
 * Lists the member's shipping addresses and lets the user add, edit, delete, mark as default or
 * pick one, depending on how the screen was opened. Data comes from AddressPresenter:
 * initAddressList asks for the list, onAddressListSuccess stores it and rebuilds the adapter, and
 * the default and delete callbacks patch or reload it. Add and edit open
 * ShippingAddressAddActivity with request codes 101 and 102. Picking an address either returns it
 * to the caller with result 103, or, during a prize claim, goes through a confirmation screen
 * (request 107) and then submits the claim through DrawPresenter. The wayOfEntry and receivePrize
 * extras read in initData decide which of these paths each row offers.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MySwipeRefreshLayout;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.presenter.AddressPresenter;
import com.nortara.sya.business.presenter.DrawPresenter;
import com.nortara.sya.business.viewInterFace.AddressView;
import com.nortara.sya.business.viewInterFace.DrawView;
import com.nortara.sya.utils.PermissionsCheckerUtils;
import com.nortara.sya.utils.StringTools;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class ShippingAddressActivity extends BaseActivity implements View.OnClickListener, AddressView.AddressListView, DrawView.SumbitMumberView, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Decides the row layout and whether backData returns a result: "BUSINESS_BCIRCLE_EDIT" shows
     * the pick area and hides the edit and delete controls, and any other value does the reverse.
     */
    private String wayOfEntry = "BUSINESS_BCIRCLE_EDIT";
    /**
     * Any non-empty value switches picking to the prize-claim flow through the confirmation screen
     * instead of returning the address directly.
     */
    private String receivePrize;
    /**
     * Intent extra key telling ShippingAddressAddActivity whether it opens in "ADD" or "EDIT"
     * mode.
     */
    private final String addOrEdit = "addOrEdit";

    ListView shippingAddressListview;
    CommonAdapter commonAdapter;
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;

    /**
     * Makes onStart load the list only on the first start, so coming back from the add, edit or
     * confirmation screens does not send a second request; onActivityResult reloads where needed.
     */
    private boolean isFristLoadData = true;
    private boolean isLoadMore = false;
    /**
     * Prize being claimed; it is set only when the "drawPrizeUser" extra is present, and
     * initReceivePrizeCandy reads it.
     */
    DrawPrizeUser drawPrizeUser;
    /**
     * Handler and pending runnable that onRefresh uses to collapse rapid refresh gestures into one
     * request.
     */
    Handler handler = new Handler();
    Runnable rb2;
    /**
     * Last list delivered by onAddressListSuccess; onItemClick indexes into it by row position.
     */
    List<Address> list;

    @Override
    protected BasePresenter createPresenter() {
        return new AddressPresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // Only the back icon, the title and the right-hand "add" text are shown; the back icon and
        // the add text report to onClick.
        initLeftTitle(false, "null_text", null);
        initLeftIcon(true, "comeback", this);
        initCenterTitle(true, "receiving_address", null);
        initRightIcon(false, "null_photo", null);
        initRightOneTitle(true, "receiving_address_new_add", this);
        initRightTwoTitle(false, "", this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shipping_address_activity;
    }

    @Override
    protected PermissionsCheckerUtils permissionsChecker() {
        return null;
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, which overwrites the field
        // default, so the default is restored below whenever StringTools.isNotNull rejects the
        // value.
        wayOfEntry = getIntent().getStringExtra("wayOfEntry");
        receivePrize = getIntent().getStringExtra("isReceivePrize");
        if (!StringTools.isNotNull(wayOfEntry)) {
            wayOfEntry = "BUSINESS_BCIRCLE_EDIT";
        }
        Serializable serializable = getIntent().getSerializableExtra("drawPrizeUser");
        // A prize passed in turns this screen into prize-address selection and swaps in the prize
        // address title.
        if (serializable != null) {
            drawPrizeUser = (DrawPrizeUser) serializable;
            initCenterTitle(true, "pri_address_title", null);
        }
        // Pull-to-refresh and the empty-state layout both lead back to a list request, through
        // onRefresh and onClick.
        trainSwiperefresh = (MySwipeRefreshLayout) findViewById(R.id.train_swiperefresh);
        trainSwiperefresh.setOnRefreshListener(this);
        null_layout = (LinearLayout) findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = (ImageView) findViewById(R.id.null_image);
        null_title = (TextView) findViewById(R.id.null_title);
        shippingAddressListview = (ListView) findViewById(R.id.shipping_address_listview);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag keeps later onStart calls from reloading; tapping the empty layout
        // sets it back to true, so the next onStart after that reloads once more.
        if (isFristLoadData) {
            isFristLoadData = false;
            isLoadMore = false;
            initAddressList(true, true);
        }
    }

    @Override
    protected void showMsgToUI(String errorMessage) {
        // On an error the refresh spinner stops and the message appears on the empty layout with a
        // count of 0, so the error state replaces the list.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        initNullData(0, shippingAddressListview, null_layout, null_title, errorMessage, null_image);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_null_layout://暂无数据-重新请求
                isLoadMore = false;
                isFristLoadData = true;
                initAddressList(true, true);
                break;
            case R.id.rightTitle_one://添加
                // Request code 101 pairs with the check in onActivityResult; only result code 101
                // from the add screen triggers a reload.
                startActivityForResult(new Intent(ShippingAddressActivity.this, ShippingAddressAddActivity.class)
                        .putExtra(addOrEdit, "ADD"), 101);
                break;
            case R.id.active_comeback:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes must both match. For 101 an address was added, so the whole
        // list is fetched again 500 ms later, posted through the empty-state title view's message
        // queue.
        if (resultCode == 101 && requestCode == 101) {
            null_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadMore = false;
                    initAddressList(true, true);
                }
            }, 500);

        } else if (resultCode == 102 && requestCode == 102) {
            // The edited address comes back in full, and its fields are copied into the adapter
            // entry with the same id, with no server reload. If no id matches, nothing changes and
            // the list is only redrawn.
            Address address = (Address) data.getSerializableExtra("address");
            List<Address> addresses = commonAdapter.getmDatas();
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getId() == address.getId()) {
                    addresses.get(i).setIsdefault(address.getIsdefault());
                    addresses.get(i).setAddress(address.getAddress());
                    addresses.get(i).setName(address.getName());
                    addresses.get(i).setAddtime(address.getAddtime());
                    addresses.get(i).setAreaid(address.getAreaid());
                    addresses.get(i).setCityid(address.getCityid());
                    addresses.get(i).setProid(address.getProid());
                    addresses.get(i).setProname(address.getProname());
                    addresses.get(i).setCityname(address.getCityname());
                    addresses.get(i).setAreaname(address.getAreaname());
                    addresses.get(i).setMobile(address.getMobile());
                    break;
                }
            }
            commonAdapter.notifyDataSetChanged();
        } else if (resultCode == 100 && requestCode == 107) {
            // Result 100 for request 107 means the confirmation screen accepted the address it was
            // given as "OBJECT_KEY"; the prize claim is then submitted with that address's own
            // name and mobile.
            Address address = (Address) data.getSerializableExtra("OBJECT_KEY");
            String pro = "";
            String city = "";
            String area = "";
            if (StringTools.isNotNull(address.getProname())) {
                pro = address.getProname();
            }
            if (StringTools.isNotNull(address.getCityname())) {
                city = address.getCityname();
            }
            if (StringTools.isNotNull(address.getAreaname())) {
                area = address.getAreaname();
            }
            String addres = "";
            if (StringTools.isNotNull(address.getAddress())) {
                addres = address.getAddress();
            }
            // Missing parts become empty strings and the parts are joined with no separator, so
            // province "A", no city, area "C" and detail "D" give "ACD".
            String addresss = pro + city + area + addres;
            String phone = address.getMobile();
            String name = address.getName();
            initReceivePrizeCandy(name, addresss, phone, drawPrizeUser);
        }
    }

    /**
     * Sends the prize claim with the logged-in member id and id code plus the prize's id, spoil
     * type and activity id, so drawPrizeUser must have been supplied in initData. A new
     * DrawPresenter is built on each call with this activity as its view, and the answer arrives
     * in onSumbitMumberSuccess.
     */
    private void initReceivePrizeCandy(String name, String addresss, String phone, DrawPrizeUser drawPrizeUser) {
        String memberid = BaseContent.getMemberid();
        String idCode = BaseContent.getIdCode();
        // Prefixing an empty string converts the prize id to text.
        String spoilId = "" + drawPrizeUser.getPrizeId();
        String tagId = drawPrizeUser.getSpoilType();
        String actId = drawPrizeUser.getActivityId();
        DrawPresenter drawPresenter = new DrawPresenter(this);
        drawPresenter.sumbitNumberRequest(memberid, idCode, actId, spoilId, tagId, name, addresss, phone, drawPrizeUser, true);
    }

    @Override
    public void onSumbitMumberSuccess(BaseModel baseModel, Object object) {
        // An empty server message shows the local success text; otherwise the server's message is
        // shown. Either way backData(null) then returns result 103 with no address and closes,
        // since receivePrize is non-empty whenever this flow runs.
        if (StringTools.isEmpty(baseModel.getErrmsg())) {
            showError("提交成功");
        } else {
            showError(baseModel.getErrmsg());
        }
        backData(null);
    }


    /**
     * 初始化收货地址列表数据
     *
     * @param list
     */
    private void initAddressListView(List<Address> list) {
        // Marks the first default address as chosen before binding, so its row shows the checked
        // mark. A new adapter replaces the previous one on every load.
        setFristDefaultChoice(list);
        commonAdapter = new CommonAdapter(ShippingAddressActivity.this, R.layout.shiping_address_item, list) {
            @Override
            protected void convert(CommonViewHolder holder, Object item, int position) {
                // Each row is bound from its Address, and null or empty text fields are shown as
                // empty strings.
                Address address = (Address) item;
                //收货人姓名
                TextView userName_text = (TextView) holder.getView(R.id.shiping_address_name);
                String username = "";
                if (StringTools.isNotNull(address.getName())) {
                    username = address.getName();
                }
                userName_text.setText(username);
                //收货人电话
                TextView userNumber_text = (TextView) holder.getView(R.id.shiping_address_number);
                String userNumber = "";
                if (StringTools.isNotNull(address.getMobile())) {
                    userNumber = address.getMobile();
                }
                userNumber_text.setText(userNumber);

                //选择收货地址
                LinearLayout choiceAddress = (LinearLayout) holder.getView(R.id.address_choice_model);
                choiceAddress.setTag(address);
                choiceAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!StringTools.isEmpty(receivePrize)) {//领取实物奖品
                            // In prize mode the row is marked chosen and the confirmation screen
                            // opens with request code 107. It shows the composed address as its
                            // title and the stored username and mobile (default "0") as its
                            // content; the Address travels as "OBJECT_KEY" and comes back in
                            // onActivityResult.
                            address.setChoce(true);
                            notifyDataSetChanged();
                            Intent intent = new Intent(ShippingAddressActivity.this, ClubDeleteActivity.class);

                            String pro = "";
                            String city = "";
                            String area = "";
                            if (StringTools.isNotNull(address.getProname())) {
                                pro = address.getProname();
                            }
                            if (StringTools.isNotNull(address.getCityname())) {
                                city = address.getCityname();
                            }
                            if (StringTools.isNotNull(address.getAreaname())) {
                                area = address.getAreaname();
                            }
                            String addres = "";
                            if (StringTools.isNotNull(address.getAddress())) {
                                addres = address.getAddress();
                            }
                            String addresss = pro + city + area + addres;
                            String phone = BaseContent.getSp().getString("mobile", "0");
                            String name = BaseContent.getSp().getString("username", "0");
                            intent.putExtra("TITLE_KEY", addresss);
                            intent.putExtra("content", name + "  " + phone);
                            intent.putExtra("tip", "请确定您的收货地址");
                            intent.putExtra("OBJECT_KEY", address);
                            startActivityForResult(intent, 107);
                        } else {
                            // Outside prize mode the address goes to backData, which returns it
                            // only in "BUSINESS_BCIRCLE_EDIT" mode.
                            backData(address);
                        }
                    }
                });

                //修改收货地址
                TextView addressEdit_text = (TextView) holder.getView(R.id.shiping_address_editor);
                addressEdit_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Edit reuses the add screen in "EDIT" mode with this address; request 102
                        // leads to the in-place update in onActivityResult.
                        Intent intent = new Intent(ShippingAddressActivity.this, ShippingAddressAddActivity.class);
                        intent.putExtra(addOrEdit, "EDIT");
                        intent.putExtra("address", address);
                        startActivityForResult(intent, 102);
                    }
                });

                //删除收货地址
                TextView addressDel_text = (TextView) holder.getView(R.id.shiping_address_delete);
                addressDel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete request goes straight to the server, and onAddressDelSuccess
                        // then reloads the list.
                        initDelData(address);
                    }
                });

                //收货地址
                TextView shiping_address_value_text = (TextView) holder.getView(R.id.shiping_address_value);
                String pro = "";
                String city = "";
                String area = "";
                if (StringTools.isNotNull(address.getProname())) {
                    pro = address.getProname();
                }
                if (StringTools.isNotNull(address.getCityname())) {
                    city = address.getCityname();
                }
                if (StringTools.isNotNull(address.getAreaname())) {
                    area = address.getAreaname();
                }
                String addres = "";
                if (StringTools.isNotNull(address.getAddress())) {
                    addres = address.getAddress();
                }
                shiping_address_value_text.setText(pro + city + area + addres);

                //选择默认收货地址
                FrameLayout selectAddress_image = (FrameLayout) holder.getView(R.id.shiping_address_default);
                selectAddress_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends this row's data back with the default flag set to "1";
                        // onAddressDefaultSuccess then patches the flag locally.
                        initAddressDefault(address, false);
                    }
                });
                // The default marker is shown only for rows whose isdefault is 1.
                if (address.getIsdefault() == 1) {
                    selectAddress_image.setVisibility(View.VISIBLE);
                } else {
                    selectAddress_image.setVisibility(View.GONE);
                }
                //可编辑模式
                LinearLayout address_edit_model = (LinearLayout) holder.getView(R.id.address_edit_model);
                if (wayOfEntry.equals("BUSINESS_BCIRCLE_EDIT")) {
                    address_edit_model.setVisibility(View.GONE);
                    choiceAddress.setVisibility(View.VISIBLE);
                } else {
                    address_edit_model.setVisibility(View.VISIBLE);
                    choiceAddress.setVisibility(View.GONE);
                }

                //设置选择
                ImageView addressUncheckedImage = (ImageView) holder.getView(R.id.addressUncheckedImage);
                ImageView addressCheckedImage = (ImageView) holder.getView(R.id.addressCheckedImage);

                // Prize mode forces the choice area visible even outside pick mode. The check
                // marks set here are set again just below from getIsChoce, which decides what is
                // finally shown.
                if (!StringTools.isEmpty(receivePrize)) {//领取实物奖品
                    choiceAddress.setVisibility(View.VISIBLE);
                    addressUncheckedImage.setVisibility(View.VISIBLE);
                    addressCheckedImage.setVisibility(View.GONE);
                }
                if (address.getIsChoce()) {
                    addressUncheckedImage.setVisibility(View.GONE);
                    addressCheckedImage.setVisibility(View.VISIBLE);
                } else {
                    addressUncheckedImage.setVisibility(View.VISIBLE);
                    addressCheckedImage.setVisibility(View.GONE);
                }

            }
        };
        // The spinner is stopped here as well as in onAddressListSuccess.
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        shippingAddressListview.setAdapter(commonAdapter);
        shippingAddressListview.setOnItemClickListener(this);

        //如果没有数据,显示空白页面
        if (list == null) {
            // A null list counts as empty, so the empty-state layout is shown.
            initNullData(0, shippingAddressListview, null_layout, null_title, null_image);
        } else {
            initNullData(list.size(), shippingAddressListview, null_layout, null_title, null_image);
        }
    }

    /**
     * Flags only the first entry whose isdefault is 1 as chosen. A null list, or one with no
     * default, is left as it is, and flags already set are not cleared.
     */
    private void setFristDefaultChoice(List<Address> dataList) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getIsdefault() == 1) {
                    dataList.get(i).setChoce(true);
                    break;
                }
            }
        }
    }

    //获取收货地址列表
    private void initAddressList(boolean pI, boolean sI) {
        // Appending an empty string turns the member id and id code into strings; both flags go to
        // addressListDataRequest unchanged, and a successful answer arrives in
        // onAddressListSuccess.
        String memberid = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        AddressPresenter addressPresenter = (AddressPresenter) mPresenter;
        addressPresenter.addressListDataRequest(memberid, idCode, pI, sI);
    }

    @Override
    public void onAddressListSuccess(BaseModel<List<Address>> addressBaseModel) {
        // Kept so that onItemClick can map row positions to addresses.
        list = addressBaseModel.getDataList();
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        initAddressListView(addressBaseModel.getDataList());
    }

    //设置默认收货地址
    private void initAddressDefault(Address address, boolean sI) {
        // Every field is turned into a string by appending "", and "1" is sent as the default
        // flag; the detail address is passed exactly as getAddress returns it.
        String idCode = BaseContent.getIdCode() + "";
        String memberid = BaseContent.getMemberid() + "";
        String id = address.getId() + "";
        String name = address.getName();
        String proid = address.getProid() + "";
        String cityid = address.getCityid() + "";
        String areaid = address.getAreaid() + "";
        String mobile = address.getMobile() + "";
        String cityname = address.getCityname() + "";
        AddressPresenter addressPresenter = (AddressPresenter) mPresenter;
        addressPresenter.addressDefaultDataRequest(memberid, idCode, id, name, mobile, address.getAddress(), proid, cityid, areaid, "1", cityname, sI);
    }

    @Override
    public void onAddressDefaultSuccess(BaseModel<Address> addressBaseModel) {
        // Only the isdefault flag of the entry with the returned id is updated; other entries keep
        // their local flags until the next full load.
        Address address = addressBaseModel.getData();
        List<Address> addresses = commonAdapter.getmDatas();
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == address.getId()) {
                addresses.get(i).setIsdefault(address.getIsdefault());
                break;
            }
        }
        commonAdapter.notifyDataSetChanged();
    }

    //删除收货人地址
    private void initDelData(Address address) {
        String idCode = BaseContent.getIdCode() + "";
        String memberid = BaseContent.getMemberid() + "";
        AddressPresenter addressPresenter = (AddressPresenter) mPresenter;
        // The id is sent as text with the same member id and id code used for the list request.
        addressPresenter.addressDelDataRequest(memberid, idCode, address.getId() + "", true);
    }

    @Override
    public void onAddressDelSuccess(BaseModel<Address> addressBaseModel) {
        // After a delete the whole list is fetched again instead of removing the row locally.
        isLoadMore = false;
        if (trainSwiperefresh != null) {
            trainSwiperefresh.setRefreshing(false);
        }
        initAddressList(true, true);
    }

    /**
     * Returns the address (null after a prize claim) with result code 103 and closes, but only in
     * "BUSINESS_BCIRCLE_EDIT" mode or during a prize claim. In any other mode it does nothing and
     * the screen stays open.
     */
    private void backData(Address address) {
        if (wayOfEntry.equals("BUSINESS_BCIRCLE_EDIT") || !StringTools.isEmpty(receivePrize)) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(103, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Any pending reload is cancelled and a new one is posted 100 ms later, so several refresh
        // calls within that window produce one list request.
        if (rb2 != null) {
            handler.removeCallbacks(rb2);
        }
        rb2 = new Runnable() {
            @Override
            public void run() {
                initAddressList(true, true);
            }
        };
        handler.postDelayed(rb2, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row position i indexes the last loaded list directly; the branches below do the same as
        // the row's choice-area click.
        Address address = list.get(i);
        if (!StringTools.isEmpty(receivePrize)) {//领取实物奖品
            address.setChoce(true);
            commonAdapter.notifyDataSetChanged();
            Intent intent = new Intent(ShippingAddressActivity.this, ClubDeleteActivity.class);

            String pro = "";
            String city = "";
            String area = "";
            if (StringTools.isNotNull(address.getProname())) {
                pro = address.getProname();
            }
            if (StringTools.isNotNull(address.getCityname())) {
                city = address.getCityname();
            }
            if (StringTools.isNotNull(address.getAreaname())) {
                area = address.getAreaname();
            }
            String addres = "";
            if (StringTools.isNotNull(address.getAddress())) {
                addres = address.getAddress();
            }
            String addresss = pro + city + area + addres;
            String phone = BaseContent.getSp().getString("mobile", "0");
            String name = BaseContent.getSp().getString("username", "0");
            intent.putExtra("TITLE_KEY", addresss);
            intent.putExtra("content", name + "  " + phone);
            intent.putExtra("tip", "请确定您的收货地址");
            intent.putExtra("OBJECT_KEY", address);
            startActivityForResult(intent, 107);
        } else {
            backData(address);
        }
    }
}
