package com.nortara.sya;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AdvertisementActivity;
import com.nortara.sya.business.activity.AdvertisingActivty;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MatchDetailsActivity;
import com.nortara.sya.business.activity.MessageActivity;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.enums.MainFuncType;
import com.nortara.sya.business.fragment.BusinessCircleFragment;
import com.nortara.sya.business.fragment.EventFragment;
import com.nortara.sya.newtab.fragment.HomeFragment;
import com.nortara.sya.newtab.fragment.MyFragment;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its tabs, the splash ad, the pop-up ad and session expiry. */
public class MainJobsTest extends AppTest {

    /**
     * BaseContent.isShow is static, so a true value left by the expiry test would still be set
     * when the next test starts; resetting it here after every test keeps the tests independent of
     * their order.
     */
    @After
    public void sessionGuardOff() {
        BaseContent.isShow = false;
    }

    /**
     * Returns whichever fragment currently fills R.id.main_content, which is how the tests tell
     * which tab the main screen is showing.
     */
    private static Fragment tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * Each tap is followed by settle(), so the checks that come after it see the fragment swap or
     * request that the tap set off.
     */
    private void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        settle();
    }

    /**
     * Reduces a started intent to its target class name so it can be compared with Class.getName()
     * strings.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Starting with the MY value as the "pos" extra must open the MyFragment tab straight away,
     * and the version check sends /my/sysver with member id 12 and receives version "1.1". The tab
     * taps then walk business, match and home, each replacing the content fragment.
     */
    @Test
    public void mainShowsEachTabPosSelectsOneAndMessagesOpenTheMessageCentre() {
        login();
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pos", MainFuncType.MY.getValue()));
        assertTrue(tab(main) instanceof MyFragment);
        assertEquals("1.1", main.versionCodeEntity.getVer());
        assertEquals("12", backend.lastRequest("/my/sysver").get("memberid"));
        click(main, R.id.main_tab_business);
        assertTrue(tab(main) instanceof BusinessCircleFragment);
        click(main, R.id.main_tab_match);
        assertTrue(tab(main) instanceof EventFragment);
        click(main, R.id.main_tab_home);
        assertTrue(tab(main) instanceof HomeFragment);
        assertTrue(tab(main).getView().isShown());
        // Earlier starts are cleared so that the next() call below can only return what the
        // message tab starts.
        shadowOf(main).clearNextStartedActivities();
        // The message tab starts MessageActivity instead of swapping a fragment, so the home
        // fragment is still in place afterwards.
        click(main, R.id.main_tab_message);
        assertEquals(MessageActivity.class.getName(), started(next(main)));
        assertTrue(tab(main) instanceof HomeFragment);
    }

    /**
     * Tab marking is checked through both the selected state and the text colour, before and after
     * switching to the business tab.
     */
    @Test
    public void theShownTabIsMarked() {
        login();
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pos", MainFuncType.MY.getValue()));
        TextView my = main.findViewById(R.id.main_tab_my);
        TextView business = main.findViewById(R.id.main_tab_business);
        assertTrue(my.isSelected());
        assertFalse(business.isSelected());
        // Only the two colours are compared, so this holds whatever colours the theme assigns, as
        // long as the selected and unselected tabs differ.
        assertNotEquals(my.getCurrentTextColor(), business.getCurrentTextColor());
        click(main, R.id.main_tab_business);
        assertTrue(business.isSelected());
        assertFalse(my.isSelected());
        assertNotEquals(my.getCurrentTextColor(), business.getCurrentTextColor());
    }

    /**
     * The splash reads its image, target id, goods type and page url from shared preferences, so
     * they are written with commit() before any AdvertisingActivty starts.
     */
    @Test
    public void splashAdCountsDownToMainOrOpensTheWebPageOrGoodsItPoints() {
        login();
        BaseContent.getSp().edit().putString("startEntityUrl", "http://127.0.0.1/ad/splash.png")
                .putString("startEntityId", "1001").putString("goodstype", "presale")
                .putString("url", "http://127.0.0.1/ad/page.html").commit();
        AdvertisingActivty ad = start(AdvertisingActivty.class);
        assertNull(next(ad));
        // Nothing starts straight away; only after the looper idles for five seconds does the
        // countdown open MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), started(next(ad)));

        // With goodstype "presale" and a url saved, tapping the image opens WebActivity with that
        // url.
        AdvertisingActivty tapped = start(AdvertisingActivty.class);
        tapped.findViewById(R.id.advertising_iv).performClick();
        Intent web = next(tapped);
        assertEquals(WebActivity.class.getName(), started(web));
        assertEquals("http://127.0.0.1/ad/page.html", web.getStringExtra("url"));
        // Idling another five seconds after the tap starts nothing further, so the tap stops the
        // countdown from also opening MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(tapped));
        // The web page started from the ad returns to MainActivity from its back control.
        WebActivity page = start(WebActivity.class, web);
        page.findViewById(R.id.active_comeback).performClick();
        assertEquals(MainActivity.class.getName(), started(next(page)));

        // With goodstype empty, the same tap instead opens CommodityDetailsActivity with the saved
        // id 1001.
        BaseContent.getSp().edit().putString("goodstype", "").commit();
        AdvertisingActivty goods = start(AdvertisingActivty.class);
        goods.findViewById(R.id.advertising_iv).performClick();
        Intent item = next(goods);
        assertEquals(CommodityDetailsActivity.class.getName(), started(item));
        assertEquals("1001", item.getStringExtra("id"));
    }

    /**
     * showAd() is called three times on one MainActivity: with no status it starts nothing, with
     * status "1" it starts AdvertisementActivity, and a third call starts nothing more, so the
     * pop-up appears once per screen.
     */
    @Test
    public void popUpAdShowsOnceWhenTheMemberHasOneAndOpensWhatItPoints() {
        login();
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clearNextStartedActivities();
        main.showAd();
        assertNull(next(main));
        BaseContent.getSp().edit().putString("index_advertisement_status", "1").commit();
        main.showAd();
        Intent popUp = next(main);
        assertEquals(AdvertisementActivity.class.getName(), started(popUp));
        main.showAd();
        assertNull(next(main));

        // The pop-up loads /msg/indexAdvertise for member 12. For the reply served here it shows
        // the image view and hides the text view; tapping the image opens MatchDetailsActivity for
        // activity "31" and finishes the pop-up.
        AdvertisementActivity ad = start(AdvertisementActivity.class, popUp);
        assertEquals("12", backend.lastRequest("/msg/indexAdvertise").get("memberid"));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.advertising_content_image).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.advertising_content_text).getVisibility());
        ad.findViewById(R.id.advertising_content_image).performClick();
        Intent match = next(ad);
        assertEquals(MatchDetailsActivity.class.getName(), started(match));
        assertEquals("31", match.getStringExtra("activityId"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void anExpiredSessionReplyClearsItAndOpensLogin() throws Exception {
        File data = Files.createTempDirectory("expired").toFile();
        String expired = "{\"errcode\":1,\"errmsg\":\"登录已过期\",\"token\":\"1\",\"data\":null}";
        new File(data, "my").mkdirs();
        Files.write(new File(data, "my/sysver.json").toPath(), expired.getBytes("UTF-8"));
        backend.stop();
        backend = new BackendStandIn(data);
        BaseContent.baseUrl = backend.start();
        login();
        MainActivity main = start(MainActivity.class);
        // The expiry reply empties the stored member id and token, sets isShow, finishes the main
        // screen and opens LoginActivity.
        assertEquals("", BaseContent.getMemberid());
        assertEquals("", BaseContent.getToken());
        assertTrue(BaseContent.isShow);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(next(main)));

        // isShow is cleared by hand so the second expiry reply, this time to member/login, is
        // handled again instead of being skipped while the flag is still set.
        BaseContent.isShow = false;
        new File(data, "member").mkdirs();
        Files.write(new File(data, "member/login.json").toPath(), expired.getBytes("UTF-8"));
        // Storage and phone-state permissions and a device id are set up before the login page
        // starts; the phone number and password are then entered in the page's first fragment.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(0, "860000000000001");
        LoginActivity login = start(LoginActivity.class);
        View page = login.getSupportFragmentManager().getFragments().get(0).getView();
        ((android.widget.EditText) page.findViewById(R.id.login_phone)).setText("13800000000");
        ((android.widget.EditText) page.findViewById(R.id.login_password)).setText("secret1");
        // Submitting gets the same errcode 1 reply, and the login page then starts a new
        // LoginActivity and finishes itself.
        page.findViewById(R.id.login_sumbit).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), started(next(login)));
        assertTrue(login.isFinishing());
    }
}
