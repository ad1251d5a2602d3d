/*
 * Stand-in for the Baidu location SDK (a device service; not rebuilt): the listener that
 * LocationClient hands each fix to, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
