/*
 * Stand-in for the Alipay SDK (a billing service; not rebuilt), written for the app's TPayUtil.
 * Nobody can pay through it: payV2 answers every order unpaid (resultStatus "6001", or "4000" for
 * an order string without out_trade_no). Only a test's own call setTestPaid(true) makes the next
 * payment pay: it then answers "9000" and keeps the order's out_trade_no for
 * getLastPaidOrder(), so the test can send the provider's paid notice to the stand-in server.
 * The order string is "key=value&..." (values may be URL-encoded and/or quoted); out_trade_no is
 * read from its own key or from the JSON of biz_content.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean testPaid;
    private static volatile String lastPaidOrder;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the next payment pays (true) or none does (false, the default). */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** Test hook: out_trade_no of the last order paid through setTestPaid (null if none). */
    public static String getLastPaidOrder() {
        return lastPaidOrder;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String tradeNo = outTradeNo(orderInfo);
        Map<String, String> result = new HashMap<>();
        if (tradeNo == null || tradeNo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息错误");
            result.put("result", "");
        } else if (testPaid) {
            testPaid = false;
            lastPaidOrder = tradeNo;
            JSONObject paid = new JSONObject();
            try {
                paid.put("out_trade_no", tradeNo);
            } catch (JSONException ignored) {
            }
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", paid.toString());
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "支付未完成");
            result.put("result", "");
        }
        return result;
    }

    private static String outTradeNo(String orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = decode(pair.substring(eq + 1));
            if ("out_trade_no".equals(key)) {
                return value;
            }
            if ("biz_content".equals(key)) {
                try {
                    return new JSONObject(value).optString("out_trade_no");
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String decode(String value) {
        try {
            value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }
}
