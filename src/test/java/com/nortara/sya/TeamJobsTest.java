/*
 * Exercises the team screens under a logged-in member with a simulated location. It covers the
 * captain's and a member's view of their team, creating, editing and joining teams, inviting
 * nearby people, the downline list with chat and call, paging, and the recruiting card with its QR
 * code. Setup logs in and sets a location through ClubJobsTest.gpsFix, and teardown clears it
 * through the static LocationClient.setSimulatedLocation. Dialogs, pickers and the album are
 * answered with ClubJobsTest helpers, and confirm results are passed back with receiveResult.
 */
package com.nortara.sya;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AteamActivity;
import com.nortara.sya.business.activity.ChatTwoActivity;
import com.nortara.sya.business.activity.ClubDeleteActivity;
import com.nortara.sya.business.activity.CreateAteamActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MyTeamActivity;
import com.nortara.sya.business.activity.TeamRecruitingActivity;
import com.nortara.sya.business.fragment.AteamNearbyFragment;
import com.nortara.sya.business.fragment.AteamNearbyManFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.nortara.sya.ClubJobsTest.answerAlbum;
import static com.nortara.sya.ClubJobsTest.answerPlacePicker;
import static com.nortara.sya.ClubJobsTest.clickInDialog;
import static com.nortara.sya.ClubJobsTest.serve;
import static com.nortara.sya.ClubJobsTest.text;
import static com.nortara.sya.ClubJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teams (my team, nearby teams, nearby people, create or edit a team), my group team (downline)
 * with call and chat, team recruiting share with a QR code.
 */
public class TeamJobsTest extends AppTest {

    @Before
    public void loggedInWithAFix() {
        login();
        // The nearby requests below send x 113.95, taken from this location.
        ClubJobsTest.gpsFix(app);
    }

    @After
    public void noFix() {
        // Clears the simulated location so that later tests start without one.
        LocationClient.setSimulatedLocation(null);
    }

    private ListView list(View root, int id) {
        // Works for any root view, so it serves both the activity's decor view and a fragment's
        // view.
        return root.findViewById(id);
    }

    private View page(AteamActivity teams, Class<?> cls) {
        // Returns the view of the first attached fragment of cls, or null if that tab has not been
        // opened, so the tab click must come first.
        for (Fragment f : teams.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void theCaptainSeesTheTeamAndRemovesAMember() {
        AteamActivity teams = start(AteamActivity.class);
        // The title appends the member count in parentheses, and the count drops from 3 to 2 after
        // the removal below.
        assertEquals("晨跑小队(3)", text(teams, R.id.ateam_my_title));
        assertEquals("301", backend.lastRequest("/team/member").get("teamid"));
        ListView members = list(teams.getWindow().getDecorView(), R.id.ateam_my_listview);
        assertEquals(3, members.getAdapter().getCount());
        // Row 0 is the captain, whose badge is visible.
        assertEquals(View.VISIBLE, members.getAdapter().getView(0, null, members).findViewById(R.id.team_captain).getVisibility());
        // The remove control on row 2 must be confirmed in the tips dialog before any request is
        // sent.
        members.getAdapter().getView(2, null, members).findViewById(R.id.ateam_my_eliminate).performClick();
        clickInDialog(R.id.tipsdialog_right_bt);
        settle();
        Map<String, String> sent = backend.lastRequest("/team/delmember");
        // Row 2 maps to member 5003, and the adapter drops that row in place, so the same ListView
        // then counts 2.
        assertEquals("5003", sent.get("memberid"));
        assertEquals("301", sent.get("teamid"));
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("晨跑小队(2)", text(teams, R.id.ateam_my_title));
    }

    @Test
    public void aMemberLeavesTheTeamAndCreatesANewOne() {
        // Switches the stored user id to 13 before the screen starts, and the exit request below
        // sends that id.
        BaseContent.getSp().edit().putString("user_id", "13").commit();
        AteamActivity teams = start(AteamActivity.class);
        teams.findViewById(R.id.ateam_my_exit).performClick();
        clickInDialog(R.id.tipsdialog_right_bt);
        settle();
        assertEquals("13", backend.lastRequest("/team/delmember").get("memberid"));
        // After leaving, the exit control is hidden and the create entry appears.
        assertEquals(View.GONE, teams.findViewById(R.id.ateam_my_exit).getVisibility());
        assertEquals(View.VISIBLE, teams.findViewById(R.id.rightTitle_one).getVisibility());
        teams.findViewById(R.id.rightTitle_one).performClick();
        // 103 is the result code the create screen returns on success, as the create and edit
        // tests check, and receiving it reloads the member list shown below.
        shadowOf(teams).receiveResult(next(teams), 103, null);
        settle();
        ListView members = list(teams.getWindow().getDecorView(), R.id.ateam_my_listview);
        assertEquals("跑者老王", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.ateam_my_item_name)).getText());
    }

