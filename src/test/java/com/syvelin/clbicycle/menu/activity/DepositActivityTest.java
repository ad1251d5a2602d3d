package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Topping up the balance (DepositActivity) and paying the deposit from the wallet (DepositPaymentActivity). */
public class DepositActivityTest extends ServerTest {

    @After
    public void unpay() {
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }

    /** A fresh screen for each click: the pay button takes one click per 2 s. */
    private static DepositActivity topUp(String amount, int payRow) {
        DepositActivity screen = Robolectric.buildActivity(DepositActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_money_number)).setText(amount);
        if (payRow != 0) {
            screen.findViewById(payRow).performClick();
        }
        screen.findViewById(R.id.bt_deposit).performClick();
        return screen;
    }

    @Test
    public void paidTopUpAddsTheAmountToTheBalance() throws Exception {
        int userId = logIn("13800000024");
        DepositActivity screen = Robolectric.buildActivity(DepositActivity.class).setup().get();
        EditText amount = (EditText) screen.findViewById(R.id.et_money_number);
        ((GridView) screen.findViewById(R.id.grid_list)).performItemClick(null, 2, 2);
        assertEquals("50", amount.getText().toString());
        amount.setText("150");
        assertEquals("100", amount.getText().toString());
        screen.findViewById(R.id.layout_alipay).performClick();
        PayTask.setTestPaid(true);
        screen.findViewById(R.id.bt_deposit).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100.00", SharedPreferencesUtils.getString("user_money"));

        server.paid(PayTask.getLastPaidOrder());
        assertEquals(100, server.user(userId).getDouble("balance"), 0);
        Answer details = new Answer();
        RequestManager.getTransactionDetails(userId, 1, details);
        JSONObject paid = await(details).response.getJsonObject().getJSONArray("transactionDetails").getJSONObject(0);
        assertEquals("余额充值", paid.getString("title"));
        assertEquals(100, paid.getDouble("money"), 0);
    }

    @Test
    public void topUpChecksAndAnUnpaidOrder() throws Exception {
        logIn("13800000124");
        topUp("", 0);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        topUp("20", 0);
        assertEquals("请选择微信或支付宝支付", ShadowToast.getTextOfLatestToast());
        topUp("20", R.id.layout_wechat_pay);
        assertEquals("请先安装微信！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());
        topUp("20", R.id.layout_alipay);
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.0", SharedPreferencesUtils.getString("user_money"));
    }

    @Test
    public void depositPaidWithWeChatFromTheWallet() throws Exception {
        int userId = logIn("13800000224");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositPaymentActivity.class).putExtra("payment", "99");
        DepositPaymentActivity screen = Robolectric.buildActivity(DepositPaymentActivity.class, intent).setup().get();
        assertEquals("99元", com.syvelin.clbicycle.Views.text(screen, R.id.tv_money_number));
        screen.findViewById(R.id.layout_wechat_pay).performClick();
        WXAPIFactory.setTestPaid(true);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper has run
        screen.findViewById(R.id.bt_deposit_recharge).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // WeChat answers by starting the app's WXPayEntryActivity
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idleUntil(() -> SharedPreferencesUtils.getInt("user_deposit_status") == 2);

        server.paid(WXAPIFactory.getLastPaidRequest().prepayId);
        assertEquals(2, server.user(userId).getInt("depositStatus"));
    }
}
