/*
 * Stand-in for the Baidu map SDK (a renderer; not rebuilt), written from the app's callers:
 * an icon, kept as the drawable resource id it was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The drawable resource id (so a test can tell the icons apart). */
    public int getResId() {
        return resId;
    }
}
