package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.syvelin.clbicycle.Views.list;
import static com.syvelin.clbicycle.Views.row;
import static com.syvelin.clbicycle.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet (drawer "我的钱包") and the transaction and ride ticket lists it opens. */
public class MyWalletActivityTest extends ServerTest {

    private String opened(MyWalletActivity wallet, int row) {
        wallet.findViewById(row).performClick();
        return shadowOf(wallet).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void walletShowsBalanceAndDepositAndOpensItsScreens() throws Exception {
        logIn("13800000023");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertEquals("0.00元", text(wallet, R.id.tv_balance));
        assertEquals("押金：未缴纳，去缴纳", text(wallet, R.id.tv_deposit));
        assertEquals(DepositActivity.class.getName(), opened(wallet, R.id.bt_recharge));
        assertEquals(TransactionDetailsActivity.class.getName(), opened(wallet, R.id.tv_transaction_details));
        assertEquals(RideTicketsActivity.class.getName(), opened(wallet, R.id.tv_ride_tickets));

        wallet.findViewById(R.id.tv_deposit).performClick();
        idleUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent deposit = shadowOf(wallet).getNextStartedActivity();
        assertEquals(DepositPaymentActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("99", deposit.getStringExtra("payment"));
    }

    @Test
    public void transactionsListThePaymentsOrSayThereAreNone() throws Exception {
        int userId = logIn("13800000025");
        TransactionDetailsActivity none = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
        View empty = none.findViewById(com.xilada.xldutils.R.id.xld_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无信息", text(none, com.xilada.xldutils.R.id.xld_empty));

        for (String money : new String[]{"20", "1"}) {
            Answer order = new Answer();
            RequestManager.placeAnOrder(userId, "2", "2", money, order);
            server.paid(await(order).response.getJsonObject().getString("number"));
        }
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
        RecyclerView rows = list(details.getWindow().getDecorView());
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        View newest = row(rows, 0);
        assertEquals("余额充值", text(newest, R.id.tv_name));
        assertEquals("1.00元", text(newest, R.id.tv_money_number));
        assertEquals("支付宝支付", text(newest, R.id.tv_type));
        assertTrue(text(newest, R.id.tv_data).matches("\\d{4}-\\d\\d-\\d\\d .*"));
        assertEquals("20.00元", text(row(rows, 1), R.id.tv_money_number));
    }

    @Test
    public void rideTicketsShowUsableInOrangeAndUsedGreyAndStamped() throws Exception {
        int userId = readyToRide("13800000026");
        Answer unlock = new Answer();
        RequestManager.unlock(userId, "L10001", unlock);
        await(unlock);
        server.closeLock("L10001"); // the ride's fare is paid with the first ticket

        RideTicketsActivity tickets = Robolectric.buildActivity(RideTicketsActivity.class).setup().get();
        RecyclerView rows = list(tickets.getWindow().getDecorView());
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        View used = row(rows, 0);
        View usable = row(rows, 1);
        assertEquals("新用户骑行券", text(used, R.id.tv_name));
        assertEquals("2.00", text(used, R.id.tv_price));
        assertEquals(View.VISIBLE, used.findViewById(R.id.iv_state).getVisibility());
        assertEquals(tickets.getResources().getColor(R.color.txt_color_d4), color(used));
        assertEquals("周末骑行券", text(usable, R.id.tv_name));
        assertEquals("1.00", text(usable, R.id.tv_price));
        assertTrue(text(usable, R.id.tv_time).matches("有效期至：\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(View.GONE, usable.findViewById(R.id.iv_state).getVisibility());
        assertEquals(tickets.getResources().getColor(R.color.orange_c6), color(usable));
    }

    private static int color(View ticket) {
        return ((CardView) ticket.findViewById(R.id.card_layout)).getCardBackgroundColor().getDefaultColor();
    }
}
