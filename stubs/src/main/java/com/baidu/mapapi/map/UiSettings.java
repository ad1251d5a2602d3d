/*
 * Stand-in for the Baidu map SDK (a renderer; not rebuilt), written from the app's callers:
 * the map's gesture and compass switches. Scroll gestures decide whether MapView pans on a drag.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    /**
     * Only scroll takes effect in this stub.
     */
    boolean compass = true;
    boolean scroll = true;
    boolean rotate = true;
    boolean zoom = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
