package com.syvelin.clbicycle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xilada.xldutils.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息
 * <p>
 * The message text is a JSON object whose "type" is the event code: 4099 ride started (with
 * "bicycleNumber" and the ride fields), 4100 ride ended, 4102 account frozen, 4105 real-name
 * status changed (with "realNameAuthStatus"). The event is sent with the message text as its
 * payload; other types and texts that are not JSON are ignored.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only custom messages are handled. Any other JPush action reaching this receiver is
        // ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        int type;
        try {
            // optInt gives 0 when "type" is missing or not a number, so such a message falls to
            // default and is dropped.
            type = new JSONObject(message).optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        switch (type) {
            case 4099://开锁成功,开始骑行
            case 4100://骑行结束
            case 4102://账号被冻结
            case 4105://实名认证状态
                // The whole raw text is the payload, so each listener parses the fields it needs
                // for its type.
                EventManager.ins().sendEvent(type, 0, 0, message);
                break;
            default:
                break;
        }
    }
}
