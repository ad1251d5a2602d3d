/*
 * Stand-in for the WeChat Pay SDK (a billing service; not rebuilt), written for the app's
 * WXPayEntryActivity: WeChat's answer to a request (errCode 0 = done).
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;

    /**
     * The SDK also defines ERR_USER_CANCEL (-2) and other codes, which are absent here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }
}
