package com.nortara.sya;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AteamActivity;
import com.nortara.sya.business.activity.ClubActivity;
import com.nortara.sya.business.activity.ClubDetailsActivity;
import com.nortara.sya.business.activity.ClubMembersActivity;
import com.nortara.sya.business.activity.ClubNearManActivity;
import com.nortara.sya.business.activity.CreateClubActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.PhysicalStoreCertificationActivity;
import com.nortara.sya.business.activity.PositioningActivity;
import com.nortara.sya.business.entity.Club;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby clubs and create a club, club details, members, invite nearby people, physical store
 * certification. The fix of the location stand-in is set here.
 */
public class ClubJobsTest extends AppTest {

    /**
     * Runs before every test, so each starts logged in with the fix in place; gpsFix also grants
     * the camera permission that the picture flows need.
     */
    @Before
    public void loggedInWithAFix() {
        login();
        gpsFix(app);
    }

    @After
    public void noFix() {
        // Clearing the static simulated fix keeps it from carrying over into the next test.
        LocationClient.setSimulatedLocation(null);
    }

    /** Location on and granted, the device at a place in Shenzhen. */
    static void gpsFix(App app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLocationEnabled(true);
        // Latitude 22.54 and longitude 113.95 come back in the request assertions as y and x, and
        // adcode 440305 is sent as areaid when a club is created.
        BDLocation fix = new BDLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setProvince("广东省");
        fix.setCity("深圳市");
        fix.setDistrict("南山区");
        fix.setStreet("科技园路");
        fix.setAdCode("440305");
        LocationClient.setSimulatedLocation(fix);
    }

