/*
 * Stand-in for the Baidu map SDK (a renderer; not rebuilt), written from the app's callers:
 * something drawn on a BaiduMap (a marker or a polyline). remove() takes it off its map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