    @Test
    public void withoutATeamTheUserCreatesOneAtThePickedPlace() throws IOException {
        // serve is given the two paths this flow posts to.
        serve(this, "my/uploadimg", "team/create");
        AteamActivity teams = start(AteamActivity.class);
        assertEquals("您还没有队伍，快去创建或加入一个吧", text(teams, R.id.null_title));
        teams.findViewById(R.id.rightTitle_one).performClick();
        CreateAteamActivity create = start(CreateAteamActivity.class, next(teams));
        create.findViewById(R.id.create_ateam_location_layout).performClick();
        answerPlacePicker(this, create);
        create.findViewById(R.id.create_ateam_logo).performClick();
        // The first option in the logo dialog opens the album, and the image answered there is
        // uploaded so that its returned path becomes the logo field.
        clickInDialog(R.id.selected_item01_tv);
        answerAlbum(create);
        type(create, R.id.create_ateam_name, "周末骑行队");
        type(create, R.id.create_ateam_introduction, "每周六早上骑行");
        create.findViewById(R.id.create_ateam_tv).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/team/create");
        assertEquals("周末骑行队", sent.get("name"));
        assertEquals("/upload/2024/06/appeal_01.png", sent.get("logo"));
        assertEquals("113.95", sent.get("x"));
        assertEquals("22.54", sent.get("y"));
        // Result code 103 tells the caller that a team was created.
        assertEquals(103, shadowOf(create).getResultCode());
    }

