/*
 * Stand-in for the Baidu map SDK (a renderer; not rebuilt), written from the app's callers.
 */
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int width = 5;
    private int color = Color.BLACK;

    public PolylineOptions() {
    }

    public PolylineOptions points(List<LatLng> points) {
        // Any number of points passes; the real SDK throws IllegalArgumentException for fewer than
        // two.
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(points, width, color);
    }
}
