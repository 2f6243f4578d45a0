/*
 * Robolectric tests of the account screens: login, register, forgotten password, unbinding the
 * device, and changing the login and trading passwords. The setup grants storage and phone-state
 * permission and gives the phone a device id, which the login request carries as bindmobile. Each
 * test fills EditTexts, taps through click(), which settles after each tap, and then checks one of
 * these: the last request of a path, the latest toast against string resources, saved preferences,
 * or the next started screen. Screens reached from the login screen are started from the intent it
 * started, and activity results are handed back by hand.
 */
package com.nortara.sya;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AdvertisingActivty;
import com.nortara.sya.business.activity.ForgetPassswordActivity;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.business.activity.LoginPasswordActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.TradingPasswordActivity;
import com.nortara.sya.business.activity.UnbindDeviceActivity;
import com.nortara.sya.business.activity.UserAgreementActivity;
import com.nortara.sya.business.fragment.LoginFragment;
import com.nortara.sya.business.fragment.RegisteredFragment;
import com.nortara.sya.utils.StringTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, forgot password, unbind the device, login and trading password. */
public class LoginJobsTest extends AppTest {

    @Before
    public void phoneWithImei() {
        // Phone-state permission is granted along with the device id, because reading the id needs
        // it; the login test expects this id in its request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(0, "860000000000001");
    }

    /**
     * Returns the view of the first attached fragment of the given class in the login screen, or
     * null if there is none, which makes the caller's next lookup throw.
     */
    private static View page(LoginActivity login, Class<? extends Fragment> cls) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * The cast requires the id to name an EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Settles after the tap so that the work it posted runs before the test reads requests or
     * toasts.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * Toasts are compared with string resources, so the checks follow the app's own texts.
     */
    private String text(int id) {
        return app.getString(id);
    }

