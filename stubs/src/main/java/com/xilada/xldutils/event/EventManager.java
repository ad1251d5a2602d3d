/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the process-wide event bus.
 * Listeners are kept per event code until removed; an event reaches them on the main thread
 * (directly when sent from it, otherwise posted to it).
 */
package com.xilada.xldutils.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private EventManager() {
    }

    public static EventManager ins() {
        return INSTANCE;
    }

    public synchronized void registListener(int what, EventListener listener) {
        List<EventListener> list = listeners.get(what);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(what, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int what, EventListener listener) {
        List<EventListener> list = listeners.get(what);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendEvent(final int what, final int arg1, final int arg2, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(what, arg1, arg2, data);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(what, arg1, arg2, data);
                }
            });
        }
    }

    private void dispatch(int what, int arg1, int arg2, Object data) {
        List<EventListener> snapshot;
        synchronized (this) {
            List<EventListener> list = listeners.get(what);
            if (list == null) {
                return;
            }
            snapshot = new ArrayList<>(list);
        }
        for (EventListener listener : snapshot) {
            listener.handleMessage(what, arg1, arg2, data);
        }
    }
}
