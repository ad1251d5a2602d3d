/*
 * Replaces the start and end markers of a driving-route overlay with the trip-detail icons. Each
 * getter builds its descriptor from a mipmap resource when it is called, and the route drawing
 * stays with the parent class.
 */
package com.syvelin.clbicycle.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.syvelin.clbicycle.R;

/**
 * 行程路线：起点、终点用行程详情的图标
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.trip_startpoint);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.trip_endpoint);
    }
}
