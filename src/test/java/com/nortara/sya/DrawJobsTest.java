/*
 * Drives the draw screens against the test backend: the zone list, the web draw page and its
 * native bridge, the two tabs of the user's own draws, the claim forms, the claim records and the
 * winners list. Every test runs after login in session. It starts an activity with start, clicks
 * its views, then checks three things: the intent that next returns, the requests the backend
 * recorded, and the toast or result code. The row and text helpers are shared with MatchJobsTest.
 */
package com.nortara.sya;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.nortara.sya.business.activity.AwardRecordActivity;
import com.nortara.sya.business.activity.DrawZoneActivity;
import com.nortara.sya.business.activity.DrawZoneDetailActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MyDrawActivity;
import com.nortara.sya.business.activity.SumbitNumberActivity;
import com.nortara.sya.business.activity.WinnersListActivity;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.enums.MainFuncType;
import com.nortara.sya.business.oldBuss.activity.ShippingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static com.nortara.sya.MatchJobsTest.row;
import static com.nortara.sya.MatchJobsTest.sent;
import static com.nortara.sya.MatchJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Draw zone, draw page, my draws, claims, claim records, winners. */
public class DrawJobsTest extends AppTest {

    /**
     * Path of the prize record request that MyDrawActivity sends once per tab. A test counts
     * recorded requests around a claim to check that this path is requested again afterwards.
     */
    private static final String RECORDS = "/activityv1/userActivityPrize/myPrizeRecord";

    /**
     * Every draw request carries the signed-in member's idcode, so each test logs in first; the
     * zone test expects that idcode to be IC12.
     */
    @Before
    public void session() {
        login();
    }

