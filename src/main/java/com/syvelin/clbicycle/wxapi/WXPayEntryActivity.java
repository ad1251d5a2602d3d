package com.syvelin.clbicycle.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xilada.xldutils.event.EventManager;

/**
 * 微信支付结果
 * <p>
 * WeChat starts this activity with its answer. A paid answer (errCode 0) sends event 4112, which
 * the deposit and top-up screens wait for; then it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest WeChat answer.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false for an intent that is not a WeChat answer, and the screen
        // then closes without calling onResp.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //支付成功
            EventManager.ins().sendEvent(4112, 0, 0, "");
        }
        // Closes on every answer, whether paid, cancelled or failed. Only a paid answer sends
        // 4112.
        finish();
    }
}
