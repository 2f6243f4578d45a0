/*
 * Adds a new shipping address or edits an existing one, depending on whether the "addOrEdit" extra
 * is "EDIT". initData binds the fields, mirrors the default-address switch into isDefaultAddressOn
 * and, in edit mode, prefills from the "address" extra. When adding, the region row opens an
 * AddressPickerView popup, and its choice is kept in baiduPositionAddress. Saving validates the
 * inputs, then calls AddressPresenter.addressSaveDataRequest. onAddressSaveSuccess hands the saved
 * Address back to the caller and finishes.
 */
package com.nortara.sya.business.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.AddressPickerView;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.BaiduPositionAddress;
import com.nortara.sya.business.presenter.AddressPresenter;
import com.nortara.sya.business.viewinterface.AddressView;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;

public class ShippingAddressAddActivity extends BaseActivity implements View.OnClickListener, AddressView.AddressAddView {


    EditText shippingAddressAddName;
    EditText shippingAddressAddPhone;
    EditText shipping_address_add_value;
    private View shippingAddressAddRegion;
    PopupWindow popupWindow;
    Switch shippingAddressAddDefault;
    String provinceId = "";
    String cityId = "";
    String districtId = "";
    /**
     * Set only in edit mode. Both the prefill and the edit save path read their names and ids from
     * it.
     */
    private Address editAddress;
    /**
     * Replaced in initData by the "addOrEdit" extra, which must be present because equals is
     * called on it.
     */
    private String addOrEdit = "ADD";
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    /**
     * Sent to the server as "1" when on and "0" when off.
     */
    boolean isDefaultAddressOn = false;
    //全局定位实例
    BaiduPositionAddress baiduPositionAddress;

