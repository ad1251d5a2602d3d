/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the open activities.
 * BaseActivity adds itself when created and removes itself when destroyed.
 */
package com.xilada.xldutils.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CacheActivity {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有打开的界面 */
    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
