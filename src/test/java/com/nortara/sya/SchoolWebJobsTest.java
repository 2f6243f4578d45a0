/*
 * Covers the business-school tabs, the share screens, the web page with its native cart hand-off,
 * the confirm dialog, and a set of activities and fragments that nothing else starts. Each test
 * logs in and starts screens through the shared helpers, using `click`, which settles pending work
 * after each tap. It then checks views, started intents, the most recent `OnekeyShare` shown and
 * the requests the backend recorded. Tabs are found among the activity's added fragments by class,
 * and lists are read through their adapters. The presale test reaches the page's JavaScript bridge
 * by reflection to drive the order hand-off.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortara.sya.base.BaseContent;
import com.nortara.sya.business.activity.AlipayActivity;
import com.nortara.sya.business.activity.AudioDetailsActivity;
import com.nortara.sya.business.activity.BloodPressureShareActivity;
import com.nortara.sya.business.activity.ClubDeleteActivity;
import com.nortara.sya.business.activity.FragmentToMainActivity;
import com.nortara.sya.business.activity.IndentityInformationSumbitActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.MyAppraisalActivity;
import com.nortara.sya.business.activity.MyCouponActivity;
import com.nortara.sya.business.activity.MyTeamActivity;
import com.nortara.sya.business.activity.MyTrajectoryActivity;
import com.nortara.sya.business.activity.NewbieGuideDetailsActivity;
import com.nortara.sya.business.activity.PayOrderActivity;
import com.nortara.sya.business.activity.ProductParametersActivity;
import com.nortara.sya.business.activity.RunningShareActivity;
import com.nortara.sya.business.activity.SchoolBusinessActivity;
import com.nortara.sya.business.activity.SchoolBusinessVideoDetailsActivity;
import com.nortara.sya.business.activity.StatisticsStepNumberAtcivity;
import com.nortara.sya.business.activity.StoreAppraisalActivity;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.activity.WinningActivity;
import com.nortara.sya.business.entity.CartGoodsEntity;
import com.nortara.sya.business.enums.MainFuncType;
import com.nortara.sya.business.fragment.BabyDetailsShoppingFragment;
import com.nortara.sya.business.fragment.MyTeamAllFragment;
import com.nortara.sya.business.fragment.MyTeamNonRealNameFragment;
import com.nortara.sya.business.fragment.MyTeamRealNameFragment;
import com.nortara.sya.business.fragment.SchoolBusinessAudioFragment;
import com.nortara.sya.business.fragment.SchoolBusinessNewbieGuideFragment;
import com.nortara.sya.business.fragment.SchoolBusinessVideoFragment;
import com.nortara.sya.business.fragment.TaskScrollHistoryFragment;
import com.nortara.sya.business.fragment.TestFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business school, shares with no caller, web pages, the confirm dialog and the screens nothing
 * starts.
 */
public class SchoolWebJobsTest extends AppTest {

    /**
     * Runs before every test; the memberid 12 checks below expect this logged-in user.
     */
    @Before
    public void session() {
        login();
    }


