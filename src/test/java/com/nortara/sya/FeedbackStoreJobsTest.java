/*
 * Robolectric tests that drive the feedback history and feedback form, the merchant settle-in form
 * with its pick screens, the application progress screen and the business mobile binding, then
 * check both the screens and the requests the backend recorded. Each test starts logged in, with
 * camera and storage granted. Two pieces of static state are set during tests and restored after
 * each one: BaseContent.problemUrl and the simulated location fix. The helpers are built for
 * chained screens. A screen is started from the intent its caller launched, is tapped until it
 * sets a result, and that result is handed back to the caller under the same intent so the
 * caller's result handling runs. Requests are checked after settle(), once queued replies have
 * been handled.
 */
package com.nortara.sya;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.ApplyProgressActivity;
import com.nortara.sya.business.activity.BankListActivity;
import com.nortara.sya.business.activity.BindingBusinessMobileActivity;
import com.nortara.sya.business.activity.IndustrySelectActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.PositioningActivity;
import com.nortara.sya.business.activity.ProbleamFeedBackImgActivity;
import com.nortara.sya.business.activity.ProblemFeedbackActivity;
import com.nortara.sya.business.activity.ProblemFeedbackDetailsActivity;
import com.nortara.sya.business.activity.ProblemFeedbackHistoryActivity;
import com.nortara.sya.business.activity.SettledInApplyActivity;
import com.nortara.sya.business.activity.UserAgreementActivity;
import com.nortara.sya.business.enums.MainFuncType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, merchant settle-in, business mobile and application progress. */
public class FeedbackStoreJobsTest extends AppTest {

    /**
     * Each test gets a fresh folder for the PNG files that pickPicture writes, and JUnit deletes
     * the folder after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void session() {
        // Feedback requests go to the same backend as every other request; one test points this at
        // "/down" to make the history fetch fail.
        BaseContent.problemUrl = BaseContent.baseUrl;
        // The "12" memberid and "IC12" idcode that several assertions expect come from the
        // requests sent during this logged-in session.
        login();
        // The permissions are granted up front so that the picture flows in the tests reach the
        // album intent instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noFix() {
        // The settle-in test installs a simulated fix, and because it is static it would carry
        // into later tests if it were not cleared here.
        LocationClient.setSimulatedLocation(null);
        // This undoes the "/down" override from the failed-history test even when that test fails
        // partway.
        BaseContent.problemUrl = BaseContent.baseUrl;
    }




    private void click(Activity a, int id) {
        // findViewById returns null for an id the screen does not have, so a wrong id fails here
        // with a NullPointerException.
        a.findViewById(id).performClick();
        // Settling after every tap lets the work queued by the tap finish, including any backend
        // replies, before the next assertion reads the screen.
        settle();
    }

    private static String started(Intent intent) {
        // This works only for explicit intents; an intent without a component would throw.
        return intent.getComponent().getClassName();
    }

    /** Answers the album pick the activity asked for with a small picture. */
    private void pickPicture(Activity a) throws IOException {
        // This must be the album intent the screen launched, so chooseAlbum has to run first; the
        // same intent is reused below to address the result.
        Intent album = next(a);
        File png = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The picture is a 40×60 ARGB bitmap. PNG is lossless, so the quality value of 100 has
            // no effect on it.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes back under the intent the screen launched, so its onActivityResult sees
        // its own request, with a file Uri as the picked data.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
    }

    private void chooseAlbum() {
        // The latest dialog is the picture-source sheet that the preceding tap opened. There is no
        // settle afterwards because pickPicture reads the launched intent straight away.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selected_item01_tv).performClick();
    }

    /** Opens the screen the intent names, lets it answer and hands its result back to the caller. */
    private <T extends Activity> T answer(Activity caller, Intent open, Class<T> cls, int clickId) {
        // The caller must already have launched the open intent; this only builds the target
        // screen from it.
        T screen = start(cls, open);
        click(screen, clickId);
        // The result code and data are copied from the target screen as they stand after the tap,
        // so a tap that sets no result passes back the defaults.
        shadowOf(caller).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The caller's result handling may post work or send requests, so it is settled before the
        // caller is inspected.
        settle();
        return screen;
    }

