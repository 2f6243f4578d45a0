/*
 * Robolectric tests drive the trading screens against a local backend: each test logs in, opens a
 * screen, taps its views, then checks both what the screen shows and the form fields the backend
 * recorded for each request path. The helpers host, child, row and click build the view tree and
 * settle it, so child fragments and list adapters are filled before any assertion runs. The
 * recorded calls are read through requests and backend.lastRequest. The reply helper replaces the
 * running backend with one that serves a changed response, so tests that use it call it before
 * login and before any screen opens.
 */
package com.nortara.sya;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.ComplaintActivity;
import com.nortara.sya.business.activity.MyTradingActivity;
import com.nortara.sya.business.activity.ReleaseBuyActivity;
import com.nortara.sya.business.activity.ReleaseBuySellActivity;
import com.nortara.sya.business.activity.ReleaseSellActivity;
import com.nortara.sya.business.activity.SearchActivity;
import com.nortara.sya.business.activity.TradingBuyActivity;
import com.nortara.sya.business.activity.TradingDetailsActivity;
import com.nortara.sya.business.activity.TradingSellActivity;
import com.nortara.sya.business.activity.WarmPromptActivity;
import com.nortara.sya.business.fragment.SwitchingCenterFragment;
import com.nortara.sya.business.fragment.SwitchingCenterPayFragment;
import com.nortara.sya.business.fragment.SwitchingSellFragment;
import com.nortara.sya.business.fragment.TradingCandyBuyFragment;
import com.nortara.sya.business.fragment.TradingInFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trading centre, publish orders, search, confirm with the trading password, my trading records,
 * trade details. SwitchingCenterFragment is embedded by no screen, so it is
 * hosted here in a plain activity; MyTradingActivity is started only by a profile tab that is not
 * built, so it is opened as that tab opens it.
 */
