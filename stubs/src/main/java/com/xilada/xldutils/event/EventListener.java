/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a receiver of app events
 * (see {@link com.xilada.xldutils.event.EventManager}).
 */
package com.xilada.xldutils.event;

public interface EventListener {

    void handleMessage(int what, int arg1, int arg2, Object data);
}
