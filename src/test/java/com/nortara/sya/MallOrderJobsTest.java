/*
 * Robolectric tests for the mall flows: paying for an order, the paid screen and the pay method
 * picker, order lists, order details and logistics, the service hub, favourite shops, the salesman
 * screens, and an error reply. Each test starts logged in. Taps go through click(View), which
 * advances the main looper before every tap, so taps that follow each other in one test are never
 * rejected as double taps. fromMyTab opens MainActivity, switches to the my tab and returns the
 * intent launched by tapping a view there. placedOrder builds an Order from the submitOrder reply
 * file so that payment screens can start with a real order extra.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.BecomeSalesManActivity;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.activity.BusinessServiceActivity;
import com.nortara.sya.business.activity.ClubDeleteActivity;
import com.nortara.sya.business.activity.ExtendsShopActivity;
import com.nortara.sya.business.activity.LogisticsDetailsActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MybenfitActivity;
import com.nortara.sya.business.activity.OrdePayStatusActivity;
import com.nortara.sya.business.activity.OrderDetailsActivity;
import com.nortara.sya.business.activity.PayListSelectActivity;
import com.nortara.sya.business.activity.PayMentOrderActivity;
import com.nortara.sya.business.activity.SaleManActivity;
import com.nortara.sya.business.activity.SaleRuleActivity;
import com.nortara.sya.business.activity.ShopCollectActivity;
import com.nortara.sya.business.activity.ShopDetailsActivity;
import com.nortara.sya.business.activity.ShoppingCartActivity;
import com.nortara.sya.business.entity.Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mall jobs: payment, orders, order details, logistics, service hub, favourites, salesman. */
public class MallOrderJobsTest extends AppTest {

    @Before
    public void session() {
        // Every test starts logged in; the "IC12" idcode asserted below is the one sent in this
        // session's requests.
        login();
    }


    /** Taps a view after the 500 ms the screens' double-tap guard asks for. */
    private void click(View v) {
        // Advancing the clock by 600 ms before each tap, rather than after it, keeps each tap more
        // than 500 ms after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        settle();
    }

    /** The screen the my tab starts when its view with this id is tapped. */
    private Intent fromMyTab(int id) {
        // The isLogin extra is set so MainActivity starts as a logged-in home; the tab tap below
        // then shows the my fragment.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
        click(main.findViewById(R.id.main_tab_my));
        // The my fragment is looked up only after the tab tap, because it is in main_content only
        // from then on.
        Fragment my = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        click(my.getView().findViewById(id));
        // The fragment launches through its host, so the launched intent is read from
        // MainActivity.
        return next(main);
    }

    private View row(Activity a, int listId, int pos) {
        // Only children that have been laid out are reachable this way, which is enough for the
        // short lists used here.
        return ((ViewGroup) a.findViewById(listId)).getChildAt(pos);
    }

    private Order placedOrder() throws Exception {
        // The path is relative to the working directory of the test run and is read as UTF-8.
        String json = new String(Files.readAllBytes(new File("stubs/backend/data/mall/order/submitOrder.json").toPath()), "UTF-8");
        // The reply is parsed twice: first as a JsonObject, then only its "data" member is turned
        // into an Order.
        return new Gson().fromJson(new Gson().fromJson(json, com.google.gson.JsonObject.class).get("data"), Order.class);
    }

    @Test
    public void payingByAlipayOrWechatLeavesTheOrderUnpaid() throws Exception {
        PayMentOrderActivity pay = start(PayMentOrderActivity.class, new Intent(app, PayMentOrderActivity.class)
                .putExtra("order", placedOrder()).putExtra("payType", "alipay"));
        // Starting the payment screen sends the order id 9001 to this endpoint.
        assertEquals("9001", backend.lastRequest("/aiFace/info").get("orderId"));
        assertEquals("合计：¥38.0", text(pay, R.id.money_tv));
        pay.findViewById(R.id.pay_sumbit).performClick();
        settle();
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
        // Without a password the screen stops at the toast, and no signing request is sent.
        assertNull(backend.lastRequest("/payhtml/alipaysign"));

        ((EditText) pay.findViewById(R.id.trader_password)).setText("123456");
        pay.findViewById(R.id.pay_sumbit).performClick();
        settle();
        // The signing request carries the order number and the typed password.
        assertEquals("M20240501001", backend.lastRequest("/payhtml/alipaysign").get("out_trade_no"));
        assertEquals("123456", backend.lastRequest("/payhtml/alipaysign").get("coinPayPassword"));
        // The real PayTask answers on its own thread (no Alipay app here): its result goes to the
        // code's failure branch.
        for (int i = 0; i < 50 && !ShadowToast.getTextOfLatestToast().startsWith("支付失败"); i++) {
            settle();
        }
        // The toast begins with the failure prefix followed by "[".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败["));
        // A failed payment opens no screen and never reports success.
        assertNull(next(pay));
        assertNull(backend.lastRequest("/aiFace/confirmPaySuccess"));

        ListView methods = pay.findViewById(R.id.payTypeListView);
        // Clicking the second row switches to the other pay method. The password typed earlier is
        // still in the field, so this submit goes straight to signing.
        methods.performItemClick(methods.getChildAt(1), 1, 0);
        pay.findViewById(R.id.pay_sumbit).performClick();
        settle();
        // The second method signs the same order number through its own endpoint, and this also
        // opens no screen.
        assertEquals("M20240501001", backend.lastRequest("/payhtml/wxpaysign").get("out_trade_no"));
        assertNull(next(pay));
    }

