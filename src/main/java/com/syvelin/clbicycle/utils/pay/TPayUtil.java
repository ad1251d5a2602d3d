package com.syvelin.clbicycle.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * 微信支付、支付宝支付
 * <p>
 * WeChat: the order the server made (result_data of wxPayCreateOrder: appid, partnerid, prepayid,
 * package, noncestr, timestamp, sign) goes to WeChat as a PayReq; the answer comes back to
 * wxapi.WXPayEntryActivity, which sends event 4112 when paid. Alipay: the signed order string the
 * server made (payInfo of payDemoActivity) goes to PayTask.payV2 on a background thread, and the
 * answer map is posted to the caller's Handler with what == 1.
 */
public class TPayUtil {
    /** 支付宝支付结果的 Message.what */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * One shared API object for the process. Whichever of initWeChatPay or weChatPay creates it
     * first fixes its app id.
     */
    private static IWXAPI wxApi;

    /**
     * 初始化微信支付
     */
    public static void initWeChatPay(Context context, String appId) {
        // A second call replaces the object with one for the new app id.
        wxApi = WXAPIFactory.createWXAPI(context, appId);
    }

    /**
     * 是否可以用微信支付(已安装微信)
     */
    public static boolean checkSupportWeChat(Context context) {
        // Returns false before initWeChatPay or weChatPay has run, even when WeChat is installed.
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * 是否可以用支付宝支付：支付宝SDK要一个Activity来显示它的支付页面
     */
    public static boolean checkAliPayState(Context context) {
        return context instanceof Activity;
    }

    /**
     * 微信支付
     *
     * @param order 服务器返回的预支付订单
     */
    public static void weChatPay(Context context, JSONObject order) {
        if (wxApi == null) {
            // Created from the order's appid only when no object exists. An existing object keeps
            // the id it was made with.
            wxApi = WXAPIFactory.createWXAPI(context, order.optString("appid"));
        }
        PayReq req = new PayReq();
        // Keys are the server's lowercase names. optString gives "" for a missing key, and that
        // empty value is sent as is.
        req.appId = order.optString("appid");
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.packageValue = order.optString("package");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.sign = order.optString("sign");
        // The answer does not come back here. WeChat delivers it to WXPayEntryActivity.
        wxApi.sendReq(req);
    }

    /**
     * 支付宝支付
     *
     * @param payInfo 服务器签好名的订单信息
     * @param handler 收结果：what == 1，obj 为 Map&lt;String, String&gt;
     */
    public static void aliPay(final Activity activity, final String payInfo, final Handler handler) {
        // payV2 blocks until the user finishes in Alipay, so it cannot run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // true makes Alipay show its loading view while it works.
                Map<String, String> result = payTask.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The answer map is delivered on the handler's own looper.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
