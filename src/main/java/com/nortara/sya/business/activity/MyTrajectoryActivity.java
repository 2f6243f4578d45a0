/*
 * Shows a recorded movement track on a Baidu map and lets the user share a screenshot of the map.
 * initData reads the JSON string stored under "address_list" and draws it at once through
 * drawStart. It then reads the same value again on a worker thread and posts it to InnerHandler,
 * which calls drawStart a second time on the main thread. drawStart turns the points into
 * latLngPolygon, clears the map, centers and zooms on the start and end points, adds both markers
 * and a polyline through drawMyRoute, and keeps a snapshot in bitmap. Each share button calls
 * showShare, which captures the map area, saves it to a file and opens the share dialog for one
 * platform.
 */
package com.nortara.sya.business.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.utils.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTrajectoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Map controller taken from tracingMapView in initData; drawStart, drawMyRoute and showShare
     * all draw or capture through it, so each of them needs initData to have run first.
     */
    private BaiduMap mBaiduMap;
    /**
     * 地图
     */
    private MapView tracingMapView;
    /**
     * 截屏bitmap
     */
    Bitmap bitmap;

    /**
     * Track points in stored order; drawStart clears and refills this list on each call and passes
     * the same list to drawMyRoute for the line.
     */
    List<LatLng> latLngPolygon = new ArrayList<>();

    /**
     * Last JSON string read under "address_list"; the worker thread started in initData overwrites
     * it.
     */
    private String json;
    /**
     * Created together with the activity on the main thread, so messages sent from the worker
     * thread in initData are handled on the main thread, where the map calls are made.
     */
    private final InnerHandler handler = new InnerHandler(this);


    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_trajectory_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    private View myTrajectoryLayout, myTrajectoryButtomLayout;

    @Override
    protected void initData() {
        ImageView active_comeback = (ImageView) findViewById(R.id.my_trajectory_comeback);
        active_comeback.setOnClickListener(this);
        findViewById(R.id.running_share_wx).setOnClickListener(this);
        findViewById(R.id.running_share_wxpyq).setOnClickListener(this);
        myTrajectoryLayout = findViewById(R.id.my_trajectory_layout);
        myTrajectoryButtomLayout = findViewById(R.id.my_trajectory_buttom_layout);
        findViewById(R.id.running_share_qq).setOnClickListener(this);
        tracingMapView = (MapView) findViewById(R.id.tracing_mapView);
        tracingMapView.showZoomControls(false);
        mBaiduMap = tracingMapView.getMap();


        // A missing value comes back as the default "0", which means no track and only shows a
        // toast; any other value is drawn now, and any parse failure is caught and printed.
        json = (String) mSp.getString("address_list", "0");
        try {
            if (json.equals("0")) {
                showToast("暂时没有运动轨迹");
            } else {
                drawStart(json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the stored value again off the main thread and passes it in a Bundle under "json";
        // the map is only touched later, when InnerHandler calls drawStart on the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                json = (String) mSp.getString("address_list", "0");
                Message message = new Message();
                message.arg1 = 1;
                Bundle bundle = new Bundle();
                bundle.putString("json", json);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        };
        new Thread(runnable).start();

    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a finished
     * activity alive; if the activity has been collected, the message is dropped.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<MyTrajectoryActivity> myTrajectoryActivity;

        public InnerHandler(MyTrajectoryActivity activity) {
            myTrajectoryActivity = new WeakReference<MyTrajectoryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = myTrajectoryActivity.get();
            if (activity != null) {
                try {
                    // A stored "0" is not a JSON array, so drawStart throws JSONException on its
                    // first line; the exception is caught here and the map keeps its previous
                    // drawing.
                    String json = msg.getData().getString("json");
                    myTrajectoryActivity.get().drawStart(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 绘制轨迹：json 为轨迹点数组，每项含字符串形式的 "lng" 和 "lat"。
     *
     * @param json
     */
    public void drawStart(String json) throws JSONException {

        String lon, endLon;
        String lat, endLat;
        JSONArray jsonArray = new JSONArray(json);
        // Both the point list and every map overlay are cleared first, so the second call made
        // through the handler replaces the first drawing instead of stacking markers and lines on
        // it.
        latLngPolygon.clear();
        mBaiduMap.clear();
        int index;
        //获取所有轨迹点
        for (index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            lon = jsonObject.getString("lng");
            lat = jsonObject.getString("lat");
            // lat and lng are stored as strings and parsed here; LatLng takes latitude first.
            double latDouble = Double.valueOf(lat);
            double lonDouble = Double.valueOf(lon);
            //纬度,经度
            LatLng point = new LatLng(latDouble, lonDouble);
            latLngPolygon.add(point);
        }
        //获取开始轨迹点
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        lon = jsonObject.getString("lng");
        lat = jsonObject.getString("lat");
        double latDouble = Double.valueOf(lat);
        double lonDouble = Double.valueOf(lon);

        //获取结束轨迹点
        JSONObject endObject = jsonArray.getJSONObject((jsonArray.length() - 1));
        endLon = endObject.getString("lng");
        endLat = endObject.getString("lat");
        double endLatDouble = Double.valueOf(endLat);
        double endLonDouble = Double.valueOf(endLon);

        //按起终点距离选择缩放级别，中心点取起终点中点
        int[] zoomInfo = new int[]{2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        LatLng middleCenter = new LatLng((latDouble + endLatDouble) / 2, (lonDouble + endLonDouble) / 2);
        LatLng center = new LatLng(latDouble, lonDouble);
        LatLng center2 = new LatLng(endLatDouble, endLonDouble);
        // Straight-line distance in meters between the first and last point, truncated to int; the
        // points in between do not affect the zoom.
        int length = (int) DistanceUtil.getDistance(center, center2);
        int zoomlevel = 0;
        // Counts the zoomInfo thresholds that are at least length, stopping at the first smaller
        // one: 3000 m passes the ten values from 2000000 down to 5000 and stops at 2000, giving
        // 10, while 0 m passes all 17 entries, giving 17.
        while (zoomlevel < 17) {
            if (zoomInfo[zoomlevel] >= length) {
                zoomlevel++;
            } else {
                break;
            }
        }
        // The count is raised by 2 to get the map zoom, so 3000 m gives zoom 12 and a start equal
        // to the end gives 19.
        zoomlevel = zoomlevel + 2;


        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(middleCenter, zoomlevel);//zoomlevel为地图缩放比例,middleCenter为需要定位的中心点
        // Animates to middleCenter, the plain average of the start and end latitudes and
        // longitudes.
        mBaiduMap.animateMapStatus(status);


        //起点标记
        LatLng packagePoint = new LatLng(latDouble, lonDouble);
        // The start and end markers share zIndex 8 and are draggable; both go to the map in one
        // addOverlays call, and the polyline is added afterwards as a separate overlay.
        BitmapDescriptor bd1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);

        //设置覆盖物
        OverlayOptions options = new MarkerOptions().position(packagePoint)
                .icon(bd1)
                .zIndex(8)
                .draggable(true);

        LatLng packagePoint2 = new LatLng(endLatDouble, endLonDouble);
        BitmapDescriptor bd2 = BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
        OverlayOptions options2 = new MarkerOptions().position(packagePoint2)
                .icon(bd2)
                .zIndex(8)
                .draggable(true);

        //将覆盖物添加到list集合中
        List<OverlayOptions> options1 = new ArrayList<OverlayOptions>();
        options1.add(options);
        options1.add(options2);

        //在地图上批量添加
        mBaiduMap.addOverlays(options1);//添加批量覆盖物

        //画线
        drawMyRoute(latLngPolygon);


        // The snapshot arrives asynchronously, so right after drawStart returns bitmap can still
        // hold an earlier capture; showShare takes its own snapshot of the map area instead.
        mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bit) {
                bitmap = bit;
            }
        });
    }


    /**
     * Adds all points as a single polyline of width 10, red with alpha 0xAA so the map stays
     * partly visible beneath it.
     */
    protected void drawMyRoute(List<LatLng> points) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .color(0xAAFF0000)
                .width(10)
                .points(points);
        //在地图上绘制折线
        mBaiduMap.addOverlay(polylineOptions);
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected void onDestroy() {
        // The map view is told to release its resources before the activity's own teardown runs.
        tracingMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each share button maps to one ShareSDK platform name; the back button only finishes.
        switch (v.getId()) {
            case R.id.my_trajectory_comeback:
                finish();
                break;
            case R.id.running_share_wx:
                showShare(Wechat.NAME);
                break;
            case R.id.running_share_wxpyq:
                showShare(WechatMoments.NAME);
                break;
            case R.id.running_share_qq:
                showShare(QQ.NAME);
                break;
        }
    }

    private void showShare(String platform) {
        // The loading dialog stays up until the snapshot callback has saved the image and is about
        // to open the share UI.
        showLoadingDialog();
        // The capture area is the map view's left, top, right and bottom as placed in its parent.
        Rect rect = new Rect();
        rect.left = tracingMapView.getLeft();
        rect.right = tracingMapView.getRight();
        rect.top = tracingMapView.getTop();
        rect.bottom = tracingMapView.getBottom();
        mBaiduMap.snapshotScope(rect, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bit) {
                String title = "";
                // The snapshot is written to a file because OnekeyShare is given an image path,
                // not a Bitmap.
                String path = ViewHolder.saveBitmap(bit, MyTrajectoryActivity.this);
                OnekeyShare oks = new OnekeyShare();

                // With a null platform nothing is set on oks; every call from onClick passes a
                // platform name.
                if (platform != null) {
                    oks.setPlatform(platform);
                }

                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setImagePath(path);
                Toast(title);
                closeLoadingDialog();
                oks.show(MyTrajectoryActivity.this);
            }
        });
    }

}