    private void pickHours(SettledInApplyActivity form) {
        // The start hour and the end hour each open their own time dialog.
        for (int id : new int[]{R.id.settled_in_store_businesshour_start, R.id.settled_in_store_businesshour_end}) {
            click(form, id);
            // The positive button accepts the dialog's preset time, so the tests compare the
            // submitted hours with whatever the form then shows, not with fixed values.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
    }

    @Test
    public void feedbackHistoryFromTheProfileTabListsRepliesAndOpensDetailsAndPictures() {
        // The pos extra opens MainActivity on the tab whose value MY gives.
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pos", MainFuncType.MY.getValue()));
        click(main, R.id.feedback_tv);
        // The history screen is started from the intent the profile tab launched, and it loads the
        // list with the member's id.
        ProblemFeedbackHistoryActivity history = start(ProblemFeedbackHistoryActivity.class, next(main));
        assertEquals("12", backend.lastRequest("/api/list").get("memberid"));
        ListView list = history.findViewById(R.id.problem_feedback_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Passing null as convertView inflates a fresh row, so its texts can be read without
        // laying out the ListView.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("其他问题", text(first, R.id.problem_feedback_item_name));
        assertEquals("已回复", text(first, R.id.problem_feedback_item_type));
        // Row 0 and row 1 show different reply status texts, so the status label follows each
        // item's own state.
        assertEquals("待回复", text(list.getAdapter().getView(1, null, list), R.id.problem_feedback_item_type));

        shadowOf(list).performItemClick(0);
        ProblemFeedbackDetailsActivity details = start(ProblemFeedbackDetailsActivity.class, next(history));
        assertEquals("其他问题", text(details, R.id.problem_feedback_type));
        assertEquals("My steps did not sync yesterday", text(details, R.id.problem_feedback_value));
        assertEquals("Fixed on our side, please sync again", text(details, R.id.problem_feedback_kefu));
        // The third picture slot stays invisible, which means this feedback fills only the first
        // two slots.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.problem_feedback_three_img).getVisibility());
        click(details, R.id.problem_feedback_two_img);
        Intent picture = next(details);
        // Tapping the second picture passes that picture's server path to the viewer as the "path"
        // extra.
        assertEquals("/upload/feedback/sync_02.png", picture.getStringExtra("path"));
        ProbleamFeedBackImgActivity viewer = start(ProbleamFeedBackImgActivity.class, picture);
        assertEquals("图片预览", text(viewer, R.id.centerTitle));
    }

    @Test
    public void feedbackHistoryOpensARowOfEachLoadedPage() {
        ProblemFeedbackHistoryActivity history = start(ProblemFeedbackHistoryActivity.class);
        // onLoadMore is called directly with the refresh layout, so the next page is loaded
        // without any gesture.
        history.onLoadMore(history.findViewById(R.id.train_swiperefresh));
        settle();
        ListView list = history.findViewById(R.id.problem_feedback_listview);
        // The four rows are two from the first page plus two from the second, so the second page
        // is appended rather than replacing the first.
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("My steps did not sync yesterday", next(history).getStringExtra("content"));
        // Position 3 is the second row of the second page, so clicks past the first page still
        // resolve to their own item's content.
        shadowOf(list).performItemClick(3);
        assertEquals("The parcel of order 2024061001 has not arrived", next(history).getStringExtra("content"));
    }

    @Test
    public void feedbackHistoryThatCannotBeFetchedShowsTheEmptyPage() {
        // This path returns no usable list, so the screen takes its failure branch.
        BaseContent.problemUrl = BaseContent.baseUrl + "/down";
        ProblemFeedbackHistoryActivity history = start(ProblemFeedbackHistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_null_layout).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.problem_feedback_listview).getVisibility());
    }

