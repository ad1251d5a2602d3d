/*
 * Holds one place as a name, an address and a latitude and longitude pair, all set through
 * setters.
 */
package com.syvelin.clbicycle.home.model;

/**
 * 搜索到的地点或历史地点：名称、地址和百度坐标
 */
public class PoiAddress {

    private String name;
    private String address;
    /**
     * Both coordinates default to 0.0, so an instance whose setters were never called reports a
     * point at latitude zero and longitude zero.
     */
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
