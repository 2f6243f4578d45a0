/*
 * Registration screen: four input fields are checked on tap and sent through RegisteredPresenter,
 * first to request an SMS code for the phone number, then to submit the registration. A successful
 * code request starts a 60-second countdown that swaps the obtain button for a timer text. A
 * successful submit clears the form and moves the host's ViewPager to page 0. Acceptance of the
 * agreement comes back from UserAgreementActivity through onActivityResult and gates submission. A
 * location fix supplies province, city and district names, which the presenter callbacks turn into
 * ids one level at a time.
 */
package com.nortara.sya.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseFragment;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.ClearEditText;
import com.nortara.sya.business.activity.UserAgreementActivity;
import com.nortara.sya.business.entity.AddressEntity;
import com.nortara.sya.business.entity.ProvincesEntity;
import com.nortara.sya.business.entity.RegistSuccessEntity;
import com.nortara.sya.business.presenter.RegisteredPresenter;
import com.nortara.sya.business.viewinterface.MessageVerificationCodeView;
import com.nortara.sya.business.viewinterface.RegisteredView;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StringTools;
import com.nortara.sya.utils.ValidatorUtli;
import com.nortara.sya.utils.ViewHolder;

import java.util.List;

public class RegisteredFragment extends BaseFragment implements View.OnClickListener, RegisteredView, MessageVerificationCodeView, BDLocationListener,ClearEditText.ChangeStrokeColorToSizeView {
    /**
     * Whether the user agreement was accepted; it changes only in onActivityResult, and submission
     * is refused while it is false.
     */
    boolean isCheck = false;
    private ImageView loginUserAgreementIv;
    private TextView loginCodeObtainTv;
    private View loginCodeObtain;
    private ClearEditText loginPhone;
    private ClearEditText loginCode;
    private ClearEditText loginPassword;
    private ClearEditText loginReferees;

    @Override
    protected BasePresenter createPresenter() {
        return new RegisteredPresenter<>(this);
    }

    @Override
    protected void initData() {
        loginPhone = (ClearEditText) findViewById(R.id.login_phone);
        loginPhone.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View loginPhoneLines =  findViewById(R.id.login_phone_lines);
        // Each field is paired with its underline view, which onChangeStrokeColorToSize recolors
        // when focus changes.
        loginPhone.setChangeStrokeColorToSizeListener(loginPhoneLines,this);
        loginCode = (ClearEditText) findViewById(R.id.login_code);
        loginCode.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View  loginCode_lines =  findViewById(R.id.login_code_lines);
        loginCode.setChangeStrokeColorToSizeListener(loginCode_lines,this);
        loginCodeObtain = findViewById(R.id.login_code_obtain);
        loginCodeObtain.setOnClickListener(this);
        loginCodeObtainTv = (TextView) findViewById(R.id.login_code_obtain_tv);
        loginPassword = (ClearEditText) findViewById(R.id.login_password);
        ViewHolder.setEditTextInhibitInputSpe(loginPassword);
        loginPassword.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View   loginPassword_lines =  findViewById(R.id.login_password_lines);
        loginPassword.setChangeStrokeColorToSizeListener(loginPassword_lines,this);
        loginReferees = (ClearEditText) findViewById(R.id.login_referees);
        loginReferees.setFilters(new InputFilter[]{ValidatorUtli.inputFilter()});
        View   login_referees_lines =  findViewById(R.id.login_referees_lines);
        loginReferees.setChangeStrokeColorToSizeListener(login_referees_lines,this);
        loginUserAgreementIv = (ImageView) findViewById(R.id.login_user_agreement_iv);
        View loginSumbit = findViewById(R.id.login_sumbit);
        findViewById(R.id.login_user_agreement_lay).setOnClickListener(this);
        loginSumbit.setOnClickListener(this);
    }

    //定位

    private LocationClient mLocationClient;

