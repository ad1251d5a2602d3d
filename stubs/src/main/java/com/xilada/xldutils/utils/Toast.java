/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a short toast shown on the main thread.
 */
package com.xilada.xldutils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Toast {

    private final Context context;

    private Toast(Context context) {
        this.context = context;
    }

    /** context为null时show()什么也不做 */
    public static Toast create(Context context) {
        return new Toast(context);
    }

    public void show(final String text) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            android.widget.Toast.makeText(context.getApplicationContext(), text, android.widget.Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }
}
