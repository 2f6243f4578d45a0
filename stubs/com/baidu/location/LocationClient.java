// Stand-in for the Baidu location SDK's client (the SDK is not served by any registry, and GPS is a
// device). It reports only the fix a run or a test sets with setSimulatedLocation(BDLocation); with
// none set it reports nothing. Reports are posted to the main Looper like the SDK's callbacks:
// one after start() and after each requestLocation(), then one every scan span while started when
// the option's span is 1000 ms or more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private static volatile BDLocation simulatedLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(simulatedLocation);
            int span = option.getScanSpan();
            if (started && span >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the fix every client reports from now on; null means no fix (nothing is reported). */
    public static void setSimulatedLocation(BDLocation location) {
        simulatedLocation = location;
    }

    public static BDLocation getSimulatedLocation() {
        return simulatedLocation;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option.copy();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        schedule();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one report now; ignored while the client is not started. */
    public void requestLocation() {
        if (started) {
            schedule();
        }
    }

    private void schedule() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private void deliver(BDLocation location) {
        if (location == null) {
            return;
        }
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
        for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
            l.onReceiveLocation(location);
        }
    }
}
