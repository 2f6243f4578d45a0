/*
 * Robolectric tests for the wristband screens and for DeviceBraceletService, run against a
 * simulated band (SimBand) and the recorded server requests. Each test first sets up the state a
 * screen expects, then opens the activity, clicks through it and checks the views, the values
 * saved in BaseContent, the fields of the requests sent and the MAC that L4M reports as connected.
 * The screens only queue starts of the device service, so a test must call runServices after any
 * step that starts it and before it expects a connection or band data. Delayed work is brought due
 * with pass, or by firing the scheduled alarm.
 */
package com.nortara.sya;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.services.NotiLService;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.MyView.SelectView;
import com.nortara.sya.business.activity.DevicesSwitchActivity;
import com.nortara.sya.business.activity.HeartRateShareActivity;
import com.nortara.sya.business.activity.RunningShareTwoActivity;
import com.nortara.sya.business.activity.SearchBraceletActivity;
import com.nortara.sya.business.activity.SleepActivity;
import com.nortara.sya.business.activity.StatisticalActivity;
import com.nortara.sya.business.service.DeviceBraceletService;
import com.nortara.sya.business.service.StepAlertManagerBraceletUtils;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.StartDeviceServiceAPIUtil;
import com.ruffian.library.CirProgressView;
import com.tjd.comm.utils.BitUtils;
import com.tjd.tjdmain.devices.SimBand;
import com.tjd.tjdmain.icentre.ICC_APPData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wristband jobs: statistics hub, steps, sleep, heart rate, search/bind/unbind, background sync
 * (device service, midnight alarm, notification push), health shares.
 */
public class WristbandJobsTest extends AppTest {

    /**
     * The address of the band added in setup; bound() saves it, and the connect checks compare
     * L4M.GetConnectedMAC against it.
     */
    static final String MAC = "C0:11:22:33:44:55";
    /**
     * The simulated band from setup; a test sets its steps, sleep, heart readings or reserveCode
     * before the service connects to it.
     */
    SimBand.Band band;
    /**
     * Created from the first queued start in runServices and reused for every later start, so all
     * starts reach one service instance, as on a device; it is null at the start of each test
     * because JUnit makes a new test instance per test method.
     */
    ServiceController<DeviceBraceletService> service;

    @Before
    public void bandInRange() {
        // Runs before every test, so each test begins logged in, with Bluetooth on and one band
        // (YW-Band, BY1s02) in range at MAC.
        login();
        // Location is granted along with Bluetooth because the search screen asks for location
        // instead of scanning when it is missing; searchWithoutLocationAsksForItInsteadOfScanning
        // denies it again to check that path.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = SimBand.add(MAC, "YW-Band", "BY1s02");
    }

    /** What a bind leaves (SearchBraceletActivity.onBindDeviceSuccess). */
    static void bound() {
        // The id and MAC match the band from setup, so the tests that call this expect the service
        // to connect to that band.
        BaseContent.setBraceletDeviceIsBind("1");
        BaseContent.setBraceletDeviceBraceletid("BY1s02");
        BaseContent.setBraceletDeviceMac(MAC);
    }

    /** What the home tab keeps from today's reply of the server. */
    static void homeLoadedToday() {
        // Today's date in the same yyyy-MM-dd form, with both counters at "0"; the tests that
        // expect band steps or the sleep and heart pages call this together with bound().
        BaseContent.setServiceBaseCurDateToDay(DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
        BaseContent.setServiceBaseBraceletCurrencyToDay("0");
        BaseContent.setServiceBaseMoblieCurrencyToDay("0");
    }

    /** The intent the home tab's watch button builds. */
    Intent fromHome(String phoneSteps, String bandSteps) {
        // allStep is the sum of both counts, e.g. fromHome("1200", "300") carries allStep "1500".
        // Both arguments must be decimal strings, or Long.parseLong throws NumberFormatException.
        return new Intent(app, StatisticalActivity.class).putExtra("appStepData", phoneSteps)
                .putExtra("braceletpStepData", bandSteps)
                .putExtra("allStep", String.valueOf(Long.parseLong(phoneSteps) + Long.parseLong(bandSteps)));
    }

    /** Runs each start of the device service the screens made, as the system does. */
    void runServices() {
        // Drains every queued service start; getNextStartedService gives null once none is left,
        // which ends the loop.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Only the first start creates the service, so onCreate runs once and later starts go
            // to the same instance.
            if (service == null) {
                service = Robolectric.buildService(DeviceBraceletService.class, i).create();
            }
            // Every start is delivered with flags 0 and start id 1; the id is not counted up
            // between starts.
            service.withIntent(i).startCommand(0, 1);
        }
        settle();
    }

