/*
 * Checks the bill screen shown after a ride ends, and the parking-photo upload made from it.
 * billOfARide unlocks a bike through the unlock request, has the test server close that bike's
 * lock, and opens the bill once the ride time is shown. One test swaps in a throwaway HttpServer
 * with a fixed, DES-encrypted answer; the others use the shared server and its recorded reports.
 * Clicks, screen lookup and the photo picker come from RideTest.
 */
package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.menu.activity.DepositActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.network.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import cn.sinata.util.DES;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill MainActivity opens when the ride has ended (push 4100), and the parking photo sent from it. */
public class EndOfRideActivityTest extends RideTest {

    private EndOfRideActivity billOfARide(String phone, String bike) throws Exception {
        // readyToRide yields the user id that unlock needs.
        unlock(readyToRide(phone), bike);
        // Lock codes are the bike number prefixed with "L".
        server.closeLock("L" + bike);
        EndOfRideActivity bill = open(EndOfRideActivity.class, new Intent());
        // The ride-time text stays empty until the bill answer has been handled, so it marks the
        // screen as ready.
        idleUntil(() -> !text(bill, R.id.tv_time).isEmpty());
        return bill;
    }

    private static void submit(TravelPhotosActivity photos) {
        // The submit action is the library title bar's right-hand item, not a view in this app's
        // layout.
        click(photos, com.xilada.xldutils.R.id.xld_title_right);
    }

    @Test
    public void theBillShowsFareTicketPaidTimeBalanceAndTheFareBreakdown() throws Exception {
        EndOfRideActivity bill = billOfARide("13800138011", "10002");
        assertEquals("行程总费用1.00元\n可使用1.0元骑行券", text(bill, R.id.tv_stroke_money));
        // The 1.00 fare minus the 1.0 ticket leaves 0.00 to pay.
        assertEquals("0.00元", text(bill, R.id.tv_money_number));
        assertEquals("1分", text(bill, R.id.tv_time));
        click(bill, R.id.tv_details_view);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("共骑行1分钟", text(details, R.id.tv_trip_time));
        assertEquals("30分钟1元", text(details, R.id.tv_base_price_illustration));
        assertEquals("注:青禾信用分低于60,收起2元/30分钟浮动费用,详情见用户指南", text(details, R.id.tv_illustrate));
        // the ticket paid it all and nothing was topped up: the balance is 0
        assertEquals("余额不足，请充值", text(bill, R.id.tv_wallet_money));
        click(bill, R.id.tv_wallet_money);
        // next fails unless the tap started DepositActivity.
        next(bill, DepositActivity.class);
    }

    @Test
    public void aBillWithoutABalanceAsksForATopUp() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same answer: result code 0 and a DES-encrypted bill whose balance is
        // null.
        backend.createContext("/", exchange -> {
            byte[] bill = ("{\"result_code\":0,\"result_data\":\""
                    + DES.encryptDES("{\"price\":\"1.00\",\"ridingTime\":1,\"balance\":null}") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bill.length);
            exchange.getResponseBody().write(bill);
            exchange.close();
        });
        backend.start();
        // The app's requests go to this stub instead of the shared server.
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + backend.getAddress().getPort());
        try {
            EndOfRideActivity bill = open(EndOfRideActivity.class, new Intent());
            idleUntilAnswered();
            assertEquals("1分", text(bill, R.id.tv_time));
            assertEquals("余额不足，请充值", text(bill, R.id.tv_wallet_money));
        } finally {
            // The stub is stopped even when an assertion fails.
            backend.stop(0);
        }
    }

    @Test
    public void withoutAnEndedRideTheServersMessageShows() throws Exception {
        readyToRide("13800138012");
        open(EndOfRideActivity.class, new Intent());
        // Exactly one toast appears, and it carries the server's message.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("没有已结束的行程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theParkingPhotoAndNoteAreUploaded() throws Exception {
        EndOfRideActivity bill = billOfARide("13800138013", "10003");
        click(bill, R.id.tv_travel_photos);
        TravelPhotosActivity photos = open(TravelPhotosActivity.class, next(bill, TravelPhotosActivity.class));
        click(photos, R.id.tv_add_img);
        pickPhoto(photos);
        type(photos, R.id.et_ps, "停在地铁站B口");
        // The counter shows the characters left: the seven-character note leaves 60 - 7 = 53.
        assertEquals("53/60", text(photos, R.id.tv_ps_lenght));
        submit(photos);
        idleUntil(photos::isFinishing);
        JSONObject plan = server.reports("bicycleParkingPlan").get(0);
        assertEquals("10003", plan.getString("bicycleNumber"));
        assertEquals("停在地铁站B口", plan.getString("describe"));
        // The stored upload must not be empty.
        assertTrue(server.file(plan.getString("file")).length > 0);
    }

    /** Refused, then sent again by a logged-in user with a picture that can't be compressed: that picture goes. */
    @Test
    public void theParkingPhotoNeedsAPictureAndANoteAndShowsTheServersRefusal_aSecondSendCarriesTheNewPicture() throws Exception {
        // Only the order number is passed; no ride, and at first no login, exists.
        TravelPhotosActivity photos = open(TravelPhotosActivity.class, new Intent().putExtra("orderNumber", "10002"));
        submit(photos);
        // The picture is checked before the note.
        assertEquals("请上传停车照", ShadowToast.getTextOfLatestToast());
        click(photos, R.id.tv_add_img);
        pickPhoto(photos);
        submit(photos);
        assertEquals("请说明停车信息", ShadowToast.getTextOfLatestToast());
        type(photos, R.id.et_ps, "路边");
        submit(photos);
        // Two local refusals come first, so the third toast is the server's answer.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        // nobody is logged in here: the server does not know the user
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        logIn("13800138014");
        click(photos, R.id.tv_add_img);
        // The picker is answered directly with the unreadable picture; next still checks that the
        // picker was what the tap started.
        shadowOf(photos).receiveResult(next(photos, SelectPhotoDialog.class), Activity.RESULT_OK,
                new Intent().putExtra("path", unreadablePicture().getPath()));
        submit(photos);
        idleUntil(photos::isFinishing);
        // The server keeps the second picture's bytes exactly as picked.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file(server.reports("bicycleParkingPlan").get(0).getString("file")));
    }
}
