/*
 * Tests the after-sales tab and detail screen, the checkout address list, the address book and the
 * new-address form under Robolectric. Every test starts logged in, with location and camera
 * granted and GPS enabled. answer rebuilds the backend from a copy of the stub data with one reply
 * edited, so a test can move an order or refund into another state. row and tap(RecyclerView) bind
 * a fresh row for a position and click inside it, so the list need not be laid out.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AddressActivity;
import com.nortara.sya.business.activity.BusinessCircleActivity;
import com.nortara.sya.business.activity.LogisticsDetailsActivity;
import com.nortara.sya.business.activity.MyAfterSalesDetailsActivity;
import com.nortara.sya.business.activity.ShippingAddressAddActivity;
import com.nortara.sya.business.entity.Address;
import com.nortara.sya.business.entity.DrawPrizeUser;
import com.nortara.sya.business.oldBuss.activity.ShippingAddressActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static com.nortara.sya.LegacyShopJobsTest.page;
import static com.nortara.sya.LegacyShopJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sales, and the address list, address book and prize claim. */
public class AfterSaleAddressJobsTest extends AppTest {

    @Before
    public void loggedIn() {
        login();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CAMERA);
        // GPS is switched on for the LocationManager shadow, yet the store tap is still expected
        // to end with the location-failure toast.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The stand-in's data with the reply of one path swapped for another state of it. */
    private void answer(String path, String from, String to) throws Exception {
        // Each call copies the whole stub tree again, so edits from an earlier call are lost.
        Path data = Paths.get("stubs/backend/data"), dir = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(data)) {
            // The cast turns the stream into an Iterable for the loop. walk yields a directory
            // before its contents, so parents exist before files are copied into them.
            for (Path f : (Iterable<Path>) files::iterator) {
                Path copy = dir.resolve(data.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(f, copy);
                }
            }
        }
        // Example: /mall/my/refundList becomes mall/my/refundList.json inside the copy.
        Path file = dir.resolve(path.substring(1) + ".json");
        // Every occurrence of from is replaced; if it is absent, the reply stays as it was.
        Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(from, to)
                .getBytes(StandardCharsets.UTF_8));
        // The old server stops first and baseUrl takes the new one's address, so later requests
        // reach the edited data.
        backend.stop();
        backend = new BackendStandIn(dir.toFile());
        BaseContent.baseUrl = backend.start();
    }

    private static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a new row bound to that position; clicks on
        // it run the same listeners as the visible row.
        return list.getAdapter().getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder for the position's view type, then clicks the child with the
        // given id.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(id).performClick();
    }


    /**
     * The ids and funcType go in as extras; an after-sale id of -1 with funcType 2 starts a new
     * refund from the order.
     */
    private MyAfterSalesDetailsActivity afterSale(long afterSaleId, long orderId, int funcType) {
        Intent intent = new Intent(app, MyAfterSalesDetailsActivity.class);
        intent.putExtra("myAfterSalesId", afterSaleId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("funcType", funcType);
        return start(MyAfterSalesDetailsActivity.class, intent);
    }

    @Test
    public void afterSaleTabListsRequestsAndOpensOne() throws Exception {
        BusinessCircleActivity orders = start(BusinessCircleActivity.class);
        orders.findViewById(R.id.sale_service_utv).performClick();
        settle();
        // Page 5 of the ViewPager is the after-sales tab, which lists two requests from the stub
        // data.
        AdapterView<?> list = page((ViewPager) orders.findViewById(R.id.business_circle_viewpager), 5)
                .getView().findViewById(R.id.myListView);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("悦动体育店", ((TextView) first.findViewById(R.id.store_name_iv)).getText().toString());
        first.findViewById(R.id.rl_store).performClick();
        // Tapping the store shows the location-failure toast.
        assertEquals("定位失败，请刷新列表数据", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600); // the list takes no second tap within 500 ms
        first.findViewById(R.id.view_details).performClick();
        // The details row passes the request id, the order id and funcType 1.
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(7001L, details.getLongExtra("myAfterSalesId", 0));
        assertEquals(5001L, details.getLongExtra("orderId", 0));
        assertEquals(1, details.getIntExtra("funcType", 0));
    }

    @Test
    public void afterSaleTabWhoseFirstPageFailedTakesAPullUp() throws Exception {
        // Turning errcode 1 into 0 makes the first page fail, so the empty layout shows.
        answer("/mall/my/refundList", "\"errcode\": 1", "\"errcode\": 0");
        BusinessCircleActivity orders = start(BusinessCircleActivity.class);
        orders.findViewById(R.id.sale_service_utv).performClick();
        settle();
        View tab = page((ViewPager) orders.findViewById(R.id.business_circle_viewpager), 5).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_null_layout).getVisibility());
        ((SmartRefreshLayout) tab.findViewById(R.id.train_swiperefresh)).autoLoadMore();
        // Idling two seconds lets the refresh layout's delayed load-more run. The expected count
        // of one means the pull-up sent no new refundList request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(1, backend.getRequests().stream().filter(r -> r.path.equals("/mall/my/refundList")).count());
    }

    @Test
    public void refundStartedFromAnOrderTakesANoteAndAPictureThenSubmits() throws Exception {
        MyAfterSalesDetailsActivity refund = afterSale(-1, 5001, 2);
        // Starting a refund first calls startRefund for the order and shows its store.
        assertEquals("5001", backend.lastRequest("/mall/my/startRefund").get("orderId"));
        assertEquals("悦动体育店", text(refund, R.id.store_name_iv));
        assertEquals(View.VISIBLE, refund.findViewById(R.id.rightTitle_one).getVisibility());
        ((TextView) refund.findViewById(R.id.reimbursement_note)).setText("尺寸不合适");

        // Row 0 of the voucher grid holds the add button; the dialog's first item picks a picture
        // from the album.
        row((AdapterView<?>) refund.findViewById(R.id.upload_vouchers_rv), 0).findViewById(R.id.show_add_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selected_item01_tv).performClick();
        File picture = new File(app.getCacheDir(), "voucher.png");
        // Writes a real 8×8 PNG so the returned Uri can be read and uploaded with doc png.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(picture));
        shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
        assertEquals("png", backend.lastRequest("/my/uploadimg").get("doc"));

        // Submitting sends the order, the note and the uploaded image path, then loads the detail
        // of request 7002.
        refund.findViewById(R.id.rightTitle_one).performClick();
        settle();
        Map<String, String> submit = backend.lastRequest("/mall/my/submitRefund");
        assertEquals("5001", submit.get("orderId"));
        assertEquals("尺寸不合适", submit.get("description"));
        assertEquals("/upload/2024/06/appeal_01.png", submit.get("image"));
        assertEquals("7002", backend.lastRequest("/mall/my/refundDetail").get("id"));
    }

    @Test
    public void agreedReturnTakesTheExpressNumberButNotAnEmptyOne() {
        MyAfterSalesDetailsActivity detail = afterSale(7002, 5002, 1);
        assertEquals("7002", backend.lastRequest("/mall/my/refundDetail").get("id"));
        assertEquals("张三", text(detail, R.id.consignee));
        // An empty express number only shows the hint toast and sends nothing.
        detail.findViewById(R.id.courier_services_order_submit).performClick();
        assertEquals(app.getString(R.string.courier_services_order_hint), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/mall/my/setExpressNo"));
        ((TextView) detail.findViewById(R.id.courier_services_order)).setText("SF999");
        detail.findViewById(R.id.courier_services_order_submit).performClick();
        settle();
        Map<String, String> express = backend.lastRequest("/mall/my/setExpressNo");
        assertEquals("SF999", express.get("expressNo"));
        assertEquals("5002", express.get("orderId"));
    }

    @Test
    public void waitingRefundCancelsAndRefundingOneShowsLogistics() throws Exception {
        // With status 1 the cancel bar is shown. Cancelling sends cancelRefund for the order, sets
        // result code 106 and finishes.
        answer("/mall/my/refundDetail", "\"status\": 3", "\"status\": 1");
        MyAfterSalesDetailsActivity waiting = afterSale(7002, 5002, 1);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.ll_my_after).getVisibility());
        waiting.findViewById(R.id.cancel_refund_apply).performClick();
        settle();
        assertEquals("5002", backend.lastRequest("/mall/my/cancelRefund").get("orderId"));
        assertEquals(106, shadowOf(waiting).getResultCode());
        assertTrue(waiting.isFinishing());

        // This copy starts again from the stubs, so only the status 4 edit applies; in that state
        // the screen offers logistics with the express number.
        answer("/mall/my/refundDetail", "\"status\": 3", "\"status\": 4");
        MyAfterSalesDetailsActivity refunding = afterSale(7002, 5002, 1);
        refunding.findViewById(R.id.view_logistics).performClick();
        Intent logistics = next(refunding);
        assertEquals(LogisticsDetailsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("SF1234567890", logistics.getStringExtra("expressNo"));
    }

    @Test
    public void checkoutAddressListDeletesAndReturnsTheChosenAddress() {
        Intent intent = new Intent(app, AddressActivity.class);
        // BUSINESS_BCIRCLE_EDIT is the entry in which choosing an address returns it to the
        // caller.
        intent.putExtra("wayOfEntry", "BUSINESS_BCIRCLE_EDIT");
        AddressActivity addresses = start(AddressActivity.class, intent);
        RecyclerView list = addresses.findViewById(R.id.adressRv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Deleting the second address sends its id and reloads the list, which makes two list
        // requests.
        tap(list, 1, R.id.delAddrTv);
        settle();
        assertEquals("902", backend.lastRequest("/mall/delivery/del").get("id"));
        assertEquals(2, backend.getRequests().stream().filter(r -> r.path.equals("/mall/delivery/list")).count());
        addresses.findViewById(R.id.rightTitle_one).performClick();
        assertEquals("ADD", next(addresses).getStringExtra("addOrEdit"));
        // Choosing the first address returns it under the key address with result code 103, then
        // finishes.
        tap(list, 0, R.id.selectAddrIv);
        assertEquals(103, shadowOf(addresses).getResultCode());
        assertEquals(901, ((Address) shadowOf(addresses).getResultIntent().getSerializableExtra("address")).getId());
        assertTrue(addresses.isFinishing());
    }


    @Test
    public void addressBookFromTheProfileTabDeletesSetsDefaultAndAdds() {
        Intent intent = new Intent(app, ShippingAddressActivity.class);
        // MY_ENTRY opens the address book as entered from the profile tab.
        intent.putExtra("wayOfEntry", "MY_ENTRY");
        ShippingAddressActivity book = start(ShippingAddressActivity.class, intent);
        AdapterView<?> list = book.findViewById(R.id.shipping_address_listview);
        View first = row(list, 0);
        assertEquals("广东广州天河体育西路 1 号", ((TextView) first.findViewById(R.id.shiping_address_value)).getText().toString());
        // Making the first address the default saves it with isDefault 1.
        first.findViewById(R.id.shiping_address_default).performClick();
        settle();
        assertTrue(sent(backend, "/mall/delivery/save", "id", "901", "isDefault", "1"));
        // Deleting the second address sends id 902; the add button then opens the form in ADD
        // mode.
        row(list, 1).findViewById(R.id.shiping_address_delete).performClick();
        settle();
        assertEquals("902", backend.lastRequest("/mall/delivery/del").get("id"));
        book.findViewById(R.id.rightTitle_one).performClick();
        Intent add = next(book);
        assertEquals(ShippingAddressAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("ADD", add.getStringExtra("addOrEdit"));
    }

    private ShippingAddressAddActivity newAddress() {
        Intent intent = new Intent(app, ShippingAddressAddActivity.class);
        intent.putExtra("addOrEdit", "ADD");
        return start(ShippingAddressAddActivity.class, intent);
    }

    @Test
    public void newAddressPicksItsRegionAndSaves() {
        ShippingAddressAddActivity add = newAddress();
        // The region picker opens in a popup window.
        add.findViewById(R.id.shipping_address_add_region).performClick();
        settle();
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView regions = picker.findViewById(R.id.rvList);
        // The popup reuses one list: tapping its first row three times walks through province,
        // city and district.
        for (int level = 0; level < 3; level++) {
            tap(regions, 0, R.id.itemTvTitle);
        }
        picker.findViewById(R.id.tvSure).performClick();
        // The chosen names are joined, each followed by a space.
        assertEquals("广东 广州 天河 ", text(add, R.id.shiping_address_add_address));
        ((TextView) add.findViewById(R.id.shipping_address_add_name)).setText("王五");
        ((TextView) add.findViewById(R.id.shipping_address_add_phone)).setText("14712345678");
        ((TextView) add.findViewById(R.id.shipping_address_add_value)).setText("体育东路 8 号");
        // Saving sends the name, phone and region ids with isDefault 0, and sets result code 101.
        add.findViewById(R.id.rightTitle_one).performClick();
        settle();
        Map<String, String> save = backend.lastRequest("/mall/delivery/save");
        assertEquals("王五", save.get("name"));
        assertEquals("14712345678", save.get("mobile"));
        assertEquals("440000", save.get("proId"));
        assertEquals("440100", save.get("cityId"));
        assertEquals("440106", save.get("areaId"));
        assertEquals("0", save.get("isDefault"));
        assertEquals(101, shadowOf(add).getResultCode());
    }

    @Test
    public void newAddressNeedsANameAndAValidPhone() {
        ShippingAddressAddActivity add = newAddress();
        // An empty name is refused first; then a 5-digit phone fails the number check, and neither
        // attempt sends a save.
        add.findViewById(R.id.rightTitle_one).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.shipping_address_add_name)).setText("王五");
        ((TextView) add.findViewById(R.id.shipping_address_add_phone)).setText("12345");
        add.findViewById(R.id.rightTitle_one).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/mall/delivery/save"));
    }
}