    /**
     * Builds and stores the location client with the options below and registers this fragment as
     * its listener, so a fix arrives in onReceiveLocation.
     */
    public void location() {
        LocationClientOption option = new LocationClientOption();//配置定位SDK参数
        option.setLocationMode(LocationClientOption.
                LocationMode.Hight_Accuracy);//高精度定位模式

        // gcj02 sets the coordinate system, so the latitude and longitude kept in
        // onReceiveLocation are in that system.
        option.setCoorType("gcj02");

        option.setScanSpan(0);//0 表示单次定位
        option.setIsNeedAddress(true);//需要地址信息

        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);

        option.setOpenGps(true); // 打开gps

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        mLocationClient = new LocationClient(activity.getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client exists only after location() has run, so it is stopped only when present.
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
    }

    /**
     * Shared by both click cases; holds the trimmed phone number from the latest tap.
     */
    String mobile;
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login_user_agreement_lay:
                intent = new Intent(activity, UserAgreementActivity.class);
                intent.putExtra("isCheck", isCheck);
                // Request code 100 must match the check in onActivityResult, which reads the
                // isCheck extra back.
                startActivityForResult(intent, 100);

                break;
            case R.id.login_code_obtain:
                mobile = loginPhone.getText().toString().trim();
                // Empty input and any length other than 11 are rejected with a toast before a code
                // is requested; "12345" fails on length.
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.mobile_hint));
                    return;
                }

                //手机号判断
                if (mobile.length() != 11) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.mobile_effective_hint));
                    return;
                }
                ((RegisteredPresenter) mPresenter).registSendCode(mobile, true);
                break;
            case R.id.login_sumbit:

                // Checks run in a fixed order and stop at the first failure: phone, code,
                // password, agreement, then referee, each with its own toast.
                mobile = loginPhone.getText().toString().trim();
                if (StringTools.isEmpty(mobile)) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.mobile_hint));
                    return;
                }

                //手机号判断
                if (mobile.length() != 11) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.mobile_effective_hint));
                    return;
                }

                // Unlike the phone number, the code and password are used as typed, without
                // trimming.
                String code = loginCode.getText().toString();
                if (StringTools.isEmpty(code)) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.verification_code_hint));
                    return;
                }
                String password = loginPassword.getText().toString();

                if (StringTools.isEmpty(password)) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.user_password_hint));
                    return;
                }
                // Password length must be 6 to 20: "abc" fails as too short and 21 characters
                // fails as too long, while exactly 6 or 20 pass.
                if(password.length()>20){
                    showToast(ResourceUtil.getStringByid(activity, R.string.password_less_length_hint));
                    return;
                }
                if (password.length()<6){
                    showToast(ResourceUtil.getStringByid(activity, R.string.password_greater_length_hint));
                    return;
                }

                if (!isCheck) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.view_user_protocol));
                    return;
                }

                // The referee is required too and is checked only after the agreement. The submit
                // call sends a fixed "男" value, five empty strings and true along with the four
                // typed values.
                String referees = loginReferees.getText().toString();
                if (StringTools.isEmpty(referees)) {
                    showToast(ResourceUtil.getStringByid(activity, R.string.recommender_hint));
                    return;
                }

                ((RegisteredPresenter) mPresenter).registSumbit(
                        mobile,
                        loginPassword.getText().toString(),
                        code,
                        referees,
                        "男",
                        "","","","","",
                        true);

                break;

        }
    }

    @Override
    protected void showMsgToUI(String message) {
        Toast("");

    }


    /**
     * 发送验证码成功
     *
     * @param model
     */
    @Override
    public void onSendCodeSuccess(BaseModel model) {


        // Counts down 60 s with one tick per second; CountDownTimer calls onTick once right at
        // start, so the button is hidden and disabled at once.
        new CountDownTimer(60000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                loginCodeObtain.setEnabled(false);
                // Integer division truncates the remaining time, so 59 400 ms shows as 59.
                loginCodeObtainTv.setText(ResourceUtil.getStringResStringByReplace(activity, R.string.count_down_hint, millisUntilFinished / 1000 + ""));
                loginCodeObtain.setVisibility(View.GONE);
                loginCodeObtainTv.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFinish() {
                //计时结束，恢复获取验证码按钮
                loginCodeObtain.setEnabled(true);
                // On finish the obtain button comes back and the timer text is hidden, reversing
                // each tick's changes.
                loginCodeObtainTv.setText(ResourceUtil.getStringByid(activity, R.string.verification_code));
                loginCodeObtain.setVisibility(View.VISIBLE);
                loginCodeObtainTv.setVisibility(View.GONE);

            }
        }.start();


    }




    /**
     * 注册提交成功
     *
     * @param model
     */
    @Override
    public void onSumbitSuccess(BaseModel<RegistSuccessEntity> model) {
        showToast(ResourceUtil.getStringByid(activity, R.string.register_success));
        loginPassword.setText("");
        loginPhone.setText("");
        loginCode.setText("");
        loginReferees.setText("");

        // Requires a ViewPager with id viewPager in the host activity; item 0 is shown after
        // registration succeeds.
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(0);



    }

    /**
     * The location names are filled by onReceiveLocation, and the matching ids by the presenter
     * callbacks below.
     */
    String province = "";
    String provinceId = "";
    @Override
    public void onLoginSuccessLocation(BaseModel<List<ProvincesEntity>> model) {
        List<ProvincesEntity> data = model.getDataList();
        // Linear search by exact name: the first matching province sets provinceId and requests
        // its cities, and with no match the chain stops here. Before a fix arrives province is
        // empty, so only an entry with an empty name could match.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(province)) {
                provinceId = data.get(i).getId();
                ((RegisteredPresenter)mPresenter).getAddressLocationCity(provinceId,true);
                break;
            }
        }
    }

    String city = "";
    String cityId = "";
    @Override
    public void onLoginSuccessLocationCity(BaseModel<List<ProvincesEntity>> model) {
        List<ProvincesEntity> data = model.getDataList();
        // The same matching one level down: a matching city sets cityId and requests its
        // districts.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(city)) {
                cityId = data.get(i).getId();
                ((RegisteredPresenter)mPresenter).getAddressLocationCityDistrict(cityId,true);
                break;
            }
        }
    }

    String district = "";
    String districtId = "";
    @Override
    public void onLoginSuccessLocationDistrict(BaseModel<List<ProvincesEntity>> model) {
        List<ProvincesEntity> data = model.getDataList();
        // Last step of the chain: a match replaces the district id that onReceiveLocation took
        // from the ad code; without a match the ad code stays.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(district)) {
                districtId = data.get(i).getId();
                break;
            }
        }
    }

    @Override
    public void onSuccess(BaseModel<AddressEntity> data) {
        // Sets the province and city ids straight from the returned address, writing over whatever
        // the name matching stored.
        AddressEntity addressEntity = data.getData();
        provinceId = addressEntity.getProid();
        cityId = addressEntity.getCityid();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.registered_fragment;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when data is present and both the request and result codes are 100; the
        // checked image is set only when the returned flag is true.
        if (null != data) {
            if (resultCode == 100 && requestCode == 100) {
                isCheck = data.getBooleanExtra("isCheck", false);
                if (isCheck) {
                    loginUserAgreementIv.setImageResource(R.mipmap.yellow_checked);
                }
            }
        }
    }

    public String Latitude = "";
    public String longitude = "";
    String street="";
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Coordinates are kept as strings by concatenation; the province, city and district names
        // feed the name matching above.
        longitude = location.getLongitude() + "";
        Latitude = location.getLatitude() + "";
        province = location.getProvince();
        city = location.getCity();
        districtId = location.getAdCode();
        district = location.getDistrict();
        street = location.getStreet();
        // Stopping after the first fix matches the single-fix scan span set in location().
        mLocationClient.stop();
    }

    @Override
    public void onChangeStrokeColorToSize(EditText view,View lines, boolean hasFocus) {
        // The focused field's underline turns new_yellow, otherwise it goes back to
        // new_dividing_line.
        if (hasFocus){

            lines.setBackgroundResource(R.color.new_yellow);

        }else {

            lines.setBackgroundResource(R.color.new_dividing_line);

        }
    }

}