    /** Restarts the server stand-in with only these answers: a data path, or "path=json". */
    static void serve(AppTest t, String... answers) throws IOException {
        // Each answer becomes a JSON file named after its path in a fresh temp directory, e.g.
        // "club/detail" gives club/detail.json with its parent folder created.
        File dir = Files.createTempDirectory("data").toFile();
        for (String a : answers) {
            // The split limit of 2 keeps any '=' inside the JSON; with no '=' the file is copied
            // from stubs/backend/data instead.
            String[] pj = a.split("=", 2);
            File f = new File(dir, pj[0] + ".json");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), pj.length > 1 ? pj[1].getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(new File("stubs/backend/data/" + pj[0] + ".json").toPath()));
        }
        t.backend.stop();
        t.backend = new BackendStandIn(dir);
        BaseContent.baseUrl = t.backend.start();
    }

    /** Runs the place picker the screen opened and hands its answer back. */
    static void answerPlacePicker(AppTest t, Activity a) {
        // getNextStartedActivity also consumes that intent, so a later next() sees whatever the
        // screen starts after it.
        Intent ask = shadowOf(a).getNextStartedActivity();
        PositioningActivity picker = t.start(PositioningActivity.class, ask);
        // The picker's confirm button sets its result from the current map position.
        picker.findViewById(R.id.rightTitle_one).performClick();
        // receiveResult delivers the picker's code and intent to the asking screen's
        // onActivityResult under the request code it used.
        shadowOf(a).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Answers the album the screen opened with a picture, as the gallery app does. */
    static void answerAlbum(Activity a) throws IOException {
        // A real 8x8 PNG is written so the screen can decode and upload it; its file Uri goes back
        // with RESULT_OK.
        File pic = new File(a.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pic)));
    }

    static void clickInDialog(int id) {
        // Clicks a view inside the most recently shown dialog, such as the confirm button of a
        // tips dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Lets the screens' delayed follow-up requests go out and come back. */
    void later() {
        // Each 600 ms step advances the main looper's clock so delayed posts run, and settle lets
        // the requests they send complete; two rounds cover a request that schedules a second one,
        // such as upload then submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }



    private ClubDetailsActivity details(String club) {
        // The JSON is parsed into a Club and passed as the "club" extra, the same extra the list
        // screen puts on its intent.
        return start(ClubDetailsActivity.class, new Intent(app, ClubDetailsActivity.class)
                .putExtra("club", new Gson().fromJson(club, Club.class)));
    }

    @Test
    public void homeShortcutsOpenClubsAndTeams() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.club_rtv).performClick();
        assertEquals(ClubActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.ateam_rtv).performClick();
        assertEquals(AteamActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void nearbyClubsLoadAtTheFixAndOpenDetailsOrCreate() {
        ClubActivity clubs = start(ClubActivity.class);
        // x carries the fix's longitude and y its latitude.
        Map<String, String> sent = backend.lastRequest("/club/nearclub");
        assertEquals("113.95", sent.get("x"));
        assertEquals("22.54", sent.get("y"));
        assertEquals("深圳市", sent.get("cityName"));
        RecyclerView list = clubs.findViewById(R.id.club_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is created and bound by hand, since a test has no layout pass to do it.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("晨跑俱乐部", ((TextView) row.itemView.findViewById(R.id.club_list_item_name)).getText());
        assertEquals("12/人", ((TextView) row.itemView.findViewById(R.id.club_list_item_number)).getText());
        row.itemView.performClick();
        Intent open = next(clubs);
        assertEquals(101, ((Club) open.getSerializableExtra("club")).getId());
        // The toolbar's right button opens the create screen in CREATE mode.
        clubs.findViewById(R.id.rightTitle_one).performClick();
        assertEquals("CREATE", next(clubs).getStringExtra("FUNCTION_TYPE"));
    }

    @Test
    public void withoutAFixNoListIsAskedFor() {
        // With the fix cleared before the screen starts, the retry button must not send any list
        // request.
        LocationClient.setSimulatedLocation(null);
        ClubActivity clubs = start(ClubActivity.class);
        clubs.findViewById(R.id.null_btn).performClick();
        settle();
        assertNull(backend.lastRequest("/club/nearclub"));
        assertEquals("未能获取定位信息，请检查网络或定位权限", text(clubs, R.id.null_title));
    }

    @Test
    public void createClubUploadsTheLogoThenSendsTheClubAtThePickedPlace() throws IOException {
        CreateClubActivity create = start(CreateClubActivity.class,
                new Intent(app, CreateClubActivity.class).putExtra("FUNCTION_TYPE", "CREATE"));
        create.findViewById(R.id.create_club_location_layout).performClick();
        answerPlacePicker(this, create);
        // The address joins province, city, district and street, and the expected text holds the
        // street twice.
        assertEquals("广东省深圳市南山区科技园路科技园路", text(create, R.id.create_club_location));
        create.findViewById(R.id.create_club_logo).performClick();
        // selected_item01_tv is the dialog entry that opens the album.
        clickInDialog(R.id.selected_item01_tv);
        answerAlbum(create);
        type(create, R.id.create_club_name, "山海跑团");
        type(create, R.id.create_club_introduction, "周末一起爬山跑步");
        create.findViewById(R.id.create_club_tv).performClick();
        later();
        Map<String, String> sent = backend.lastRequest("/club/create");
        assertEquals("山海跑团", sent.get("name"));
        // The logo is the path the upload answer returned, and areaid is the fix's adcode.
        assertEquals("/upload/2024/06/appeal_01.png", sent.get("logo"));
        assertEquals("113.95", sent.get("x"));
        assertEquals("440305", sent.get("areaid"));
        // Result code 103 tells the caller the club list changed.
        assertEquals(103, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());
    }

    @Test
    public void createClubAsksForTheNameThenThePlace() {
        CreateClubActivity create = start(CreateClubActivity.class,
                new Intent(app, CreateClubActivity.class).putExtra("FUNCTION_TYPE", "CREATE"));
        // Validation goes name first, then place; neither failure uploads anything.
        create.findViewById(R.id.create_club_tv).performClick();
        assertEquals("请输入俱乐部的名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.create_club_name, "山海跑团");
        create.findViewById(R.id.create_club_tv).performClick();
        assertEquals("您没有选择地址，请选择地址", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("/my/uploadimg"));
    }

    @Test
    public void creatorSeesTheDetailsAndEditsTheClub() {
        // With the member id set by login(), isjoin 0 shows the delete button;
        // aStrangerJoinsAfterConfirming opens the same club under another member id and the button
        // is gone.
        ClubDetailsActivity details = details("{\"id\":101,\"isjoin\":0}");
        assertEquals("晨跑俱乐部", text(details, R.id.club_name_tv));
        assertEquals("12/人", text(details, R.id.club_item_number));
        assertEquals(View.VISIBLE, details.findViewById(R.id.club_item_delete).getVisibility());
        details.findViewById(R.id.club_item_update).performClick();
        Intent edit = next(details);
        assertEquals("EDIT", edit.getStringExtra("FUNCTION_TYPE"));
        CreateClubActivity create = start(CreateClubActivity.class, edit);
        assertEquals("晨跑俱乐部", text(create, R.id.create_club_name));
        type(create, R.id.create_club_introduction, "每天早上五点半一起跑步");
        create.findViewById(R.id.create_club_tv).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/club/editclub");
        assertEquals("101", sent.get("clubid"));
        assertEquals("每天早上五点半一起跑步", sent.get("intro"));
        // An unchanged logo is sent again as the full URL the details carried.
        assertEquals("http://127.0.0.1/upload/club/101.png", sent.get("logo"));
        assertEquals(103, shadowOf(create).getResultCode());
    }

    @Test
    public void aStrangerJoinsAfterConfirming() {
        // Writing user_id 13 straight into the preferences makes the logged-in member someone
        // other than the creator.
        BaseContent.getSp().edit().putString("user_id", "13").commit();
        ClubDetailsActivity details = details("{\"id\":101,\"isjoin\":0}");
        assertEquals(View.GONE, details.findViewById(R.id.club_item_delete).getVisibility());
        details.findViewById(R.id.club_item_apply).performClick();
        clickInDialog(R.id.tipsdialog_right_bt);
        settle();
        Map<String, String> sent = backend.lastRequest("/club/joinclub");
        assertEquals("101", sent.get("clubid"));
        assertEquals("440300", sent.get("cityid"));
        // The member count on screen goes from 12 to 13 after the join.
        assertEquals("13/人", text(details, R.id.club_item_number));
        assertEquals(103, shadowOf(details).getResultCode());
    }

    @Test
    public void aMemberQuitsAndTheCreatorDissolves() {
        // isjoin 2 opens the club as a plain member, which offers sign-out.
        ClubDetailsActivity member = details("{\"id\":101,\"isjoin\":2}");
        member.findViewById(R.id.club_item_sign_out).performClick();
        clickInDialog(R.id.tipsdialog_right_bt);
        settle();
        Map<String, String> sent = backend.lastRequest("/club/delmember");
        assertEquals("101", sent.get("clubid"));
        // The member leaving is sent as memberids "12".
        assertEquals("12", sent.get("memberids"));
        assertTrue(member.isFinishing());
        ClubDetailsActivity creator = details("{\"id\":101,\"isjoin\":0}");
        creator.findViewById(R.id.club_item_delete).performClick();
        clickInDialog(R.id.tipsdialog_right_bt);
        settle();
        assertEquals("101", backend.lastRequest("/club/del").get("clubid"));
        assertEquals(103, shadowOf(creator).getResultCode());
        assertTrue(creator.isFinishing());
    }

    @Test
    public void aFailedDetailsLoadShowsTheMessageAndRetryPage() throws IOException {
        serve(this);
        ClubDetailsActivity details = details("{\"id\":101,\"isjoin\":0}");
        assertEquals("no data for /club/detail", ShadowToast.getTextOfLatestToast());
        // The retry layout replaces the details scroll view.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_null_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.detail_sv).getVisibility());
        details.findViewById(R.id.club_item_member).performClick();
        // With no details loaded, opening the member list is refused with a toast.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCreatorRemovesTheChosenMembers() {
        ClubDetailsActivity details = details("{\"id\":101,\"isjoin\":0}");
        details.findViewById(R.id.club_item_member).performClick();
        ClubMembersActivity members = start(ClubMembersActivity.class, next(details));
        ListView list = members.findViewById(R.id.club_member_listview);
        // Three members load, and row 0, the creator, shows the creator label.
        assertEquals(3, list.getAdapter().getCount());
        View creator = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, creator.findViewById(R.id.club_creator_tv).getVisibility());
        // rightTitle_one enters delete mode, the delete button on row 2 marks member 10004, and
        // rightTitle_two sends the removal.
        members.findViewById(R.id.rightTitle_one).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.club_member_delete).performClick();
        members.findViewById(R.id.rightTitle_two).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/club/delmember");
        assertEquals("10004", sent.get("memberids"));
        // The removed row leaves the list once the request succeeds.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theCreatorInvitesNearbyPeople() {
        ClubDetailsActivity details = details("{\"id\":101,\"isjoin\":0}");
        details.findViewById(R.id.club_item_man_near).performClick();
        ClubNearManActivity near = start(ClubNearManActivity.class, next(details));
        // The nearby search is sent with the same fix longitude.
        assertEquals("113.95", backend.lastRequest("/team/nearmember").get("x"));
        ListView list = near.findViewById(R.id.club_near_man_listview);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("10012", ((TextView) row.findViewById(R.id.ateam_nearby_man_item_name)).getText());
        row.findViewById(R.id.ateam_nearby_item_invitation).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/notice/add");
        assertEquals("10012", sent.get("receivememberid"));
        // The invitation goes out as notice type "2", with the club's id as typeid.
        assertEquals("2", sent.get("type"));
        assertEquals("101", sent.get("typeid"));
        assertEquals("邀请消息已发送",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ipsdialog_content_tv)).getText());
    }

    @Test
    public void placePickerReturnsThePlaceTheMapWasMovedTo() {
        // The picker reports the map centre it was moved to, here 22.6, 114.1, not the device fix.
        PositioningActivity picker = start(PositioningActivity.class);
        ((MapView) picker.findViewById(R.id.mmap)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.6, 114.1)));
        settle();
        picker.findViewById(R.id.rightTitle_one).performClick();
        // The result extras are keyed "Latitude" and "longitude", with that capitalisation.
        assertEquals("22.6", shadowOf(picker).getResultIntent().getStringExtra("Latitude"));
        assertEquals("114.1", shadowOf(picker).getResultIntent().getStringExtra("longitude"));
    }

    /**
     * Fills a form that passes the phone and ID checks; the licence is left for each test to add
     * or omit.
     */
    private PhysicalStoreCertificationActivity storeForm() {
        ClubDetailsActivity details = details("{\"id\":101,\"isjoin\":0}");
        // The button stays hidden in the details screen; its click builds the intent.
        details.findViewById(R.id.club_item_entity_authentication).performClick();
        PhysicalStoreCertificationActivity store = start(PhysicalStoreCertificationActivity.class, next(details));
        type(store, R.id.physical_storer_name, "王大明");
        type(store, R.id.physical_storer_iphone, "13800138000");
        type(store, R.id.physical_storer_address, "深圳市南山区科技园路1号");
        type(store, R.id.physical_storer_idcard, "11010519491231002X");
        return store;
    }

    @Test
    public void storeCertificationUploadsTheLicenceThenSendsTheForm() throws IOException {
        PhysicalStoreCertificationActivity store = storeForm();
        GridView licence = store.findViewById(R.id.businessLicenseGridView);
        // Position 2 in the licence grid holds the add button.
        licence.getAdapter().getView(2, null, licence).findViewById(R.id.physical_store_business_license_add).performClick();
        clickInDialogItem(1);
        answerAlbum(store);
        // Tapping submit twice must still send exactly one upload and one authstore request.
        store.findViewById(R.id.rightTitle_one).performClick();
        store.findViewById(R.id.rightTitle_one).performClick();
        later();
        Map<String, String> sent = awaitRequest("/club/authstore");
        assertEquals(1, backend.getRequests().stream().filter(r -> r.path.equals("/my/uploadimg")).count());
        assertEquals(1, backend.getRequests().stream().filter(r -> r.path.equals("/club/authstore")).count());
        assertEquals("101", sent.get("id"));
        assertEquals("/upload/2024/06/appeal_01.png", sent.get("authLicense"));
        // No storefront photos were added, so photos goes out empty.
        assertEquals("", sent.get("photos"));
        assertEquals("13800138000", sent.get("authTel"));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(103, shadowOf(store).getResultCode());
    }

    @Test
    public void storeCertificationTakesTheCameraPhotoAfterTheScreenIsRecreated() throws IOException {
        // Mounted external storage lets the screen name a file for the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ClubDetailsActivity details = details("{\"id\":101,\"isjoin\":0}");
        details.findViewById(R.id.club_item_entity_authentication).performClick();
        ActivityController<PhysicalStoreCertificationActivity> controller =
                Robolectric.buildActivity(PhysicalStoreCertificationActivity.class, next(details)).setup();
        PhysicalStoreCertificationActivity store = controller.get();
        GridView licence = store.findViewById(R.id.businessLicenseGridView);
        licence.getAdapter().getView(2, null, licence).findViewById(R.id.physical_store_business_license_add).performClick();
        ContentValues[] inserted = new ContentValues[1];
        // The media store keeps the camera's file path as the app asks on a device it targets.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues values) { inserted[0] = values; return u; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        clickInDialogItem(0);
        // The photo is written to the path the screen registered, where the camera app would have
        // put it.
        File photo = new File(inserted[0].getAsString(MediaStore.Images.Media.DATA));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Recreating the activity between launching the camera and getting its result checks that
        // the output path survives through saved state.
        store = controller.recreate().get();
        // 105 is the request code under which the camera result comes back; data is null, as from
        // a camera that wrote to EXTRA_OUTPUT.
        shadowOf(store).callOnActivityResult(105, Activity.RESULT_OK, null);
        type(store, R.id.physical_storer_name, "王大明");
        type(store, R.id.physical_storer_iphone, "13800138000");
        type(store, R.id.physical_storer_address, "深圳市南山区科技园路1号");
        type(store, R.id.physical_storer_idcard, "11010519491231002X");
        store.findViewById(R.id.rightTitle_one).performClick();
        later();
        assertEquals("/upload/2024/06/appeal_01.png", awaitRequest("/club/authstore").get("authLicense"));
    }

    private static void clickInDialogItem(int which) {
        // clickOnItem picks a list entry of an AlertDialog built with setItems: 0 is the camera
        // and 1 the album in these screens.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
    }

    @Test
    public void storeCertificationChecksThePhoneTheIdCardAndTheLicence() {
        PhysicalStoreCertificationActivity store = storeForm();
        // Seven digits fail the phone check, and its message comes before the ID card is looked
        // at.
        type(store, R.id.physical_storer_iphone, "1380013");
        store.findViewById(R.id.rightTitle_one).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(store, R.id.physical_storer_iphone, "13800138000");
        // A six-character ID fails next; once both pass, the missing licence is reported last.
        type(store, R.id.physical_storer_idcard, "123456");
        store.findViewById(R.id.rightTitle_one).performClick();
        assertEquals("请输入合法的身份证号码", ShadowToast.getTextOfLatestToast());
        type(store, R.id.physical_storer_idcard, "11010519491231002X");
        store.findViewById(R.id.rightTitle_one).performClick();
        assertEquals("请提交营业执照", ShadowToast.getTextOfLatestToast());
    }
}
