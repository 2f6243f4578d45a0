/*
 * Gives each Robolectric test its own local backend. startBackend starts BackendStandIn on the
 * data under stubs/backend/data before every test, points BaseContent.baseUrl and every
 * BaseContents host at the URL it returns, and stopBackend shuts it down afterwards. A test stores
 * a session with login() and opens screens with start(). After any action that sends a request, it
 * calls settle() or awaitRequest(), so replies reach the main looper before it checks views or
 * backend.lastRequest.
 */
package com.nortara.sya;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melroRen.tjdmain.BaseContents;
import com.nortara.sya.base.BaseContent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on this machine with BaseContent.baseUrl
 * pointed at it; login() stores a session as LoginFragment does; start() opens a screen with the
 * intent its caller builds and lets its requests come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * ClubJobsTest.serve replaces this during a test, so read it through this field instead of
     * keeping a copy.
     */
    protected BackendStandIn backend;
    protected App app;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn(new File("stubs/backend/data"));
        BaseContent.baseUrl = backend.start();
        // Every host gets the same URL, so requests made through any of them are recorded by this
        // one backend.
        BaseContents.cloudHost = BaseContents.trackHost = BaseContents.trackInfHost = BaseContents.otaHost
                = BaseContents.geocodeHost = BaseContents.weatherHost = BaseContent.baseUrl;
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The session LoginFragment keeps after a login. */
    protected void login() {
        // commit() writes synchronously, so a screen started next already finds the session.
        BaseContent.getSp().edit().putString("user_id", "12").putString("user_idcode", "IC12")
                .putString("token", "tok12").putString("mobile", "13800000000").commit();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already out when settle() runs.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** Lets replies from the backend stand-in reach the main thread; waits longer while requests keep coming. */
    protected void settle() {
        int count = backend.getRequests().size();
        int quiet = 0;
        // Runs in 40 ms steps, at least 15 (about 0.6 s) and at most 60 (about 2.4 s); after the
        // 15th it stops once the request count has been unchanged for 8 steps running. If a reply
        // sets off a new request at step 20, quiet drops to 0 and the loop runs through step 28.
        for (int i = 0; i < 60 && (i < 15 || quiet < 8); i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            int now = backend.getRequests().size();
            quiet = now == count ? quiet + 1 : 0;
            count = now;
        }
    }

    /** Waits (up to 5 s) until the backend stand-in got a request to path; returns its fields or null. */
    protected java.util.Map<String, String> awaitRequest(String path) {
        for (int i = 0; i < 25 && backend.lastRequest(path) == null; i++) {
            // Moving the looper clock 200 ms per round releases delayed posts that settle() alone
            // does not run; 25 rounds make the 5 s.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            settle();
        }
        return backend.lastRequest(path);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity the given one started last, or null. */
    protected Intent next(Activity activity) {
        // Call once per expected start, since Robolectric takes the returned intent off its
        // record.
        return shadowOf(activity).getNextStartedActivity();
    }
}
