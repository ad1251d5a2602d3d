/*
 * Stand-in for the Baidu location SDK (a device service; not rebuilt), written from the app's
 * callers: a location fix. LocationClient fills it in the Baidu BD-09 frame, with the city,
 * address and nearby places taken from the stand-in's place list.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private double latitude;
    private double longitude;
    float radius;
    String city;
    String addrStr;
    List<Poi> poiList;

    public BDLocation() {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
