/*
 * Keeps one map and leaves two lists to subclasses: the overlays to draw and the points they pass
 * through. addToMap puts each overlay option on that map. zoomToSpan centres and zooms the same
 * map on the bounding box of those points. The two calls do not depend on each other, so a caller
 * chooses whether to zoom after adding. Both call their abstract source each time, so they see
 * whatever it returns at that moment.
 */
package com.syvelin.clbicycle.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 一组地图覆盖物：添加到地图，并把地图缩放到能看到全部的位置
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    /**
     * Protected so that subclasses can draw on the same map they were built with.
     */
    protected BaiduMap mBaiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要添加的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 覆盖物经过的点，用于缩放
     */
    protected abstract List<LatLng> getOverlayPoints();

    /**
     * Final, so subclasses change what is added through getOverlayOptions and not how it is added.
     */
    public final void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            mBaiduMap.addOverlay(options);
        }
    }

    /**
     * 移到所有点的中心，级别按经纬度跨度计算
     */
    public void zoomToSpan() {
        List<LatLng> points = getOverlayPoints();
        if (points.isEmpty()) {
            return;
        }
        // The bounds start at the opposite extremes, so the first point replaces all four of them.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        // The 0.001 floor stops a single point, or several identical ones, from giving a zero
        // span, which would make the log below infinite.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.001);
        // The level is floor(log2(360 / span)), capped at 19. For example, a span of 0.02 gives
        // 360 / 0.02 = 18000, log2 of that is about 14.1, and the level is 14.
        float level = (float) Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2)));
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, level));
    }
}
