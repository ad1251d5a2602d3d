/*
 * Stand-in for the Baidu search SDK (an outside service; not rebuilt), written from the app's
 * callers: a parameter type only (the app never searches indoors).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