    @Test
    public void feedbackWithAPictureIsSubmittedAndTheHistoryReloads() throws IOException {
        ProblemFeedbackHistoryActivity history = start(ProblemFeedbackHistoryActivity.class);
        // rightTitle_one on the history screen launches the feedback form; the intent is kept so
        // the form's result can be handed back later.
        click(history, R.id.rightTitle_one);
        Intent open = next(history);
        ProblemFeedbackActivity form = start(ProblemFeedbackActivity.class, open);
        type(form, R.id.problem_feedback_name, "Zhang San");
        type(form, R.id.problem_feedback_phone, "13800000000");
        type(form, R.id.problem_feedback_idcode, "110101199003071234");
        type(form, R.id.problem_feedback_value, "Steps stopped counting");
        click(form, R.id.problem_feedback_spinner);
        // Choosing the third option in the type dropdown is what produces the "3" type sent below.
        click(form, R.id.problem_feedback_three);
        assertEquals("其他问题", text(form, R.id.problem_feedback_spinner));
        click(form, R.id.problem_feedback_add_img);
        chooseAlbum();
        pickPicture(form);
        // Picking a picture uploads it at once, before submit, and the delete mark on the first
        // slot appears once the upload is done.
        assertEquals("12", backend.lastRequest("/my/uploadimg").get("memberid"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.problem_feedback_one_delete).getVisibility());

        click(form, R.id.commit_tv);
        Map<String, String> sent = backend.lastRequest("/api/subque");
        // The logo field carries the server path returned by the upload, not the local file.
        assertEquals("/upload/2024/06/appeal_01.png", sent.get("logo"));
        assertEquals("3", sent.get("type"));
        assertEquals("Steps stopped counting", sent.get("content"));
        assertEquals("12", sent.get("memberid"));
        // A result code of 100 is what the history screen reacts to: handing it back makes the
        // list load a second time, so "/api/list" is requested twice.
        assertEquals(100, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        shadowOf(history).receiveResult(open, 100, new Intent());
        settle();
        assertEquals(2, backend.getRequests().stream().filter(r -> r.path.equals("/api/list")).count());
    }

    @Test
    public void feedbackFormRefusesMissingTextBadPhoneAndIdCardsWithOnePicture() throws IOException {
        ProblemFeedbackActivity form = start(ProblemFeedbackActivity.class);
        type(form, R.id.problem_feedback_name, "Zhang San");
        // A seven-digit number fails the phone check before the content is looked at, so the phone
        // toast comes first.
        type(form, R.id.problem_feedback_phone, "1380000");
        click(form, R.id.commit_tv);
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        type(form, R.id.problem_feedback_phone, "13800000000");
        type(form, R.id.problem_feedback_idcode, "110101199003071234");
        // With the phone and ID number now valid, the empty content is the next thing refused.
        click(form, R.id.commit_tv);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.problem_feedback_value, "Please unfreeze my account");
        click(form, R.id.problem_feedback_spinner);
        // With the second type chosen, one picture is refused, with a toast asking for both sides
        // of the ID card.
        click(form, R.id.problem_feedback_two);
        click(form, R.id.problem_feedback_add_img);
        chooseAlbum();
        pickPicture(form);
        click(form, R.id.commit_tv);
        assertEquals("请上传身份证正反面", ShadowToast.getTextOfLatestToast());
        // None of the three refused submits reached the submit endpoint.
        assertNull(backend.lastRequest("/api/subque"));
    }

