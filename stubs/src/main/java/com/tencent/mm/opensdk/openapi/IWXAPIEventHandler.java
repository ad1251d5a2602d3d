/*
 * Stand-in for the WeChat Pay SDK (a billing service; not rebuilt), written for the app's
 * WXPayEntryActivity: where IWXAPI.handleIntent hands WeChat's answer.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The SDK's handler also has onReq(BaseReq). Only onResp exists here.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