    @Test
    public void paidScreenOpensTheOrderAndPayListReturnsTheChoice() throws Exception {
        OrdePayStatusActivity paid = start(OrdePayStatusActivity.class,
                new Intent(app, OrdePayStatusActivity.class).putExtra("order", placedOrder()));
        click(paid.findViewById(R.id.lookover_order_tv));
        Intent details = next(paid);
        // The button on the paid screen opens the order's details with order id 9001 and status 2.
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(9001L, details.getLongExtra("orderId", 0));
        assertEquals(2, details.getIntExtra("status", -1));
        // The paid screen sets result 9999 when it opens the details.
        assertEquals(9999, shadowOf(paid).getResultCode());

        PayListSelectActivity choose = start(PayListSelectActivity.class);
        click(choose.findViewById(R.id.pay_list_select_wx));
        // Tapping that pay method sets result 102 and finishes the picker.
        assertEquals(102, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void ordersFromMyTabListByStatusCancelAndShowAfterSales() {
        Intent open = fromMyTab(R.id.business_tv);
        BusinessCircleActivity orders = start(BusinessCircleActivity.class, open);
        // The first two pages load at once, so their requests may come in either order.
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.path.equals("/mall/my/orderList") && "0".equals(r.fields.get("type"))));
        ViewPager pages = orders.findViewById(R.id.business_circle_viewpager);
        // instantiateItem returns the fragment the ViewPager already holds at that position, so
        // its view is the page shown on screen.
        View all = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        ViewGroup list = all.findViewById(R.id.school_business_order_listview);
        assertEquals(2, list.getChildCount());
        assertEquals("等待买家付款", ((TextView) list.getChildAt(0).findViewById(R.id.business_circle_all_order_status)).getText().toString());
        // A row's total shows the order's two amounts together.
        assertEquals("合计：¥38.0+3.0糖果", ((TextView) list.getChildAt(0).findViewById(R.id.business_all_order_money)).getText().toString());
        // A row that showed an order's activity no longer shows it when reused for an order with none.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.fl_ll_activity_tip).getVisibility());
        View reused = ((ListView) list).getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals(View.GONE, reused.findViewById(R.id.fl_ll_activity_tip).getVisibility());

        // Cancelling asks for confirmation first, and the order is cancelled only after the
        // dialog's right button is tapped.
        click(list.getChildAt(0).findViewById(R.id.fl_business_circle_cancel_order_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tipsdialog_right_bt));
        assertEquals("9001", backend.lastRequest("/mall/my/cancelOrder").get("orderId"));
        // The cancelled order is removed from the adapter in place, leaving one row.
        assertEquals(1, ((ListView) list).getAdapter().getCount());

        click(orders.findViewById(R.id.sale_service_utv));
        // The after-sales button moves the pager to page 5, which loads its list from the refund
        // endpoint.
        assertEquals(5, pages.getCurrentItem());
        View afterSales = ((Fragment) pages.getAdapter().instantiateItem(pages, 5)).getView();
        assertEquals("IC12", backend.lastRequest("/mall/my/refundList").get("idcode"));
        assertEquals(2, ((ListView) afterSales.findViewById(R.id.myListView)).getAdapter().getCount());
    }

