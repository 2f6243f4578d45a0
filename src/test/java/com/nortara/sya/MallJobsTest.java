package com.nortara.sya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortara.sya.business.activity.BusiSearchActivity;
import com.nortara.sya.business.activity.GoodsDetailsActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.PayOrderActivity;
import com.nortara.sya.business.activity.ShopDetailsActivity;
import com.nortara.sya.business.activity.ShopListActivity;
import com.nortara.sya.business.activity.ShoppingCartActivity;
import com.nortara.sya.business.activity.StoreClassifyActivity;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.BusinessCateEntity;
import com.nortara.sya.business.entity.CartGoodsEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mall jobs: mall tab, stores, search, shop, goods, cart, confirm order. */
public class MallJobsTest extends AppTest {

    /**
     * Every mall test needs a logged-in member, so the session is made before each one.
     */
    @Before
    public void session() {
        login();
    }


    /**
     * Returns the row view at an adapter position. findViewHolderForAdapterPosition gives null for
     * a row that has not been laid out, so this throws for rows beyond what the list has bound.
     */
    static View item(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Each tap is followed by settle(), so requests, dialogs and text updates caused by the tap
     * are in place before the next check.
     */
    private void click(View v) {
        v.performClick();
        settle();
    }

    /**
     * Returns the most recently shown dialog, so after the spec dialog and then the cart dialog
     * are opened, this gives the cart dialog.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Type and category of each shop list request, sorted: pages that load at once may ask in either order. */
    private String shopListTypes() {
        java.util.List<String> types = new ArrayList<>();
        for (BackendStandIn.Request r : backend.getRequests()) {
            if (r.path.equals("/mall/shop/shopList")) {
                types.add(r.fields.get("type") + "/" + r.fields.get("categoryId"));
            }
        }
        java.util.Collections.sort(types);
        return types.toString();
    }

    /**
     * Opens shop 11, which the shop-detail, cart-line and add-to-cart tests all start from.
     */
    private Activity shopDetails() {
        return start(ShopDetailsActivity.class, new Intent(app, ShopDetailsActivity.class).putExtra("shopId", 11L));
    }

    /**
     * The mall tab shows a cart badge of 3 and sends indexShop with idcode IC12. The second
     * category row, the first nearby store and the first help-sale goods each show the served
     * names.
     */
    @Test
    public void mallTabShowsBannerCategoriesStoresGoodsAndCartBadge() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
        click(main.findViewById(R.id.main_tab_business));
        assertEquals("3", text(main, R.id.goods_num_tv));
        assertEquals("IC12", backend.lastRequest("/mall/shop/indexShop").get("idcode"));
        RecyclerView categories = main.findViewById(R.id.category_rv);
        assertEquals("运动", ((TextView) item(categories, 1).findViewById(R.id.businessmenu_item_rtv)).getText().toString());
        ViewPager pages = main.findViewById(R.id.store_vp);
        // instantiateItem fetches the pager's first and third page fragments directly, so their
        // lists can be read without swiping to them.
        Fragment nearby = (Fragment) pages.getAdapter().instantiateItem(pages, 0);
        Fragment helpSale = (Fragment) pages.getAdapter().instantiateItem(pages, 2);
        RecyclerView stores = nearby.getView().findViewById(R.id.store_rv);
        assertEquals("街角咖啡", ((TextView) item(stores, 0).findViewById(R.id.storename_tv)).getText().toString());
        RecyclerView goods = helpSale.getView().findViewById(R.id.store_rv);
        assertEquals("有机苹果", ((TextView) item(goods, 0).findViewById(R.id.goodsNameTv)).getText().toString());

        // The second store row opens shop 11, and the category row passes its whole
        // BusinessCateEntity as a serializable extra.
        click(item(stores, 1));
        Intent shop = next(main);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(11L, shop.getLongExtra("shopId", 0));
        click(item(categories, 1).findViewById(R.id.businessmenu_item_rtv));
        Intent category = next(main);
        assertEquals(StoreClassifyActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("运动", ((BusinessCateEntity) category.getSerializableExtra("BusinessCircleProudctMenu")).getName());
        click(main.findViewById(R.id.shopping_cart_iv));
        assertEquals(ShoppingCartActivity.class.getName(), next(main).getComponent().getClassName());
        // Giving the search field focus, with no tap, is enough to open BusiSearchActivity.
        main.findViewById(R.id.search_et).requestFocus();
        assertEquals(BusiSearchActivity.class.getName(), next(main).getComponent().getClassName());
        // The my-store icon opens a screen in "ADD" mode through the FUNCTION_TYPE extra.
        click(main.findViewById(R.id.my_store_iv));
        assertEquals("ADD", next(main).getStringExtra("FUNCTION_TYPE"));
    }

    /**
     * Opening a category loads its first two store pages at once, as types 0 and 1 for category 2,
     * each from page 1. Choosing the third tab moves the pager to item 2 and only then requests
     * type 2.
     */
    @Test
    public void categoryOpensItsStoresByTab() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
        click(main.findViewById(R.id.main_tab_business));
        click(item((RecyclerView) main.findViewById(R.id.category_rv), 1).findViewById(R.id.businessmenu_item_rtv));
        StoreClassifyActivity classify = start(StoreClassifyActivity.class, next(main));
        assertEquals("[0/2, 1/2]", shopListTypes());
        assertEquals("1", backend.lastRequest("/mall/shop/shopList").get("page"));
        click(classify.findViewById(R.id.help_and_marketing_utv));
        assertEquals(2, ((ViewPager) classify.findViewById(R.id.store_vp)).getCurrentItem());
        assertEquals("[0/2, 1/2, 2/2]", shopListTypes());
    }