    void pass(int seconds) {
        // Moves the main looper clock on by the given seconds and runs what fell due, e.g. pass(4)
        // in the bind test lets the work scheduled by binding run before runServices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }


    static View row(ListView list, int position) {
        // Asks the adapter for a new row with no view to recycle, so the row shows the adapter's
        // data at the moment of the call; the bind test calls it again after connecting to read
        // the updated status.
        return list.getAdapter().getView(position, null, list);
    }


    static void confirmDialog() {
        // Clicks the right-hand button of the latest dialog, which is how the bind and unbind
        // prompts are confirmed; getLatestDialog gives null when no dialog was shown, so this then
        // fails with a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.tipsdialog_right_bt).performClick();
    }

    @Test
    public void hubShowsHomeStepsPagesAroundAndOpensTheSearch() {
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("1200", "300"));
        // 1200 phone steps plus 300 band steps: 1500 in both the step view and the total.
        assertEquals("1500", text(hub, R.id.stepsTv));
        assertEquals("1500", text(hub, R.id.sports_statistics_total_number));
        assertEquals(hub.getString(R.string.sport_static), text(hub, R.id.centerTitle));
        // The pages cycle: next from sport shows sleep, back from sleep returns to sport, and one
        // more back reaches heart rate.
        hub.findViewById(R.id.next_iv).performClick();
        assertEquals(hub.getString(R.string.sleep_static), text(hub, R.id.centerTitle));
        hub.findViewById(R.id.back_iv).performClick();
        hub.findViewById(R.id.back_iv).performClick();
        assertEquals(hub.getString(R.string.heatbeat_static), text(hub, R.id.centerTitle));
        hub.findViewById(R.id.ble_rtv).performClick();
        // next(hub) reads the intent the hub started, here for the search screen.
        assertEquals(SearchBraceletActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void boundBandConnectsAndItsStepsAddToThePhoneSteps() {
        bound();
        homeLoadedToday();
        // The service connects and reads 4321 from the band; added to the 1000 phone steps this
        // gives 5321, and the band count is also saved in BaseContent.
        band.steps = 4321;
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("1000", "0"));
        runServices();
        assertEquals(MAC, L4M.GetConnectedMAC());
        assertEquals("5321", text(hub, R.id.stepsTv));
        assertEquals("4321", BaseContent.getBraceletDeviceBraceletStepData());
        hub.findViewById(R.id.sports_statistics_step_number).performClick();
        // The step-number click opens a dialog that splits the total into phone and band counts;
        // its views are reached through the dialog window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("1000", text(dialog, R.id.statistics_iphone_step));
        assertEquals("4321", text(dialog, R.id.statistics_shouhuan_step));
    }

    @Test
    public void hubOpenedWithTheBandAlreadyConnectedShowsItsSteps() {
        bound();
        homeLoadedToday();
        band.steps = 4321;
        // Function key 2, with the device, band id and MAC, asks the service to connect; here it
        // connects before the hub opens, so the hub must read the steps from a connection that is
        // already up.
        StartDeviceServiceAPIUtil.startServiceToO(app, StartDeviceServiceAPIUtil.initStartServiceObj(app).putExtra("DEVICE_FUNCTION_KEY", 2)
                .putExtra("DEVICE_ENTITY_KEY", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC))
                .putExtra("BRACELETID_KEY", "BY1s02").putExtra("MAC_KEY", MAC));
        runServices();
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("1000", "0"));
        assertEquals("5321", text(hub, R.id.stepsTv));
    }

    @Test
    public void periodPickAsksTheServerForItsSteps() {
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("0", "0"));
        // The half-months choice fills the picker; its first child's first child is the first
        // period, which must be sent with the start time of the first week from
        // getLast3MonthsToWeeks.
        hub.findViewById(R.id.sports_statistics_half_months).performClick();
        SelectView picker = hub.findViewById(R.id.sports_statistics_selectview);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/bracelet/stepbytime");
        assertEquals(DateUtil.getLast3MonthsToWeeks().get(0).get(DateUtil.KEY_START_TIME), sent.get("startime"));
        // Both home counts are 0, so the total 52340 can only come from the server's reply to
        // /bracelet/stepbytime.
        assertEquals("52340", text(hub, R.id.sports_statistics_total_number));
    }

    @Test
    public void sourceChooserReturnsThePickOrCancels() {
        DevicesSwitchActivity chooser = start(DevicesSwitchActivity.class);
        shadowOf((ListView) chooser.findViewById(R.id.devicesSwitchListView)).performItemClick(0);
        chooser.findViewById(R.id.sumbit).performClick();
        // Submit gives result code 100 with the picked position as the string "0"; cancel, checked
        // on a new chooser, gives 99.
        assertEquals(100, shadowOf(chooser).getResultCode());
        assertEquals("0", shadowOf(chooser).getResultIntent().getStringExtra("devcesSwitchsKey"));
        DevicesSwitchActivity cancelled = start(DevicesSwitchActivity.class);
        cancelled.findViewById(R.id.cancle).performClick();
        assertEquals(99, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void sleepPageShowsLastNightAndSharesIt() {
        bound();
        homeLoadedToday();
        // Sleep is given in minutes and shown in hours: 120 gives "2", 330 gives "5.5" and 30
        // gives "0.5".
        band.setSleep(120, 330, 30);
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("0", "0"));
        runServices();
        hub.findViewById(R.id.next_iv).performClick();
        settle();
        assertEquals("2", text(hub, R.id.sleep_deep));
        assertEquals("5.5", text(hub, R.id.sleep_shallow));
        assertEquals("0.5", text(hub, R.id.sleep_awake));
        hub.findViewById(R.id.sleep_cpv).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        hub.findViewById(R.id.share_rtv).performClick();
        // Starting SleepActivity with the intent the share button produced checks that the sleep
        // values travel in that intent.
        SleepActivity share = start(SleepActivity.class, next(hub));
        assertEquals("2", text(share, R.id.heart_rate_share_deep_sleep));
        share.findViewById(R.id.wx_share_rtv).performClick();
        // OnekeyShare.getLastShown holds the last share that was opened; the WeChat button must
        // choose the Wechat platform and attach an image file.
        assertEquals(Wechat.NAME, OnekeyShare.getLastShown().getPlatform());
        assertNotNull(OnekeyShare.getLastShown().getImagePath());
    }

    @Test
    public void heartPageShowsTodaysReadingsAndSharesTheRate() throws Exception {
        bound();
        homeLoadedToday();
        band.addHeartRate(72);
        // The one-second sleep keeps the times of the two readings apart; the page must then list
        // both and show the later one, 80, in the dial.
        Thread.sleep(1000);
        band.addHeartRate(80);
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("0", "0"));
        runServices();
        hub.findViewById(R.id.back_iv).performClick();
        settle();
        assertEquals("80", ((CirProgressView) hub.findViewById(R.id.heatbeat_cpv)).getContent());
        assertEquals(2, ((ListView) hub.findViewById(R.id.hrear_rate_listview)).getAdapter().getCount());
        hub.findViewById(R.id.share_rtv).performClick();
        HeartRateShareActivity share = start(HeartRateShareActivity.class, next(hub));
        assertEquals("80", text(share, R.id.heart_rate_share_value));
        share.findViewById(R.id.qq_friend_share_rtv).performClick();
        assertEquals(QQ.NAME, OnekeyShare.getLastShown().getPlatform());
    }

    @Test
    public void runShareShowsTheStepsAndSharesTheCard() {
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("1000", "500"));
        hub.findViewById(R.id.share_rtv).performClick();
        RunningShareTwoActivity share = start(RunningShareTwoActivity.class, next(hub));
        // 1000 plus 500 gives 1500 on the share card, and opening it also sends /my/baseset with
        // articleid "-1".
        assertEquals("1500", text(share, R.id.running_share_number));
        assertEquals("-1", backend.lastRequest("/my/baseset").get("articleid"));
        share.findViewById(R.id.team_recruiting_share).performClick();
        assertNotNull(OnekeyShare.getLastShown().getImagePath());
    }

    @Test
    public void scanListsTheMatchingBandAndBindingPostsKeepsTheMacAndConnects() {
        // Three bands are now in range, but only the one from setup (YW-Band, BY1s02) must be
        // listed; the footer rows are left out of the count.
        SimBand.add("C0:11:22:33:44:77", "Mi Band", "BY1s03");
        SimBand.add("C0:11:22:33:44:88", "YW-Other", "ZZ01");
        SearchBraceletActivity search = start(SearchBraceletActivity.class);
        runServices();
        ListView list = search.findViewById(R.id.search_bracelet_listview);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = row(list, 0);
        assertEquals(MAC, text(row, R.id.devicesMac));
        row.findViewById(R.id.fl_bindDevice).performClick();
        confirmDialog();
        settle();
        // The bind request carries the band's MAC as devicecode and its id; afterwards the bind
        // flag is "1" and the MAC is kept.
        Map<String, String> sent = backend.lastRequest("/bracelet/bind");
        assertEquals(MAC, sent.get("devicecode"));
        assertEquals("BY1s02", sent.get("braceletid"));
        assertEquals("1", BaseContent.getIsbind());
        assertEquals(MAC, BaseContent.getBraceletDeviceMac());
        // pass(4) lets the connect scheduled after binding fall due, and runServices runs the
        // start it queued; the row is then rebuilt to read the connected status.
        pass(4);
        runServices();
        assertEquals(MAC, L4M.GetConnectedMAC());
        assertEquals("已连接", text(row(list, 0), R.id.devicesStatus));
    }

    @Test
    public void searchWithoutLocationAsksForItInsteadOfScanning() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SearchBraceletActivity search = start(SearchBraceletActivity.class);
        // With location denied, the screen must request permissions that include fine location and
        // must start no device service, so no scan runs.
        assertNotNull(shadowOf(search).getLastRequestedPermission());
        assertTrue(Arrays.asList(shadowOf(search).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void unbindPostsForgetsTheBandAndScansAgain() {
        bound();
        SearchBraceletActivity search = start(SearchBraceletActivity.class);
        // With a band already bound, the screen's service start comes only after the wait, so
        // pass(2) runs before runServices.
        pass(2);
        runServices();
        ListView list = search.findViewById(R.id.search_bracelet_listview);
        assertEquals("已连接", text(row(list, 0), R.id.devicesStatus));
        row(list, 0).findViewById(R.id.fl_unbindDevice).performClick();
        confirmDialog();
        settle();
        // The unbind request carries the same devicecode and braceletid; the bind flag becomes
        // "0", the kept MAC becomes "" and the connection is dropped.
        Map<String, String> sent = backend.lastRequest("/bracelet/unbind");
        assertEquals(MAC, sent.get("devicecode"));
        assertEquals("BY1s02", sent.get("braceletid"));
        assertEquals("0", BaseContent.getIsbind());
        assertEquals("", BaseContent.getBraceletDeviceMac());
        assertNull(L4M.GetConnectedMAC());
        pass(2);
        // Two seconds after unbinding, a start with DEVICE_FUNCTION_KEY 0 is queued; -1 is only
        // the fallback when the extra is absent.
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("DEVICE_FUNCTION_KEY", -1));
    }

    @Test
    public void boundWithoutAKeptMacListsTheAccountsBandsFromTheServer() {
        // Bound but with no MAC kept, the screen asks /bracelet/findbind with memberid "12" and
        // lists the bands from the server's reply, which the test expects in row 1.
        BaseContent.setBraceletDeviceIsBind("1");
        SearchBraceletActivity search = start(SearchBraceletActivity.class);
        assertEquals("12", backend.lastRequest("/bracelet/findbind").get("memberid"));
        ListView list = search.findViewById(R.id.search_bracelet_listview);
        assertEquals("YW-Band Pro", text(row(list, 1), R.id.devicesName));
        assertEquals("C0:11:22:33:44:66", text(row(list, 1), R.id.devicesMac));
    }

    @Test
    public void serviceRunsInTheForegroundAndRelaysBluetoothOffAndOn() throws Exception {
        bound();
        homeLoadedToday();
        start(StatisticalActivity.class, fromHome("0", "0"));
        runServices();
        // The manifest must protect the service with BIND_JOB_SERVICE; the service must run in the
        // foreground with notification id 456, and a pending job with the same id 456 must require
        // charging.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, app.getPackageManager().getServiceInfo(
                new ComponentName(app, DeviceBraceletService.class), 0).permission);
        assertEquals(456, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(app.getSystemService(JobScheduler.class).getPendingJob(456).isRequireCharging());
        assertEquals(MAC, L4M.GetConnectedMAC());
        // Turning Bluetooth off must drop the connection. After STATE_ON the reconnect goes
        // through a new service start, which is why runServices is called again.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        settle();
        assertNull(L4M.GetConnectedMAC());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        settle();
        runServices();
        assertEquals(MAC, L4M.GetConnectedMAC());
    }

    @Test
    public void connectWithoutADeviceToastsMissingParameters() {
        // Function 2 with no device and no MAC: the service must show its missing-parameters toast
        // and connect nothing.
        StartDeviceServiceAPIUtil.startServiceToO(app, StartDeviceServiceAPIUtil.initStartServiceObj(app).putExtra("DEVICE_FUNCTION_KEY", 2));
        runServices();
        assertEquals("连接服务缺少参数", ShadowToast.getTextOfLatestToast());
        assertNull(L4M.GetConnectedMAC());
    }

    @Test
    public void midnightAlarmClearsTheBandStepsAndSetsTheNextOne() throws Exception {
        bound();
        homeLoadedToday();
        band.steps = 4321;
        StatisticalActivity hub = start(StatisticalActivity.class, fromHome("1000", "0"));
        runServices();
        assertEquals("5321", text(hub, R.id.stepsTv));
        // The alarm must fall at 00:00:00 of tomorrow in local time, so the expected text is
        // tomorrow's date followed by " 00:00:00".
        StepAlertManagerBraceletUtils.set0SeparateAlertManager(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        assertEquals(DateUtil.dateToString(midnight.getTime(), "yyyy-MM-dd") + " 00:00:00",
                DateUtil.dateToString(new Date(alarms.peekNextScheduledAlarm().getTriggerAtMs()), "yyyy-MM-dd HH:mm:ss"));
        // Firing the alarm's PendingIntent resets the band steps to "0", so the hub drops from
        // 5321 to the 1000 phone steps, and another alarm must be scheduled.
        alarms.getNextScheduledAlarm().operation.send();
        settle();
        assertEquals("1000", text(hub, R.id.stepsTv));
        assertEquals("0", BaseContent.getBraceletDeviceBraceletStepData());
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void notificationListenerIsDeclaredAndPushesWeChatToTheBandOnlyWhenSwitchedOn() {
        // get(0) throws when the manifest declares no listener for SERVICE_INTERFACE in this
        // package.
        ResolveInfo listener = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0).get(0);
        assertEquals(NotiLService.class.getName(), listener.serviceInfo.name);
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listener.serviceInfo.permission);
        band.reserveCode = "0000";
        StartDeviceServiceAPIUtil.startServiceToO(app, StartDeviceServiceAPIUtil.initStartServiceObj(app)
                .putExtra("DEVICE_FUNCTION_KEY", 2).putExtra("MAC_KEY", MAC)
                .putExtra("DEVICE_ENTITY_KEY", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)));
        runServices();
        // The listener is built directly rather than bound by the system, and is handed the same
        // WeChat notification twice: before pushMsg_Wx is "1" nothing reaches the band; after it,
        // the band's first packet starts with AB5001 and the packets together contain the encoded
        // title and text joined by a colon.
        NotiLService service = Robolectric.buildService(NotiLService.class).create().get();
        Notification n = new Notification.Builder(app, "chat").setContentTitle("Alice").setContentText("hello").build();
        StatusBarNotification posted = new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        service.onNotificationPosted(posted);
        settle();
        assertTrue(band.received().isEmpty());
        ICC_APPData.GetInstance().setStringData("pushMsg_Wx", "1");
        service.onNotificationPosted(posted);
        settle();
        assertTrue(band.received().get(0).startsWith("AB5001"));
        assertTrue(String.join("", band.received()).contains(BitUtils.encodeString("Alice:hello")));
    }
}
