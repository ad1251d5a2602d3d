package com.syvelin.clbicycle.utils;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlobalToolTest {

    @Test
    public void baiduPointBecomesItsGpsPoint() {
        // Published pair: GCJ-02 (39.915, 116.404) is BD-09 (39.92133699351021, 116.41036949371029)
        // and WGS-84 (39.91359571849836, 116.39775550083061); 1e-5 degrees is about a metre.
        BDLocation baidu = new BDLocation();
        baidu.setLatitude(39.92133699351021);
        baidu.setLongitude(116.41036949371029);

        // The result is a separate BDLocation; the next test checks that the input is left
        // unchanged.
        BDLocation gps = GlobalTool.BAIDU_to_WGS84(baidu);

        assertEquals(39.91359571849836, gps.getLatitude(), 1e-5);
        assertEquals(116.39775550083061, gps.getLongitude(), 1e-5);
    }

    @Test
    public void theBaiduPointItselfIsLeftAsItWas() {
        // MainActivity keeps the Baidu point for the map after converting it for the server
        BDLocation baidu = new BDLocation();
        baidu.setLatitude(30.6626);
        baidu.setLongitude(104.0761);

        GlobalTool.BAIDU_to_WGS84(baidu);

        // Delta 0: the input must not change at all, since the map keeps showing this point.
        assertEquals(30.6626, baidu.getLatitude(), 0);
        assertEquals(104.0761, baidu.getLongitude(), 0);
    }
}
