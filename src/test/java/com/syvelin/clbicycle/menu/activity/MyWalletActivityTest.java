/*
 * Drives the wallet screen and the screens it opens under Robolectric against the test server from
 * ServerTest, each test with its own phone number. Payment outcomes are set through static paid
 * switches on PayTask and WXAPIFactory before the pay button is pressed, and unpay clears them
 * after every test. The payment tests first check what the app stores in SharedPreferencesUtils,
 * then mark the order paid with server.paid and check the server's copy of the user. The list
 * tests build each screen fresh and wait until its RecyclerView holds the expected row count.
 */
package com.syvelin.clbicycle.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The wallet (drawer "我的钱包") and what it opens: top up, deposit, transactions, ride tickets. */
public class MyWalletActivityTest extends ServerTest {

    /**
     * The paid switches are static, so without this reset one test setting them to true would make
     * every later payment in the run succeed.
     */
    @After
    public void unpay() {
        PayTask.setTestPaid(false);
        WXAPIFactory.setTestPaid(false);
    }

    /**
     * Clicks the row and gives the short class name of the started activity;
     * getNextStartedActivity removes that intent from the queue, so each click must be read before
     * the next or a later call would return the earlier screen.
     */
    private static String opens(MyWalletActivity wallet, int row) {
        wallet.findViewById(row).performClick();
        return shadowOf(wallet).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** A new top-up screen for each try: its pay button takes one click per 2 s. */
    private static DepositActivity topUp(String amount, int payRow) {
        DepositActivity screen = Robolectric.buildActivity(DepositActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_money_number)).setText(amount);
        // A payRow of 0 skips choosing a payment method, which is how the missing-method check is
        // reached.
        if (payRow != 0) {
            tap(screen, payRow);
        }
        screen.findViewById(R.id.bt_deposit).performClick();
        return screen;
    }

    /**
     * Builds the screen, takes the RecyclerView under its content view and waits until its adapter
     * holds exactly the given number of rows.
     */
    private static RecyclerView listed(Class<? extends Activity> screen, int rows) throws Exception {
        RecyclerView list = list(Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content));
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void walletShowsBalanceAndDepositAndOpensItsScreens() throws Exception {
        logIn("13800000023");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // A new user starts with a 0.00 balance and no deposit, so the deposit row offers to pay
        // it.
        assertEquals("0.00元", text(wallet, R.id.tv_balance));
        assertEquals("押金：未缴纳，去缴纳", text(wallet, R.id.tv_deposit));
        assertEquals(".menu.activity.DepositActivity", opens(wallet, R.id.bt_recharge));
        assertEquals(".menu.activity.TransactionDetailsActivity", opens(wallet, R.id.tv_transaction_details));
        assertEquals(".menu.activity.RideTicketsActivity", opens(wallet, R.id.tv_ride_tickets));
        wallet.findViewById(R.id.tv_deposit).performClick();
        // The deposit row does not start its screen at once, so the test waits for the start
        // before reading the 99 payment extra.
        idleUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        assertEquals("99", shadowOf(wallet).getNextStartedActivity().getStringExtra("payment"));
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
        tap(screen, R.id.layout_alipay);
        // Set before the click, so the payment started by bt_deposit comes back successful.
        PayTask.setTestPaid(true);
        screen.findViewById(R.id.bt_deposit).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("支付成功", getTextOfLatestToast());
        // The local balance is already 100.00 here, before the server has been told the order is
        // paid.
        assertEquals("100.00", SharedPreferencesUtils.getString("user_money"));
        server.paid(PayTask.getLastPaidOrder());
        // Only after server.paid does the server's balance match the 100 stored locally.
        assertEquals(100, server.user(userId).getDouble("balance"), 0);
    }

    @Test
    public void topUpChecksAndAnUnpaidOrder() throws Exception {
        logIn("13800000124");
        // Each check gets a new screen because of the 2 s click limit; an empty amount is refused
        // before the payment method is looked at.
        topUp("", 0);
        assertEquals("请输入金额", getTextOfLatestToast());
        topUp("20", 0);
        assertEquals("请选择微信或支付宝支付", getTextOfLatestToast());
        // With the paid switch off, choosing WeChat gives the not-installed message instead of a
        // payment.
        topUp("20", R.id.layout_wechat_pay);
        assertEquals("请先安装微信！或选择其他支付方式！", getTextOfLatestToast());
        topUp("20", R.id.layout_alipay);
        idleUntil(() -> "支付失败".equals(getTextOfLatestToast()));
        // A failed Alipay payment leaves user_money at 0.0, a different format from the 100.00
        // written after a paid top-up.
        assertEquals("0.0", SharedPreferencesUtils.getString("user_money"));
    }

