/*
 * Stand-in for the Baidu location SDK (a device service; not rebuilt): what a LocationClient is
 * asked for. The stand-in always answers in the Baidu frame (bd09ll).
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    /**
     * Defaults to bd09ll here; the real option defaults to gcj02.
     */
    String coorType = "bd09ll";
    int scanSpan;
    boolean needAddress;
    boolean needPoiList;
    boolean openGps;
    LocationMode mode = LocationMode.Hight_Accuracy;

    public LocationClientOption() {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 a start() or requestLocation() gives one fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }
}
