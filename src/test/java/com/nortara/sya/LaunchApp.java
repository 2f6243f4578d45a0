/*
 * Runs the app once from its launcher and records what it shows instead of asserting anything. It
 * starts the backend, points every host setting at it, grants permissions, and gives the phone a
 * device id, GPS and a location fix. It then follows up to five screens: each started intent is
 * built into an activity, settled, printed and drawn, and the next intent that activity starts
 * becomes the next screen. When a screen starts nothing by itself, a skip button or the login form
 * is used to move on. The requests the backend received are printed at the end.
 */
package com.nortara.sya;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroRen.tjdmain.BaseContents;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.nortara.sya.base.BaseContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the backend stand-in up, the launcher activity from the
 * manifest, GPS on and the location permission granted when asked; follows each screen the app
 * opens, prints its view tree and writes target/screen-N.png. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendStandIn backend = new BackendStandIn(new File("stubs/backend/data"));
        // The base URL is set before any activity is built, so requests from the screens built
        // below go to this backend; the chained assignment points every host in BaseContents at
        // the same address.
        BaseContent.baseUrl = backend.start();
        BaseContents.cloudHost = BaseContents.trackHost = BaseContents.trackInfHost = BaseContents.otaHost
                = BaseContents.geocodeHost = BaseContents.weatherHost = BaseContent.baseUrl;
        Context app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front, so the app finds them already granted when it asks.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(0, "860000000000001");
        BDLocation here = new BDLocation();
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setCity("杭州市");
        here.setAdCode("330106");
        LocationClient.setSimulatedLocation(here);
        // The first screen is the activity the manifest declares as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println(app.getClass().getName() + " started; launcher " + intent.getComponent().getClassName());
        // At most five screens are followed, so a screen that keeps starting others cannot loop
        // forever; a null intent ends the walk early.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // An intent with no component is implicit and addressed to the system, so no activity
            // can be built from it here and the walk stops.
            if (intent.getComponent() == null) {
                System.out.println("the app asks the system: " + intent.getAction());
                break;
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its views are laid
            // out before print draws them.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            print(activity, screen);
            // Only an activity that the screen started by itself is followed here; the branches
            // below act only when it started none.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && activity.findViewById(R.id.skip_tv) != null) {
                System.out.println("tap: skip");
                activity.findViewById(R.id.skip_tv).performClick();
            } else if (intent == null && activity.findViewById(R.id.login_sumbit) != null) {
                System.out.println("type 13800000000 / 123456, tap: log in");
                ((TextView) activity.findViewById(R.id.login_phone)).setText("13800000000");
                ((TextView) activity.findViewById(R.id.login_password)).setText("123456");
                activity.findViewById(R.id.login_sumbit).performClick();
                settle();
            }
            // After a tap, the intent that the tap started is read; if it is still null, the loop
            // condition ends the walk.
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("requests the server got: " + backend.getRequests());
        backend.stop();
    }

    /**
     * Each round sleeps 100 ms of real time, giving other threads time to post results, then runs
     * the main looper 600 ms ahead. Ten rounds give about 1 s of real time and 6 s of looper time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private static void print(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + screen + ": " + activity.getClass().getName());
        tree(root, "  ");
        // Math.max keeps both sizes at least 1, because a bitmap cannot be created with a zero
        // size when a view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect for PNG, which is lossless; the file for each screen
            // number is overwritten on every run.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void tree(View view, String indent) {
        // Views that are hidden or gone are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id, which is -1, get no name.
        String id = view.getId() > 0 ? " #" + name(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Falls back to the number when the id has no resource entry, such as ids made at run time.
     */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }
}