    /**
     * Settles after the click so that requests, fragment changes and dialogs the click posts are
     * done before anything is asserted.
     */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Reads the target class of an explicit intent; an intent without a component would throw
     * here.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Returns the first added fragment of the given class, or null if that tab has not been
     * created yet. Callers use the result at once, so a missing tab fails the test.
     */
    private static <F extends Fragment> F tab(FragmentActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * Needs the fragment's view to exist already, so it only works on tabs that have been shown.
     */
    private static ListView list(Fragment f, int id) {
        return (ListView) f.getView().findViewById(id);
    }

    /**
     * Counts requests to the path. A null type counts every such request; otherwise the `type`
     * field must equal it exactly, and a request lacking the field does not match.
     */
    private long posts(String path, String type) {
        return backend.getRequests().stream()
                .filter(r -> r.path.equals(path) && (type == null || type.equals(r.fields.get("type")))).count();
    }

    @Test
    public void schoolFromTheHomeTabListsVideosAudiosAndGuides() {
        // `FRIST_PAGE` selects the home tab, where the school button lives.
        MainActivity main = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pos", MainFuncType.FRIST_PAGE.getValue()));
        // The home button only starts an intent; the test then starts the school screen itself
        // from that intent.
        click(main, R.id.busi_school_rtv);
        SchoolBusinessActivity school = start(SchoolBusinessActivity.class, next(main));
        assertEquals("商学院", text(school, R.id.centerTitle));
        // Opening the school sends exactly one article list request for type 5 and one for type 6;
        // a repeated request would fail these counts.
        assertEquals(1, posts("/article/list", "5"));
        assertEquals(1, posts("/article/list", "6"));
        ListView videos = list(tab(school, SchoolBusinessVideoFragment.class), R.id.school_business_video_listview);
        assertEquals(2, videos.getAdapter().getCount());
        View first = videos.getAdapter().getView(0, null, videos);
        assertEquals("Warm up before a run", ((TextView) first.findViewById(R.id.school_business_video_item_title)).getText());

        // The audio tab reuses the video tab's list id, so `tab` tells the tabs apart by fragment
        // class.
        click(school, R.id.audio_utv);
        ListView audios = list(tab(school, SchoolBusinessAudioFragment.class), R.id.school_business_video_listview);
        assertEquals(2, audios.getAdapter().getCount());
        click(school, R.id.guide_utv);
        // The guide tab asks for the help list with the logged-in member's id.
        assertEquals("12", backend.lastRequest("/my/helplist").get("memberid"));
        ListView guides = list(tab(school, SchoolBusinessNewbieGuideFragment.class), R.id.school_business_video_listview);
        assertEquals(2, guides.getAdapter().getCount());
    }

    @Test
    public void videoPlaysInItsPageAndIsSharedAndLogged() {
        SchoolBusinessActivity school = start(SchoolBusinessActivity.class);
        // Clicks the second video, whose details page loads the media URL straight into its
        // WebView.
        shadowOf(list(tab(school, SchoolBusinessVideoFragment.class), R.id.school_business_video_listview)).performItemClick(1);
        Intent open = next(school);
        SchoolBusinessVideoDetailsActivity video = start(SchoolBusinessVideoDetailsActivity.class, open);
        assertEquals("视频区", text(video, R.id.centerTitle));
        WebView page = video.findViewById(R.id.school_business_details_webview);
        assertEquals("http://127.0.0.1/media/stretch.mp4", shadowOf(page).getLastLoadedUrl());
        // Sharing a video shows a share with the same URL and the video's text, and logs it to the
        // share log with the article id and type 1.
        click(video, R.id.rightTitle_one);
        OnekeyShare shared = OnekeyShare.getLastShown();
        assertEquals("http://127.0.0.1/media/stretch.mp4", shared.getUrl());
        assertEquals("Stretching after a walk", shared.getText());
        Map<String, String> log = backend.lastRequest("/member/sharelog");
        assertEquals("502", log.get("articleid"));
        assertEquals("1", log.get("type"));

        // Started with no extras, the audio screen still builds its own share, titled Sya; the
        // identity check proves it is a new share object and not the video's.
        AudioDetailsActivity audio = start(AudioDetailsActivity.class);
        click(audio, R.id.audio_details_share);
        assertTrue(OnekeyShare.getLastShown() != shared);
        assertEquals("Sya", OnekeyShare.getLastShown().getTitle());
    }

    @Test
    public void guideArticleShowsItsDateAndText() {
        SchoolBusinessActivity school = start(SchoolBusinessActivity.class);
        click(school, R.id.guide_utv);
        shadowOf(list(tab(school, SchoolBusinessNewbieGuideFragment.class), R.id.school_business_video_listview)).performItemClick(0);
        NewbieGuideDetailsActivity guide = start(NewbieGuideDetailsActivity.class, next(school));
        assertEquals("新手指南", text(guide, R.id.centerTitle));
        assertEquals("2024-06-10", text(guide, R.id.newbie_guide_details_time));
        WebView page = guide.findViewById(R.id.newbie_guide_webview);
        // The guide article is loaded as HTML data with a base URL, not as a URL, so the check
        // reads the loaded data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
                .contains("<p>Walk with the app open; steps are converted on the home page.</p>"));
    }

