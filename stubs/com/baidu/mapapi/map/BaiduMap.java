// Stand-in for the Baidu map SDK's map controller (the SDK is not served by any registry, and the
// map renderer is native). It keeps what is set: map type, location layer, camera state, overlays
// and gesture switches. Camera changes take effect at once; the status-change callbacks are
// posted to the main Looper, and only when the camera actually changed. Snapshots render the
// MapView itself into a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float DEFAULT_ZOOM = 12f;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private MapStatus mapStatus = new MapStatus(null, DEFAULT_ZOOM);
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) { this.mapType = mapType; }
    public int getMapType() { return mapType; }

    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationData(MyLocationData data) { this.myLocationData = data; }
    public MyLocationData getLocationData() { return myLocationData; }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public MapStatus getMapStatus() { return mapStatus; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    /**
     * Applied at once with no animation, unlike the Baidu map SDK, where animateMapStatus moves
     * the camera to the new state over an animated transition.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus before = mapStatus;
        final MapStatus after = update.applyTo(before);
        if (Objects.equals(before.target, after.target) && before.zoom == after.zoom) {
            return;
        }
        mapStatus = after;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(after);
                    l.onMapStatusChange(after);
                    l.onMapStatusChangeFinish(after);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions o : options) {
                Overlay overlay = addOverlay(o);
                if (overlay != null) {
                    added.add(overlay);
                }
            }
        }
        return added;
    }

    /** Removes all overlays. */
    public void clear() {
        overlays.clear();
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        snapshotScope(null, callback);
    }

    /** Renders the given part of the map view (view coordinates; null or outside: all of it). */
    public void snapshotScope(final Rect scope, final SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(render(scope));
            }
        });
    }

    /**
     * Draws the MapView, which holds no map tiles here, so the bitmap shows only the view's own
     * background; the SDK's snapshot holds the rendered map.
     */
    private Bitmap render(Rect scope) {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        if (scope == null) {
            return full;
        }
        Rect r = new Rect(scope);
        if (!r.intersect(0, 0, w, h) || r.isEmpty()) {
            return full;
        }
        return Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
    }
}
