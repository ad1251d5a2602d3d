/*
 * Stand-in for the Baidu map SDK (a renderer; not rebuilt), written from the app's callers.
 * It draws no tiles. It keeps what the app puts on the map: the overlays (markers, polylines;
 * remove()/clear() take them away), the status (centre and zoom) and the my-location data, and it
 * tells its listeners when a status change finishes. A test reads getOverlays(), getMapStatus()
 * and getLocationData().
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    /** 地图默认中心(与真实SDK一样在北京) */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private boolean destroyed;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Fires on the next main-thread turn, as no tiles load here; the real map fires once loading
     * ends.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Kept but never called in this stub; the real map calls it when a marker is tapped.
        markerClickListener = listener;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    /** The data the my-location layer shows (null before the first fix). */
    public MyLocationData getLocationData() {
        return locationData;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map; the listener hears start, change and finish afterwards on the main thread. */
    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps to the target at once with no animation and no zoom clamping, so the listener
        // hears one change only.
        status = new MapStatus(update.target != null ? update.target : status.target, update.zoom);
        final MapStatus moved = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeStart(moved);
                changeFinish(moved);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** What the map holds now (markers and polylines), in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** A drag of the map by (dx, dy) pixels, from MapView. */
    void moveBy(float dx, float dy) {
        double lat = status.target.latitude;
        // 墨卡托投影下每像素米数
        double metersPerPixel = 156543.034 * Math.cos(Math.toRadians(lat)) / Math.pow(2, status.zoom);
        double dLat = dy * metersPerPixel / 111320.0;
        double dLng = -dx * metersPerPixel / (111320.0 * Math.cos(Math.toRadians(lat)));
        status = new MapStatus(new LatLng(lat + dLat, status.target.longitude + dLng), status.zoom);
        if (statusListener != null && !destroyed) {
            statusListener.onMapStatusChange(status);
        }
    }

    void changeStart(MapStatus mapStatus) {
        if (statusListener != null && !destroyed) {
            statusListener.onMapStatusChangeStart(mapStatus);
            statusListener.onMapStatusChange(mapStatus);
        }
    }

    void changeFinish(MapStatus mapStatus) {
        if (statusListener != null && !destroyed) {
            statusListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    void destroy() {
        destroyed = true;
        clear();
        statusListener = null;
        markerClickListener = null;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