    @Test
    public void runAndTrackCardsAreSharedToTheChosenApp() {
        // The `allStep` extra is shown as today's step count; the WeChat button shares the card as
        // image data.
        RunningShareActivity run = start(RunningShareActivity.class,
                new Intent(app, RunningShareActivity.class).putExtra("allStep", "1500"));
        assertEquals("1500", text(run, R.id.running_share_today_number));
        click(run, R.id.running_share_wx);
        assertEquals(Wechat.NAME, OnekeyShare.getLastShown().getPlatform());
        assertNotNull(OnekeyShare.getLastShown().getImageData());

        // Track points are stored under `address_list` before the track screen starts. `commit`
        // writes them at once, so they are there when the screen reads them.
        BaseContent.getSp().edit().putString("address_list",
                "[{\"lat\":39.915,\"lng\":116.404,\"time\":1},{\"lat\":39.925,\"lng\":116.414,\"time\":2}]").commit();
        MyTrajectoryActivity track = start(MyTrajectoryActivity.class);
        // The QQ share passes an image file path instead of image data, and no dialog may be left
        // showing afterwards.
        click(track, R.id.running_share_qq);
        assertEquals(QQ.NAME, OnekeyShare.getLastShown().getPlatform());
        assertNotNull(OnekeyShare.getLastShown().getImagePath());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The blood pressure share screen only has to start without throwing.
        start(BloodPressureShareActivity.class);
    }