    /**
     * The list first shows one served shop. Calling onRefresh directly reloads from the server to
     * three rows, and the second row's button opens shop 12.
     */
    @Test
    public void shopListRefreshesFromServerAndOpensTheShop() {
        ShopListActivity list = start(ShopListActivity.class);
        RecyclerView rv = list.findViewById(R.id.store_rv);
        assertEquals("有一家店铺", ((TextView) item(rv, 0).findViewById(R.id.shopNameTv)).getText().toString());
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) list).onRefresh(list.findViewById(R.id.store_srl));
        settle();
        assertEquals(3, rv.getAdapter().getItemCount());
        click(item(rv, 1).findViewById(R.id.goShopTv));
        assertEquals(12L, next(list).getLongExtra("shopId", 0));
    }

    /**
     * Enter on an empty field sends no searchShop request. Once text is typed, Enter sends it as
     * keywords, and load-more then asks for page 2 with the same keyword.
     */
    @Test
    public void searchSendsTheKeywordOnEnterOnly() {
        BusiSearchActivity search = start(BusiSearchActivity.class);
        EditText field = search.findViewById(R.id.search_et);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertNull(backend.lastRequest("/mall/shop/searchShop"));
        field.setText("咖啡");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals("咖啡", backend.lastRequest("/mall/shop/searchShop").get("keywords"));
        RecyclerView rv = search.findViewById(R.id.shop_classify_rv);
        assertEquals("街角咖啡", ((TextView) item(rv, 0).findViewById(R.id.shopNameTv)).getText().toString());
        search.onLoadMore(search.findViewById(R.id.shopSrl));
        settle();
        assertEquals("咖啡", backend.lastRequest("/mall/shop/searchShop").get("keywords"));
        assertEquals("2", backend.lastRequest("/mall/shop/searchShop").get("page"));
    }

    /**
     * A second search through the button replaces the keyword and starts again at page 1 instead
     * of continuing the earlier paging; the first row of the new results opens shop 13.
     */
    @Test
    public void searchButtonSearchesFromTheFirstPageAndARowOpensItsShop() {
        BusiSearchActivity search = start(BusiSearchActivity.class);
        type(search, R.id.search_et, "咖啡");
        click(search.findViewById(R.id.search_sumbit));
        type(search, R.id.search_et, "绿野");
        click(search.findViewById(R.id.search_sumbit));
        assertEquals("绿野", backend.lastRequest("/mall/shop/searchShop").get("keywords"));
        assertEquals("1", backend.lastRequest("/mall/shop/searchShop").get("page"));
        RecyclerView rv = search.findViewById(R.id.shop_classify_rv);
        click(item(rv, 0).findViewById(R.id.goShopTv));
        Intent shop = next(search);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(13L, shop.getLongExtra("shopId", 0));
    }

    /**
     * Shop 11 shows its name, address, one cart item and a 16.00 cart total.
     */
    @Test
    public void shopDetailsShowsShopAndCartAndFavourites() {
        Activity shop = shopDetails();
        assertEquals("绿野生鲜", text(shop, R.id.shop_name_tv));
        assertEquals("店铺地址:幸福路88号", text(shop, R.id.shop_addr_rtv));
        assertEquals("1", text(shop, R.id.car_goods_num_tv));
        assertEquals("16.00", text(shop, R.id.car_rmb_tv));
        // The phone control starts an intent whose data is a tel: uri built from the shop's
        // number.
        click(shop.findViewById(R.id.shop_phone_rtv));
        assertEquals("tel:02088886666", next(shop).getDataString());
        // The favourite control sends status 1 to /mall/my/favorites and shows a toast.
        click(shop.findViewById(R.id.focus_iv));
        assertEquals("1", backend.lastRequest("/mall/my/favorites").get("status"));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adding sku 1001 puts it on row 0 of the cart dialog, with 1003 on row 1. Raising 1003 from 2
     * to 3 sends editCart and lifts the total from 28.50 to 36.50, 8.00 more. Lowering 1001 from 1
     * to 0 sends delCart for that sku instead of an edit, giving 36.50 - 12.50 = 24.00.
     */
    @Test
    public void cartLinesOfTheShopChangeQuantityAndGoAtZero() {
        Activity shop = shopDetails();
        click(item((RecyclerView) shop.findViewById(R.id.shop_goods_rv), 0).findViewById(R.id.goods_add_iv));
        click(item((RecyclerView) dialog().findViewById(R.id.spec_rv), 0));
        click(dialog().findViewById(R.id.spec_addcart_tv));
        click(shop.findViewById(R.id.shopping_car_fl));
        RecyclerView lines = dialog().findViewById(R.id.goods_rv);
        click(item(lines, 1).findViewById(R.id.goods_plus_iv));
        assertTrue(backend.lastRequest("/mall/order/editCart").get("data").contains("\"skuId\":1003,\"qty\":3"));
        assertEquals("36.50", text(shop, R.id.car_rmb_tv));
        click(item(lines, 0).findViewById(R.id.goods_reduce_iv));
        assertEquals("1001", backend.lastRequest("/mall/order/delCart").get("skuId"));
        assertEquals("24.00", text(shop, R.id.car_rmb_tv));
    }

    @Test
    public void addingToCartNeedsASpecThenCheckoutTakesTheCart() {
        Activity shop = shopDetails();
        RecyclerView goods = shop.findViewById(R.id.shop_goods_rv);
        click(item(goods, 0).findViewById(R.id.goods_add_iv));
        Dialog spec = dialog();
        // Tapping add before any spec is chosen only shows a toast and sends no addCart request.
        click(spec.findViewById(R.id.spec_addcart_tv));
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/mall/order/addCart"));

        RecyclerView skus = spec.findViewById(R.id.spec_rv);
        // Choosing the first sku shows its stock of 5.
        click(item(skus, 0));
        assertEquals("库存:5", ((TextView) spec.findViewById(R.id.spec_inventory_tv)).getText().toString());
        // Adding that sku sends addCart with quantity 1; the count goes from 1 to 2 and the total
        // from 16.00 to 28.50.
        click(spec.findViewById(R.id.spec_addcart_tv));
        Map<String, String> add = backend.lastRequest("/mall/order/addCart");
        assertEquals("1001", add.get("skuId"));
        assertEquals("1", add.get("qty"));
        assertEquals("2", text(shop, R.id.car_goods_num_tv));
        assertEquals("28.50", text(shop, R.id.car_rmb_tv));

        // Checkout starts PayOrderActivity with the cart lines as a serializable list, here the
        // two lines now in the cart.
        click(shop.findViewById(R.id.car_sumbit_tv));
        Intent pay = next(shop);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) pay.getSerializableExtra("cartList")).size());
    }

    /**
     * Goods details request spuDetail for spu 101, show the name and candy reward, and open the
     * spec dialog from the add button.
     */
    @Test
    public void goodsDetailsCapsTheQuantityAtStockAndAddsToCart() {
        GoodsDetailsActivity goods = start(GoodsDetailsActivity.class,
                new Intent(app, GoodsDetailsActivity.class).putExtra("spuId", 101L).putExtra("shopId", 11L));
        assertEquals("101", backend.lastRequest("/mall/shop/spuDetail").get("spuId"));
        assertEquals("有机苹果", text(goods, R.id.good_name_tv));
        assertEquals("赠送1.0糖果", text(goods, R.id.give_candty_tv));
        click(goods.findViewById(R.id.goods_addcart_tv));
        Dialog spec = dialog();
        click(item((RecyclerView) spec.findViewById(R.id.spec_rv), 0));
        ((EditText) spec.findViewById(R.id.goods_num_et)).setText("99999999999999999999");
        assertEquals("5", ((EditText) spec.findViewById(R.id.goods_num_et)).getText().toString());
        // Five taps on plus at the stock limit leave the quantity at 5 and show the over-stock
        // toast.
        for (int i = 0; i < 5; i++) {
            click(spec.findViewById(R.id.goods_plus_iv));
        }
        assertEquals("数量超出最大库存", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((EditText) spec.findViewById(R.id.goods_num_et)).getText().toString());
        // The capped quantity of 5 is what addCart sends.
        click(spec.findViewById(R.id.spec_addcart_tv));
        assertEquals("5", backend.lastRequest("/mall/order/addCart").get("qty"));
        click(goods.findViewById(R.id.car_sumbit_tv));
        assertEquals(PayOrderActivity.class.getName(), next(goods).getComponent().getClassName());
    }

    /**
     * The cart lists shop 11 first. The first title button switches to choosing, after which the
     * second title button reads as delete.
     */
    @Test
    public void cartListsShopsAndDeletesTheChosenOne() {
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        RecyclerView shops = cart.findViewById(R.id.shop_classify_rv);
        assertEquals("绿野生鲜", ((TextView) item(shops, 0).findViewById(R.id.shop_name_rtv)).getText().toString());
        click(cart.findViewById(R.id.rightTitle_one));
        click(item(shops, 0).findViewById(R.id.cart_shop_check_iv));
        assertEquals("删除", text(cart, R.id.rightTitle_two));
        // Deleting asks for confirmation in a dialog, and only its right button sends delCart.
        click(cart.findViewById(R.id.rightTitle_two));
        click(dialog().findViewById(R.id.tipsdialog_right_bt));
        // The shop ids go in one field, each followed by a comma, so one chosen shop gives "11,";
        // one shop row remains afterwards.
        assertEquals("11,", backend.lastRequest("/mall/order/delCart").get("shopId"));
        assertEquals(1, shops.getAdapter().getItemCount());
        // Tapping the first title button and then the second leaves choosing mode with the first
        // title button showing again.
        click(cart.findViewById(R.id.rightTitle_one));
        click(cart.findViewById(R.id.rightTitle_two));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rightTitle_one).getVisibility());
        // The remaining row is shop 12, and tapping its info area opens that shop.
        click(item(shops, 0).findViewById(R.id.shop_infor_ll));
        assertEquals(12L, next(cart).getLongExtra("shopId", 0));
    }

    /**
     * The stub reply's payType 0 is changed to 2 and served for confirmOrder. For order 9001 this
     * shows the candy row and hides both the select-all row and the pay-method choices.
     */
    @Test
    public void aCandyOnlyOrderShowsItsCandyRowAndNoPayMethods() throws Exception {
        String answer = new String(Files.readAllBytes(new File("stubs/backend/data/mall/order/confirmOrder.json").toPath()), StandardCharsets.UTF_8);
        ClubJobsTest.serve(this, "mall/order/confirmOrder=" + answer.replace("\"payType\":0", "\"payType\":2"));
        PayOrderActivity order = start(PayOrderActivity.class, new Intent(app, PayOrderActivity.class).putExtra("orderId", 9001L));
        assertEquals("9001", backend.lastRequest("/mall/order/confirmOrder").get("orderId"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_payCandyNum).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.ll_allElection).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.pay_type_layout).getVisibility());
    }

    /**
     * A cart line built with Gson is sent as JSON in the cartList field of confirmOrder, and the
     * reply fills the consignee and a total of 38.0.
     */
    @Test
    public void confirmOrderTakesTheChosenAddressAndSubmits() {
        CartGoodsEntity line = new Gson().fromJson("{\"id\":501,\"skuId\":1003,\"qty\":2}", CartGoodsEntity.class);
        ArrayList<CartGoodsEntity> lines = new ArrayList<>();
        lines.add(line);
        PayOrderActivity order = start(PayOrderActivity.class, new Intent(app, PayOrderActivity.class).putExtra("cartList", lines));
        assertTrue(backend.lastRequest("/mall/order/confirmOrder").get("cartList").contains("\"skuId\":1003"));
        assertEquals("收货人：张三", text(order, R.id.consigneePerson));
        assertEquals("合计：¥38.0", text(order, R.id.payMoneyNum));
        // The address row starts a chooser with wayOfEntry "BUSINESS_BCIRCLE_EDIT". Its result is
        // delivered with request code 103 and an Address extra, and the consignee then changes.
        click(order.findViewById(R.id.rl_address));
        Intent choose = next(order);
        assertEquals("BUSINESS_BCIRCLE_EDIT", choose.getStringExtra("wayOfEntry"));
        Address address = new Gson().fromJson("{\"id\":32,\"name\":\"李四\",\"mobile\":\"13900000000\",\"cityName\":\"广州市\",\"address\":\"和平路6号\"}", Address.class);
        shadowOf(order).receiveResult(choose, 103, new Intent().putExtra("address", address));
        assertEquals("收货人：李四", text(order, R.id.consigneePerson));

        // Submitting sends the chosen address id 32 as deliveryId and payment method 1, then
        // starts a screen with payType "alipay" and finishes the order page.
        click(order.findViewById(R.id.paySettlement));
        Map<String, String> submit = backend.lastRequest("/mall/order/submitOrder");
        assertEquals("32", submit.get("deliveryId"));
        // The address field joins cityName and address with nothing between them, so "广州市" and
        // "和平路6号" become "广州市和平路6号".
        assertEquals("广州市和平路6号", submit.get("address"));
        assertEquals("1", submit.get("payMethodId"));
        Intent pay = next(order);
        assertEquals("alipay", pay.getStringExtra("payType"));
        assertTrue(order.isFinishing());
    }
}
