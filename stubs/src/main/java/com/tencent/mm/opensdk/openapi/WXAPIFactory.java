/*
 * Stand-in for the WeChat Pay SDK (a billing service; not rebuilt), written for the app's
 * TPayUtil and WXPayEntryActivity. WeChat counts as installed only when its package
 * (com.tencent.mm) is on the device, so on a test device or emulator it reports itself not
 * installed. A payment sent to an installed WeChat is answered unpaid (errCode -1). Only a test's
 * own call setTestPaid(true) makes WeChat count as installed and the next payment pay: the answer
 * (errCode 0) then comes back the way the SDK delivers it, by starting the app's
 * <package>.wxapi.WXPayEntryActivity with the answer in its Intent (Robolectric records that start;
 * the test launches the recorded Intent). getLastPaidRequest() gives the PayReq that was paid
 * (its prepayId, as the server made it).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_ERR_CODE = "wx_err_code";
    private static final String EXTRA_ERR_STR = "wx_err_str";

    private static volatile boolean testPaid;
    private static volatile PayReq lastPaidRequest;

    /** Test hook: WeChat counts as installed and the next payment pays (true), or not (false, the default). */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** Test hook: the request paid through setTestPaid (null if none). */
    public static PayReq getLastPaidRequest() {
        return lastPaidRequest;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            if (testPaid) {
                return true;
            }
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(PayReq req) {
            // No checkArgs() runs here, so a PayReq with empty fields is still sent. The SDK's
            // sendReq returns false for such a request.
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            boolean paid = testPaid;
            testPaid = false;
            if (paid) {
                lastPaidRequest = req;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
            intent.putExtra(EXTRA_ERR_STR, paid ? "" : "支付未完成");
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only this stub's own extras are read, so an Intent in WeChat's format gives false
            // here.
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