    @Test
    public void webPageLoadsAnArticleById() {
        // The id extra makes the page fetch the message detail and load its HTML, which must
        // contain the article title.
        WebActivity web = start(WebActivity.class, new Intent(app, WebActivity.class).putExtra("id", "88"));
        assertEquals("88", backend.lastRequest("/msg/detail").get("id"));
        WebView page = web.findViewById(R.id.web_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Summer walking week"));
    }

    @Test
    public void presalePageHandsItsCartRowsToTheOrderAndBackGoesHome() {
        // Presale mode comes from the `goodstype` extra; `isFristAdvertising` must reach the order
        // screen unchanged.
        Intent open = new Intent(app, WebActivity.class).putExtra("url", "http://127.0.0.1/presale/7")
                .putExtra("goodstype", "presale").putExtra("isFristAdvertising", true);
        WebActivity web = start(WebActivity.class, open);
        assertEquals("预售", text(web, R.id.centerTitle));
        WebView page = web.findViewById(R.id.web_webview);
        assertEquals("http://127.0.0.1/presale/7", shadowOf(page).getLastLoadedUrl());
        // Robolectric does not finish loading pages, so `onPageFinished` is called by hand. The
        // page must then be sent the user's idcode and token through `getElement`.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1/presale/7");
        assertEquals("javascript:getElement('IC12','tok12')", shadowOf(page).getLastEvaluatedJavascript());

        // The bridge is registered as `jsToNativeMethod`; `setAccessible` lets the call through
        // even if the bridge's class is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("jsToNativeMethod");
        try {
            Method post = bridge.getClass().getMethod("postMessage", String.class);
            post.setAccessible(true);
            // The page posts cart ids as a comma-separated string. Id 78 landing second in the
            // cart list shows the order is kept.
            post.invoke(bridge, "77,78");
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes a test failure instead of a skipped check.
            throw new AssertionError(e);
        }
        Intent order = next(web);
        assertEquals(PayOrderActivity.class.getName(), started(order));
        ArrayList<?> cart = (ArrayList<?>) order.getSerializableExtra("cartList");
        assertEquals(78, ((CartGoodsEntity) cart.get(1)).getId());
        assertTrue(order.getBooleanExtra("isFristAdvertising", false));
        // Handing off to the order screen finishes the web page.
        assertTrue(web.isFinishing());

        // A fresh page from the same intent checks that its back button goes to the main screen.
        WebActivity again = start(WebActivity.class, open);
        click(again, R.id.active_comeback);
        assertEquals(MainActivity.class.getName(), started(next(again)));
    }

    @Test
    public void confirmDialogShowsItsTextsAndAnswersWithTheCallersIntent() {
        // The dialog takes its title, the object to confirm, content and tip from these extras.
        Intent ask = new Intent(app, ClubDeleteActivity.class).putExtra("TITLE_KEY", "确定要拨打号码：13800000001")
                .putExtra("OBJECT_KEY", "13800000001").putExtra("content", "Call now").putExtra("tip", "Charges apply");
        ClubDeleteActivity dialog = start(ClubDeleteActivity.class, ask);
        assertEquals("确定要拨打号码：13800000001", text(dialog, R.id.club_delete_title));
        assertEquals("Charges apply", text(dialog, R.id.club_delete_title2));
        click(dialog, R.id.club_delete_sumbit);
        // Confirming returns result code 100 and echoes the object back, so the caller knows what
        // was confirmed.
        assertEquals(100, shadowOf(dialog).getResultCode());
        assertEquals("13800000001", shadowOf(dialog).getResultIntent().getStringExtra("OBJECT_KEY"));

        // Without extras the dialog falls back to its default title, and cancelling returns 99.
        ClubDeleteActivity plain = start(ClubDeleteActivity.class, new Intent(app, ClubDeleteActivity.class));
        assertEquals("温馨提示", text(plain, R.id.club_delete_title));
        click(plain, R.id.club_delete_cancle);
        assertEquals(99, shadowOf(plain).getResultCode());
    }

    @Test
    public void screensNothingStartsOpen() {
        Class<?>[] screens = {FragmentToMainActivity.class, MyCouponActivity.class, MyAppraisalActivity.class,
                StoreAppraisalActivity.class, ProductParametersActivity.class, IndentityInformationSumbitActivity.class,
                AlipayActivity.class, WinningActivity.class};
        for (Class<?> cls : screens) {
            // `asSubclass` gives `start` an `Activity` class and would throw if a non-activity
            // were added to the list; each screen's window must end up shown.
            assertTrue(start(cls.asSubclass(Activity.class)).getWindow().getDecorView().isShown());
        }
        // The step statistics screen is given the `allStep` extra it displays.
        StatisticsStepNumberAtcivity steps = start(StatisticsStepNumberAtcivity.class,
                new Intent(app, StatisticsStepNumberAtcivity.class).putExtra("allStep", "1500"));
        assertTrue(steps.getWindow().getDecorView().isShown());
        for (Fragment f : new Fragment[]{new TestFragment(), new BabyDetailsShoppingFragment(), new TaskScrollHistoryFragment()}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // These fragments are hosted in a plain activity and added straight into the root
            // content view; `commitNow` makes the view exist before the check.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            settle();
            assertTrue(f.getView().isShown());
        }
        for (Fragment f : new Fragment[]{new MyTeamAllFragment(), new MyTeamRealNameFragment(), new MyTeamNonRealNameFragment()}) {
            // The team fragments get a fresh team activity as host each time. `assertSame`
            // confirms the fragment attached to that host, and each run must have asked for the
            // team list with memberid 12.
            MyTeamActivity host = start(MyTeamActivity.class);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            settle();
            assertSame(host, f.getActivity());
            assertEquals("12", backend.lastRequest("/my/mygroupteam").get("memberid"));
        }
    }
}
