/*
 * Stand-in for the WeChat Pay SDK (a billing service; not rebuilt), written for the app's
 * TPayUtil and WXPayEntryActivity. See WXAPIFactory for what it does.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    /**
     * This takes a PayReq only, where the SDK's sendReq takes any BaseReq.
     */
    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
