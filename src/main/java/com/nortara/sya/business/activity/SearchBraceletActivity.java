/*
 * Lists bracelets that the user can bind to or unbind from the account, and drives scanning and
 * connecting through a background device service. Setup checks location and Bluetooth permissions.
 * If the stored bind flag is "1", it shows the stored bracelet as one row, or fetches the bound
 * list from the presenter when no MAC is stored. Otherwise it starts the service in search mode
 * and fills the list from "BRACELET_RECEIVER" broadcasts. Bind and unbind buttons record a pending
 * action, confirm it in a dialog and then call the presenter; the success callbacks update
 * BaseContent and schedule a delayed connect. L4M connection messages and Bluetooth on/off
 * broadcasts update row status or reload, always through the list held by commonAdapter.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruffian.library.TipsDalog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.MyView.MyListView;
import com.nortara.sya.business.adapter.common.CommonAdapter;
import com.nortara.sya.business.adapter.common.CommonViewHolder;
import com.nortara.sya.business.entity.DeviceEntity;
import com.nortara.sya.business.presenter.SearchBraceletPresenter;
import com.nortara.sya.business.viewinterface.SearchBraceletView;
import com.nortara.sya.utils.LogUtil;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.StartDeviceServiceAPIUtil;
import com.nortara.sya.utils.StringTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchBraceletActivity extends BaseActivity implements View.OnClickListener, SearchBraceletView, OnRefreshListener {
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Paging strings set only in initDeviceList: a fresh load sets page "1" and pageSize "10", and
     * a load-more adds one to page.
     */
    private String page;
    private String pageSize;
    MyListView listview;
    CommonAdapter commonAdapter;
    /**
     * False means the next initDeviceList starts from the first page; the refresh handler sets it
     * back to false before reloading.
     */
    private boolean isLoadMore =false;
    /**
     * Replaced by the stored-bracelet path and by the server list callback; the scan receiver
     * works on the adapter's list through a local of the same name instead.
     */
    List<DeviceEntity> listDatas = new ArrayList<>();
    private TipsDalog tipsDalog;
    private LinearLayout ll_search_bracelet_title;
    UIDeviceDataReceiver deviceDataReceiver;
    BluetoothStatusDataReceiver bluetoothStatusDataReceiver;
    private int typeFunc = 0;//0表示是绑定，1表示是解绑
    /**
     * Device code of the row whose button opened the confirm dialog; with typeFunc it is the only
     * link between the button press and the confirmed action in initDalogFunction.
     */
    private String typeFuncDeviceCode ;
    /**
     * Pull-to-refresh goes through this handler as message 1 rather than calling initBindData
     * directly.
     */
    MyHandler handler = new MyHandler(this);
    @Override
    protected BasePresenter createPresenter() {
        return new SearchBraceletPresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_bracelet_activity;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(mContext.getResources().getString(R.string.add_device_text));
    }

    @Override
    protected void initData() {
        smartRefreshLayout = findViewById(R.id.train_swiperefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        listview = findViewById(R.id.search_bracelet_listview);
        View view = getLayoutInflater().inflate(R.layout.layout_search_bracelet,null);
        ll_search_bracelet_title = view.findViewById(R.id.ll_search_bracelet_title);
        // The footer is added before initDialogListViewView sets an adapter, because on older
        // Android versions a ListView accepts footers only before its adapter is set.
        listview.addFooterView(view);
        // An empty adapter is created here so that commonAdapter is non-null before the receivers
        // registered next can call getmDatas on it.
        initDialogListViewView(new ArrayList<>());
        // The activity is passed as the dialog's listener; onClick handles the tipsdialog_left_bt
        // and tipsdialog_right_bt ids.
        tipsDalog = new TipsDalog(mContext,this);
        initUIDeviceDataReceiver();//注册广播
        initBluetoothStatusDataReceiver();//注册广播，蓝牙当前的状态
        initReceiver();
        // Loading runs last, after the adapter and receivers exist, because it can start the
        // service whose broadcasts those receivers handle.
        initBindData();
    }
    /**
     * Builds a one-row list from the stored MAC and bracelet id, with isbind 2 so the row shows
     * only the unbind button. Row status comes from L4M.Get_Connect_flag(): 1 gives 6, 2 gives 7,
     * and anything else gives 5. The adapter renders these as connecting, connected and not
     * connected.
     */
    private void initBindRequestServiceDate(){
        if(BaseContent.getIsbind().equals("1")){
            if(!StringTools.isEmpty(BaseContent.getBraceletDeviceMac())){
                DeviceEntity deviceEntity = new DeviceEntity();
                deviceEntity.setIsbind(2);//已绑定
                deviceEntity.setDevicecode(BaseContent.getBraceletDeviceMac());
                deviceEntity.setBraceletid(BaseContent.getBraceletid());
                if (L4M.Get_Connect_flag() == 1){
                    //连接中
                    deviceEntity.setDeviceContentStatus(6);
                }else if (L4M.Get_Connect_flag() == 2){
                    //已连接
                    deviceEntity.setDeviceContentStatus(7);
                }else{
                    //未连接
                    deviceEntity.setDeviceContentStatus(5);
                    // Only in the not-connected case does it clear the current device and, 1500 ms
                    // later, start the service in connect mode (function 2) for the stored
                    // bracelet.
                    Dev.ClearConnectedDevice();
                    final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BaseContent.getBraceletDeviceMac());
                    deviceEntity.setBluetoothDevice(bluetoothDevice);
                    listview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //连接已绑定的设备
                            initDeviceBraceletService(2,bluetoothDevice, BaseContent.getBraceletid(),BaseContent.getBraceletDeviceMac());
                        }
                    },1500);
                }
                // A new list and a new adapter replace any scan results already shown, and the
                // search hint footer is hidden.
                listDatas = new ArrayList<>();
                listDatas.add(deviceEntity);
                initDialogListViewView(listDatas);
                ll_search_bracelet_title.setVisibility(View.GONE);
                commonAdapter.notifyDataSetChanged();
            }else{//当未找到已经绑定的设备，就供用户绑定已经绑定的设备
                // The bind flag is "1" but no MAC is stored, so the bound list is fetched from the
                // presenter; the result arrives in onBreceletBindDevicesListSuccess.
                initDeviceList();
            }
        }else{
            // Not bound: only the refresh indicators are stopped here.
            if(smartRefreshLayout!=null){
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        }
    }
    private void initReceiver(){
        // DataReceiver drives the per-row connection status; onDestroy removes it through
        // unReceiver.
        L4M.registerBTStReceiver(this, DataReceiver);
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String strMsg) {
        // The message text is ignored; only the refresh spinners are stopped.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected String[] permissionsChecker() {
        // No permissions are listed here; location and Bluetooth permissions are requested in
        // initBindData instead.
        return new String[]{

        };
    }
    @Override
    public void onClick(View v) {

         // Row buttons carry their DeviceEntity as the view tag, set in the adapter's convert.
         // Only the device code is kept, and the entity is looked up again after confirmation.
         switch (v.getId()){
            case R.id.active_comeback:
                finish();
                break;
             case R.id.fl_bindDevice:
                 DeviceEntity deviceEntity = (DeviceEntity) v.getTag();
                 typeFunc = 0;//绑定
                 typeFuncDeviceCode  = deviceEntity.getDevicecode();
                 initTipsDalog("您确定要将手环与此账号绑定吗？每个手环只能绑定一个账号，一旦绑定，将无法再绑定其他账号。");
                 break;
             case R.id.fl_unbindDevice:
                 DeviceEntity deviceEntity2 = (DeviceEntity) v.getTag();
                 typeFunc = 1;//解绑
                 typeFuncDeviceCode  = deviceEntity2.getDevicecode();
                 initTipsDalog("您确定要解除手环与此账户绑定吗?解除之后，可重新绑定该手环，也可绑定新的手环。");
                 break;
             // Cancel only dismisses the dialog; typeFunc and typeFuncDeviceCode stay set but are
             // read only when the right button is pressed.
             case R.id.tipsdialog_left_bt:
                 if(tipsDalog!=null){
                     tipsDalog.dismiss();
                 }
                 break;
             // Confirm dismisses the dialog first, then runs the pending bind or unbind.
             case R.id.tipsdialog_right_bt:
                 if(tipsDalog!=null){
                     tipsDalog.dismiss();
                 }
                 initDalogFunction();
                 break;
        }

    }
    private void initTipsDalog(String content){
        // The dialog instance is reused, so each call resets the title, content and button styles
        // before showing it; nothing happens if it was never created.
        if (tipsDalog != null) {
            tipsDalog.setCancelable(true);
            tipsDalog.setTitle(ResourceUtil.getStringByid(this,R.string.dialog_tilte_tip));
            tipsDalog.setContent(content);
            tipsDalog.setRightBtBg(R.drawable.btn_middle_circle_yellow_stroke_background);
            tipsDalog.setRightBtTextColor(R.color.new_yellow);
            tipsDalog.setLeftBtBg(R.drawable.btn_middle_circle_grey_stroke_background);
            tipsDalog.setLeftBtTextColor(R.color.new_colorAccentShallow);
            tipsDalog.show();
        }
    }

    //处理dialog点击事件，执行绑定或者解绑功能
    private void initDalogFunction(){
        // Finds the first row in the adapter's current list whose device code equals
        // typeFuncDeviceCode. With typeFunc 0 that row is sent to initBandDevice, and with 1 to
        // initUnBandDevice. If the list was replaced and no row matches, nothing happens.
        if(typeFunc ==0){//绑定
            String textDevices = typeFuncDeviceCode;
            List<DeviceEntity> listdevice = commonAdapter.getmDatas();
            for (int i = 0; i < listdevice.size(); i++) {
                if (listdevice.get(i).getDevicecode().equals(textDevices)) {
                    DeviceEntity device = listdevice.get(i);
                    initBandDevice(device);
                    return;
                }
            }
        }else if(typeFunc ==1){//解绑
            String textDevices = typeFuncDeviceCode;
            List<DeviceEntity> listdevice = commonAdapter.getmDatas();
            for (int i = 0; i < listdevice.size(); i++) {
                if (listdevice.get(i).getDevicecode().equals(textDevices)) {
                    DeviceEntity device = listdevice.get(i);
                    initUnBandDevice(device);
                    return;
                }
            }
        }
    }
    private void initBindData(){
        // Only fine location is checked. If it is missing, Bluetooth, coarse and fine location are
        // requested with request code 1, possibly after an explanation dialog, and loading
        // continues in onRequestPermissionsResult. Choosing cancel in the explanation dialog
        // leaves the list unloaded until the next refresh.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH)) {
                new AlertDialog.Builder(this)
                        .setTitle("打开蓝牙权限?")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(SearchBraceletActivity.this, new String[]{Manifest.permission.BLUETOOTH,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH,
                        Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }else{
            // Permission already held, so loading goes straight on. This method is also re-entered
            // by refresh, by Bluetooth STATE_ON and after unbinding.
            initBleAdapter();
        }
    }
    //判断蓝牙是否开启
    private void initBleAdapter(){
        // BluetoothAdapter.enable() only starts turning the radio on and returns at once, so
        // initIsRequestDatas runs in both branches without waiting. A later STATE_ON broadcast on
        // "BLUETOOT_RECEIVER" calls initBindData again.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
             initIsRequestDatas();
        }else{
            initIsRequestDatas();
        }
    }
    private void initIsRequestDatas(){
        // The bind flag "1" loads the bound bracelet. Anything else, including an empty flag after
        // unbinding, starts the service in search mode (function 0) with no device, a null id and
        // an empty MAC, and shows the search hint footer.
        if("1".equals(BaseContent.getIsbind())){
            initBindRequestServiceDate();
        }else{
            if(smartRefreshLayout!=null){
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
            initDeviceBraceletService(0,null,null,"");//初始化搜索蓝牙的服务
            ll_search_bracelet_title.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The function codes used in this class are 0 for searching and 2 for connecting to the bound
     * bracelet. BluetoothDevice is Parcelable, so it can go into the intent as an extra, and null
     * is accepted there.
     */
    private void initDeviceBraceletService(int typeFunction, BluetoothDevice entity, String id, String mac){
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        Intent startIntent = StartDeviceServiceAPIUtil.initStartServiceObj(this);
        startIntent.putExtra("DEVICE_FUNCTION_KEY", typeFunction);
        startIntent.putExtra("DEVICE_ENTITY_KEY", entity);
        startIntent.putExtra("BRACELETID_KEY", id);
        startIntent.putExtra("MAC_KEY", mac);
        StartDeviceServiceAPIUtil.startServiceToO(this, startIntent);
    }
    //注册当前点击设备数据广播
    private void initUIDeviceDataReceiver(){
        // 过滤器
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action reach the receiver. Passing
        // BaseContent.RECEIVER_PERMISSION limits delivery to senders that hold that permission.
        filter.addAction("BRACELET_RECEIVER");
        //注册广播
        if(deviceDataReceiver==null){
            // An existing receiver instance is reused rather than replaced.
            deviceDataReceiver = new UIDeviceDataReceiver();
        }
        registerReceiver(deviceDataReceiver, filter, BaseContent.RECEIVER_PERMISSION, null);
    }
    /**
     *UI即时更新device界面广播接收器
     */
    public class UIDeviceDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "status" extra defaults to 2, which only hides the loading dialog.
            int mGattStatus = intent.getIntExtra("status", 2);
            if (mGattStatus == 0) {//连接失败
                hideLoading();
            }else if (mGattStatus == 1){//设备正在搜索
                // Skips showing the loading dialog while the activity is finishing.
                if(!isFinishing()){
                    showLoading("正在搜索设备，请等待...");
                }
            } else if (mGattStatus == 2) {//设备已连接
                hideLoading();
            }else if(mGattStatus == 3){//搜索到设备
                hideLoading();
                // "DevStr" becomes the bracelet id and "mac" the device code that rows are matched
                // on.
                String deviceId = intent.getStringExtra("DevStr");
                String deviceMac = intent.getStringExtra("mac");
                LogUtil.e("Device name " ,String.format("%s", intent.getStringExtra("name")));
                Parcelable deviceEntity = intent.getParcelableExtra("device");
                DeviceEntity cEntity  = new DeviceEntity();
                int isbind = 0;
                if(BaseContent.getIsbind().equals("1")){
                        if(deviceMac.equals(BaseContent.getBraceletDeviceMac())){
                            //如果该设备已经绑定，并且就是已经绑定的设备，请更新其状态
                            isbind = 2;
                        }else{
                            isbind = 0;
                        }
                }else{
                    isbind = 1;
                }
                if(deviceEntity!=null){
                    cEntity.setBluetoothDevice((BluetoothDevice) deviceEntity);
                }
                // Every scanned device gets the same fixed display name.
                cEntity.setName("趣步运动手环");
                cEntity.setDevicecode(deviceMac);
                cEntity.setBraceletid(deviceId);
                cEntity.setIsbind(isbind);
                // Works directly on the adapter's backing list so that additions and edits appear
                // after notifyDataSetChanged.
                List<DeviceEntity> listDatas = commonAdapter.getmDatas();
                boolean flag = true;
                // The loop does two things: it detects whether this MAC is already listed, and it
                // reapplies the same isbind rule to every existing row, so old rows follow the
                // current bind state.
                for (int i = 0; i < listDatas.size(); i++) {
                    if (deviceMac.equals(listDatas.get(i).getDevicecode())){
                        flag = false;
                    }
                    if(BaseContent.getIsbind().equals("1")){
                        if(listDatas.get(i).getDevicecode().equals(BaseContent.getBraceletDeviceMac())){
                            listDatas.get(i).setIsbind(2);
                        }else{
                            listDatas.get(i).setIsbind(0);
                        }
                    }else{
                        listDatas.get(i).setIsbind(1);
                    }

                }
                // Only MACs not yet listed are added, so repeated scan broadcasts for one device
                // do not grow the list.
                if (flag){
                    //设备不在当前的列表当中，添加到列表中，刷新UI
                    if(BaseContent.getIsbind().equals("1")) {

                        // The bound bracelet is inserted at the top, and a connect in function 2
                        // is started 1500 ms after clearing the current device; other devices are
                        // appended.
                        if(deviceMac.equals(BaseContent.getBraceletDeviceMac())){
                            //如果该设备已经绑定，并且就是已经绑定的设备，请更新其状态

                            listDatas.add(0, cEntity);
                            Dev.ClearConnectedDevice();
                            listview.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(cEntity.getDevicecode());
                                    //连接已绑定的设备
                                    initDeviceBraceletService(2,bluetoothDevice,cEntity.getBraceletid(),cEntity.getDevicecode());
                                }
                            },1500);

                        }else{
                            listDatas.add(cEntity);
                        }

                    }else{
                        listDatas.add(cEntity);
                    }

                }
                // Runs whether a row was added or not, because the loop may have changed isbind on
                // existing rows.
                commonAdapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * Creates a fresh adapter over the given list and attaches it. Callers that replace the data
     * call this so that later getmDatas calls return the new list.
     */
    private void initDialogListViewView(final List<DeviceEntity> listdevice) {
        commonAdapter = new CommonAdapter<DeviceEntity>(this,R.layout.device_bracelet_activity_listview_item, listdevice) {
            @Override
            protected void convert(CommonViewHolder helper, DeviceEntity item, int position) {
                TextView devicesName = (TextView)helper.getView(R.id.devicesName);
                devicesName.setText(StringTools.isEmpty(item.getName()) ? "" : item.getName());
                TextView devicesStatus = (TextView)helper.getView(R.id.devicesStatus);
                // Status codes 5, 7 and 6 map to not connected, connected and connecting; any
                // other value shows blank text.
                if (item.getDeviceContentStatus() == 5){
                    devicesStatus.setText("未连接");
                }else if (item.getDeviceContentStatus() == 7){
                    devicesStatus.setText("已连接");
                }else if(item.getDeviceContentStatus() == 6){
                    devicesStatus.setText("正在连接");
                }else {
                    devicesStatus.setText("");
                }
                TextView devicesMac = (TextView)helper.getView(R.id.devicesMac);
                devicesMac.setText(StringTools.isEmpty(item.getDevicecode()) ?"":item.getDevicecode());
                ImageView devicesImage = (ImageView) helper.getView(R.id.deviceImage);
                View ll = (View) helper.getView(R.id.ll_device_bracelet);
                final View fl_bindDevice =helper.getView(R.id.fl_bindDevice);
                // Rows are recycled, so the tag and click listener are set on every bind; the tag
                // lets onClick read this row's device code.
                fl_bindDevice.setTag(item);
                fl_bindDevice.setOnClickListener(SearchBraceletActivity.this);
                View fl_unbindDevice = helper.getView(R.id.fl_unbindDevice);
                fl_unbindDevice.setTag(item);
                fl_unbindDevice.setOnClickListener(SearchBraceletActivity.this);
                // isbind 2 shows only unbind, 1 shows only bind, and any other value (0 from scans
                // or the server list) shows neither.
                if(item.getIsbind() == 2){//已绑定
                    fl_bindDevice.setVisibility(View.GONE);
                    fl_unbindDevice.setVisibility(View.VISIBLE);
                    // Only bound rows have their container's click listener cleared.
                    ll.setOnClickListener(null);//避免重复绑定，点击事件为空
                }else if(item.getIsbind() == 1){//未绑定
                    fl_bindDevice.setVisibility(View.VISIBLE);
                    fl_unbindDevice.setVisibility(View.GONE);
                }else{//不可选
                    fl_bindDevice.setVisibility(View.GONE);
                    fl_unbindDevice.setVisibility(View.GONE);
                }

            }
        };
        listview.setAdapter(commonAdapter);
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reruns the Bluetooth check and load.
        if (resultCode == RESULT_OK) {//相等，表示蓝牙开启成功
            initBleAdapter();
        }
    }
    private void initDeviceList(){

        // A fresh load resets page to "1"; a load-more turns page "1" into "2", then "3", and so
        // on.
        if(!isLoadMore){
            page ="1";
            pageSize = "10";
        }else{
           page = String.valueOf(Integer.valueOf(page) +1);
        }
        // The member id and id code are concatenated onto "" so that both are passed as strings;
        // the result arrives in onBreceletBindDevicesListSuccess.
        String memberid = ""+ BaseContent.getMemberid();
        String curpage = ""+BaseContent.getIdCode();
        ((SearchBraceletPresenter) mPresenter).breceletBindDevicesList(memberid,curpage,true);

    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Posts message 1 so the reload runs on the handler's thread after this callback returns.
        handler.sendEmptyMessage(1);

    }
    /**
     * A static class holding a WeakReference, so queued messages do not keep a destroyed activity
     * reachable; messages other than 1 are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<SearchBraceletActivity> weakReference;
        public MyHandler(SearchBraceletActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SearchBraceletActivity activity = weakReference.get();
            if (activity != null&&msg.what ==1) {
                // Resets paging to the first page, then reloads starting from the permission
                // check.
                activity.isLoadMore = false;
                activity.initBindData();
            }
        }
    }
    @Override
    public void onBreceletBindDevicesListSuccess(BaseModel<List<DeviceEntity>> mData) {
        // The server list replaces the displayed one. A row matching the stored MAC while the flag
        // is "1" becomes 2 with its status taken from the connect flag; a row matching while not
        // bound becomes 1; every other row becomes 0. For example, with 3 rows, the second one
        // matching, flag "1" and connect flag 2: the second row gets 2 and status 7, the others 0,
        // and no connect is scheduled.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        listDatas = mData.getDataList();
        for (int i = 0; i < listDatas.size(); i++) {
            if(listDatas.get(i).getDevicecode().equals(BaseContent.getBraceletDeviceMac())&&"1".equals(BaseContent.getIsbind())){//该设备当前类表中，请更新其索引
                DeviceEntity entity = listDatas.get(i);
                entity.setIsbind(2);
                // The value of this first call is discarded; the branches below call it again.
                L4M.Get_Connect_flag();
                if (L4M.Get_Connect_flag() == 1){
                    //连接中
                    entity.setDeviceContentStatus(6);
                }else if (L4M.Get_Connect_flag() == 2){
                    //已连接
                    entity.setDeviceContentStatus(7);
                }else{
                    //未连接
                    entity.setDeviceContentStatus(5);
                    // Not connected: clear the current device and connect in function 2 after 1500
                    // ms using the stored id and MAC.
                    Dev.ClearConnectedDevice();
                    final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BaseContent.getBraceletDeviceMac());
                    entity.setBluetoothDevice(bluetoothDevice);
                    listview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //连接已绑定的设备
                            initDeviceBraceletService(2,bluetoothDevice, BaseContent.getBraceletid(),BaseContent.getBraceletDeviceMac());
                        }
                    },1500);
                }
            }else if(listDatas.get(i).getDevicecode().equals(BaseContent.getBraceletDeviceMac())&&!"1".equals(BaseContent.getIsbind())){//该设备当前类表中，请更新其索引
                //该设备已绑定，但是不是新绑定的设备，因此，当搜索到时候，就能显示设备
                listDatas.get(i).setIsbind(1);//该设备已经解绑
            }else{
                listDatas.get(i).setIsbind(0);
            }
        }
        // A new adapter is set over the server list, and the search hint footer is hidden.
        initDialogListViewView(listDatas);
        ll_search_bracelet_title.setVisibility(View.GONE);
        commonAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBindDeviceSuccess(BaseModel mData,Object obj) {

        //在接口返回成功，你已经成功的绑定了手环，请将返回值的数据进行携带并且setBraceletDeviceIsBind("1")，并设置其按钮为解绑
        if(obj!=null){
            // obj is cast to DeviceEntity; initBandDevice hands the row entity to the presenter.
            // The row whose code matches has bind flag "1", bracelet id and MAC saved to
            // BaseContent, and every other row drops to 0, so only one row offers unbind.
            DeviceEntity entity = (DeviceEntity) obj;
            List<DeviceEntity> listdevice = this.commonAdapter.getmDatas();
            for (int i = 0; i < listdevice.size(); i++) {
                if (listdevice.get(i).getDevicecode().equals(entity.getDevicecode())){
                        entity.setIsbind(2);
                        setBraceletDeviceBindData("1",entity.getBraceletid(),entity.getDevicecode());
                    ll_search_bracelet_title.setVisibility(View.GONE);
                       //绑定之后，备份当前的MAC地址，连接该MAC地址的设备，对传感器进行绑定操作
                        BaseContent.setBraceletDeviceMac(entity.getDevicecode());
                        // The current device is cleared before the delayed connect. The runnable
                        // reads BaseContent only when it runs, 3500 ms later, so it uses the id
                        // and MAC saved just above unless they change in between.
                        Dev.ClearConnectedDevice();
                        final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BaseContent.getBraceletDeviceMac());
                        entity.setBluetoothDevice(bluetoothDevice);
                    listview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //连接已绑定的设备
                            initDeviceBraceletService(2,bluetoothDevice, BaseContent.getBraceletid(),BaseContent.getBraceletDeviceMac());
                        }
                    },3500);


                }else{
                    // Rows that are not the newly bound bracelet lose their buttons.
                    listdevice.get(i).setIsbind(0);
                }
            }

        }

        // Runs even when obj is null; in that case no row changes.
        commonAdapter.notifyDataSetChanged();
    }

    private void initBandDevice(DeviceEntity item){
        String memberid = ""+ BaseContent.getMemberid();
        String curpage = ""+BaseContent.getIdCode();
        String braceletid =item.getBraceletid();
        String braceletname = item.getName();
        String devicecode = item.getDevicecode();
        // An empty device code is sent as "" rather than as the value returned by StringTools'
        // check; the item itself is passed along so the success callback can find its row.
        if(StringTools.isEmpty(devicecode)){
            devicecode = "";
        }
        ((SearchBraceletPresenter) mPresenter).bindDevices(memberid,curpage,braceletid,braceletname,devicecode,item,true);

    }
    private void initUnBandDevice(DeviceEntity item){
        String memberid = ""+ BaseContent.getMemberid();
        String curpage = ""+BaseContent.getIdCode();
        ((SearchBraceletPresenter) mPresenter).unBindDevices(memberid,curpage,item.getBraceletid(),item.getDevicecode(),item,true);
    }

    @Override
    public void onUnBindDeviceSuccess(BaseModel mData,Object obj) {
        // The search hint footer is shown again and the manual close is sent. BaseContent's MAC,
        // bind flag and bracelet id are then cleared, and the flag written last is "0".
        ll_search_bracelet_title.setVisibility(View.VISIBLE);
        if(smartRefreshLayout!=null){
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        Dev.RemoteDev_CloseManual();
        //解绑成功，请将本地保存的braceletDeviceMac、braceletDeviceIsBind、braceletDeviceBraceletid等数据清除
        BaseContent.setBraceletDeviceMac("");
        BaseContent.setBraceletDeviceIsBind("");
        BaseContent.setBraceletDeviceBraceletid("");
        setBraceletDeviceBindData("0","","");
        // The matching row becomes bindable (1) and shows not connected (5).
        if(obj!=null){
            DeviceEntity entity = (DeviceEntity) obj;
            List<DeviceEntity> listdevice = this.commonAdapter.getmDatas();
            for (int i = 0; i < listdevice.size(); i++) {
                if (listdevice.get(i).getDevicecode().equals(entity.getDevicecode())){
                    listdevice.get(i).setIsbind(1);
                    listdevice.get(i).setDeviceContentStatus(5);

                }
            }
            this.commonAdapter.notifyDataSetChanged();
        }
        // After clearing the device and waiting 1500 ms, loading reruns. With the flag no longer
        // "1", that path starts the service in search mode.
        Dev.ClearConnectedDevice();
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                initBindData();
            }
        },1500);



    }
    /**
     * Writes the bind flag, bracelet id and MAC to BaseContent, in that order.
     */
    private void setBraceletDeviceBindData(String isBind ,String braceletid,String mac){
        BaseContent.setBraceletDeviceIsBind(isBind);
        BaseContent.setBraceletDeviceBraceletid(braceletid);
        BaseContent.setBraceletDeviceMac(mac);
    }

    @Override
    protected void onDestroy() {
        // Unregisters both broadcast receivers and the L4M receiver, and nulls the fields so a
        // second teardown skips them.
        super.onDestroy();
        //注销广播接收器
        if(deviceDataReceiver!=null){
            unregisterReceiver(deviceDataReceiver);
        }
        deviceDataReceiver = null;
        if (bluetoothStatusDataReceiver != null) {
            unregisterReceiver(bluetoothStatusDataReceiver);
        }
        bluetoothStatusDataReceiver = null;
        unReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one used in initBindData. Any denied permission shows a toast and
        // stops; only when every result is granted does loading continue.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast("使用蓝牙功能，请开启定位相关权限!");
                    return;
                }
            }
            initBleAdapter();
        }
    }
    private void unReceiver() {
        // Removes the L4M receiver registered by initReceiver.
        if (DataReceiver != null) {
            L4M.unregisterBTStReceiver(this, DataReceiver);
        }
    }
    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String name,String message) {
            // Messages are matched by substring in this order, so the first hit wins: "Connecting"
            // gives 6, "BT_BLE_Connected" gives 7 and "close" gives 5. The MAC always comes from
            // L4M.GetConnectedMAC(), not from the message.
            if (message.contains("Connecting")) {//正在连接
                String macStr = L4M.GetConnectedMAC();
                settingContentStatus(macStr,6);
            } else if(message.contains("BT_BLE_Connected")){
                String macStr = L4M.GetConnectedMAC();
                settingContentStatus(macStr,7);
            }else if(message.contains("close")){//已断开
                String macStr = L4M.GetConnectedMAC();
                settingContentStatus(macStr,5);
            }
        }
    };
    //将当前设备状态更改到列表中
    private void settingContentStatus(String mac ,int state){
        // Updates the first row whose device code equals mac and refreshes the list even when no
        // row matches; it does nothing before an adapter exists.
        if (commonAdapter != null) {
            List<DeviceEntity> listdevice = commonAdapter.getmDatas();
            for (int i = 0; i < listdevice.size(); i++) {
                if (listdevice.get(i).getDevicecode().equals(mac)) {
                    DeviceEntity entity = listdevice.get(i);
                    entity.setDevicecode(mac);
                    entity.setDeviceContentStatus(state);
                    break;
                }
            }
            commonAdapter.notifyDataSetChanged();
        }
    }
    private void initBluetoothStatusDataReceiver() {
        // 过滤器
        IntentFilter filter = new IntentFilter();
        // The action string must match the sender's exactly, typo included.
        filter.addAction("BLUETOOT_RECEIVER");
        //注册广播
        if (bluetoothStatusDataReceiver == null) {
            bluetoothStatusDataReceiver = new BluetoothStatusDataReceiver();
        }
        registerReceiver(bluetoothStatusDataReceiver, filter, BaseContent.RECEIVER_PERMISSION, null);
    }
    public class BluetoothStatusDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status defaults to -1, which matches no case and is ignored.
            int mGattStatus = intent.getIntExtra("status", -1);
            switch (mGattStatus) {
                /*蓝牙当前状态*/
                case BluetoothAdapter.STATE_ON:
                    //蓝牙已开启，重新加载设备
                    initBindData();
                    break;
                // Radio off: the manual close is sent only when the connect flag is 2, the value
                // the rest of this class treats as connected.
                case BluetoothAdapter.STATE_OFF:
                            if (L4M.Get_Connect_flag() ==2){
                                //当前是连接中，切断与手环的连接
                                Dev.RemoteDev_CloseManual();
                            }
                    break;
                default:
                    break;
            }
        }
    }

}
