/*
 * Stand-in for the Baidu search SDK (an outside service; not rebuilt), written from the app's
 * callers: one place of the place list.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
