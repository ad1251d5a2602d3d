/*
 * Stand-in for the Baidu route search SDK (an outside service; not rebuilt), written from the
 * app's callers: a parameter type only (the app never starts a route search).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
