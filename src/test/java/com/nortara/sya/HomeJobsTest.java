/*
 * Robolectric tests of the home screens reached from MainActivity, each run with a signed-in
 * session and a simulated location fix given to the location client. Each test drives a screen by
 * clicking views or by setting today's step count, then calls settle() so the work this starts can
 * run. It then checks the shown text, the fields of the last request the backend received, toasts,
 * or the intent of the screen a click opened. The open helper throws away earlier started intents
 * first, so the intent it returns belongs to that one click.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextSwitcher;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.littlejie.circleprogress.DialProgress;
import com.nortara.sya.business.MyView.ViewFlow;
import com.nortara.sya.business.activity.CommodityDetailsActivity;
import com.nortara.sya.business.activity.HelpProductionActivity;
import com.nortara.sya.business.activity.MainActivity;
import com.nortara.sya.business.activity.StatisticalActivity;
import com.nortara.sya.business.activity.TaskActivity;
import com.nortara.sya.business.activity.WebActivity;
import com.nortara.sya.business.fragment.HouseFragment;
import com.nortara.sya.business.service.TodayStepAlertBraceletReceive;
import com.nortara.sya.newtab.fragment.HomeFragment;
import com.ruffian.library.CirProgressView;
import com.today.step.lib.TodayStepManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The new home tab, the old home page and the help-production goods list. */
public class HomeJobsTest extends AppTest {

    /**
     * A new MainActivity is created for every test by mainScreen, and all view lookups in text(),
     * open() and the tests go through it.
     */
    private MainActivity main;

    @Before
    public void mainScreen() {
        // The fix is set before MainActivity starts, so the city the screen shows and sends comes
        // from it; the cityName field of the banner request is later checked against this city.
        BDLocation fix = new BDLocation();
        fix.setCity("深圳市");
        fix.setAdCode("440305");
        LocationClient.setSimulatedLocation(fix);
        login();
        main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
    }

    /**
     * Clears the simulated fix after each test so that later tests do not inherit this city.
     */
    @After
    public void noFix() {
        LocationClient.setSimulatedLocation(null);
    }

    /**
     * Reads a TextView in the main screen; the cast fails if the id names some other kind of view.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it opened (screens opened before are passed over). */
    private Intent open(Activity activity, View view) {
        // The empty loop throws away every intent started before the click, such as those from
        // setup or earlier open calls. The returned intent is therefore the one this click
        // started, or null if it started none.
        while (next(activity) != null) {
        }
        view.performClick();
        // settle() lets the work posted by the click run before the next started intent is read.
        settle();
        return next(activity);
    }

