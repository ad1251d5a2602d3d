/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: screen size.
 */
package com.xilada.xldutils.tool;

import android.content.Context;
import android.util.DisplayMetrics;

public class Srceen {

    /** {宽, 高}，单位px */
    public static int[] getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