    /**
     * Opens the draw zone the way a user does: the pos extra selects the profile tab of
     * MainActivity, and its draw button is clicked. Returns the intent that click started, so the
     * zone is launched with exactly the extras the profile tab supplies.
     */
    private Intent openDrawZoneFromProfile() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("pos", MainFuncType.MY.getValue()));
        main.findViewById(R.id.draw_tv).performClick();
        return next(main);
    }

    /**
     * Returns the root view of tab i of the my-draws pager by asking the pager's adapter for that
     * tab's fragment. In these tests tab 0 holds won prizes and tab 1 holds draws without a prize.
     */
    private View page(MyDrawActivity draws, int i) {
        ViewPager pager = draws.findViewById(R.id.my_draw_viewpager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    @Test
    public void drawZoneListsDrawsAndOpensTheDrawPage() {
        DrawZoneActivity zone = start(DrawZoneActivity.class, openDrawZoneFromProfile());
        ListView list = zone.findViewById(R.id.draw_zone_listview);
        // The backend returns two draws, and each row nests its own grid of prize levels, read
        // here through row on the inner grid.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("春季万步挑战", text(first, R.id.draw_zone_name));
        assertEquals("一等奖 运动手环", text(row((ListView) first.findViewById(R.id.draw_zone_gridview), 0), R.id.draw_zone_value));
        // The list request carries the idcode set by login.
        assertEquals("IC12", backend.lastRequest("/activityv1/userActivitySuccess/myTakeActivity").get("idcode"));
        // Clicking the second row opens the detail page for activity 32. It carries the phone
        // number under the key moblie and a draw page URL whose activityId matches the row.
        shadowOf(list).performItemClick(1);
        Intent draw = next(zone);
        assertEquals(DrawZoneDetailActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("32", draw.getStringExtra("activityId"));
        assertEquals("13800000000", draw.getStringExtra("moblie"));
        assertEquals("http://127.0.0.1/draw/index.html?activityId=32", draw.getStringExtra("urlStr"));
        // The right title button leads to the user's own draws.
        zone.findViewById(R.id.rightTitle_one).performClick();
        assertEquals(MyDrawActivity.class.getName(), next(zone).getComponent().getClassName());
    }

    @Test
    public void drawPageHandsTheUserToThePageAndItsBridgeOpensMyDraws() throws Exception {
        // Starts the detail page directly with the four extras the zone passes, this time for
        // activity 31.
        Intent intent = new Intent(app, DrawZoneDetailActivity.class).putExtra("idcode", "IC12")
                .putExtra("activityId", "31").putExtra("moblie", "13800000000")
                .putExtra("urlStr", "http://127.0.0.1/draw/index.html?activityId=31");
        DrawZoneDetailActivity draw = start(DrawZoneDetailActivity.class, intent);
        WebView web = draw.findViewById(R.id.user_drawt_webview);
        assertEquals("http://127.0.0.1/draw/index.html?activityId=31", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A finished load of a different URL injects no script; the check below fires only once
        // the urlStr page itself finishes.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://other.example/page.html");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        // When the draw page finishes, the activity evaluates getElement with idcode, activityId
        // and phone, in that order, as a javascript: URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/draw/index.html?activityId=31");
        assertEquals("javascript:getElement('IC12','31','13800000000')", shadowOf(web).getLastEvaluatedJavascript());

        // Page script reaches native code through the object registered as jsToNativeMethod. Its
        // postMessage must carry @JavascriptInterface, because on current Android versions a
        // WebView exposes only annotated methods to script.
        Object bridge = shadowOf(web).getJavascriptInterface("jsToNativeMethod");
        java.lang.reflect.Method post = bridge.getClass().getMethod("postMessage", String.class);
        assertTrue(post.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        // setAccessible lets reflection invoke the method even when the bridge class itself is not
        // public.
        post.setAccessible(true);
        // The message done opens the user's draws and finishes the detail page.
        post.invoke(bridge, "done");
        assertEquals(MyDrawActivity.class.getName(), next(draw).getComponent().getClassName());
        assertTrue(draw.isFinishing());
    }

    @Test
    public void myDrawsListPrizesAndThanksAndRouteEachClaim() {
        // On start both tabs load, with one record request each for type 1 and type 2. Only the
        // set of types is compared, so their order does not matter.
        MyDrawActivity draws = start(MyDrawActivity.class);
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), sent(backend, RECORDS, "type"));
        assertEquals("很遗憾未中奖", text(row((ListView) page(draws, 1).findViewById(R.id.school_business_video_listview), 0), R.id.my_deaw_record_txt));
        ListView won = page(draws, 0).findViewById(R.id.school_business_video_listview);
        // The fourth won row has already been claimed, so its claim button shows the submitted
        // label instead of an action.
        assertEquals("已提交", text(row(won, 3), R.id.my_deaw_record_address));

        // The claim button routes by prize kind. Row 0 opens the address book in prize-receiving
        // mode. Row 1 opens the number form and passes the whole DrawPrizeUser, whose prize id is
        // 72. Row 2 claims at once.
        row(won, 0).findViewById(R.id.my_deaw_record_address).performClick();
        Intent byAddress = next(draws);
        assertEquals(ShippingAddressActivity.class.getName(), byAddress.getComponent().getClassName());
        assertEquals("RECEIVE_PRIZE", byAddress.getStringExtra("isReceivePrize"));
        row(won, 1).findViewById(R.id.my_deaw_record_address).performClick();
        Intent byNumber = next(draws);
        assertEquals(SumbitNumberActivity.class.getName(), byNumber.getComponent().getClassName());
        assertEquals("72", ((DrawPrizeUser) byNumber.getSerializableExtra("drawPrizeUser")).getPrizeId());

        // The request count is noted before the click. The request after the next new one must be
        // a records reload, which shows that the direct claim (prize 73, spoilType 2) is followed
        // by a refresh of the list.
        int loads = backend.getRequests().size();
        row(won, 2).findViewById(R.id.my_deaw_record_address).performClick();
        settle();
        Map<String, String> claim = backend.lastRequest("/activityv1/userActivityPrize/receivePrize");
        assertEquals("73", claim.get("prizeId"));
        assertEquals("2", claim.get("spoilType"));
        assertEquals(RECORDS, backend.getRequests().get(loads + 1).path);

        // The row's list button opens the winners of that row's draw, activity 31.
        row(won, 0).findViewById(R.id.my_deaw_record_list).performClick();
        assertEquals("31", next(draws).getStringExtra("activityId"));
        // Row 2's draw has no winners list yet, so only a toast appears and no activity starts;
        // next returns null.
        row(won, 2).findViewById(R.id.my_deaw_record_list).performClick();
        assertEquals("暂未生成中奖者名单哦~", ShadowToast.getTextOfLatestToast());
        assertNull(next(draws));
        // The right title button opens the claim records.
        draws.findViewById(R.id.rightTitle_one).performClick();
        assertEquals(AwardRecordActivity.class.getName(), next(draws).getComponent().getClassName());
    }

    /**
     * Builds the prize handed to the claim form: activity 31, prize 72 and the given spoilType.
     * The spoilType picks what the form asks for: 3 asks for a phone number, 1 asks for a name and
     * an address.
     */
    private DrawPrizeUser prize(String spoilType) {
        DrawPrizeUser prize = new DrawPrizeUser();
        prize.setActivityId("31");
        prize.setPrizeId("72");
        prize.setSpoilType(spoilType);
        return prize;
    }

    @Test
    public void claimByNumberSendsTheNumberAndReturnsDone() {
        SumbitNumberActivity claim = start(SumbitNumberActivity.class,
                new Intent(app, SumbitNumberActivity.class).putExtra("drawPrizeUser", prize("3")));
        ((EditText) claim.findViewById(R.id.sumbit_number_edittext)).setText("1380000000");
        // Ten digits fail the phone check. The assertNull shows the check runs before any claim
        // request is sent.
        claim.findViewById(R.id.sumbit_number_sumbit).performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/activityv1/userActivityPrize/receivePrize"));

        ((EditText) claim.findViewById(R.id.sumbit_number_edittext)).setText("13800000001");
        // Eleven digits pass, and the claim carries the number together with the prize's
        // spoilType.
        claim.findViewById(R.id.sumbit_number_sumbit).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/activityv1/userActivityPrize/receivePrize");
        assertEquals("13800000001", sent.get("mobile"));
        assertEquals("3", sent.get("spoilType"));
        // Success shows the done panel. Its back button finishes with result code 103, the same
        // code the address book returns after its claim.
        assertEquals(View.VISIBLE, claim.findViewById(R.id.sumbit_number_ok).getVisibility());
        claim.findViewById(R.id.sumbit_number_comeback).performClick();
        assertEquals(103, shadowOf(claim).getResultCode());
    }

    @Test
    public void claimOfAGoodNeedsNameAndTakesThePickedAddress() {
        SumbitNumberActivity claim = start(SumbitNumberActivity.class,
                new Intent(app, SumbitNumberActivity.class).putExtra("drawPrizeUser", prize("1")));
        // An empty submit is stopped at the name check first.
        claim.findViewById(R.id.sumbit_number_sumbit).performClick();
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        // The address field is not typed into: clicking it opens the address book. The picked
        // Address comes back in the result under the address extra with code 103.
        claim.findViewById(R.id.sumbit_address_edittext).performClick();
        Intent pick = next(claim);
        assertEquals(ShippingAddressActivity.class.getName(), pick.getComponent().getClassName());
        Address address = new Address();
        address.setProName("浙江省");
        address.setCityName("杭州市");
        address.setAddress("文三路 1 号");
        shadowOf(claim).receiveResult(pick, 103, new Intent().putExtra("address", address));
        // The field shows province, city and street joined with no separator.
        assertEquals("浙江省杭州市文三路 1 号", text(claim.getWindow().getDecorView(), R.id.sumbit_address_edittext));
    }

    @Test
    public void claimByAddressConfirmsThePickedAddressAndSendsIt() {
        // Prize 71 with spoilType 1 is opened in the address book, in prize-receiving mode, from
        // the profile entry.
        DrawPrizeUser won = prize("1");
        won.setPrizeId("71");
        ShippingAddressActivity book = start(ShippingAddressActivity.class, new Intent(app, ShippingAddressActivity.class)
                .putExtra("wayOfEntry", "MY_ENTRY").putExtra("isReceivePrize", "RECEIVE_PRIZE").putExtra("drawPrizeUser", won));
        ListView list = book.findViewById(R.id.shipping_address_listview);
        // Choosing a saved address asks for confirmation in a dialog. Its right button sends the
        // claim with that entry's name and full address text, then finishes with 103.
        row(list, 0).findViewById(R.id.address_choice_model).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tipsdialog_right_bt).performClick();
        settle();
        Map<String, String> sent = backend.lastRequest("/activityv1/userActivityPrize/receivePrize");
        assertEquals("张三", sent.get("realName"));
        assertEquals("广东广州天河体育西路 1 号", sent.get("address"));
        assertEquals("71", sent.get("prizeId"));
        assertEquals(103, shadowOf(book).getResultCode());
    }

    @Test
    public void claimRecordsListWhatWasClaimed() {
        // Claim records request page 1 on start and list the two records the backend returns.
        AwardRecordActivity records = start(AwardRecordActivity.class);
        ListView list = records.findViewById(R.id.award_record_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2030-03-10 10:00:00", text(row(list, 0), R.id.award_record_item_time));
        assertEquals("1", backend.lastRequest("/activityv1/userActivityPrize/receiveRecord").get("page"));
    }

    @Test
    public void winnersListShowsEachPrizeAndLoadsMoreWinners() {
        // Winners are loaded per prize for activity 31. Each row shows the prize name and a grid
        // of masked phone numbers.
        WinnersListActivity winners = start(WinnersListActivity.class,
                new Intent(app, WinnersListActivity.class).putExtra("activityId", "31"));
        assertEquals("31", backend.lastRequest("/activityv1/userActivityPrize/getAllPrizeNameList").get("activityid"));
        ListView list = winners.findViewById(R.id.school_business_video_listview);
        View first = row(list, 0);
        assertEquals("一等奖 运动手环", text(first, R.id.winners_item_name));
        GridView grid = first.findViewById(R.id.winners_item_gridview);
        assertEquals("138****5678", text(grid.getAdapter().getView(0, null, grid), R.id.winners_two_item_phone));
        // The second prize has no load-more button; the first one has one.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.load_more).getVisibility());
        // Load more requests page 2 of prize 71's winners and adds them to that row, bringing its
        // grid to 12 entries, after which the button is hidden.
        first.findViewById(R.id.load_more).performClick();
        settle();
        Map<String, String> more = backend.lastRequest("/activityv1/userActivityPrize/getPrizeNameList");
        assertEquals("71", more.get("prizeid"));
        assertEquals("2", more.get("page"));
        View again = row(list, 0);
        assertEquals(12, ((GridView) again.findViewById(R.id.winners_item_gridview)).getAdapter().getCount());
        assertEquals(View.GONE, again.findViewById(R.id.load_more).getVisibility());
    }
}
