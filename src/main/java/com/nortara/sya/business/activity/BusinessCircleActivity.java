/*
 * Shows the user's orders in six swipeable tabs: five order-list fragments, one per order status,
 * and an after-sales fragment. The "status" extra of the starting intent picks the first tab. Tab
 * clicks and swipes both end in the pager, and onPageSelected keeps the position field and the tab
 * highlighting in step. On setup the activity also starts a Baidu location client, stores the
 * first fix in latitude and longitude, then stops the client; onDestroy stops it as well.
 */
package com.nortara.sya.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.view.UnderlineTextView;
import com.nortara.sya.business.adapter.MyFragmentPagerAdapter;
import com.nortara.sya.business.businessLogic.LocationBusLogic;
import com.nortara.sya.business.enums.OrderFuncTypeStatus;
import com.nortara.sya.business.fragment.BusinessCircleAllOrderFragment;
import com.nortara.sya.business.fragment.SaleServcieFragment;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BusinessCircleActivity extends BaseActivity implements View.OnClickListener
        , ViewPager.OnPageChangeListener,BDLocationListener {

    private UnderlineTextView orderAllSorting;//全部订单
    private UnderlineTextView orderToBePaid;//待付款
    private UnderlineTextView orderToBeShipped;//待发货
    private UnderlineTextView orderGoodsToBeReceived;//待收货
    private UnderlineTextView orderGoodsToBeCompleted;//交易已完成,取消
    private UnderlineTextView sale_service_utv;//售后服务

    Bundle bundle;
    private ViewPager business_circle_viewpager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Maps each pager index 0 to 5 to its tab label; the keys must follow the order in which
     * fragments are added to fragmentList.
     */
    Map<Integer,UnderlineTextView> map = new HashMap<>();
    BusinessCircleAllOrderFragment businessCircleAllOrderFragment;//全部
    BusinessCircleAllOrderFragment businessCirclePaymentFragment;//代付款
    BusinessCircleAllOrderFragment businessCircleDeliveryFragment;//代发货
    BusinessCircleAllOrderFragment businessCircleDeliveryYesFragment;//待收货
    BusinessCircleAllOrderFragment businessCircleCompletedFragment;//已取消(交易已关闭)
    SaleServcieFragment saleServcieFragment;//售后服务
    /**
     * Current pager index, 0 to 5, set from the intent, from tab clicks and from onPageSelected.
     */
    int position = 0 ;//代开进来处于哪一个界面

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void initToolbar(Bundle bundle) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.businessOrderTitle));
    }

    @Override
    protected void initData() {
        //接收不同板块进入，处于的fragment
        int status = getIntent().getIntExtra("status",0);
        switch (OrderFuncTypeStatus.getOrderFuncTypeStatus(status)){
            case TYPE_UNPAID://待付款
                position = 1;
               break;
            case TYPE_PAID://待发货
                position = 2;
                break;
            case TYPE_SHIPPED://待收货
                position = 3;
                break;
            case TYPE_CANCELLD_COM://交易关闭
                position = 4;
                break;
            // The all-orders fragment is built with this same status value, so it lands on tab 0.
            case TYPE_IRECEIVED_GOODS://全部
                position = 0;
                break;
            default://默认
                position = 0;
                break;
        }
        orderAllSorting = (UnderlineTextView)findViewById(R.id.orderAllSorting);
        orderAllSorting.setOnClickListener(this);
        orderToBePaid = (UnderlineTextView)findViewById(R.id.orderToBePaid);
        orderToBePaid.setOnClickListener(this);
        orderToBeShipped = (UnderlineTextView)findViewById(R.id.orderToBeShipped);
        orderToBeShipped.setOnClickListener(this);
        orderGoodsToBeReceived = (UnderlineTextView)findViewById(R.id.orderGoodsToBeReceived);
        orderGoodsToBeReceived.setOnClickListener(this);
        orderGoodsToBeCompleted = (UnderlineTextView)findViewById(R.id.orderGoodsToBeCompleted);
        orderGoodsToBeCompleted.setOnClickListener(this);
        sale_service_utv = (UnderlineTextView)findViewById(R.id.sale_service_utv);
        sale_service_utv.setOnClickListener(this);
        business_circle_viewpager = findViewById(R.id.business_circle_viewpager);
        // The order of these adds fixes the pager indexes: 0 all, 1 unpaid, 2 paid, 3 shipped, 4
        // cancelled or completed, 5 after-sales; the positions in the switch, onClick and map must
        // match it.
        fragmentList = new ArrayList<>();
        businessCircleAllOrderFragment = (BusinessCircleAllOrderFragment) BusinessCircleAllOrderFragment.getInstance(OrderFuncTypeStatus.TYPE_IRECEIVED_GOODS.getValue());
        businessCirclePaymentFragment = (BusinessCircleAllOrderFragment)BusinessCircleAllOrderFragment.getInstance(OrderFuncTypeStatus.TYPE_UNPAID.getValue());
        businessCircleDeliveryFragment = (BusinessCircleAllOrderFragment) BusinessCircleAllOrderFragment.getInstance(OrderFuncTypeStatus.TYPE_PAID.getValue());
        businessCircleDeliveryYesFragment = (BusinessCircleAllOrderFragment)BusinessCircleAllOrderFragment.getInstance(OrderFuncTypeStatus.TYPE_SHIPPED.getValue());
        businessCircleCompletedFragment = (BusinessCircleAllOrderFragment) BusinessCircleAllOrderFragment.getInstance(OrderFuncTypeStatus.TYPE_CANCELLD_COM.getValue());
        saleServcieFragment = new SaleServcieFragment();
        fragmentList.add(businessCircleAllOrderFragment);
        fragmentList.add(businessCirclePaymentFragment);
        fragmentList.add(businessCircleDeliveryFragment);
        fragmentList.add(businessCircleDeliveryYesFragment);
        fragmentList.add(businessCircleCompletedFragment);
        fragmentList.add(saleServcieFragment);
        business_circle_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Highlights the starting tab directly, because the page-change listener is added only
        // after setCurrentItem and so does not see this first selection.
        initSelectionViewDatas(position);//刚进入页面，需要根据传值改变状态
        business_circle_viewpager.setCurrentItem(position);//显示viewpage主题
        business_circle_viewpager.addOnPageChangeListener(this);
        // Started once the views are set up; the result arrives later in onReceiveLocation.
        location();//获取定位
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.active_comeback:
                finish();
                break;
            // Each tab click only moves the pager; the highlight change comes back through
            // onPageSelected.
            case R.id.orderAllSorting:
                position = 0;
                business_circle_viewpager.setCurrentItem(position);
                break;
            case R.id.orderToBePaid:
                position = 1;
                business_circle_viewpager.setCurrentItem(position);
                break;
            case R.id.orderToBeShipped:
                position = 2;
                business_circle_viewpager.setCurrentItem(position);
                break;
            // The completed label maps to index 4 and the received label to 3, following the pager
            // order rather than the order of these cases.
            case R.id.orderGoodsToBeCompleted:
                position = 4;
                business_circle_viewpager.setCurrentItem(position);
                break;
            case R.id.orderGoodsToBeReceived:
                position = 3;
                business_circle_viewpager.setCurrentItem(position);
                break;
            case R.id.sale_service_utv://全部售后,
                position = 5;
                business_circle_viewpager.setCurrentItem(position);
                break;

        }
    }

    /**
     * 设置当前条件控件状态
     * */
    private void initSelectionViewDatas(int index) {

        // Putting the same six keys on every call replaces the old entries, so the map always
        // holds six labels.
        map.put(0,orderAllSorting);
        map.put(1,orderToBePaid);
        map.put(2,orderToBeShipped);
        map.put(3,orderGoodsToBeReceived);
        map.put(4,orderGoodsToBeCompleted);
        map.put(5,sale_service_utv);
        initSelectionConditionView(index,map);

    }

    /**
     * 让当前操作的控件选中效果
     * */
    private void initSelectionConditionView(int index,Map<Integer,UnderlineTextView> map) {
        // Visits every label: the one whose key equals index gets yellow text and border at the
        // dp16 size, the rest get the deep text color, a background-colored border and dp14, so
        // exactly one looks selected. For index 2 only orderToBeShipped is highlighted.
        Iterator<Map.Entry<Integer,UnderlineTextView>> iterator= map.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer,UnderlineTextView> entry = iterator.next();
            UnderlineTextView underlineTextView = entry.getValue();
            int key= entry.getKey();
            if(key == index){
                underlineTextView.setTextColor(ResourceUtil.getColorById
                        (this,R.color.new_yellow));
                underlineTextView.setBorderColor(ResourceUtil.getColorById
                        (this,R.color.new_yellow));
                underlineTextView.setTextSize(DisplayUtils.px2dipToDimens(mContext,R.dimen.dp16));
            }else{
                underlineTextView.setTextColor(ResourceUtil.getColorById
                        (this,R.color.new_colorTextDeep));
                underlineTextView.setBorderColor(ResourceUtil.getColorById
                        (this,R.color.new_bg));
                underlineTextView.setTextSize(DisplayUtils.px2dipToDimens(mContext,R.dimen.dp14));
            }
        }
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_circle_activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Keeps position in step with swipes, so later reads see the page actually shown.
        this.position = position;
        initSelectionViewDatas(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Created on the first location() call and reused after that; it is stopped after the first
     * fix and in onDestroy.
     */
    private LocationClient mLocationClient;//用于获取bdLocation对象, Activity 退出时记得调用 mLocationClient.stop()，否则占用CPU
    /**
     * Both coordinates stay at -2000 until the first location callback overwrites them.
     */
    private double latitude = -2000;
    private double longitude = -2000;
    /**
     * 调用系统定位
     */
    public void location() {
        // Creates the client only once, so repeated calls restart the same client; if creation
        // returns null, start is skipped.
        if (null == mLocationClient) {
            mLocationClient = LocationBusLogic.BDLocationClient(this, this);//用于获取bdLocation对象, Activity 退出时记得调用 mLocationClient.stop()，否则占用CPU
        }
        if(null != mLocationClient) {
            mLocationClient.start();
        }
    }
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    @Override
    public void onReceiveLocation(BDLocation location) {//定位回调
        LogUtil.e("定位","获取成功");
        // The fix is stored without checking its type, so whatever the callback carries is kept.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        setLatitude(latitude);//纬度
        setLongitude(longitude);//经度
        // Stopping after the first callback makes each location() call yield a single fix.
        mLocationClient.stop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("busf","onDestroy");
         /* App onTerminate or Activity onDestroy
    或者你想暂时取消location 只要调用 stop 方法 当再次需要定位时 可以再调用start方法*/
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
    }
}
