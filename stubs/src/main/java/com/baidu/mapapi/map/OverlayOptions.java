/*
 * Stand-in for the Baidu map SDK (a renderer; not rebuilt), written from the app's callers:
 * the description of an overlay; BaiduMap.addOverlay turns it into one.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
