/*
 * Converts a Baidu BD-09 position to an approximate WGS-84 one in two steps. First it undoes
 * Baidu's extra offset to reach GCJ-02. Then it subtracts the GCJ-02 offset, which the two
 * polynomial-and-sine helpers estimate at that point. Points outside a fixed longitude and
 * latitude box skip the second step. The returned object carries only latitude and longitude.
 */
package com.syvelin.clbicycle.utils;

import com.baidu.location.BDLocation;

/**
 * 坐标转换：百度坐标（BD-09）转 GPS 坐标（WGS-84）
 */
public class GlobalTool {

    /**
     * The angular factor, π·3000/180, used in both small BD-09 correction terms below.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // 克拉索夫斯基椭球：长半轴和偏心率平方
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * BD-09 → GCJ-02 → WGS-84，返回新的 BDLocation（只有经纬度），不改动参数
     */
    public static BDLocation BAIDU_to_WGS84(BDLocation bdLocation) {
        //BD-09 → GCJ-02
        double x = bdLocation.getLongitude() - 0.0065;
        double y = bdLocation.getLatitude() - 0.006;
        // The BD-09 offset is removed in polar form. The point is shifted by the fixed 0.0065 and
        // 0.006, then the radius is shrunk and the angle is rotated by small sine and cosine terms
        // of that shifted point.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLng = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        //GCJ-02 → WGS-84：减去该点的偏移（国外没有偏移）
        BDLocation location = new BDLocation();
        // The box is longitude 72.004 to 137.8347 and latitude 0.8293 to 55.8271. Outside it, the
        // GCJ-02 value is returned as the result.
        if (gcjLng < 72.004 || gcjLng > 137.8347 || gcjLat < 0.8293 || gcjLat > 55.8271) {
            location.setLatitude(gcjLat);
            location.setLongitude(gcjLng);
            return location;
        }
        // Both helpers take offsets from 105°E, 35°N and return metre-scale shifts, which the
        // lines below turn into degrees.
        double dLat = transformLat(gcjLng - 105.0, gcjLat - 35.0);
        double dLng = transformLng(gcjLng - 105.0, gcjLat - 35.0);
        double radLat = gcjLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius A(1−EE)/(1−EE·sin²φ)^1.5 converts the latitude shift to
        // degrees. The longitude shift uses the prime-vertical radius A/√(1−EE·sin²φ) times cos φ.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // The shift is estimated at the GCJ-02 point rather than the unknown WGS-84 one, so the
        // result is a single-step approximation.
        location.setLatitude(gcjLat - dLat);
        location.setLongitude(gcjLng - dLng);
        return location;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