    @Test
    public void depositPaidWithWeChat() throws Exception {
        int userId = logIn("13800000224");
        // The deposit amount arrives as the payment extra, as the wallet's deposit row sends it,
        // and is shown with the 元 suffix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositPaymentActivity.class).putExtra("payment", "99");
        DepositPaymentActivity screen = Robolectric.buildActivity(DepositPaymentActivity.class, intent).setup().get();
        assertEquals("99元", text(screen, R.id.tv_money_number));
        tap(screen, R.id.layout_wechat_pay);
        WXAPIFactory.setTestPaid(true);
        tap(screen, R.id.bt_deposit_recharge);
        // Paying starts an activity on the application rather than on this screen, so the wait
        // watches the application's queue.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // WeChat answers by starting the app's WXPayEntryActivity
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Local deposit status 2 appears only after WXPayEntryActivity has run; the server records
        // the payment only once server.paid gets the request's prepayId.
        idleUntil(() -> SharedPreferencesUtils.getInt("user_deposit_status") == 2);
        server.paid(WXAPIFactory.getLastPaidRequest().prepayId);
        assertEquals(2, server.user(userId).getInt("depositStatus"));
    }

    @Test
    public void transactionsListThePaymentsOrSayThereAreNone() throws Exception {
        int userId = logIn("13800000025");
        // With no orders the list stays at 0 rows and the empty view shows 暂无信息 once loading ends.
        View none = listed(TransactionDetailsActivity.class, 0).getRootView().findViewById(com.xilada.xldutils.R.id.xld_empty);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("暂无信息", ((TextView) none).getText().toString());
        for (String money : new String[]{"20", "1"}) {
            Answer order = new Answer();
            // Orders of 20 then 1 are placed directly through RequestManager and marked paid on
            // the server, without going through the top-up screen.
            RequestManager.placeAnOrder(userId, "2", "2", money, order);
            server.paid(await(order).response.getJsonObject().getString("number"));
        }
        RecyclerView rows = listed(TransactionDetailsActivity.class, 2);
        // Newest first: the later order of 1 is row 0 as 1.00元, the earlier 20 is row 1 as 20.00元.
        View newest = row(rows, 0);
        assertEquals("余额充值", text(newest, R.id.tv_name));
        assertEquals("1.00元", text(newest, R.id.tv_money_number));
        assertEquals("支付宝支付", text(newest, R.id.tv_type));
        assertEquals("20.00元", text(row(rows, 1), R.id.tv_money_number));
    }

    @Test
    public void rideTicketsShowUsableInOrangeAndUsedGreyAndStamped() throws Exception {
        int userId = readyToRide("13800000026");
        Answer unlock = new Answer();
        RequestManager.unlock(userId, "L10001", unlock);
        await(unlock);
        server.closeLock("L10001"); // the ride's fare takes the first ticket
        // After the ride two tickets are listed, the used one first.
        RecyclerView rows = listed(RideTicketsActivity.class, 2);
        View used = row(rows, 0);
        View usable = row(rows, 1);
        assertEquals("新用户骑行券", text(used, R.id.tv_name));
        assertEquals(View.VISIBLE, used.findViewById(R.id.iv_state).getVisibility());
        // A used ticket gets the grey card color and a visible stamp; a usable one gets the orange
        // card and no stamp.
        assertEquals(used.getResources().getColor(R.color.txt_color_d4), color(used));
        assertEquals("1.00", text(usable, R.id.tv_price));
        // The expiry reads 有效期至： followed by a yyyy-MM-dd date.
        assertEquals(true, text(usable, R.id.tv_time).matches("有效期至：\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(View.GONE, usable.findViewById(R.id.iv_state).getVisibility());
        assertEquals(used.getResources().getColor(R.color.orange_c6), color(usable));
    }

    /**
     * Reads the card background's default-state color so it can be compared with the color
     * resources.
     */
    private static int color(View ticket) {
        return ((CardView) ticket.findViewById(R.id.card_layout)).getCardBackgroundColor().getDefaultColor();
    }
}
