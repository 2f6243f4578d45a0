/*
 * Robolectric tests of the older shop screens: goods details, the cart, category catalogues with
 * sort tabs, and the order list. Each test runs with a signed-in session and GPS on. Tests start
 * an activity with the extras a caller would pass, click its views, and check the request fields
 * the backend received, toasts, pager positions and the next started screen. The sent helper looks
 * past the last request to any earlier one, and the page helper reaches the fragment behind a
 * pager position.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.business.activity.ArticlesForDailyUseActivity;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.activity.HelpingProductMarkActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.PayOrderActivity;
import com.nortara.sya.business.activity.ShoppingActivity;
import com.nortara.sya.business.activity.SportsGoodsActivity;
import com.nortara.sya.business.activity.VirtualGoodsActivity;
import com.nortara.sya.business.entity.BusinessCircleProudctMenu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Legacy goods details, cart, catalogues with 4 sort tabs, orders from the profile tab. */
public class LegacyShopJobsTest extends AppTest {

    @Before
    public void loggedIn() {
        // login() runs before any activity starts; location permission and an enabled GPS provider
        // are set so that screens which ask for location find both.
        login();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Whether the stand-in got a request to path with these fields (key, value, key, value...). */
    static boolean sent(BackendStandIn backend, String path, String... fields) {
        // Scans every recorded request, not only the last, and returns on the first one whose path
        // and every listed pair match; with no pairs, any request to the path matches. Pairs are
        // read two at a time, so an odd count runs past the array end. A field missing from the
        // request never matches, because the value is then compared with null.
        for (BackendStandIn.Request r : backend.getRequests()) {
            boolean all = r.path.equals(path);
            for (int i = 0; all && i < fields.length; i += 2) {
                all = fields[i + 1].equals(r.fields.get(fields[i]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    static Fragment page(ViewPager pager, int i) {
        // On a FragmentPagerAdapter, instantiateItem returns the fragment already added for that
        // position and creates it only if it is missing, so the test reaches the page the pager
        // holds.
        return (Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, i);
    }

    /**
     * Every details test uses goods 2001; the first test checks that the detail request carries
     * this id.
     */
    private CommodityDetailsActivity details() {
        Intent intent = new Intent(app, CommodityDetailsActivity.class);
        intent.putExtra("id", "2001");
        return start(CommodityDetailsActivity.class, intent);
    }


    @Test
    public void goodsFromTheHomeTabShowsDetailsAddsToCartAndBuysNow() {
        CommodityDetailsActivity details = details();
        assertEquals("2001", backend.lastRequest("/shops/detail").get("id"));
        assertEquals("运动水杯", text(details, R.id.busProductTitle));
        // Price and candy appear as one string, money plus candy, and the candy amount is repeated
        // in the equal-candy line.
        assertEquals("39.9+5糖果", text(details, R.id.commDetailsPrice));
        assertEquals("等值糖果：5", text(details, R.id.commDetailsEqCandy));
        // Only the count inside the stock text is checked.
        assertTrue(text(details, R.id.commDetailsStock).contains("12件"));

        // Adding to the cart sends goodsid, a quantity of 1, and member id 12 from login().
        details.findViewById(R.id.addShoppingCart).performClick();
        settle();
        Map<String, String> add = backend.lastRequest("/shops/addcart");
        assertEquals("2001", add.get("goodsid"));
        assertEquals("1", add.get("num"));
        assertEquals("12", add.get("memberid"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        // Buy-now starts the cart screen.
        details.findViewById(R.id.immediatePurchase).performClick();
        settle();
        assertEquals(ShoppingActivity.class.getName(), next(details).getComponent().getClassName());
    }

    @Test
    public void detailsNotLoadedRefusesTheCart() {
        // Stopping the backend before the screen starts means the details never load, so both
        // buttons must do nothing: no cart request and no screen started. No settle() is needed,
        // because the refusal happens at the click.
        backend.stop();
        CommodityDetailsActivity details = details();
        details.findViewById(R.id.addShoppingCart).performClick();
        details.findViewById(R.id.immediatePurchase).performClick();
        assertNull(backend.lastRequest("/shops/addcart"));
        assertNull(next(details));
    }

    @Test
    public void goodsFromTheSplashAdGoBackToTheMainScreen() {
        // With type 1, the back button starts MainActivity and finishes the details screen.
        Intent intent = new Intent(app, CommodityDetailsActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("id", "2001");
        CommodityDetailsActivity details = start(CommodityDetailsActivity.class, intent);
        details.findViewById(R.id.active_comeback).performClick();
        assertEquals(MainActivity.class.getName(), next(details).getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void cartSumsTheChosenLinesAndSettlesThem() {
        ShoppingActivity cart = start(ShoppingActivity.class);
        // The backend returns two cart lines; choosing all of them sums to 79.8 in money and 30 in
        // candy.
        assertEquals(2, ((ListView) cart.findViewById(R.id.shoppingListview)).getAdapter().getCount());
        cart.findViewById(R.id.ll_allElection).performClick();
        assertEquals("合计：¥79.8", text(cart, R.id.payMoneyNum));
        assertEquals("¥0+30糖果", text(cart, R.id.payCandyNum));
        cart.findViewById(R.id.shoppingSettlement).performClick();
        // The settle click starts PayOrderActivity, and its confirm request lists both cart line
        // ids, 301 and 302, in cartList.
        PayOrderActivity order = start(PayOrderActivity.class, next(cart));
        String lines = backend.lastRequest("/mall/order/confirmOrder").get("cartList");
        assertTrue(lines.contains("\"id\":301") && lines.contains("\"id\":302"));
        assertEquals("合计：¥38.0", text(order, R.id.payMoneyNum));
    }

    @Test
    public void cartRefusesToSettleOrDeleteNothing() {
        ShoppingActivity cart = start(ShoppingActivity.class);
        // With no line chosen, settling shows the choice tip and starts nothing.
        cart.findViewById(R.id.shoppingSettlement).performClick();
        assertEquals(app.getString(R.string.shopping_product_choice_tip), ShadowToast.getTextOfLatestToast());
        assertNull(next(cart));
        // The right title button is clicked first, then delete; with no line chosen it shows a
        // toast and no delete request is sent.
        cart.findViewById(R.id.rightTitle_one).performClick();
        cart.findViewById(R.id.shoppingDelete).performClick();
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/shops/delcart"));
    }

    @Test
    public void categoryPagesAskForFourSortsAndOpenGoods() {
        // The menu object carries only an id; id 6 arrives as cateid in the first list request,
        // which is sorted by addtime.
        BusinessCircleProudctMenu menu = new BusinessCircleProudctMenu();
        menu.setId("6");
        Intent intent = new Intent(app, HelpingProductMarkActivity.class);
        intent.putExtra("title", "运动");
        intent.putExtra("businessCircleProudctMenu", menu);
        HelpingProductMarkActivity mark = start(HelpingProductMarkActivity.class, intent);
        Map<String, String> list = backend.lastRequest("/shops/goodslist");
        assertEquals("6", list.get("cateid"));
        assertEquals("addtime", list.get("sort"));

        // Highest price is the fourth tab, index 3; sent() checks that some request asked for
        // price in desc order, since that request need not be the last one.
        mark.findViewById(R.id.highest_price).performClick();
        settle();
        ViewPager pager = mark.findViewById(R.id.helping_product_mark_viewpager);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(sent(backend, "/shops/goodslist", "sort", "price", "sorttype", "desc"));
        // The grid lives in the page fragment at index 3, and clicking position 1 opens goods 502.
        // The view passed is null, so the click handler works from the position alone.
        GridView grid = page(pager, 3).getView().findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        assertEquals("502", next(mark).getStringExtra("id"));
    }

    @Test
    public void goodsCataloguesPageThroughTheirFourSortTabs() {
        // screens and pagers are parallel arrays; each catalogue has four sort tabs, and lowest
        // price is the third, index 2.
        Class<?>[] screens = {SportsGoodsActivity.class, VirtualGoodsActivity.class, ArticlesForDailyUseActivity.class};
        int[] pagers = {R.id.sport_goods_mark_viewpager, R.id.virtual_goods_mark_viewpager, R.id.articles_goods_mark_viewpager};
        for (int i = 0; i < 3; i++) {
            Activity catalogue = start(screens[i].asSubclass(Activity.class));
            // No settle() runs, so the pager has already moved by the time the click returns.
            catalogue.findViewById(R.id.lowest_price).performClick();
            ViewPager pager = catalogue.findViewById(pagers[i]);
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals(2, pager.getCurrentItem());
        }
    }

    @Test
    public void ordersFromTheProfileTabListEachStatusAndAfterSales() {
        BusinessCircleActivity orders = start(BusinessCircleActivity.class, new Intent(app, BusinessCircleActivity.class));
        // Opening the order list asks for type 0 first; the to-be-shipped tab is index 2 and asks
        // for type 2.
        assertTrue(sent(backend, "/mall/my/orderList", "type", "0"));
        orders.findViewById(R.id.orderToBeShipped).performClick();
        settle();
        ViewPager pager = orders.findViewById(R.id.business_circle_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(sent(backend, "/mall/my/orderList", "type", "2"));
        // After-sales is index 5 and uses the separate refund list request instead of the order
        // list.
        orders.findViewById(R.id.sale_service_utv).performClick();
        settle();
        assertEquals(5, pager.getCurrentItem());
        assertTrue(backend.lastRequest("/mall/my/refundList") != null);
    }
}
