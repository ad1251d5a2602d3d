package com.syvelin.clbicycle.home.activity;

import android.view.View;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.menu.activity.DepositActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bill MainActivity opens when the ride has ended (push 4100). */
public class EndOfRideActivityTest extends RideTest {

    private static EndOfRideActivity bill() throws Exception {
        EndOfRideActivity bill = Robolectric.buildActivity(EndOfRideActivity.class).setup().get();
        idleUntil(() -> ShadowToast.shownToastCount() > 0 || !text(bill, R.id.tv_time).isEmpty());
        return bill;
    }

    @Test
    public void theBillShowsFareTicketPaidTimeBalanceAndTheFareBreakdown() throws Exception {
        int userId = readyToRide("13800138011");
        Answer topUp = new Answer();
        RequestManager.placeAnOrder(userId, "2", "2", "5", topUp);
        server.paid(await(topUp).response.getJsonObject().getString("number"));
        unlock(userId, "10002");
        server.closeLock("L10002");

        EndOfRideActivity bill = bill();
        assertEquals("行程总费用1.00元\n可使用1.0元骑行券", text(bill, R.id.tv_stroke_money));
        assertEquals("0.00元", text(bill, R.id.tv_money_number));
        assertEquals("1分", text(bill, R.id.tv_time));
        assertEquals("5.00元", text(bill, R.id.tv_wallet_money));
        bill.findViewById(R.id.tv_details_view).performClick();
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("共骑行1分钟", text(details, R.id.tv_trip_time));
        assertEquals("1.00元", text(details, R.id.tv_trip_price_num));
        assertEquals("1元", text(details, R.id.tv_base_price_num));
        assertEquals("30分钟1元", text(details, R.id.tv_base_price_illustration));
        assertEquals("0元", text(details, R.id.tv_float_price_num));
        assertEquals("注:青禾信用分低于60,收起2元/30分钟浮动费用,详情见用户指南", text(details, R.id.tv_illustrate));
    }

    @Test
    public void aBalanceNotAboveZeroOffersATopUp() throws Exception {
        int userId = readyToRide("13800138012");
        unlock(userId, "10003");
        server.closeLock("L10003");
        EndOfRideActivity bill = bill();
        assertEquals("余额不足，请充值", text(bill, R.id.tv_wallet_money));
        bill.findViewById(R.id.tv_wallet_money).performClick();
        assertEquals(DepositActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnEndedRideTheServersMessageShows() throws Exception {
        readyToRide("13800138013");
        bill();
        assertEquals("没有已结束的行程", ShadowToast.getTextOfLatestToast());
    }
}
