/*
 * Stand-in for the Baidu search SDK (an outside service; not rebuilt), written from the app's
 * callers: the answer to a forward geocode (the app never asks for one).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