    @Test
    public void settleInFromTheMallTabTakesIndustryPlaceAgreementAndBankAndIsSent() throws IOException {
        // Turning GPS on and installing a fix lets the positioning screen resolve an address
        // without a real location service.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BDLocation fix = new BDLocation();
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        // The trailing space in the street text carries through to the location text checked
        // later.
        fix.setStreet("Chaoyang Road ");
        fix.setStreetNumber("8");
        fix.setAddrStr("Chaoyang, Beijing");
        LocationClient.setSimulatedLocation(fix);
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pos", MainFuncType.BUSINESS_CIRCLE.getValue()));
        click(main, R.id.my_store_iv);
        Intent open = next(main);
        // The mall tab opens the settle-in form in ADD mode.
        assertEquals("ADD", open.getStringExtra("FUNCTION_TYPE"));
        SettledInApplyActivity form = start(SettledInApplyActivity.class, open);

        click(form, R.id.ll_settled_in_industry_name);
        Intent toIndustry = next(form);
        IndustrySelectActivity industry = start(IndustrySelectActivity.class, toIndustry);
        // Opening the industry screen sends the session idcode to this endpoint.
        assertEquals("IC12", backend.lastRequest("/member/unbindmobile").get("idcode"));
        click(industry, R.id.rightTitle_one);
        // Confirming before anything is picked leaves the industry screen open.
        assertFalse(industry.isFinishing());
        ExpandableListView groups = industry.findViewById(R.id.list);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // Expanding group 0 inserts its grid as list child 1, right after the group header at
        // child 0.
        shadowOf(groups).performItemClick(0);
        settle();
        GridView kinds = groups.getChildAt(1).findViewById(R.id.gridview);
        shadowOf(kinds).performItemClick(1);
        click(industry, R.id.rightTitle_one);
        // Once kind 1 is picked, the same confirm button finishes the screen.
        assertTrue(industry.isFinishing());
        shadowOf(form).receiveResult(toIndustry, shadowOf(industry).getResultCode(), shadowOf(industry).getResultIntent());
        assertEquals("Sports  Fitness equipment", text(form, R.id.settled_in_store_industry_name));

        click(form, R.id.ll_settled_in_store_location);
        Intent toMap = next(form);
        assertTrue(toMap.getBooleanExtra("GesturesFlag", false));
        answer(form, toMap, PositioningActivity.class, R.id.rightTitle_one);
        // The location text joins street, street number and address with no separator: "Chaoyang
        // Road " + "8" + "Chaoyang, Beijing".
        assertEquals("Chaoyang Road 8Chaoyang, Beijing", text(form, R.id.settled_in_store_location));

        click(form, R.id.ll_electronic_protocol);
        Intent toAgreement = next(form);
        UserAgreementActivity agreement = start(UserAgreementActivity.class, toAgreement);
        ((CheckBox) agreement.findViewById(R.id.user_agreement_check)).setChecked(true);
        // The agreement sets its result on the confirm tap, after the box has been ticked.
        agreement.findViewById(R.id.user_agreement_sure).performClick();
        shadowOf(form).receiveResult(toAgreement, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());

        type(form, R.id.settled_in_code, "IC88");
        type(form, R.id.settled_in_name, "Li Si");
        type(form, R.id.settled_in_contact_information, "13900000001");
        type(form, R.id.settled_in_business_name, "Green Run Trading Co");
        type(form, R.id.settled_in_provincial_card, "11010119880506123X");
        type(form, R.id.settled_in_store_name, "Green Run Sports");
        pickHours(form);
        // The ID card view is tapped twice, so two pictures go through it; the licence and store
        // views get one picture each.
        for (int id : new int[]{R.id.settled_in_idcard_riv, R.id.settled_in_idcard_riv, R.id.settled_in_business_license, R.id.settled_in_store}) {
            click(form, id);
            chooseAlbum();
            pickPicture(form);
        }
        type(form, R.id.settled_in_hand, "6222020200001234567");
        click(form, R.id.ll_settled_in_hand_name);
        Intent toBank = next(form);
        BankListActivity banks = start(BankListActivity.class, toBank);
        assertEquals("12", backend.lastRequest("/my/banklist").get("memberid"));
        RecyclerView rows = banks.findViewById(R.id.shop_classify_rv);
        // The bank row at adapter position 1 sets the bank the form then shows and sends as
        // "bank".
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(form).receiveResult(toBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(form, R.id.settled_in_hand_name));
        click(form, R.id.settled_in_sumbit);
        Map<String, String> sent = backend.lastRequest("/mall/shop/save");
        assertEquals("中国建设银行", sent.get("bank"));
        assertEquals("6222020200001234567", sent.get("bankCard"));
        // The hours come from the dialogs' preset values, so they are compared with the form's own
        // text.
        assertEquals(text(form, R.id.settled_in_store_businesshour_start), sent.get("businesshourStart"));
        assertEquals(text(form, R.id.settled_in_store_businesshour_end), sent.get("businesshourEnd"));
    }

