/*
 * Stand-in for the WeChat Pay SDK (a billing service; not rebuilt), written for the app's
 * TPayUtil: a payment request made from the server's prepaid order.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
