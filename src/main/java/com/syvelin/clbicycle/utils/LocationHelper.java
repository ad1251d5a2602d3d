/*
 * Wraps one Baidu LocationClient set up for bd09ll coordinates with address and nearby POI data.
 * Every fix the client reports is posted to the main thread and handed to whichever single
 * callback is set at delivery time. So setCallBack may be called before or after start.
 * getInstance builds the shared one-shot helper with scan span 0, and subclasses pass their own
 * span to the protected constructor.
 */
package com.syvelin.clbicycle.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvelin.clbicycle.application.BApplication;

/**
 * 定位：每次 start() 定位一次，结果是百度坐标（bd09ll），在主线程回调
 */
public class LocationHelper {

    private static LocationHelper instance;

    /**
     * Protected so that subclasses can change how start and stop drive the same client.
     */
    protected final LocationClient client;
    private LocationCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper(0);
        }
        return instance;
    }

    /**
     * @param scanSpan 连续定位的间隔（毫秒），0 表示只定位一次
     */
    protected LocationHelper(int scanSpan) {
        // Built on the application instance rather than on any screen's context.
        client = new LocationClient(BApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setOpenGps(true);
        //城市和周边 POI（搜索页用）
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                // The callBack field is read on the main thread when the post runs, so a callback
                // replaced in between receives the fix instead of the old one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.callBack(bdLocation);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置回调，替换之前的回调
     */
    public void setCallBack(LocationCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 开始定位；已经开始时再请求一次
     */
    public void start() {
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        // Checking isStarted first makes stop harmless when the helper was never started or is
        // already stopped.
        if (client.isStarted()) {
            client.stop();
        }
    }

    public interface LocationCallBack {
        void callBack(BDLocation bdLocation);
    }
}
