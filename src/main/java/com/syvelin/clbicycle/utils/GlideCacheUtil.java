/*
 * Reports and clears Glide's disk cache through one lazily created shared instance. getCacheSize
 * walks the photo cache directory recursively, sums the file lengths and formats the total in
 * 1024-based units. clearImageDiskCache clears the cache on a new thread and announces that it is
 * done with an event.
 */
package com.syvelin.clbicycle.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.xilada.xldutils.event.EventManager;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存：大小和清除
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 磁盘缓存大小，例如 "2.35MB"
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return getFormatSize(dir == null ? 0 : getFolderSize(dir));
    }

    /**
     * 在子线程清除磁盘缓存，完成后发送事件 4103（更多页面据此刷新缓存大小）
     */
    public void clearImageDiskCache(final Context context) {
        // The worker thread captures only the application context, not the caller's context.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
                //EventManager 在主线程分发
                EventManager.ins().sendEvent(4103, 0, 0, "");
            }
        }).start();
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, so that entry counts
        // as its own length.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Each unit step divides by 1024. For example, 2,464,153 bytes is about 2406.4 KB, which
        // is about 2.35 MB, printed with two decimals.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", mb / 1024.0);
    }
}