public class TradingJobsTest extends AppTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; it holds the copied backend
     * data for reply and the image file written in the payment proof test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Puts a fragment into a plain, fully set up activity so that a fragment no screen embeds can
     * run with a real lifecycle; the returned host is where the intents the fragment starts are
     * read from.
     */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view and child fragments exist
        // before settle runs and before the caller looks them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    /**
     * Returns the first child fragment of the given class from the parent's child fragment
     * manager, or null when there is none; callers use the result directly, so a missing child
     * ends the test with an exception rather than a failed assertion.
     */
    private <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }



    /**
     * Settling after every tap lets the work the tap triggers, such as a request and the UI update
     * after its reply, finish before the next step checks it.
     */
    private void click(View v) {
        v.performClick();
        settle();
    }

    /** Row view of a list, as its adapter builds it. */
    private static View row(View root, int listId, int pos) {
        // The row is built fresh from the adapter with no convertView, so it carries the listeners
        // the adapter sets but is not attached to the window; tapping its buttons still reaches
        // those listeners.
        ListView list = root.findViewById(listId);
        return list.getAdapter().getView(pos, null, list);
    }

    /**
     * Collects the fields of every recorded request to the path, oldest first; unlike
     * backend.lastRequest, which the tests expect to return null when nothing was sent, this gives
     * an empty list, so it suits checks that one of several calls to the same path carried a given
     * field.
     */
    private List<Map<String, String>> requests(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (BackendStandIn.Request r : backend.getRequests()) {
            if (r.path.equals(path)) {
                out.add(r.fields);
            }
        }
        return out;
    }

    /** The stand-in answers path with json from now on; screens opened later use it. */
    private void reply(String path, String json) throws IOException {
        // The whole data tree is copied so that the new backend serves every other path exactly as
        // before and only the one file differs.
        Path from = Paths.get("stubs/backend/data");
        Path to = tmp.newFolder().toPath();
        // Files.walk visits a directory before its contents, so each directory is created before
        // files are copied into it; the target folder is new, so Files.copy never meets an
        // existing file.
        for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
            Path q = to.resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(q);
            } else {
                Files.copy(p, q);
            }
        }
        // The path without its leading slash plus .json names the file that answers it, so
        // "/coinsale/orderadd" becomes coinsale/orderadd.json; Files.write replaces the copied
        // file of that name.
        Files.write(to.resolve(path.substring(1) + ".json"), json.getBytes(StandardCharsets.UTF_8));
        // The old backend is stopped before the new one starts, and the new base URL goes into
        // BaseContent.baseUrl so that requests sent afterwards reach it.
        backend.stop();
        backend = new BackendStandIn(to.toFile());
        BaseContent.baseUrl = backend.start();
    }

    @Test
    public void tradingCentreShowsBothOrderBooksAndOpensPublishAndSearch() {
        login();
        SwitchingCenterFragment centre = new SwitchingCenterFragment();
        // The centre is hosted directly because no screen embeds it; its buy and sell books are
        // child fragments that are looked up only after host has settled.
        FragmentActivity host = host(centre);
        View buyBook = child(centre, SwitchingCenterPayFragment.class).getView();
        View sellBook = child(centre, SwitchingSellFragment.class).getView();
        assertEquals("0.88", text(buyBook, R.id.pay_current));
        // Each book lists three rows from the backend data, and the action label on a row depends
        // on that row, so row 0 and row 1 of the buy book differ.
        assertEquals(3, ((ListView) buyBook.findViewById(R.id.pay_listview)).getAdapter().getCount());
        assertEquals(3, ((ListView) sellBook.findViewById(R.id.pay_listview)).getAdapter().getCount());
        assertEquals("出售", text(row(buyBook, R.id.pay_listview, 0), R.id.swithing_pay_item_sell));
        assertEquals("取消", text(row(buyBook, R.id.pay_listview, 1), R.id.swithing_pay_item_sell));
        assertEquals("购买", text(row(sellBook, R.id.pay_listview, 0), R.id.swithing_pay_item_sell));
        // Both books load through the same path, which tells them apart by type: one call with
        // type 1 and one with type 2 must have been sent.
        assertTrue(requests("/coinsale/coinmysalelist").stream().anyMatch(f -> "1".equals(f.get("type"))));
        assertTrue(requests("/coinsale/coinmysalelist").stream().anyMatch(f -> "2".equals(f.get("type"))));

        click(centre.getView().findViewById(R.id.switch_center_release));
        assertEquals(ReleaseBuySellActivity.class.getName(), next(host).getComponent().getClassName());
        // Selecting the sell tab before submit makes the search open with type "4"; the search
        // tests show that "3" asks the backend for list type 1 and "4" for list type 2.
        click(centre.getView().findViewById(R.id.switch_center_sell));
        click(centre.getView().findViewById(R.id.switching_center_sumbit));
        Intent search = next(host);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("4", search.getStringExtra("type"));
    }

    @Test
    public void publishBuyOrderFromTheChooserPostsItThroughTheCentre() {
        login();
        // Every publish test hosts the centre before it starts a form.
        host(new SwitchingCenterFragment());
        ReleaseBuySellActivity chooser = start(ReleaseBuySellActivity.class);
        click(chooser.findViewById(R.id.release_buy_tv));
        // Choosing buy makes the chooser finish, and the intent it started is handed to the form.
        assertTrue(chooser.isFinishing());
        ReleaseBuyActivity form = start(ReleaseBuyActivity.class, next(chooser));
        assertEquals("0.88", text(form.getWindow().getDecorView(), R.id.release_buy_current_price));
        type(form, R.id.release_buy_trading_price, "0.86");
        type(form, R.id.release_buy_trading_number, "100");
        type(form, R.id.release_buy_password, "246810");
        // The total is price times amount with two decimals and a dollar sign: 0.86 × 100 gives
        // $86.00, shown before anything is submitted.
        assertEquals("$86.00", text(form.getWindow().getDecorView(), R.id.release_buy_total_amount));
        click(form.findViewById(R.id.release_buy_sumbit));
        Map<String, String> sent = backend.lastRequest("/coinsale/mysaleadd");
        // A buy order is posted with type 1 and a sell order with type 2 on the same path,
        // together with amount, unit price and trading password.
        assertEquals("1", sent.get("type"));
        assertEquals("100", sent.get("cointotal"));
        assertEquals("0.86", sent.get("unitprice"));
        assertEquals("246810", sent.get("tradepwd"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void publishSellOrderAsksForACodeThenPostsItWithTheCode() {
        login();
        // The phone number saved in shared preferences is the mobile the code request sends, so it
        // is written before the form opens.
        BaseContent.getSp().edit().putString("user_phone_number", "13800000000").commit();
        host(new SwitchingCenterFragment());
        ReleaseSellActivity form = start(ReleaseSellActivity.class);
        // The code is requested before any other field is filled; the form does not need price,
        // amount or password for this request.
        click(form.findViewById(R.id.release_buy_code_sumbit));
        assertEquals("13800000000", backend.lastRequest("/member/sendsmscode").get("mobile"));
        type(form, R.id.release_buy_trading_price, "0.9");
        type(form, R.id.release_buy_trading_number, "20");
        type(form, R.id.release_buy_password, "246810");
        type(form, R.id.release_buy_code, "5521");
        click(form.findViewById(R.id.release_buy_sumbit));
        Map<String, String> sent = backend.lastRequest("/coinsale/mysaleadd");
        assertEquals("2", sent.get("type"));
        assertEquals("5521", sent.get("smscode"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void publishFormsStopAtTheFirstEmptyField() {
        login();
        host(new SwitchingCenterFragment());
        ReleaseBuyActivity buy = start(ReleaseBuyActivity.class);
        // The buy form has price and amount but no password, and the sell form has everything but
        // the code; each stops at its first empty field with a toast.
        type(buy, R.id.release_buy_trading_price, "0.86");
        type(buy, R.id.release_buy_trading_number, "100");
        click(buy.findViewById(R.id.release_buy_sumbit));
        assertEquals("交易密码不能为空", ShadowToast.getTextOfLatestToast());
        ReleaseSellActivity sell = start(ReleaseSellActivity.class);
        type(sell, R.id.release_buy_trading_price, "0.9");
        type(sell, R.id.release_buy_trading_number, "20");
        type(sell, R.id.release_buy_password, "246810");
        click(sell.findViewById(R.id.release_buy_sumbit));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither form posted an order or finished, so the checks run before any request is sent.
        assertNull(backend.lastRequest("/coinsale/mysaleadd"));
        assertFalse(buy.isFinishing() || sell.isFinishing());
    }

    @Test
    public void searchByPhoneListsOrdersAndSellsIntoOne() {
        login();
        SearchActivity search = start(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("type", "3"));
        // A six-digit number fails the phone number format check, which runs before the search is
        // sent, so no list request is recorded.
        type(search, R.id.search_phone, "139000");
        click(search.findViewById(R.id.search_sumbit));
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/coinsale/coinmysalelist"));
        type(search, R.id.search_phone, "13900000031");
        click(search.findViewById(R.id.search_sumbit));
        Map<String, String> asked = backend.lastRequest("/coinsale/coinmysalelist");
        // Search type "3" asks for list type 1 and sends the phone number as memberid.
        assertEquals("1", asked.get("type"));
        assertEquals("13900000031", asked.get("memberid"));
        View list = search.getWindow().getDecorView();
        assertEquals(3, ((ListView) list.findViewById(R.id.search_listview)).getAdapter().getCount());

        // Tapping the action on row 0 starts the sell screen with the extra type set to "seach",
        // spelled that way, which tells that screen it was opened from a search.
        click(row(list, R.id.search_listview, 0).findViewById(R.id.swithing_pay_item_sell));
        Intent sellIntent = next(search);
        assertEquals("seach", sellIntent.getStringExtra("type"));
        TradingSellActivity sell = start(TradingSellActivity.class, sellIntent);
        type(sell, R.id.trading_buy_password, "246810");
        click(sell.findViewById(R.id.trading_buy_sumbit));
        Map<String, String> order = backend.lastRequest("/coinsale/orderadd");
        // The order carries the id of row 0, 501, and the trading password typed on the sell
        // screen.
        assertEquals("501", order.get("coinmysaleid"));
        assertEquals("246810", order.get("tradepwd"));
        assertTrue(sell.isFinishing());
    }

    @Test
    public void searchCancelsYourOwnSellOrder() {
        login();
        SearchActivity search = start(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("type", "4"));
        type(search, R.id.search_phone, "13800000000");
        click(search.findViewById(R.id.search_sumbit));
        assertEquals("2", backend.lastRequest("/coinsale/coinmysalelist").get("type"));
        // With search type "4" the list is type 2; row 1 there is order 502, and its action label
        // shows the cancel text instead of buy.
        View own = row(search.getWindow().getDecorView(), R.id.search_listview, 1);
        assertEquals("取消", text(own, R.id.swithing_pay_item_sell));
        click(own.findViewById(R.id.swithing_pay_item_sell));
        Intent confirm = next(search);
        // Cancelling waits for the confirmation screen to return; feeding its own intent back with
        // code 100 is what sends the cancel request for 502.
        shadowOf(search).receiveResult(confirm, 100, confirm);
        settle();
        assertEquals("502", backend.lastRequest("/coinsale/mysalecancel").get("coinmysaleid"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyAndSellFromTheOrderBooksAreConfirmedWithTheTradingPassword() {
        login();
        SwitchingCenterFragment centre = new SwitchingCenterFragment();
        FragmentActivity host = host(centre);
        View sellBook = child(centre, SwitchingSellFragment.class).getView();
        // Taking row 0 of the sell book opens the buy screen, which shows the row's unit price of
        // 0.85.
        click(row(sellBook, R.id.pay_listview, 0).findViewById(R.id.swithing_pay_item_sell));
        TradingBuyActivity buy = start(TradingBuyActivity.class, next(host));
        assertEquals("0.85", text(buy.getWindow().getDecorView(), R.id.trading_buy_unit_price));
        type(buy, R.id.trading_buy_password, "246810");
        click(buy.findViewById(R.id.trading_buy_sumbit));
        Map<String, String> order = backend.lastRequest("/coinsale/orderadd");
        assertEquals("501", order.get("coinmysaleid"));
        // Buying from the sell book posts the row's amount of 120 with a handling fee of 0, while
        // selling into the buy book below posts a fee of 0.1.
        assertEquals("120", order.get("cointotal"));
        assertEquals("0", order.get("handlingfee"));
        assertEquals("246810", order.get("tradepwd"));
        assertTrue(buy.isFinishing());
        assertEquals("匹配成功", ShadowToast.getTextOfLatestToast());

        View buyBook = child(centre, SwitchingCenterPayFragment.class).getView();
        // Row 2 of the buy book is order 503; its action opens the sell screen, and that screen
        // posts to the same order path.
        click(row(buyBook, R.id.pay_listview, 2).findViewById(R.id.swithing_pay_item_sell));
        TradingSellActivity sell = start(TradingSellActivity.class, next(host));
        type(sell, R.id.trading_buy_password, "246810");
        click(sell.findViewById(R.id.trading_buy_sumbit));
        assertEquals("503", backend.lastRequest("/coinsale/orderadd").get("coinmysaleid"));
        assertEquals("0.1", backend.lastRequest("/coinsale/orderadd").get("handlingfee"));
        assertTrue(sell.isFinishing());
    }

    @Test
    public void tradeNeedsATradingPasswordAndStaysOpenWhenTheServerRefusesIt() throws IOException {
        // The changed reply has errcode 0 with a message, while the other replies in this file use
        // errcode 1; the screen shows that message as a toast and stays open.
        reply("/coinsale/orderadd", "{\"errcode\":0,\"errmsg\":\"交易密码错误\",\"token\":\"\",\"data\":null}");
        login();
        SwitchingCenterFragment centre = new SwitchingCenterFragment();
        FragmentActivity host = host(centre);
        click(row(child(centre, SwitchingSellFragment.class).getView(), R.id.pay_listview, 0)
                .findViewById(R.id.swithing_pay_item_sell));
        TradingBuyActivity buy = start(TradingBuyActivity.class, next(host));
        // With an empty password the screen shows a toast and sends nothing, so the first submit
        // records no order request.
        click(buy.findViewById(R.id.trading_buy_sumbit));
        assertEquals("您的密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/coinsale/orderadd"));
        // Whatever password is typed is sent as is; the server decides if it is correct.
        type(buy, R.id.trading_buy_password, "000000");
        click(buy.findViewById(R.id.trading_buy_sumbit));
        assertEquals("000000", backend.lastRequest("/coinsale/orderadd").get("tradepwd"));
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void myTradingListsOrdersCancelsOneAndOpensADeal() {
        login();
        MyTradingActivity trading = start(MyTradingActivity.class);
        // The first fragment of the activity is the buy tab, and its list uses the same list id as
        // the other tabs.
        Fragment buyTab = trading.getSupportFragmentManager().getFragments().get(0);
        assertTrue(buyTab instanceof TradingCandyBuyFragment);
        ListView buys = buyTab.getView().findViewById(R.id.school_business_video_listview);
        assertEquals(3, buys.getAdapter().getCount());
        // Cancelling row 1, order 502, needs the confirmation result with code 100; once it
        // returns, the list drops from three rows to two.
        click(row(buyTab.getView(), R.id.school_business_video_listview, 1).findViewById(R.id.trading_candy_buy_item_cancle));
        Intent confirm = next(trading);
        shadowOf(trading).receiveResult(confirm, 100, confirm);
        settle();
        assertEquals("502", backend.lastRequest("/coinsale/mysalecancel").get("coinmysaleid"));
        assertEquals(2, buys.getAdapter().getCount());

        // Opening the deals tab adds a TradingInFragment to the activity's fragment manager; the
        // loop keeps the last one it finds.
        click(trading.findViewById(R.id.my_trading_in));
        TradingInFragment inTab = null;
        for (Fragment f : trading.getSupportFragmentManager().getFragments()) {
            if (f instanceof TradingInFragment) {
                inTab = (TradingInFragment) f;
            }
        }
        // The deals tab asks for the order list with status 10.
        assertTrue(requests("/coinsale/coinmyorderlist").stream().anyMatch(f -> "10".equals(f.get("status"))));
        ListView deals = inTab.getView().findViewById(R.id.school_business_video_listview);
        assertEquals("待付款", text(row(inTab.getView(), R.id.school_business_video_listview, 0), R.id.trading_candy_buy_item_cancle));
        // performItemClick runs the list's item click listener for position 0 with no view; it
        // opens the details of deal 7001 with type 2.
        deals.performItemClick(null, 0, 0);
        Intent details = next(trading);
        assertEquals(TradingDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7001", details.getStringExtra("id"));
        assertEquals("2", details.getStringExtra("type"));
    }

    @Test
    public void buyerUploadsAPaymentProofAndConfirmsPayment() throws IOException {
        login();
        // Camera and storage permissions are granted in advance so that the picture chooser can go
        // ahead without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TradingDetailsActivity details = start(TradingDetailsActivity.class,
                new Intent(app, TradingDetailsActivity.class).putExtra("id", "7001").putExtra("type", "2"));
        View v = details.getWindow().getDecorView();
        // The deal starts unpaid and shows the other party's name and the payment countdown label;
        // opening the details also starts the warm prompt screen.
        assertEquals("未付款", text(v, R.id.trading_details_type));
        assertEquals("Li Li", text(v, R.id.trading_details_buy_sell_name));
        assertEquals("剩余打款时间:", text(v, R.id.trading_details_text));
        assertEquals(WarmPromptActivity.class.getName(), next(details).getComponent().getClassName());

        click(details.findViewById(R.id.trading_details_add));
        // Item 1 of the chooser dialog picks from the album, which starts a GET_CONTENT intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = next(details);
        assertEquals("android.intent.action.GET_CONTENT", album.getAction());
        // A real 40 by 60 PNG is written so the screen receives a file it can open as an image.
        File png = tmp.newFile("proof.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with the file's Uri makes the screen upload the image; the upload
        // sends the member id 12.
        shadowOf(details).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        assertEquals("12", backend.lastRequest("/my/uploadimg").get("memberid"));

        click(details.findViewById(R.id.trading_details_text_send));
        Map<String, String> proof = backend.lastRequest("/coinsale/uploadpayphoto");
        // The payment proof sends the image path returned by the upload and the deal id, and the
        // status is then set to 2, which changes the label to paid.
        assertEquals("/upload/2024/06/appeal_01.png", proof.get("tradescreenshot"));
        assertEquals("7001", proof.get("coinorderid"));
        assertEquals("2", backend.lastRequest("/coinsale/editstatus").get("status"));
        assertEquals("已付款", text(v, R.id.trading_details_type));
    }

    @Test
    public void sellerSendsCandyOrAppealsAPaidOrder() throws IOException {
        // This reply turns deal 7002 into a paid order seen by the seller, type "1", so the
        // details show the paid state and the buyer's name.
        reply("/coinsale/orderdetail", "{\"errcode\":1,\"errmsg\":\"ok\",\"token\":\"\",\"data\":{"
                + "\"coinorder\":{\"id\":7002,\"orderno\":\"CO202406100002\",\"status\":2,\"appealstatus\":0,"
                + "\"unitprice\":0.9,\"cointotal\":20.0,\"pricetotal\":18.0,\"tradenumber\":\"TN8802\","
                + "\"tradescreenshot\":\"/upload/pay_02.png\",\"coinsale_paytimehour\":\"2\",\"coinsale_sendcoinhour\":\"2\","
                + "\"addtime\":1718013600000,\"updatetime\":1893456000000},"
                + "\"buyer\":{\"id\":47,\"truename\":\"Chen Jie\",\"mobile\":\"13700000047\"},"
                + "\"seller\":{\"id\":12,\"truename\":\"Wang Fang\",\"mobile\":\"13800000000\"}}}");
        login();
        TradingDetailsActivity details = start(TradingDetailsActivity.class,
                new Intent(app, TradingDetailsActivity.class).putExtra("id", "7002").putExtra("type", "1"));
        View v = details.getWindow().getDecorView();
        assertEquals("已付款", text(v, R.id.trading_details_type));
        assertEquals("Chen Jie", text(v, R.id.trading_details_buy_sell_name));

        // Appealing first opens a notice screen; only its result with code 100 starts the
        // complaint screen with the order number.
        click(details.findViewById(R.id.trading_details_text_complaint));
        Intent notice = next(details);
        shadowOf(details).receiveResult(notice, 100, notice);
        Intent appeal = next(details);
        assertEquals(ComplaintActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals("CO202406100002", appeal.getStringExtra("orderno"));
        ComplaintActivity complaint = start(ComplaintActivity.class, appeal);
        type(complaint, R.id.complaint_reason, "No payment arrived");
        click(complaint.findViewById(R.id.complaint_sumbit));
        // The complaint posts the typed reason as appealremark together with the deal id.
        assertEquals("No payment arrived", backend.lastRequest("/coinsale/editstatusByAppeal").get("appealremark"));
        assertEquals("7002", backend.lastRequest("/coinsale/editstatusByAppeal").get("coinorderid"));

        // Sending candy also waits for a confirmation result with code 100, then sets status 3,
        // and the label changes to completed.
        click(details.findViewById(R.id.trading_details_text_send));
        Intent sure = next(details);
        shadowOf(details).receiveResult(sure, 100, sure);
        settle();
        assertEquals("3", backend.lastRequest("/coinsale/editstatus").get("status"));
        assertEquals("已完成", text(v, R.id.trading_details_type));
    }
}
