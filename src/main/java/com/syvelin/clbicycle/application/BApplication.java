/*
 * Keeps the running Application in a static field and sets up the shared-preferences helper, the
 * Baidu map SDK and JPush once per process.
 */
package com.syvelin.clbicycle.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存实例，初始化不带 Context 使用的工具和 SDK
 */
public class BApplication extends Application {

    /**
     * Set at the start of onCreate, so getInstance returns null only before the application has
     * been created.
     */
    private static BApplication instance;

    public static BApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //SharedPreferences
        SharedPreferencesUtils.init(this);
        //百度地图，要在 MapView 之前
        SDKInitializer.initialize(this);
        //极光推送
        JPushInterface.init(this);
    }
}