    /**
     * Throws a NullPointerException for an implicit intent, which has no component.
     */
    private String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeTabShowsStepsAndCandyLoadsBannerNewsGoodsOnPullAndConvertsSteps() {
        // Checked before any refresh, so this candy text is the one the screen loads when it
        // starts.
        assertEquals("今日糖果奖励:0.75", text(R.id.home_rewardcandy_tv));
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Calls the fragment's refresh handler with its own refresh layout; the banner, news and
        // goods are checked only after settle().
        home.onRefresh(home.home_srl);
        settle();
        assertEquals("深圳市", text(R.id.home_location_tv));
        // The banner request carries the city from the simulated fix.
        assertEquals("深圳市", backend.lastRequest("/msg/index_flash").get("cityName"));
        // The banner view's first child is taken to be its ViewPager, and three pages are expected
        // from the backend data.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Clicking the first banner page must start a screen whose title extra is that banner's
        // title.
        assertEquals("春季健步走活动", open(main, pager.getChildAt(0)).getStringExtra("title"));
        TextSwitcher news = main.findViewById(R.id.message_scroll_tv);
        assertEquals("系统公告：今晚 23:00 维护一小时", ((TextView) news.getCurrentView()).getText());
        RecyclerView goods = main.findViewById(R.id.home_shop_rv);
        assertEquals(3, goods.getAdapter().getItemCount());
        // Clicking the first goods row starts a screen that is given that goods id.
        assertEquals("501", open(main, goods.getChildAt(0)).getStringExtra("id"));

        // With 2300 phone steps set, the step request sends 2300 as mobile_steps and 200 as
        // bracelet_steps. The ring then shows their sum: 2300 + 200 = 2500.
        TodayStepManager.setTodaySteps(2300);
        settle();
        assertEquals("2500", ((CirProgressView) main.findViewById(R.id.step_cpv)).getContent());
        Map<String, String> sent = backend.lastRequest("/task/getcoinforsteps");
        assertEquals("2300", sent.get("mobile_steps"));
        assertEquals("200", sent.get("bracelet_steps"));
        // The statistics screen gets the same total of 2500 as its allStep extra.
        Intent stats = open(main, main.findViewById(R.id.home_watch_rtv));
        assertEquals(StatisticalActivity.class.getName(), screen(stats));
        assertEquals("2500", stats.getStringExtra("allStep"));
        // The deposit result is read from the latest toast, because the click opens no screen.
        open(main, main.findViewById(R.id.deposit_tv));
        assertEquals("存入成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void depositIsRefusedWithoutStepsAndWhenAlreadySubmitted() {
        // After one successful deposit of 1700 steps, a second click is refused at once: no
        // settle() runs before its toast is read.
        TodayStepManager.setTodaySteps(1700);
        settle();
        main.findViewById(R.id.deposit_tv).performClick();
        settle();
        assertEquals("存入成功", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.deposit_tv).performClick();
        assertEquals("请不要重复提交", ShadowToast.getTextOfLatestToast());
        // The receiver is called directly with its action intent rather than sent through the
        // system; after it, the next deposit click is refused with a different toast.
        new TodayStepAlertBraceletReceive().onReceive(app, new Intent(TodayStepAlertBraceletReceive.ACTION_STEP_BRACELET_ALERT));
        settle();
        main.findViewById(R.id.deposit_tv).performClick();
        assertEquals("请先跑步哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutGridOpensTheScreensTheCodeNames() {
        // ids and screens are parallel arrays: the view at ids[i] must open the activity named
        // screens[i] in the business.activity package.
        int[] ids = {R.id.club_rtv, R.id.ateam_rtv, R.id.macth_event_rtv, R.id.busi_school_rtv, R.id.task_rtv, R.id.home_shop_rtv};
        String[] screens = {"ClubActivity", "AteamActivity", "MacthEventActivity", "SchoolBusinessActivity", "TaskActivity", "HelpProductionActivity"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("com.nortara.sya.business.activity." + screens[i], screen(open(main, main.findViewById(ids[i]))));
        }
    }

    @Test
    public void helpProductionListsGoodsAndOpensDetailsOrThePresalePage() {
        // The list screen is reached by clicking the shop title row, then started from that intent
        // so that its own list request runs.
        HelpProductionActivity goods = start(HelpProductionActivity.class, open(main, main.findViewById(R.id.shop_title_rl)));
        // The first load asks for page 1, sorted by addtime.
        Map<String, String> sent = backend.lastRequest("/shops/goodslist");
        assertEquals("1", sent.get("page"));
        assertEquals("addtime", sent.get("sort"));
        ListView list = goods.findViewById(R.id.help_production_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("智能运动手环", ((TextView) list.getChildAt(0).findViewById(R.id.house_help_pin_item_title)).getText());
        // Rows 0 and 2 lead to different screens: the first opens goods details with its id, the
        // third a screen that is given a url extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = next(goods);
        assertEquals(CommodityDetailsActivity.class.getName(), screen(details));
        assertEquals("501", details.getStringExtra("id"));
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("http://127.0.0.1/web/shoes.html", next(goods).getStringExtra("url"));
    }

    @Test
    public void oldHomePageInTheMainScreenShowsMemberFiguresBannerAndGoods() {
        // The older fragment replaces the home tab in the same container; commitNow attaches it
        // before settle() and the checks.
        HouseFragment house = new HouseFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, house).commitNow();
        settle();
        assertEquals("深圳市", text(R.id.house_location));
        assertEquals("Lv2", text(R.id.house_membership_grade));
        assertEquals("12.5+3.0", text(R.id.house_active));
        assertEquals("88.50000000", text(R.id.house_total_candy));
        assertEquals("0.75", text(R.id.house_candy_reward));
        // The dial's maximum is 8000 steps.
        assertEquals(8000f, ((DialProgress) main.findViewById(R.id.dial_progress_bar)).getMaxValue(), 0);
        assertEquals(3, ((ViewFlow) main.findViewById(R.id.viewflow)).getViewsCount());
        assertEquals(3, ((ListView) main.findViewById(R.id.house_help_pin_listview)).getAdapter().getCount());
        // With 1800 phone steps the dial reads 2000, which is 200 above the phone count, the same
        // as the bracelet steps in the home tab test.
        TodayStepManager.setTodaySteps(1800);
        settle();
        assertEquals(2000f, ((DialProgress) main.findViewById(R.id.dial_progress_bar)).getValue(), 0);
        // Three entries each open a fixed screen: tasks, the full goods list, and a web page from
        // the news line.
        assertEquals(TaskActivity.class.getName(), screen(open(main, main.findViewById(R.id.house_task))));
        assertEquals(HelpProductionActivity.class.getName(), screen(open(main, main.findViewById(R.id.house_help_pin_more))));
        assertEquals(WebActivity.class.getName(), screen(open(main, main.findViewById(R.id.message_scroll_tv))));
    }
}
