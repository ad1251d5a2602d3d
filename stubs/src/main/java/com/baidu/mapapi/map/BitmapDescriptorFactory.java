/*
 * Stand-in for the Baidu map SDK (a renderer; not rebuilt), written from the app's callers.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
