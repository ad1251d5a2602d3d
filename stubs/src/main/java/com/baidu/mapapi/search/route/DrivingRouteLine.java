/*
 * Stand-in for the Baidu route search SDK (an outside service; not rebuilt), written from the
 * app's callers (MyTripDetailActivity and the app's overlay.DrivingRouteOverlay): one route of a
 * driving route answer, as its steps, each with the points it passes. The app never starts a
 * route search, so nothing makes one.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    List<DrivingStep> steps = new ArrayList<>();

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        List<LatLng> wayPoints = new ArrayList<>();

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
