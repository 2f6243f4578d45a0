/*
 * Screen that either adds a new shipping address or edits an existing one, depending on the
 * "addOrEdit" intent extra ("EDIT" selects editing). initData binds the views and, when editing,
 * prefills them from the serialized Address extra. In add mode, tapping the region row opens a
 * popup picker whose confirm callback stores the province, city and district ids in
 * baiduPositionAddress. The save button validates the form and calls the AddressPresenter add or
 * edit request. The presenter's success callbacks hand the returned Address back to the caller
 * with result code 101 (add) or 102 (edit) and finish. The popupWindow field is shared by the
 * click handler, the picker, its dismiss hooks and the key handler, and null means no picker is
 * open.
 */
package com.nortara.sya.business.oldBuss.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortara.sya.business.oldBuss.MyView.AddressPickerView;
import com.nortara.sya.business.oldBuss.MyView.YwpAddressBean;
import com.nortara.sya.business.oldBuss.entity.Address;
import com.nortara.sya.business.oldBuss.entity.BaiduPositionAddress;
import com.nortara.sya.business.oldBuss.presenter.AddressPresenter;
import com.nortara.sya.business.oldBuss.viewInterFace.AddressView;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;

import java.util.HashMap;
import java.util.List;

public class ShippingAddressAddActivity extends BaseActivity implements View.OnClickListener, AddressView.AddressAddView {
    private LinearLayout null_layout;
    private ImageView null_image;
    private TextView null_title;
    private TextView shipingAddressAddAddress;
    EditText shipping_address_add_value;
    EditText shippingAddressAddName, shippingAddressAddPhone;
    Switch shippingAddressAddDefault;
    String provinceId = "";
    String cityId = "";
    String districtId = "";
    /**
     * Non-null only while the region picker is showing; every dismissal path resets it to null,
     * and both the region click and onKeyDown test it.
     */
    PopupWindow popupWindow;
    private View shippingAddressAddRegion;
    /**
     * Region ids chosen by the picker or returned through onActivityResult; an add-mode save reads
     * its ids here, while an edit-mode save uses it only when it is non-null.
     */
    BaiduPositionAddress baiduPositionAddress;
    //地址edit/地址add
    private String addOrEdit = "ADD";
    /**
     * Filled only when the mode is EDIT; edit saves read its id and, with no new region chosen,
     * its stored region ids.
     */
    private Address editAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.old_shipping_address_add;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new AddressPresenter<>(this);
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
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.shipping_address_text));
        rightTitle_one.setText(mContext.getResources().getString(R.string.save));
        rightTitle_one.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The value read here decides, through later equals("EDIT") checks, prefilling, region
        // picking, validation, which request is sent and the result code.
        addOrEdit = getIntent().getStringExtra("addOrEdit");
        if (addOrEdit.equals("EDIT")) {
            editAddress = (Address) getIntent().getSerializableExtra("address");
        }
        null_layout = findViewById(R.id.ll_null_layout);
        null_layout.setOnClickListener(this);
        null_image = findViewById(R.id.null_image);
        null_title = findViewById(R.id.null_title);
        shippingAddressAddName = findViewById(R.id.shipping_address_add_name);
        // Name, phone and detail address all get the same input filter from ValidatorUtli.
        shippingAddressAddName.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        shippingAddressAddPhone = findViewById(R.id.shipping_address_add_phone);
        shippingAddressAddPhone.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        shipping_address_add_value = findViewById(R.id.shipping_address_add_value);
        shipping_address_add_value.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        shippingAddressAddRegion = findViewById(R.id.shipping_address_add_region);
        shippingAddressAddRegion.setOnClickListener(this);
        shippingAddressAddDefault = findViewById(R.id.shipping_address_add_default);
        shipingAddressAddAddress = findViewById(R.id.shiping_address_add_address);
        // Mirrors the switch into isDefaultAddressOff, which the save step turns into the "1" or
        // "0" sent to the presenter.
        shippingAddressAddDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefaultAddressOff = true;
                } else {
                    isDefaultAddressOff = false;
                }
            }
        });
        // Runs after the switch listener is registered, so setChecked during prefill also updates
        // isDefaultAddressOff; otherwise editing a default address would save "0" unless the user
        // toggled the switch.
        initEditData(editAddress);
    }

    /**
     * Fills the form only in EDIT mode; the region label joins the province, city and area names
     * with each missing name replaced by "", so names "P", "C" and a null area show "PC".
     */
    private void initEditData(Address editAddress) {
        if (addOrEdit.equals("EDIT")) {
            shippingAddressAddName.setText(editAddress.getName());
            shippingAddressAddPhone.setText(editAddress.getMobile());
            String province = StringTools.isNotNull(editAddress.getProname()) ? editAddress.getProname() : "";//省名称
            String city = StringTools.isNotNull(editAddress.getCityname()) ? editAddress.getCityname() : "";//市名称
            String area = StringTools.isNotNull(editAddress.getAreaname()) ? editAddress.getAreaname() : "";//镇/区名称
            shipingAddressAddAddress.setText(province + city + area);
            shipping_address_add_value.setText(editAddress.getAddress());
            // Only an isdefault value of 1 turns the switch on; any other value leaves it off.
            if (editAddress.getIsdefault() == 1) {
                shippingAddressAddDefault.setChecked(true);
            } else {
                shippingAddressAddDefault.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shipping_address_add_region:
                // The region can only be picked when adding; the popupWindow null check stops a
                // second picker from opening over an open one.
                if (!addOrEdit.equals("EDIT")) {
                    if (popupWindow == null) {
                        showAddressPickerPop();
                    }
                }
                break;
            // Checks run in order (name, no emoji, mobile present, valid China mobile, region when
            // adding, detail address), and the first failure shows a toast and returns without
            // sending anything.
            case R.id.rightTitle_one:  //保存（添加或修改）
                String name = shippingAddressAddName.getText().toString();
                if (!StringTools.isNotNull(name)) {
                    showToast("请填写收货人");
                    return;
                }
                if (StringTools.isEmoji(name)) {
                    showToast("收货人里面不能包含表情");
                    return;
                }
                String mobile = shippingAddressAddPhone.getText().toString();
                if (!StringTools.isNotNull(mobile)) {
                    showToast("请填写联系方式");
                    return;
                }
                if (!StringTools.isChinaPhoneLegal(mobile)) {
                    showToast("请填写正确的手机号码");
                    return;
                }
                // The region is required only when adding, because an edit falls back to the ids
                // stored in editAddress.
                if (!addOrEdit.equals("EDIT")) {
                    if (shipingAddressAddAddress.getText().toString().equals("")) {
                        showToast("请选择收货地址");
                        return;
                    }
                }
                String isdefault = isDefaultAddressOff ? "1" : "0";
                // Trimmed, so an address of only spaces counts as empty and is rejected.
                String address = shipping_address_add_value.getText().toString().trim();
                if (address.equals("")) {
                    showToast("请输入详细地址");
                    return;
                }
                if (addOrEdit.equals("EDIT")) {
                    initEditData(name, mobile, isdefault, address, true);
                } else {
                    initSaveAddress(name, mobile, isdefault, address, true);
                }
                break;
            case R.id.active_comeback:
                finish();
                break;
        }

    }

    //显示地址选择器（popupWindow）
    private void showAddressPickerPop() {
        // Builds the picker popup each time it is opened; the inflated layout supplies the
        // AddressPickerView.
        popupWindow = new PopupWindow(this);
        View PopupWindow = LayoutInflater.from(this).inflate(R.layout.old_pop_address_picker, null, false);
        AddressPickerView apv_address = PopupWindow.findViewById(R.id.apvAddress);
        //地址选择器点击确定按钮的点击事件
        apv_address.setOnAddressPickerSure((address, proSelect, citySelect, areaSelect) -> {
            baiduPositionAddress = new BaiduPositionAddress();
            baiduPositionAddress.setProvinceId(proSelect);
            baiduPositionAddress.setCityId(citySelect);
            baiduPositionAddress.setDistrictId(areaSelect);
            Log.e("aaaa", "provinceCode:" + proSelect + "--cityCode:" + citySelect + "--districtCode:" + areaSelect);
            shipingAddressAddAddress.setText(address);
            // The dismiss listener may already have cleared the field, hence the null check before
            // dismissing.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }

        });
        popupWindow.setContentView(PopupWindow);
        //设置弹出窗体的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体可点击
        popupWindow.setFocusable(true);
        //设置点击窗体外可以消失
        popupWindow.setOutsideTouchable(true);
        //设置弹出窗口背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the region row, full width and as tall as its content.
        popupWindow.showAsDropDown(shippingAddressAddRegion);
        // Fires on every dismissal, including the outside taps enabled above, and clears the field
        // so the next region click can create a fresh picker.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                popupWindow = null;

            }
        });
        // Outside touches are consumed here, closing the popup and returning true; all other
        // touches are left to the popup.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * True when the default switch is on, so the save step sends "1"; false sends "0".
     */
    boolean isDefaultAddressOff = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the picker is open, any key, including back, only closes it and returns false
        // without calling super, so the screen stays open.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes an address only when both the request and result codes are 100; any other result,
        // including a cancelled one, shows the data-error toast.
        if (resultCode == 100 && requestCode == 100) {
            //地址跳转返回收货地址数据
            baiduPositionAddress = (BaiduPositionAddress) data.getSerializableExtra("baiduPositionAddress");
            shipingAddressAddAddress.setText(baiduPositionAddress.getAddress());
        } else {
            showToast("数据异常，请重试");
        }
    }

    //添加收货地址
    private void initSaveAddress(String name, String mobile, String isdefault, String address, boolean b) {
        // Appending "" turns whatever BaseContent returns into the string form the request takes.
        String memberid = BaseContent.getMemberid() + "";
        String session = BaseContent.getIdCode() + "";
        // In add mode the region label is non-empty only after the picker or onActivityResult set
        // baiduPositionAddress, which the earlier validation requires before this runs.
        String selectCityId = baiduPositionAddress.getCityId();
        String selectAreaId = baiduPositionAddress.getDistrictId();
        String selectProId = baiduPositionAddress.getProvinceId();
        // Sent as an empty string for both add and edit requests.
        String purpose = "";
        AddressPresenter addressPresenter = (AddressPresenter) mPresenter;
        addressPresenter.addressAddDataRequest(memberid, session, name, mobile, address, selectProId, selectCityId, selectAreaId, isdefault, purpose, b);

    }

    @Override
    public void onAddressAddSuccess(BaseModel<Address> baseModel) {
        // The presenter calls this after a successful add; the saved Address returned in the model
        // goes back to the caller.
        backData(baseModel.getData());
    }


    //获取省市区信息的回调
    @Override
    public void onSelectAddress(BaseModel<List<YwpAddressBean.JsonBean>> baseModel) {
        List<YwpAddressBean.JsonBean> select_province = baseModel.getDataList();
        HashMap<String, Object> addressMap = new HashMap<>();
        addressMap.put("province", select_province);

    }


    //修改收货地址
    private void initEditData(String name, String mobile, String isdefault, String address, boolean b) {
        //获取session
        String idCode = BaseContent.getIdCode() + "";
        String memberid = BaseContent.getMemberid() + "";
        // Identifies which stored address the edit request changes.
        String addressid = editAddress.getId() + "";
        String selectCityId;
        String selectAreaId;
        String selectProId;
        // A freshly picked region replaces the stored one; otherwise the original ids from
        // editAddress are sent unchanged.
        if (baiduPositionAddress != null) {
            selectCityId = baiduPositionAddress.getCityId();
            selectAreaId = baiduPositionAddress.getDistrictId();
            selectProId = baiduPositionAddress.getProvinceId();
        } else {
            // The stored ids are turned into strings by appending "" to match the picker's id
            // values.
            selectProId = editAddress.getProid() + "";
            selectCityId = editAddress.getCityid() + "";
            selectAreaId = editAddress.getAreaid() + "";
        }
        String purpose = "";
        AddressPresenter addressPresenter = (AddressPresenter) mPresenter;
        addressPresenter.addressEditDataRequest(memberid, idCode, addressid, name, mobile, address, selectProId, selectCityId, selectAreaId, isdefault, purpose, b);

    }

    @Override
    public void onAddressEditSuccess(BaseModel<Address> baseModel) {
        // Called after a successful edit; the updated Address returned in the model goes back to
        // the caller.
        backData(baseModel.getData());
    }

    /**
     * Caller tells the outcomes apart by result code: 102 after an edit, 101 after an add, each
     * with the Address under the "address" extra.
     */
    private void backData(Address address) {
        //返回上一页
        Intent backIntent = new Intent();
        backIntent.putExtra("address", address);
        if (addOrEdit.equals("EDIT")) {
            setResult(102, backIntent);
        } else {
            setResult(101, backIntent);
        }
        finish();
    }
}
