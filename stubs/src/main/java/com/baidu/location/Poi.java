/*
 * Stand-in for the Baidu location SDK (a device service; not rebuilt), written from the app's
 * callers: a place near a location fix.
 */
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
