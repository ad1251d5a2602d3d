/*
 * Robolectric tests of the deposit step of the verification wizard, paid with Alipay or WeChat.
 * `depositStep` logs in and waits for the 99元 amount to arrive. `assertPaid` checks that status 2
 * is stored on the device and the server and that the ID-card fragment replaced the deposit step.
 * Static test switches on `PayTask` and `WXAPIFactory` decide whether a payment goes through;
 * `unpaid` resets them after each test so one test's setting cannot reach the next. A last test
 * leaves the wizard before the amount arrives.
 */
package com.syvelin.clbicycle.home.fragment;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.syvelin.clbicycle.HomeTest;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;
import com.syvelin.clbicycle.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepositPaymentFragmentTest extends HomeTest {

    @After
    public void unpaid() {
        // The switches are static, so they outlive the test unless reset here.
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }

    /** A logged-in user without a deposit opens the wizard: the deposit step, once its amount has come. */
    private AuthenTicationActivity depositStep(String phone) throws Exception {
        logIn(phone);
        AuthenTicationActivity auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup().get();
        // Pressing pay before the amount has arrived is not exercised; every test waits for "99元"
        // first.
        idleUntil(() -> text(auth, R.id.tv_money_number).equals("99元"));
        return auth;
    }

    /** Deposit paid on the device and on the server; the ID-card step follows. */
    private void assertPaid(AuthenTicationActivity auth) throws Exception {
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals(2, server.user(SharedPreferencesUtils.getInt("user_id")).getInt("depositStatus"));
        // The ID-card step counts as next only when `fl_authentication` holds a
        // `CertificationFragment`.
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.fl_authentication) instanceof CertificationFragment);
    }

    @Test
    public void theDepositIsPaidWithAlipayAndTheNameCheckComesNext() throws Exception {
        AuthenTicationActivity auth = depositStep("13700000003");
        tap(auth, R.id.layout_alipay);
        tap(auth, R.id.bt_deposit_recharge);
        // With the switch off, Alipay reports a failure and the deposit status stays 1.
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, SharedPreferencesUtils.getInt("user_deposit_status"));

        PayTask.setTestPaid(true);
        tap(auth, R.id.bt_deposit_recharge);
        idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server is told that the order last paid through `PayTask` has been paid;
        // `assertPaid` then checks both sides.
        server.paid(PayTask.getLastPaidOrder());
        assertPaid(auth);
    }

    @Test
    public void aMethodMustBeChosenAndWeChatPaysOnlyWhenInstalled() throws Exception {
        AuthenTicationActivity auth = depositStep("13700000013");
        tap(auth, R.id.bt_deposit_recharge);
        // Pressing pay with no method chosen only toasts.
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        tap(auth, R.id.layout_wechat_pay);
        tap(auth, R.id.bt_deposit_recharge);
        // With the WeChat switch off, choosing WeChat only gives the install prompt.
        assertEquals("请先安装微信！或选择其他支付方式！", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setTestPaid(true);
        tap(auth, R.id.bt_deposit_recharge);
        // With the switch on, the test waits until the app queues an activity start. The server
        // then marks the request's prepay id as paid.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        server.paid(WXAPIFactory.getLastPaidRequest().prepayId);
        // WeChat's answer comes to the app's entry screen
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Starting the entry screen with WeChat's answer brings the stored deposit status to 2.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        idleUntil(() -> SharedPreferencesUtils.getInt("user_deposit_status") == 2);
        assertPaid(auth);
    }

    @Test
    public void leavingBeforeTheAmountComesIsNoCrash() throws Exception {
        logIn("13700000023");
        // The wizard is created, started, stopped and destroyed without ever resuming. The test
        // passes if the late answer arrives without an exception.
        Robolectric.buildActivity(AuthenTicationActivity.class).create().start().stop().destroy();
        idleUntilAnswered();
    }
}
