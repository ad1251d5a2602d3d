/*
 * Makes a second shared location helper whose client reports every 5000 ms. Its start never
 * requests an extra fix, so fixes keep reaching the set callback until stop.
 */
package com.syvelin.clbicycle.utils;

/**
 * 骑行中上传位置：start() 后连续定位，直到 stop()
 */
public class UpLocationHelper extends LocationHelper {

    //定位间隔（毫秒）
    private static final int SCAN_SPAN = 5000;
    private static UpLocationHelper instance;

    public static synchronized UpLocationHelper getInstance() {
        if (instance == null) {
            instance = new UpLocationHelper();
        }
        return instance;
    }

    private UpLocationHelper() {
        super(SCAN_SPAN);
    }

    /**
     * This sets the same field as the parent does; this overload only accepts the subclass's
     * callback type.
     */
    public void setCallBack(UpLocationHelper.LocationCallBack callBack) {
        super.setCallBack(callBack);
    }

    /**
     * 已经在定位时不再重复开始
     */
    @Override
    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public interface LocationCallBack extends LocationHelper.LocationCallBack {
    }
}
