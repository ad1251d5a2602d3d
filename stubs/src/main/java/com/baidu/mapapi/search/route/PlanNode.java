/*
 * Stand-in for the Baidu route search SDK (an outside service; not rebuilt), written from the
 * app's callers: a route end point (a field type only).
 */
package com.baidu.mapapi.search.route;

public class PlanNode {
}
