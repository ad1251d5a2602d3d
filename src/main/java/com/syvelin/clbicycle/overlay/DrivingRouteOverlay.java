/*
 * Turns a DrivingRouteLine into map overlay options. setData flattens the waypoints of every step
 * into one point list, and getOverlayOptions builds a polyline over that list plus optional start
 * and end markers. Subclasses supply the icons by overriding the two marker getters; with the
 * defaults, only the line is drawn.
 */
package com.syvelin.clbicycle.overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线：路线折线，加上起点、终点图标（子类给出）
 */
public class DrivingRouteOverlay extends OverlayManager {

    private List<LatLng> points = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置路线，取出各路段经过的点
     */
    public void setData(DrivingRouteLine line) {
        // A fresh list replaces the old route, so calling setData twice shows only the second
        // route.
        points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // A polyline needs at least two points, so an empty or one-point route yields no options
        // at all, markers included.
        if (points.size() < 2) {
            return options;
        }
        options.add(new PolylineOptions().points(points).width(10).color(Color.parseColor("#3F51B5")));
        if (getStartMarker() != null) {
            // The start marker sits on the first waypoint and the end marker on the last.
            options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
        }
        if (getTerminalMarker() != null) {
            options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
        }
        return options;
    }

    @Override
    protected List<LatLng> getOverlayPoints() {
        return points;
    }

    /**
     * 起点图标，null 表示不画
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标，null 表示不画
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker taps unhandled by this overlay.
        return false;
    }
}
