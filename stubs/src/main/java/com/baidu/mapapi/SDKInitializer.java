/*
 * Stand-in for the Baidu map SDK (a renderer and an outside service; not rebuilt), written from the
 * app's callers. The real SDK must be initialised with a Context before a MapView is inflated; the
 * stand-in needs nothing from it (its place list is read through the class loader).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