    @Test
    public void settleInFormRefusesABadPhoneAnIdCardAndAnUnreadAgreement() {
        SettledInApplyActivity form = start(SettledInApplyActivity.class,
                new Intent(app, SettledInApplyActivity.class).putExtra("FUNCTION_TYPE", "ADD"));
        type(form, R.id.settled_in_code, "IC88");
        type(form, R.id.settled_in_name, "Li Si");
        // A six-digit contact number is refused before the ID number is checked.
        type(form, R.id.settled_in_contact_information, "139000");
        click(form, R.id.settled_in_sumbit);
        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.settled_in_contact_information, "13900000001");
        type(form, R.id.settled_in_business_name, "Green Run Trading Co");
        // A ten-character ID number is refused with its own toast once the phone is valid.
        type(form, R.id.settled_in_provincial_card, "1101011988");
        click(form, R.id.settled_in_sumbit);
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedApplicationShowsTheReasonAndAnEditedApplicationIsResent() throws IOException {
        ApplyProgressActivity progress = start(ApplyProgressActivity.class);
        // The failed status title and the rejection reason both come from the audit reply.
        assertEquals("审核未通过", text(progress, R.id.apply_progress_fail_title));
        assertEquals("The business licence photo is unclear", text(progress, R.id.apply_progress_fail_reason));
        // Loading the progress screen stores the shop id 31 statically; the edited form later
        // sends it back as "id".
        assertEquals(31, BaseContent.getApplyProgressShopId());
        click(progress, R.id.rightTitle_one);
        Intent edit = next(progress);
        assertEquals("EDIT", edit.getStringExtra("FUNCTION_TYPE"));
        // In EDIT mode the form is prefilled from the stored application, including the store name
        // and the bank.
        SettledInApplyActivity form = start(SettledInApplyActivity.class, edit);
        assertEquals("Green Run Sports", text(form, R.id.settled_in_store_name));
        assertEquals("中国工商银行", text(form, R.id.settled_in_hand_name));

        click(form, R.id.settled_in_business_license);
        chooseAlbum();
        // Only the licence gets a new picture, and the other fields keep their prefilled values.
        pickPicture(form);
        pickHours(form);
        click(form, R.id.settled_in_sumbit);
        Map<String, String> sent = backend.lastRequest("/mall/shop/save");
        assertEquals("31", sent.get("id"));
        assertEquals("Green Run Sports", sent.get("shopName"));
        assertEquals("39.915", sent.get("latitude"));
        // The new upload is added after the existing licence path with a comma, giving
        // "/upload/shop/licence_01.png,/upload/2024/06/appeal_01.png", so it does not replace the
        // old picture.
        assertEquals("/upload/shop/licence_01.png,/upload/2024/06/appeal_01.png", sent.get("businessLicense"));
        assertEquals("/upload/shop/id_front.png", sent.get("idCardFront"));
        // A result code of 103 makes the progress screen ask for the audit status again, which
        // brings the count of those requests to two.
        assertEquals(103, shadowOf(form).getResultCode());
        shadowOf(progress).receiveResult(edit, 103, new Intent());
        settle();
        assertEquals(2, backend.getRequests().stream().filter(r -> r.path.equals("/mall/shop/auditStatus")).count());
    }

    @Test
    public void businessMobileGetsACodeAfterANumberCheckAndGoesOnToTheApplication() {
        BindingBusinessMobileActivity bind = start(BindingBusinessMobileActivity.class);
        // A seven-digit number is refused locally, and no code request is sent.
        type(bind, R.id.buss_phone_et, "1390000");
        click(bind, R.id.send_verification_cod);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/aiFace/info"));
        type(bind, R.id.buss_phone_et, "13900000001");
        click(bind, R.id.send_verification_cod);
        // The eleven-digit number is sent in the "idcode" field of the code request.
        assertEquals("13900000001", backend.lastRequest("/aiFace/info").get("idcode"));
        // Once the code request succeeds, the countdown view takes the place of the send button.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.code_obtain_tv).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.send_verification_cod).getVisibility());
        // No code is typed before submit; the tap alone launches the settle-in form in ADD mode.
        click(bind, R.id.binding_mobile_sumbit);
        Intent open = next(bind);
        assertEquals(SettledInApplyActivity.class.getName(), started(open));
        assertEquals("ADD", open.getStringExtra("FUNCTION_TYPE"));
    }
}