    private TextView shipingAddressAddAddress;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets this activity as its AddressAddView, so a successful save arrives in
        // onAddressSaveSuccess.
        return new AddressPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        // initTitleView receives this activity. The save action is handled in onClick under the
        // rightTitle_one id.
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.shipping_address_text));
        rightTitle_one.setText(mContext.getResources().getString(R.string.save));
        rightTitle_one.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shipping_address_add;
    }

    @Override
    protected void initData() {
        addOrEdit = getIntent().getStringExtra("addOrEdit");
        if (addOrEdit.equals("EDIT")) {
            editAddress = (Address) getIntent().getSerializableExtra("address");
        }

        null_layout = findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);

        shippingAddressAddName = findViewById(R.id.shipping_address_add_name);
        // setFilters replaces any filters declared in the layout. The same ValidatorUtli filter
        // goes on the name, phone and detail fields.
        shippingAddressAddName.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        shippingAddressAddPhone = findViewById(R.id.shipping_address_add_phone);
        shippingAddressAddPhone.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        shipping_address_add_value = findViewById(R.id.shipping_address_add_value);
        shipping_address_add_value.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        shippingAddressAddRegion = findViewById(R.id.shipping_address_add_region);
        shippingAddressAddRegion.setOnClickListener(this);
        shippingAddressAddDefault = findViewById(R.id.shipping_address_add_default);
        shipingAddressAddAddress = findViewById(R.id.shiping_address_add_address);

        shippingAddressAddDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isDefaultAddressOn = true;
                } else {
                    isDefaultAddressOn = false;
                }
            }
        });
        // This must run after the switch listener is attached. Then setChecked in edit mode also
        // updates isDefaultAddressOn, and saving an unchanged address keeps its default flag.
        initEditData(editAddress);
    }

    /**
     * Does nothing unless editing. The region label joins the province, city and district names,
     * and any name failing StringTools.isNotNull counts as empty. For example, names "A", null and
     * "C" show as "AC".
     */
    private void initEditData(Address editAddress) {
        if (addOrEdit.equals("EDIT")) {
            String province = "";    /// 省
            String city = "";       /// 市
            String district = "";     /// 区
            shippingAddressAddName.setText(editAddress.getName());
            shippingAddressAddPhone.setText(editAddress.getMobile());
            if (StringTools.isNotNull(editAddress.getProName())) {
                province = editAddress.getProName();
            }
            if (StringTools.isNotNull(editAddress.getCityName())) {
                city = editAddress.getCityName();
            }
            if (StringTools.isNotNull(editAddress.getAreaName())) {
                district = editAddress.getAreaName();
            }
            shipingAddressAddAddress.setText(province + city + district);
            shipping_address_add_value.setText(editAddress.getAddress());
            // Only isdefault 1 checks the switch. Because the listener is already attached,
            // setChecked also updates isDefaultAddressOn.
            if (editAddress.getIsdefault() == 1) {
                shippingAddressAddDefault.setChecked(true);
            } else {
                shippingAddressAddDefault.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.shipping_address_add_region:
                // The region can only be picked when adding. When editing, baiduPositionAddress
                // stays null unless onActivityResult fills it, so the stored ids are reused.
                if (!addOrEdit.equals("EDIT")) {
                    // Skipped while a popup is held. Every dismissal path sets popupWindow back to
                    // null so the row can open a new one.
                    if (popupWindow == null) {                // 弹出地址选择窗口
                        showAddressPickerPop();
                    }
                }
                break;
            case R.id.rightTitle_one:
                //保存收货地址
                String userName = shippingAddressAddName.getText().toString();
                // Checks run in order: name, emoji, phone, region (add only), then detail. The
                // first failure shows a toast and returns, so no request is sent.
                if (!StringTools.isNotNull(userName)) {
                    showToast("请填写收货人");
                    return;
                }
                if (StringTools.isEmoji(userName)) {
                    showToast("收货人里面不能包含表情");
                    return;
                }
                String phone = shippingAddressAddPhone.getText().toString();
                if (!StringTools.isNotNull(phone)) {
                    showToast("请填写联系方式");
                    return;
                }
                if (!StringTools.isChinaPhoneLegal(phone)) {
                    showToast("请填写正确的手机号码");
                    return;
                }
                // Edit mode skips the region check because the label was prefilled from the
                // existing address.
                if (!addOrEdit.equals("EDIT")) {
                    if (shipingAddressAddAddress.getText().toString().equals("")) {
                        showToast("请选择收货地址");
                        return;
                    }
                }
                String isDefault;
                if (isDefaultAddressOn) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
                // Only the detail text is trimmed, so it rejects whitespace-only input. The name
                // and phone are checked untrimmed.
                String value = shipping_address_add_value.getText().toString().trim();
                if (value.equals("")) {
                    showToast("请输入详细地址");
                    return;
                }
                if (addOrEdit.equals("EDIT")) {
                    // This is the five-argument overload that sends the update, not the
                    // one-argument prefill.
                    initEditData(userName, phone, isDefault, value, true);
                } else {
                    initSaveAddress(userName, phone, isDefault, value, true);
                }
                break;
        }
    }

    private void showAddressPickerPop() {
        // A new popup and picker view are built every time the region row opens one.
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
        // A tap on the popup's root view, outside the picker, closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        AddressPickerView addressPickerView = view.findViewById(R.id.apvAddress);
        addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String province, String city, String district) {
                // Confirming stores the picker's province, city and district strings as ids in a
                // fresh object, replacing any earlier choice. The label shows the full address
                // string.
                baiduPositionAddress = new BaiduPositionAddress();
                baiduPositionAddress.setProvinceId(province);
                baiduPositionAddress.setCityId(city);
                baiduPositionAddress.setDistrictId(district);
                Log.e("aaaa", "provinceCode:" + province + "--cityCode:" + city + "--districtCode:" + district);
                shipingAddressAddAddress.setText(address);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a non-null, fully transparent background lets
        // outside taps and the back key close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The popup is anchored below the region row.
        popupWindow.showAsDropDown(shippingAddressAddRegion);
        // Clears the reference however the popup closes, so popupWindow == null means no popup is
        // open.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //PopupWindow销毁时调用
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        //PopupWindow 点击外面的区域，消失 ！！！
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside taps are consumed and close the popup. Other touches pass through to the
                // picker.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a popup is held, any key press closes it and returns false without reaching super,
        // so back first closes the picker instead of leaving the screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request and result code both 100 are accepted, and the serialized
        // "baiduPositionAddress" extra replaces the current region. Any other pair, including a
        // cancel, shows an error toast.
        if (resultCode == 100 && requestCode == 100) {
            baiduPositionAddress = (BaiduPositionAddress) data.getSerializableExtra("baiduPositionAddress");
            shipingAddressAddAddress.setText(baiduPositionAddress.getAddress());
        } else {
            showToast("数据异常，请重试");
        }
    }

    private void initSaveAddress(String userName, String phone, String isDefault, String value, boolean isLoadingDial) {
        // The ids are turned into strings by concatenating with "".
        String memberId = BaseContent.getMemberid() + "";
        String idCode = BaseContent.getIdCode() + "";
        // The add path reads ids from baiduPositionAddress, set by the picker or onActivityResult.
        // The save-time region check looks only at the label text.
        String cityId = baiduPositionAddress.getCityId();
        String districtId = baiduPositionAddress.getDistrictId();
        String province = baiduPositionAddress.getProvinceId();
        ((AddressPresenter) mPresenter).addressSaveDataRequest(memberId, idCode, "", userName, phone, value, province, cityId, districtId, isDefault, "", isLoadingDial);
    }

    @Override
    public void onAddressSaveSuccess(BaseModel<Address> baseModel) {
        // The returned data goes straight back to the caller through backData.
        Address address = baseModel.getData();
        backData(address);
    }

    private void initEditData(String userName, String phone, String isDefault, String value, boolean isLoadingDial) {
        String idCode = BaseContent.getIdCode() + "";
        String memberId = BaseContent.getMemberid() + "";
        // Unlike the add path, which sends an empty id, the existing id is sent so the request
        // updates this address.
        String addressId = editAddress.getId() + "";
        String cityId;
        String districtId;
        String province;
        // A newly picked region wins. Otherwise the ids stored on editAddress are sent unchanged.
        if (baiduPositionAddress != null) {
            cityId = baiduPositionAddress.getCityId();
            districtId = baiduPositionAddress.getDistrictId();
            province = baiduPositionAddress.getProvinceId();
        } else {
            province = editAddress.getProId() + "";
            cityId = editAddress.getCityId() + "";
            districtId = editAddress.getAreaId() + "";
        }
        ((AddressPresenter) mPresenter).addressSaveDataRequest(memberId, idCode, addressId, userName, phone, value, province, cityId, districtId, isDefault, "", isLoadingDial);
    }

    private void backData(Address address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        if (addOrEdit.equals("EDIT")) {
            // The caller tells an edit (102) from an add (101) by the result code. Both carry the
            // saved Address under "address".
            setResult(102, intent);
        } else {
            setResult(101, intent);
        }
        finish();
    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }
}
