/*
 * Stand-in for the Baidu route search SDK (an outside service; not rebuilt), written from the
 * app's callers: the answer to a driving route search
 * (the app never starts one, so nothing makes this answer).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    List<DrivingRouteLine> routeLines;

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