    @Test
    public void pullingUpAFullPageOfOrdersAsksForTheNextPage() throws Exception {
        // A single order is repeated ten times to fill the first page, so the list treats more
        // pages as possible.
        String order = "{\"id\":9001,\"orderId\":9001,\"shopName\":\"绿野生鲜\",\"status\":1,\"skuList\":[{\"name\":\"有机苹果\",\"qty\":1,\"price\":22.0}]}";
        ClubJobsTest.serve(this, "mall/my/orderList={\"errcode\":1,\"errmsg\":\"ok\",\"data\":["
                + String.join(",", java.util.Collections.nCopies(10, order)) + "]}");
        BusinessCircleActivity orders = start(BusinessCircleActivity.class, new Intent(app, BusinessCircleActivity.class));
        ViewPager pages = orders.findViewById(R.id.business_circle_viewpager);
        View all = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) all.findViewById(R.id.train_swiperefresh)).autoLoadMore();
        // Two seconds of idling let the triggered load-more run before the requests are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // Load-more asks for the "all" list (type 0) at page 2.
        assertTrue(LegacyShopJobsTest.sent(backend, "/mall/my/orderList", "type", "0", "page", "2"));
    }

    @Test
    public void orderDetailsOfAShippedOrderShowLogisticsAndConfirmReceipt() {
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class)
                .putExtra("status", 0).putExtra("orderId", 9002L));
        // The order id comes from the long extra, while the shipped title shown comes from the
        // detail reply.
        assertEquals("9002", backend.lastRequest("/mall/my/orderDetail").get("orderId"));
        assertEquals("商家已发货", text(details, R.id.order_details_status_title));
        assertEquals("实付款：¥19.9+5.0糖果", text(details, R.id.business_refund_amount));
        // For a shipped order the pay button is hidden and the confirm-receipt button is shown.
        assertEquals(View.GONE, details.findViewById(R.id.fl_business_circle_pay_order).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.fl_business_circle_all_order_confirm).getVisibility());

        click(details.findViewById(R.id.fl_business_circle_view_logistics));
        Intent logistics = next(details);
        assertEquals("SF1234567890", logistics.getStringExtra("expressNo"));
        click(details.findViewById(R.id.fl_business_circle_all_order_confirm));
        Intent confirm = next(details);
        // Confirming receipt first opens a confirmation screen.
        assertEquals(ClubDeleteActivity.class.getName(), confirm.getComponent().getClassName());
        // Handing back result 100 from the confirmation screen is what sends the receive request;
        // the details screen then sets 109 and finishes.
        shadowOf(details).receiveResult(confirm, 100, new Intent());
        settle();
        assertEquals("9002", backend.lastRequest("/mall/my/confirmReceive").get("orderId"));
        assertEquals(109, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void orderLinesShowEachPriceInItsOwnCurrency() {
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class)
                .putExtra("status", 0).putExtra("orderId", 9002L));
        assertEquals("¥19.9+5.0糖果", ((TextView) row(details, R.id.listview, 0).findViewById(R.id.business_order_money)).getText().toString());
        // Each line shows both amounts, and a zero amount prints as a bare 0: this line reads
        // "¥0+30.0…", and the next one "¥12.0+0…".
        assertEquals("¥0+30.0糖果", ((TextView) row(details, R.id.listview, 1).findViewById(R.id.business_order_money)).getText().toString());
        assertEquals("¥12.0+0糖果", ((TextView) row(details, R.id.listview, 2).findViewById(R.id.business_order_money)).getText().toString());
    }

    @Test
    public void visitingTheShopOfAnOrderNeedsALocationFix() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class)
                .putExtra("status", 0).putExtra("orderId", 9002L));
        click(details.findViewById(R.id.rl_store));
        // GPS is on but there is no fix yet, so tapping the shop shows the location-failure toast
        // and opens nothing.
        assertEquals("定位失败，请刷新列表数据", ShadowToast.getTextOfLatestToast());
        assertNull(next(details));
        BDLocation fix = new BDLocation();
        fix.setLatitude(23.12);
        fix.setLongitude(113.31);
        LocationClient.setSimulatedLocation(fix);
        try {
            // A refresh reads location again and picks up the simulated fix installed just before
            // it.
            details.onRefresh(details.findViewById(R.id.train_swiperefresh));
            settle();
            click(details.findViewById(R.id.rl_store));
        } finally {
            // The finally block clears the static fix even if the refresh or the tap throws, so it
            // cannot carry into later tests.
            LocationClient.setSimulatedLocation(null);
        }
        Intent shop = next(details);
        // The shop intent carries the order's shop id and the latitude from the fix.
        assertEquals(12L, shop.getLongExtra("shopId", 0));
        assertEquals(23.12, shop.getDoubleExtra("latitude", 0), 0.001);
    }

    @Test
    public void logisticsShowsTheTrackAndCopiesTheNumber() {
        LogisticsDetailsActivity track = start(LogisticsDetailsActivity.class, new Intent(app, LogisticsDetailsActivity.class)
                .putExtra("orderId", 9002L).putExtra("expressName", "顺丰速运").putExtra("expressNo", "SF1234567890")
                .putExtra("expressCore", "shunfeng"));
        // The express code extra is passed through to the detail request.
        assertEquals("shunfeng", backend.lastRequest("/mall/express/detail").get("expressCore"));
        assertEquals("顺丰速运", text(track, R.id.express_company_name));
        assertEquals("快件已到达【广州天河营业点】",
                ((TextView) row(track, R.id.listview, 0).findViewById(R.id.logistics_details_remarks)).getText().toString());
        // The track has three entries, and the first row shows the latest one.
        assertEquals(3, ((ListView) track.findViewById(R.id.listview)).getAdapter().getCount());
        click(track.findViewById(R.id.express_no_copy));
        // The copy button puts the express number on the clipboard.
        assertEquals("SF1234567890", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void serviceHubCountsOrdersAndSwitchesToFavourites() {
        BusinessServiceActivity hub = start(BusinessServiceActivity.class);
        ViewPager pages = hub.findViewById(R.id.viewPager);
        View orders = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        // The unpaid count shows 2, while the view for unreceived orders stays hidden.
        assertEquals("2", ((TextView) orders.findViewById(R.id.unpaid_num_tv)).getText().toString());
        assertEquals(View.GONE, orders.findViewById(R.id.unreceived_num_tv).getVisibility());
        click(orders.findViewById(R.id.order_to_be_paid_rt));
        // The to-be-paid entry opens the order list with status 1.
        assertEquals(1, next(hub).getIntExtra("status", -1));
        click(hub.findViewById(R.id.store_collection));
        assertEquals(1, pages.getCurrentItem());
        // The favourites button moves the pager to page 1 and changes the title.
        assertEquals("店铺收藏", text(hub, R.id.centerTitle));
        View favourites = ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView();
        assertEquals(2, ((RecyclerView) favourites.findViewById(R.id.store_rv)).getAdapter().getItemCount());
    }

    @Test
    public void favouriteShopsFromMyTabOpenTheShop() {
        ShopCollectActivity shops = start(ShopCollectActivity.class, fromMyTab(R.id.shop_coll_tv));
        RecyclerView rv = shops.findViewById(R.id.store_rv);
        assertEquals("绿野生鲜", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shopNameTv)).getText().toString());
        // The button on row 1 opens that shop's details with shop id 12.
        click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.goShopTv));
        Intent shop = next(shops);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(12L, shop.getLongExtra("shopId", 0));
    }

    @Test
    public void salesmanAwaitingAuditOpensSalesmanHomeRulesBenefitsAndShops() {
        BecomeSalesManActivity become = start(BecomeSalesManActivity.class, fromMyTab(R.id.saler_tv));
        assertEquals("IC12", backend.lastRequest("/mall/my/salesman").get("idcode"));
        click(become.findViewById(R.id.bsm_status_iv));
        // Tapping the status icon while the application awaits audit shows a refusal toast.
        assertEquals("对不起，此状态不可点击！", ShadowToast.getTextOfLatestToast());
        // The salesman home intent is read after the refused tap.
        SaleManActivity home = start(SaleManActivity.class, next(become));
        click(home.findViewById(R.id.benfitRuleRtv));
        assertEquals(SaleRuleActivity.class.getName(), next(home).getComponent().getClassName());
        click(home.findViewById(R.id.benifitCandy_ll));
        assertEquals(MybenfitActivity.class.getName(), next(home).getComponent().getClassName());
        click(home.findViewById(R.id.totalShopNums_ll));
        ExtendsShopActivity promoted = start(ExtendsShopActivity.class, next(home));
        // The promoted-shops screen loads its list with the session idcode.
        assertEquals("IC12", backend.lastRequest("/mall/my/extendShopList").get("idcode"));
        assertEquals(2, ((RecyclerView) promoted.findViewById(R.id.promotiom_store_rv)).getAdapter().getItemCount());
    }

    @Test
    public void anErrorReplyShowsItsMessageAndTheEmptyPage() throws Exception {
        File dir = Files.createTempDirectory("mall").toFile();
        // A directory shaped like mall/order lets the new backend answer the cart request from
        // cart.json.
        new File(dir, "mall/order").mkdirs();
        Files.write(new File(dir, "mall/order/cart.json").toPath(),
                "{\"errcode\":0,\"errmsg\":\"购物车服务繁忙\"}".getBytes("UTF-8"));
        backend.stop();
        // The running backend is stopped and replaced, and baseUrl is set to the new one's address
        // so the cart request reaches it.
        backend = new BackendStandIn(dir);
        BaseContent.baseUrl = backend.start();
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        // The error message from the reply is shown as the toast, and the cart switches to its
        // empty page.
        assertEquals("购物车服务繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_null_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.shop_classify_rv).getVisibility());
    }
}
