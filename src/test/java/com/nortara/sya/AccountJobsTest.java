/*
 * Drives the account screens under Robolectric against a local backend. Each test logs in, starts
 * a screen, types and clicks as a user would, then checks the toasts, the next started activity,
 * the session in BaseContent and the requests the backend recorded. tap joins a click to settle
 * and to reading the next started intent. choosePay answers a screen's request for a pay type by
 * running PayListSelectActivity and passing its result code back. The tests expect face checks to
 * stop unless RPSDK.setTestResult was first given AUDIT_PASS.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AccountLogoutActivity;
import com.nortara.sya.business.activity.ChangeCellPhoneActivity;
import com.nortara.sya.business.activity.IdentityInformationActivity;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.business.activity.LoginPasswordActivity;
import com.nortara.sya.business.activity.PayListSelectActivity;
import com.nortara.sya.business.activity.RatingInformationActivity;
import com.nortara.sya.business.activity.RealNameAuthenticationActivity;
import com.nortara.sya.business.activity.SettingActivity;
import com.nortara.sya.business.activity.TradingPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and log out, closing the account, changing the phone, identity, real name. */
public class AccountJobsTest extends AppTest {

    /**
     * Clicks, lets pending work run through settle, then returns next(screen). The tests read that
     * as the intent the click started, and expect null when a closing is refused.
     */
    private Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
        return next(screen);
    }



    /**
     * The intent must name a component, or getComponent returns null and this throws.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Answers the pay-type choice the screen asked for with the given result code. */
    private void choosePay(Activity screen, int view) {
        // Fails unless the screen started PayListSelectActivity for a result.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PayListSelectActivity.class.getName(), started(asked.intent));
        PayListSelectActivity choice = start(PayListSelectActivity.class, asked.intent);
        choice.findViewById(view).performClick();
        // The choice's result code goes back with an empty Intent, so only the code tells the
        // screen which option was picked.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(choice).getResultCode(), new Intent());
        settle();
    }

    @Test
    public void settingsOpenTheirScreensAndLogOutClearsTheSessionAndOpensLogin() {
        login();
        // Started without the isrealauth extra, the change-phone row is hidden; with isrealauth 1
        // it shows.
        SettingActivity unverified = start(SettingActivity.class);
        assertEquals(View.GONE, unverified.findViewById(R.id.change_phone_rtv).getVisibility());
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("isrealauth", 1));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.change_phone_rtv).getVisibility());
        Intent phone = tap(settings, R.id.change_phone_rtv);
        assertEquals(RealNameAuthenticationActivity.class.getName(), started(phone));
        // Changing the phone first goes through real-name authentication with type 2.
        assertEquals(2, phone.getIntExtra("type", 0));
        assertEquals(AccountLogoutActivity.class.getName(), started(tap(settings, R.id.account_logout_rtv)));
        assertEquals(LoginPasswordActivity.class.getName(), started(tap(settings, R.id.setting_login_pwd_rtv)));
        assertEquals(TradingPasswordActivity.class.getName(), started(tap(settings, R.id.setting_trade_pwd_rtv)));

        // Logging out must clear the member id and token, and must finish both settings screens,
        // including the earlier one that was never tapped.
        assertEquals(LoginActivity.class.getName(), started(tap(settings, R.id.logout_tv)));
        assertEquals("", BaseContent.getMemberid());
        assertFalse(BaseContent.getSp().contains("token"));
        assertTrue(settings.isFinishing());
        assertTrue(unverified.isFinishing());
    }

    @Test
    public void closingTheAccountNeedsTheCodeSentToTheStoredPhoneAndThePassword() {
        login();
        AccountLogoutActivity close = start(AccountLogoutActivity.class);
        // The stored phone is shown and cannot be edited, so the code always goes to that number.
        assertEquals("13800000000", text(close, R.id.mobile));
        assertFalse(close.findViewById(R.id.mobile).isEnabled());
        // Submitting without a code is stopped in the app: there is a toast and no actOff request.
        tap(close, R.id.account_logout_sumbit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/member/actOff"));

        tap(close, R.id.send_verification_code);
        assertEquals("13800000000", backend.lastRequest("/member/unbindmobile").get("mobile"));
        // The send button stays disabled after sending.
        assertFalse(close.findViewById(R.id.send_verification_code).isEnabled());
        type(close, R.id.verification_code, "2468");
        type(close, R.id.password, "secret1");
        assertEquals(LoginActivity.class.getName(), started(tap(close, R.id.account_logout_sumbit)));
        assertEquals("2468", backend.lastRequest("/member/actOff").get("smscode"));
        assertEquals("secret1", backend.lastRequest("/member/actOff").get("loginpwd"));
        // The request also carries the session's idcode, which the user never typed.
        assertEquals("IC12", backend.lastRequest("/member/actOff").get("idcode"));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals("", BaseContent.getMemberid());
    }

    @Test
    public void aRefusedClosingShowsTheServersMessageAndKeepsTheSession() throws Exception {
        // Builds a data directory that holds only one actOff reply, with errcode 0 and a message,
        // and restarts the backend on it. baseUrl takes the new server's address from start().
        File data = Files.createTempDirectory("refused").toFile();
        new File(data, "member").mkdirs();
        Files.write(new File(data, "member/actOff.json").toPath(),
                "{\"errcode\":0,\"errmsg\":\"验证码错误\",\"token\":\"\",\"data\":null}".getBytes("UTF-8"));
        backend.stop();
        backend = new BackendStandIn(data);
        BaseContent.baseUrl = backend.start();
        login();
        AccountLogoutActivity close = start(AccountLogoutActivity.class);
        type(close, R.id.verification_code, "0000");
        type(close, R.id.password, "secret1");
        // The asserts show errcode 0 is treated as a refusal: no activity starts, the server's
        // errmsg is shown and member id 12 is kept.
        assertNull(tap(close, R.id.account_logout_sumbit));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("12", BaseContent.getMemberid());
    }

    @Test
    public void changingThePhoneStopsUntilTheFaceCheckPassesThenAsksHowToPay() {
        login();
        ChangeCellPhoneActivity change = start(ChangeCellPhoneActivity.class);
        type(change, R.id.mobile, "13911112222");
        // The code goes to the new number that was typed, through sendsmscode.
        tap(change, R.id.send_verification_code);
        assertEquals("13911112222", backend.lastRequest("/member/sendsmscode").get("mobile"));
        tap(change, R.id.change_cell_phone_sumbit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/member/updateMobile"));

        type(change, R.id.verification_code, "1357");
        // With a code, updateMobile is sent and then realauth2 with the session's idcode; with no
        // passing result set, no callback follows.
        tap(change, R.id.change_cell_phone_sumbit);
        assertEquals("1357", backend.lastRequest("/member/updateMobile").get("smscode"));
        assertEquals("IC12", backend.lastRequest("/zhima/realauth2").get("idcode"));
        assertNull(backend.lastRequest("/zhima/update/callback"));

        RPSDK.setTestResult(RPSDK.AUDIT.AUDIT_PASS);
        // Once the face check passes, the same submit sends the RPSDK token and the new number to
        // the callback, then asks for a pay type.
        tap(change, R.id.change_cell_phone_sumbit);
        assertEquals("rp-token-12", backend.lastRequest("/zhima/update/callback").get("token"));
        assertEquals("13911112222", backend.lastRequest("/zhima/update/callback").get("mobile"));
        choosePay(change, R.id.pay_list_select_wx);
        assertEquals("12", backend.lastRequest("/zhima/wxpaysign2").get("memberid"));
        // Paying by WeChat signs the order with wxpaysign2 and opens no further screen.
        assertNull(next(change));
    }

    @Test
    public void identityShowsTheStoredProfileAndRatingAndSavesTheEditsWithANewAvatar() throws Exception {
        login();
        // Profile values are written before the screen starts so it reads them when created;
        // commit writes them synchronously.
        BaseContent.getSp().edit().putString("nikname", "小明").putString("username", "xiaoming")
                .putString("wxpay", "wx_xiaoming").putString("logo", "/upload/logo12.png").commit();
        IdentityInformationActivity identity = start(IdentityInformationActivity.class);
        assertEquals("小明", text(identity, R.id.identity_information_nickname));
        // The label keeps its trailing space.
        assertEquals("2星达人 ", text(identity, R.id.identity_information_rating_information));
        Intent rating = tap(identity, R.id.identity_information_rating_information_lay);
        RatingInformationActivity levels = start(RatingInformationActivity.class, rating);
        assertEquals("2星达人 ", text(levels, R.id.rating_information_star_talent_tv));
        assertEquals(View.GONE, levels.findViewById(R.id.rating_information_star_talent_tv_top).getVisibility());
        // The real-name row opens authentication with type 1, unlike type 2 for a phone change.
        assertEquals(1, tap(identity, R.id.identity_information_real_name).getIntExtra("type", 0));

        // An empty nickname blocks saving before any updateinfo request is sent.
        type(identity, R.id.identity_information_nickname, "");
        tap(identity, R.id.rightTitle_one);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/my/updateinfo"));
        // Both permissions are granted first, so the avatar tap opens the source dialog directly;
        // its first item asks for a picture with ACTION_GET_CONTENT.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(identity, R.id.identity_information_logo);
        ShadowDialog.getLatestDialog().findViewById(R.id.selected_item01_tv).performClick();
        Intent album = shadowOf(identity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Returning a photo file uploads it at once as base64; the length check only makes sure
        // more than a trivial string was sent.
        shadowOf(identity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ProfileJobsTest.photo())));
        settle();
        assertTrue(backend.lastRequest("/my/uploadimg").get("base64").length() > 100);
        type(identity, R.id.identity_information_nickname, "小明同学");
        // One tap on the gender row is expected to make the saved sex 女.
        tap(identity, R.id.identity_information_gender_lay);
        tap(identity, R.id.rightTitle_one);
        assertEquals("小明同学", backend.lastRequest("/my/updateinfo").get("nikename"));
        assertEquals("女", backend.lastRequest("/my/updateinfo").get("sex"));
        // The saved logo is the path from the upload, not the stored logo12.png; the new nickname
        // is also written back to the preferences before the screen finishes.
        assertEquals("/upload/2024/06/appeal_01.png", backend.lastRequest("/my/updateinfo").get("logo"));
        assertEquals("小明同学", BaseContent.getSp().getString("nikname", ""));
        assertTrue(identity.isFinishing());
    }

    /**
     * Logs in, grants only the camera and starts authentication with the given type: 1 for real
     * name, 2 for a new phone.
     */
    private RealNameAuthenticationActivity realName(int type) {
        login();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        return start(RealNameAuthenticationActivity.class,
                new Intent(app, RealNameAuthenticationActivity.class).putExtra("type", type));
    }

    @Test
    public void realNameFaceCheckNotPassedStopsAndTheLastTriesAreCounted() {
        RealNameAuthenticationActivity real = realName(1);
        // Opening the screen fetches aiFace/info for its type.
        assertEquals("1", backend.lastRequest("/aiFace/info").get("type"));
        assertEquals("实名认证", text(real, R.id.centerTitle));
        assertEquals(View.VISIBLE, real.findViewById(R.id.face_recognition_layout).getVisibility());
        tap(real, R.id.real_name_sumbit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(real, R.id.identity_information_name, "王小明");
        type(real, R.id.identity_information_id_card, "110101199001011234");
        // The face check is not set to pass, so after realNameAuth it ends with the cancel toast
        // and no callback.
        tap(real, R.id.real_name_sumbit);
        assertEquals("王小明", backend.lastRequest("/aiFace/realNameAuth").get("trueName"));
        assertEquals("用户取消认证", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/aiFace/callback"));

        // A second try shows the dialog that counts the face checks left for today.
        tap(real, R.id.real_name_sumbit);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.ipsdialog_content_tv);
        assertEquals("今日还剩1次人脸识别机会", tip.getText().toString());
    }

    @Test
    public void realNamePassedByTheCheckAsksForTheOneYuanWhichStaysUnpaid() {
        RealNameAuthenticationActivity real = realName(1);
        type(real, R.id.identity_information_name, "王小明");
        type(real, R.id.identity_information_id_card, "110101199001011234");
        // A pass makes the callback carry the RPSDK token and reveals the one-yuan payment step
        // with the entered name.
        RPSDK.setTestResult(RPSDK.AUDIT.AUDIT_PASS);
        tap(real, R.id.real_name_sumbit);
        assertEquals("rp-token-84", backend.lastRequest("/aiFace/callback").get("aiFaceToken"));
        assertEquals(View.VISIBLE, real.findViewById(R.id.pay_one_yuan_layout).getVisibility());
        assertEquals("姓名：王小明", text(real, R.id.pay_one_yuan_name));
        assertEquals("支付(1)", text(real, R.id.pay_one_yuan_sumbit));

        tap(real, R.id.pay_one_yuan_sumbit);
        choosePay(real, R.id.pay_list_select_alipay);
        assertEquals("alipay", backend.lastRequest("/aiFace/zhimaPaySign").get("payType"));
        // The Alipay outcome arrives later, so settle runs up to 20 times until the failure toast
        // appears; String.valueOf stops a null toast from throwing.
        for (int i = 0; i < 20 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败["); i++) {
            settle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败["));
        tap(real, R.id.pay_one_yuan_sumbit);
        // Choosing WeChat instead signs with wxPaySign and type 1. Nothing confirms the payment,
        // so the completed layout stays hidden.
        choosePay(real, R.id.pay_list_select_wx);
        assertEquals("1", backend.lastRequest("/aiFace/wxPaySign").get("type"));
        assertNull(backend.lastRequest("/aiFace/confirmPaySuccess"));
        assertEquals(View.GONE, real.findViewById(R.id.payment_completed_layout).getVisibility());
    }

    @Test
    public void newPhoneIsCheckedBySmsBeforeTheFaceCheck() {
        RealNameAuthenticationActivity change = realName(2);
        assertEquals("更换手机号", text(change, R.id.centerTitle));
        assertEquals(View.VISIBLE, change.findViewById(R.id.replace_mobile_layout).getVisibility());
        // A 7-digit number fails the 11-digit check without any request.
        type(change, R.id.phone_et, "1391111");
        tap(change, R.id.send_verification_cod);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/member/sendsmscode"));
        type(change, R.id.phone_et, "13911112222");
        tap(change, R.id.send_verification_cod);
        assertEquals("13911112222", backend.lastRequest("/member/sendsmscode").get("mobile"));
        // After sending, code_obtain_tv is shown.
        assertEquals(View.VISIBLE, change.findViewById(R.id.code_obtain_tv).getVisibility());
        type(change, R.id.verification_cod, "8642");
        // The submit sends verifiedMobile with the code before the face check, which then ends
        // with the cancel toast.
        tap(change, R.id.real_name_sumbit);
        assertEquals("8642", backend.lastRequest("/aiFace/verifiedMobile").get("smsCode"));
        assertEquals("用户取消认证", ShadowToast.getTextOfLatestToast());
    }
}