    @Test
    public void loginPostsTheTypedAccountKeepsTheSessionAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        View page = page(login, LoginFragment.class);
        type(page, R.id.login_phone, "13800000000");
        type(page, R.id.login_password, "secret1");
        click(page, R.id.login_sumbit);
        // The typed mobile and password are sent as entered, together with the device id from
        // setup.
        Map<String, String> sent = backend.lastRequest("/member/login");
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("secret1", sent.get("loginpwd"));
        assertEquals("860000000000001", sent.get("bindmobile"));
        // The reply's member id and id code are kept in the qubukeji preferences and its token in
        // BaseContent; MainActivity is then started with isLogin true while the login screen
        // finishes.
        SharedPreferences sp = app.getSharedPreferences("qubukeji", Context.MODE_PRIVATE);
        assertEquals("12", sp.getString("user_id", ""));
        assertEquals("IC12", sp.getString("user_idcode", ""));
        assertEquals("tok12", BaseContent.getToken());
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isLogin", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAnEmptyMobileOrPasswordAndAKeptSessionGoesToTheSplashAd() {
        LoginActivity login = start(LoginActivity.class);
        assertEquals("登录", ((TextView) login.findViewById(R.id.login_tab)).getText().toString());
        View page = page(login, LoginFragment.class);
        // With both fields empty, the mobile hint comes first; with a mobile but no password, the
        // password hint follows. No login request is ever sent.
        click(page, R.id.login_sumbit);
        assertEquals(text(R.string.mobile_hint), ShadowToast.getTextOfLatestToast());
        type(page, R.id.login_phone, "13800000000");
        click(page, R.id.login_sumbit);
        assertEquals(text(R.string.user_password_hint), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/member/login"));

        // Once login() has kept a session, a newly started login screen goes straight to
        // AdvertisingActivty.
        login();
        LoginActivity again = start(LoginActivity.class);
        assertEquals(AdvertisingActivty.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void registerSendsTheCodeAndRegistersOnceTheAgreementIsConfirmed() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.register_tab).performClick();
        ViewPager pager = login.findViewById(R.id.viewPager);
        // Tapping the register tab moves the pager to index 1.
        assertEquals(1, pager.getCurrentItem());
        View page = page(login, RegisteredFragment.class);
        type(page, R.id.login_phone, "13900000000");
        click(page, R.id.login_code_obtain);
        assertEquals("13900000000", backend.lastRequest("/member/sendsmscode").get("mobile"));
        // Getting the code sends the typed mobile and makes login_code_obtain_tv visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_code_obtain_tv).getVisibility());
        type(page, R.id.login_code, "2468");
        type(page, R.id.login_password, "secret1");
        type(page, R.id.login_referees, "IC12");
        click(page, R.id.login_sumbit);
        // The first submit is refused with the protocol toast, before the agreement has been
        // confirmed.
        assertEquals(text(R.string.view_user_protocol), ShadowToast.getTextOfLatestToast());

        click(page, R.id.login_user_agreement_lay);
        Intent toAgreement = next(login);
        // The agreement screen is started from the intent the login screen started. After the box
        // is ticked and confirmed, its result code and intent are passed to the login screen with
        // receiveResult, because two activities built separately do not pass results to each
        // other.
        UserAgreementActivity agreement = start(UserAgreementActivity.class, toAgreement);
        assertTrue(((TextView) agreement.findViewById(R.id.user_agreement_content)).getText().toString().startsWith("用户协议"));
        ((CheckBox) agreement.findViewById(R.id.user_agreement_check)).setChecked(true);
        agreement.findViewById(R.id.user_agreement_sure).performClick();
        ShadowActivity result = shadowOf(agreement);
        shadowOf(login).receiveResult(toAgreement, result.getResultCode(), result.getResultIntent());

        click(page, R.id.login_sumbit);
        // The register request now carries the mobile, the code, the password, and the referee
        // code as inviter.
        Map<String, String> sent = backend.lastRequest("/member/reg");
        assertEquals("13900000000", sent.get("mobile"));
        assertEquals("2468", sent.get("smscode"));
        assertEquals("secret1", sent.get("loginpwd"));
        assertEquals("IC12", sent.get("inviter"));
        assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // After registering, the pager returns to the login page, index 0.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void registerRefusesAShortNumberOrPassword() {
        LoginActivity login = start(LoginActivity.class);
        View page = page(login, RegisteredFragment.class);
        // A ten-digit number is refused before any code request, and a five-character password is
        // refused before registering, so neither path is ever requested.
        type(page, R.id.login_phone, "1390000000");
        click(page, R.id.login_code_obtain);
        assertEquals(text(R.string.mobile_effective_hint), ShadowToast.getTextOfLatestToast());
        type(page, R.id.login_phone, "13900000000");
        type(page, R.id.login_code, "2468");
        type(page, R.id.login_password, "abc12");
        click(page, R.id.login_sumbit);
        assertEquals(text(R.string.password_greater_length_hint), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/member/sendsmscode"));
        assertNull(backend.lastRequest("/member/reg"));
    }

    @Test
    public void forgotPasswordSendsTheCodeAndTheNewPassword() {
        LoginActivity login = start(LoginActivity.class);
        page(login, LoginFragment.class).findViewById(R.id.login_forget_password).performClick();
        // The forgot-password screen is started from the intent the link started.
        ForgetPassswordActivity forget = start(ForgetPassswordActivity.class, next(login));
        View root = forget.getWindow().getDecorView();
        type(root, R.id.forget_password_number, "13800000000");
        click(root, R.id.forget_password_obtain_code);
        assertEquals("13800000000", backend.lastRequest("/member/forgetpwdcode").get("mobile"));
        type(root, R.id.forget_password_code, "1357");
        type(root, R.id.forget_password_new_passwrod, "newpass1");
        type(root, R.id.forget_password_new_passwrod_sure, "newpass2");
        click(root, R.id.forget_password_sumbit);
        // Mismatched new passwords are refused locally with no findpwd request; once they match,
        // the code and new password are sent and the screen finishes.
        assertEquals(text(R.string.confirm_password_error_hint), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/member/findpwd"));
        type(root, R.id.forget_password_new_passwrod_sure, "newpass1");
        click(root, R.id.forget_password_sumbit);
        Map<String, String> sent = backend.lastRequest("/member/findpwd");
        assertEquals("1357", sent.get("smscode"));
        assertEquals("newpass1", sent.get("loginpwd"));
        assertEquals(text(R.string.mobile_reset_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void unbindDeviceSendsTheCodeAndUnbindsByMobileAndPassword() {
        LoginActivity login = start(LoginActivity.class);
        page(login, LoginFragment.class).findViewById(R.id.login_remove_phone).performClick();
        UnbindDeviceActivity unbind = start(UnbindDeviceActivity.class, next(login));
        View root = unbind.getWindow().getDecorView();
        type(root, R.id.unbind_device_number, "13800000000");
        click(root, R.id.candy_out_code_sumbit);
        assertEquals("13800000000", backend.lastRequest("/member/sendsmscode").get("mobile"));
        type(root, R.id.unbind_device_password, "secret1");
        click(root, R.id.unbind_device_sumbit);
        // Submitting without a code shows the code hint.
        assertEquals(text(R.string.verification_code_hint), ShadowToast.getTextOfLatestToast());
        type(root, R.id.candy_out_code, "8642");
        click(root, R.id.unbind_device_sumbit);
        Map<String, String> sent = backend.lastRequest("/member/delbindmobile");
        // The password goes out as StringTools.MD5 of the typed one, unlike login, where it is
        // sent as typed.
        assertEquals(StringTools.MD5("secret1"), sent.get("loginpwd"));
        assertEquals("8642", sent.get("smscode"));
        assertEquals(text(R.string.unbind_device_success), ShadowToast.getTextOfLatestToast());
        assertTrue(unbind.isFinishing());
    }

    @Test
    public void changeLoginPasswordByCodeToTheKeptMobile() {
        // login() supplies the kept mobile, which phone_tv shows and the code request uses; this
        // screen uses the trading_password ids for its fields.
        login();
        LoginPasswordActivity change = start(LoginPasswordActivity.class);
        View root = change.getWindow().getDecorView();
        assertEquals("13800000000", ((TextView) root.findViewById(R.id.phone_tv)).getText().toString());
        click(root, R.id.trading_password_rest_password);
        assertEquals("13800000000", backend.lastRequest("/member/sendsmscode").get("mobile"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.code_obtain_tv).getVisibility());
        // The old-password field takes the SMS code: its text is sent as smscode to findpwd.
        type(root, R.id.trading_password_old_passwrod, "9753");
        type(root, R.id.trading_password_new_passwrod, "newpass1");
        type(root, R.id.trading_password_new_password_sure, "newpass1");
        click(root, R.id.trading_password_sumbit);
        Map<String, String> sent = backend.lastRequest("/member/findpwd");
        assertEquals("9753", sent.get("smscode"));
        assertEquals("newpass1", sent.get("loginpwd"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }

    @Test
    public void tradingPasswordChangesOrIsResetButNotToTheOldOne() {
        login();
        TradingPasswordActivity trade = start(TradingPasswordActivity.class);
        View root = trade.getWindow().getDecorView();
        click(root, R.id.trading_password_rest_password);
        // Reset sends member id 12 from login().
        assertEquals("12", backend.lastRequest("/member/resettradepwd").get("memberid"));
        assertEquals("密码发送成功", ShadowToast.getTextOfLatestToast());
        type(root, R.id.trading_password_old_passwrod, "123456");
        type(root, R.id.trading_password_new_passwrod, "123456");
        type(root, R.id.trading_password_new_password_sure, "123456");
        click(root, R.id.trading_password_sumbit);
        // A new password equal to the old one is refused locally, and no setpwd request is sent.
        assertEquals("新密码不能和旧密码一致", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/my/setpwd"));
        type(root, R.id.trading_password_new_passwrod, "654321");
        type(root, R.id.trading_password_new_password_sure, "654321");
        click(root, R.id.trading_password_sumbit);
        Map<String, String> sent = backend.lastRequest("/my/setpwd");
        // A different password sends type tradepwd with the old and new passwords as typed, then
        // the screen finishes.
        assertEquals("tradepwd", sent.get("type"));
        assertEquals("123456", sent.get("oldpwd"));
        assertEquals("654321", sent.get("pwd"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(trade.isFinishing());
    }
}
