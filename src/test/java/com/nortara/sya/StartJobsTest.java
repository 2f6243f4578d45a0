/*
 * Checks the splash screen's timed hand-off to the guide or to login, its GPS prompt and its
 * back-press case, and the guide's pager. The @Before method grants location permissions and turns
 * GPS on so that the splash takes its normal path, and a test that needs GPS off switches it
 * itself. splash() starts the screen, advances the main looper past the wait and returns whatever
 * the screen launched.
 */
package com.nortara.sya;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortara.sya.business.activity.GuideActivity;
import com.nortara.sya.business.activity.LoginActivity;
import com.nortara.sya.business.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash and guide. */
public class StartJobsTest extends AppTest {

    @Before
    public void gpsOnAndGranted() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private Intent splash() {
        StartActivity start = start(StartActivity.class);
        // Advances the main looper clock by three seconds so that the delayed hand-off runs.
        // Without this, next returns null, as the second test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(start);
    }

    @Test
    public void splashKeepsTheAdAndOpensTheGuideFirstThenLogin() {
        // The first launch opens the guide and stores the ad id and URL in preferences, and a
        // second splash within the same test goes to login instead.
        assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("1001", app.getSharedPreferences("qubukeji", Context.MODE_PRIVATE).getString("startEntityId", ""));
        assertEquals("http://127.0.0.1/ad/page.html", app.getSharedPreferences("qubukeji", Context.MODE_PRIVATE).getString("url", ""));
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void splashWaitsForTheDelayAndAsksForGpsWhenOff() {
        StartActivity start = start(StartActivity.class);
        assertNull(next(start));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        StartActivity noGps = start(StartActivity.class);
        // With GPS off, the settings intent is sent at once, without waiting for the delay.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(noGps).getAction());
    }

    @Test
    public void backDuringTheSplashWaitOpensNothingAfterIt() {
        StartActivity start = start(StartActivity.class);
        // Pressing back before the delay ends finishes the screen, and the delayed step must then
        // launch nothing.
        start.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.isFinishing());
        assertNull(next(start));
    }

    @Test
    public void guidePagesToTheEndThenOpensLogin() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, and reaching it hides the skip text.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.findViewById(R.id.skip_tv).getVisibility());
        // instantiateItem returns the fragment for page 3 so that its submit button can be
        // clicked.
        View page = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, 3)).getView();
        page.findViewById(R.id.guide_sumbit).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
    }
}
