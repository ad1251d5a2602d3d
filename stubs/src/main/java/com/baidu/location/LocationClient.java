/*
 * Stand-in for the Baidu location SDK (a device service; not rebuilt), written for the app's
 * location helpers. The position is the device's own: Android's LocationManager, GPS provider
 * (WGS-84; Robolectric's ShadowLocationManager sets it in tests), turned into the Baidu BD-09 frame
 * (WGS-84 -> GCJ-02 -> BD-09, the usual published formulas). City and address are those of the
 * nearest place of the stand-in's place list and the POI list holds the nearest places, when the
 * option asks for them. Fixes reach the listeners on the main thread: one per start() or
 * requestLocation(), or one every scanSpan ms (>= 1000) while started. With no position yet, the
 * next GPS update is handed on instead.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int POI_COUNT = 5;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** 还没有位置，等下一次GPS更新 */
    private boolean waiting;

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            fix();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            fix();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (waiting && started) {
                waiting = false;
                deliver(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            try {
                manager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        Math.max(1000, option.scanSpan), 0, gpsListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // 没有定位权限或没有GPS：只用最后已知位置
            }
        }
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public int requestLocation() {
        if (!started) {
            return 6;
        }
        handler.post(once);
        return 0;
    }

    public void stop() {
        started = false;
        waiting = false;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(once);
        manager().removeUpdates(gpsListener);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void fix() {
        if (!started) {
            return;
        }
        Location last = null;
        try {
            last = manager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // 没有定位权限或没有GPS
        }
        if (last != null) {
            deliver(last);
        } else {
            waiting = true;
        }
    }

    private void deliver(Location gps) {
        double[] gcj = wgs84ToGcj02(gps.getLatitude(), gps.getLongitude());
        double[] bd = gcj02ToBd09(gcj[0], gcj[1]);
        BDLocation location = new BDLocation();
        location.setLatitude(bd[0]);
        location.setLongitude(bd[1]);
        location.radius = gps.hasAccuracy() ? gps.getAccuracy() : 0;
        List<PoiInfo> near = PlaceList.nearest(new LatLng(bd[0], bd[1]));
        if (option.needAddress && !near.isEmpty()) {
            location.city = near.get(0).city;
            location.addrStr = near.get(0).address;
        }
        if (option.needPoiList) {
            List<Poi> pois = new ArrayList<>();
            for (int i = 0; i < near.size() && i < POI_COUNT; i++) {
                pois.add(new Poi(near.get(i).name));
            }
            location.poiList = pois;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    // ---- 坐标转换 WGS-84 -> GCJ-02 -> BD-09 ----
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private static double[] wgs84ToGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