    @Test
    public void createTeamAsksForTheName() {
        CreateAteamActivity create = start(CreateAteamActivity.class,
                new Intent(app, CreateAteamActivity.class).putExtra("FUNCTION_TYPE", "CREATE"));
        // With an empty name, submitting only shows a toast.
        create.findViewById(R.id.create_ateam_tv).performClick();
        assertEquals("请输入队伍的名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCaptainEditsTheTeam() {
        AteamActivity teams = start(AteamActivity.class);
        teams.findViewById(R.id.ll_team_info_layout).performClick();
        Intent edit = next(teams);
        // Tapping the team info opens the same create screen in EDIT mode, which loads the current
        // info from /team/editteaminfo.
        assertEquals("EDIT", edit.getStringExtra("FUNCTION_TYPE"));
        CreateAteamActivity create = start(CreateAteamActivity.class, edit);
        assertEquals("301", backend.lastRequest("/team/editteaminfo").get("teamid"));
        assertEquals("晨跑小队", text(create, R.id.create_ateam_name));
        type(create, R.id.create_ateam_name, "晨跑二队");
        create.findViewById(R.id.create_ateam_tv).performClick();
        settle();
        // Only the name was retyped, so the intro and logo go out with the values loaded for team
        // 301.
        Map<String, String> sent = backend.lastRequest("/team/editteam");
        assertEquals("301", sent.get("id"));
        assertEquals("晨跑二队", sent.get("name"));
        assertEquals("每天早上六点半在科技园集合晨跑", sent.get("intro"));
        assertEquals("http://127.0.0.1/upload/team/301.png", sent.get("logo"));
        assertEquals(103, shadowOf(create).getResultCode());
    }

    @Test
    public void withoutATeamTheUserJoinsANearbyOne() throws IOException {
        // serve is given the nearby-team and join paths.
        serve(this, "team/nearteam", "team/jointeam");
        AteamActivity teams = start(AteamActivity.class);
        teams.findViewById(R.id.nearby_team).performClick();
        settle();
        assertEquals("113.95", backend.lastRequest("/team/nearteam").get("x"));
        View page = page(teams, AteamNearbyFragment.class);
        ListView nearby = list(page, R.id.school_business_order_listview);
        View row = nearby.getAdapter().getView(0, null, nearby);
        // Row titles append the team size in full-width parentheses.
        assertEquals("海边慢跑团（5）", ((TextView) row.findViewById(R.id.ateam_nearby_item_title)).getText());
        row.findViewById(R.id.ateam_nearby_item_join).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/team/jointeam");
        assertEquals("302", sent.get("teamid"));
        assertEquals("440300", sent.get("cityid"));
        // After joining one team, the join button on another row is hidden.
        assertEquals(View.GONE, nearby.getAdapter().getView(1, null, nearby).findViewById(R.id.ateam_nearby_item_join).getVisibility());
    }

    @Test
    public void nearbyPeopleAreInvitedToMyTeam() {
        AteamActivity teams = start(AteamActivity.class);
        teams.findViewById(R.id.people_nearby).performClick();
        settle();
        assertEquals("113.95", backend.lastRequest("/team/nearmember").get("x"));
        View page = page(teams, AteamNearbyManFragment.class);
        ListView people = list(page, R.id.school_business_order_listview);
        assertEquals(2, people.getAdapter().getCount());
        // The invite sends a notice of type 1 to the person's member id, with the team id 301 as
        // typeid, and then confirms in a dialog.
        people.getAdapter().getView(0, null, people).findViewById(R.id.ateam_nearby_item_invitation).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/notice/add");
        assertEquals("10011", sent.get("receivememberid"));
        assertEquals("1", sent.get("type"));
        assertEquals("301", sent.get("typeid"));
        assertEquals("邀请消息已发送",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ipsdialog_content_tv)).getText());
    }

    @Test
    public void profileTabOpensMyTeam() throws IOException {
        // The profile response gives onlineid as a JSON number, and the team screen must receive
        // it as the string 100025678.
        serve(this, "my/myinfo={\"errcode\":1,\"errmsg\":\"ok\",\"token\":\"\",\"data\":{\"onlineid\":100025678,\"inviter\":\"AB12\"}}");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_my).performClick();
        settle();
        main.findViewById(R.id.team_tv).performClick();
        Intent open = next(main);
        assertEquals(MyTeamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("100025678", open.getStringExtra("onlineid"));
    }

    private MyTeamActivity myTeam() {
        // Starts the group-team screen with the online id and mobile number extras that the
        // profile tab passes.
        return start(MyTeamActivity.class, new Intent(app, MyTeamActivity.class)
                .putExtra("onlineid", "100025678").putExtra("onlinemobile", "13800000001"));
    }

    @Test
    public void myGroupTeamListsTheDownlineToChatOrCall() {
        // Granting the call permission lets the screen place the call once it is confirmed.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MyTeamActivity team = myTeam();
        // The first load asks for page 1, and loadMore below asks for page 2.
        assertEquals("1", backend.lastRequest("/my/mygroupteam").get("page"));
        assertEquals("推荐人：10002****", text(team, R.id.my_team_name));
        assertEquals("2", text(team, R.id.my_team_total_number));
        assertEquals("35.5", text(team, R.id.my_team_total_active));
        ListView rows = team.findViewById(R.id.my_team_listview);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("阿杰", ((TextView) first.findViewById(R.id.my_team_person_id)).getText());
        assertEquals("已实名", ((TextView) first.findViewById(R.id.my_team_item_lay)).getText());
        first.findViewById(R.id.my_team_message).performClick();
        Intent chat = next(team);
        assertEquals(ChatTwoActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10021", chat.getStringExtra(App.TARGET_ID));
        // Tapping the avatar asks for confirmation through ClubDeleteActivity before calling.
        first.findViewById(R.id.my_team_logo).performClick();
        Intent confirm = next(team);
        ClubDeleteActivity ask = start(ClubDeleteActivity.class, confirm);
        assertEquals("确定要拨打号码：13900000021", text(ask, R.id.club_delete_title));
        ask.findViewById(R.id.club_delete_sumbit).performClick();
        // Feeds the dialog's result code and intent back to the team screen. The dialog echoes
        // OBJECT_KEY, as the confirm-dialog test shows, and the number then becomes the tel: URI
        // of an ACTION_CALL intent.
        shadowOf(team).receiveResult(confirm, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        Intent call = next(team);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000021", call.getDataString());
    }

    @Test
    public void loadMoreAsksForTheNextPage() {
        MyTeamActivity team = myTeam();
        // Calls the load-more callback directly with the refresh view instead of simulating a
        // scroll.
        team.onLoadMore(team.findViewById(R.id.train_swiperefresh));
        settle();
        assertEquals("2", backend.lastRequest("/my/mygroupteam").get("page"));
        assertEquals(4, ((ListView) team.findViewById(R.id.my_team_listview)).getAdapter().getCount());
    }

    @Test
    public void recruitingShowsTheInviteQrCodeAndSharesTheCard() throws Exception {
        // The invite code shown and encoded is read from this preference.
        BaseContent.getSp().edit().putString("getInviter", "AB12").commit();
        MyTeamActivity team = myTeam();
        team.findViewById(R.id.rightTitle_one).performClick();
        TeamRecruitingActivity recruit = start(TeamRecruitingActivity.class, next(team));
        assertEquals("AB12", text(recruit, R.id.team_recruiting_promote_code));
        // The image view holds a RoundedDrawable, and getSourceBitmap returns the bitmap it was
        // built from, so the QR modules can be read.
        Bitmap qr = ((RoundedDrawable) ((ImageView) recruit.findViewById(R.id.team_recuiting_qrcode)).getDrawable()).getSourceBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        // Copies the ARGB pixels row by row with stride w so that ZXing can build a luminance
        // source, which HybridBinarizer turns into the black-and-white matrix that QRCodeReader
        // decodes.
        qr.getPixels(px, 0, w, 0, 0, w, h);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        // The QR text carries the invite code as its onlineid parameter.
        assertEquals("http://127.0.0.1/reg?onlineid=AB12", read);
        recruit.findViewById(R.id.team_recruiting_share).performClick();
        // The share card is written to a file, and a length above zero shows that the file exists
        // and is not empty.
        assertTrue(new File(OnekeyShare.getLastShown().getImagePath()).length() > 0);
    }
}
