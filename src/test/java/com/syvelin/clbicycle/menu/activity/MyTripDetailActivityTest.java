/*
 * Tests a trip's detail screen and the sharing of a trip. The detail screen shows the figures,
 * plus markers and the route line on the Baidu map, and a trip can be shared from that screen or
 * from the end-of-ride bill. Rides are recorded on the server with ride, optionally with
 * latitude/longitude points. open passes the order id in the "orderId" extra and waits for the
 * bike-number label. share clicks a target in the latest dialog, the share sheet, and returns the
 * Intent started.
 */
package com.syvelin.clbicycle.menu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.home.activity.EndOfRideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.syvelin.clbicycle.Views.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTripDetailActivityTest extends ServerTest {

    /**
     * Each point is {latitude, longitude}. The first becomes the start marker and the map's
     * centre, the last becomes the end marker.
     */
    private static final double[][] ROUTE = {{30.6641, 104.0738}, {30.6660, 104.0760}, {30.6690, 104.0790}, {30.6720, 104.0810}};

    private static MyTripDetailActivity open(int orderId) throws Exception {
        Intent intent = new Intent().putExtra("orderId", orderId);
        MyTripDetailActivity activity = Robolectric.buildActivity(MyTripDetailActivity.class, intent).setup().get();
        idleUntil(() -> shownText(activity, R.id.tv_number).startsWith("自行车编号"));
        return activity;
    }

    private static void assertAt(double[] point, LatLng position) {
        // Coordinates must match to within 1e-9 degrees, so the stored points come back
        // essentially unchanged.
        assertEquals(point[0], position.latitude, 1e-9);
        assertEquals(point[1], position.longitude, 1e-9);
    }

    /** The link the share target was sent, after the user chose a target in the share sheet. */
    private static Intent share(Activity activity, int target) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(target).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tripDetailShowsTheFiguresAndTheRecordedRoute() throws Exception {
        int userId = readyToRide("13800000021");
        int longTrip = ride(userId, "L10002", ROUTE);
        int shortTrip = ride(userId, "L10001", new double[]{30.6626, 104.0761}, new double[]{30.6630, 104.0765});

        MyTripDetailActivity activity = open(longTrip);
        assertEquals("用户0021", shownText(activity, R.id.tv_name));
        // The long route's distance is shown in kilometres with two decimals. The short trip below
        // is shown in metres.
        assertEquals("1.12", shownText(activity, R.id.tv_distance));
        assertEquals("骑行距离(km)", shownText(activity, R.id.tv_km));
        assertEquals("自行车编号：10002", shownText(activity, R.id.tv_number));
        assertEquals("1.00", shownText(activity, R.id.tv_time));
        assertEquals("168.00", shownText(activity, R.id.tv_displacement));
        assertEquals("45.00", shownText(activity, R.id.tv_calories));
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        List<Overlay> overlays = map.getOverlays();
        // The overlays come in this order: start marker, end marker, then the polyline through
        // every route point.
        assertEquals(3, overlays.size());
        assertAt(ROUTE[0], ((Marker) overlays.get(0)).getPosition());
        assertEquals(R.mipmap.trip_startpoint, ((Marker) overlays.get(0)).getIcon().getResId());
        assertAt(ROUTE[3], ((Marker) overlays.get(1)).getPosition());
        assertEquals(R.mipmap.trip_endpoint, ((Marker) overlays.get(1)).getIcon().getResId());
        List<LatLng> line = ((Polyline) overlays.get(2)).getPoints();
        assertEquals(4, line.size());
        for (int i = 0; i < 4; i++) {
            assertAt(ROUTE[i], line.get(i));
        }
        assertAt(ROUTE[0], map.getMapStatus().target);
        // The map opens at zoom 15 exactly.
        assertEquals(15, map.getMapStatus().zoom, 0);

        // two points: metres, the two markers and no line
        MyTripDetailActivity other = open(shortTrip);
        assertEquals("59.00", shownText(other, R.id.tv_distance));
        assertEquals("骑行距离(m)", shownText(other, R.id.tv_km));
        assertEquals("自行车编号：10001", shownText(other, R.id.tv_number));
        List<Overlay> markers = ((MapView) other.findViewById(R.id.bmapView)).getMap().getOverlays();
        assertEquals(2, markers.size());
        assertTrue(markers.get(0) instanceof Marker && markers.get(1) instanceof Marker);
    }

    @Test
    public void tripIsSharedFromItsDetailAndFromTheRideBill() throws Exception {
        int userId = readyToRide("13800000022");
        int orderId = ride(userId, "L10003", ROUTE);
        String link = "http://bikeshare.example/resource/share/cycling.html?userId=" + userId + "&orderId=" + orderId;

        MyTripDetailActivity detail = open(orderId);
        // The title bar's right button opens the share sheet.
        detail.findViewById(R.id.xld_title_right).performClick();
        Intent sent = share(detail, R.id.tv_share_wechat);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The chosen target's app package is set on the send Intent, with the trip link as its
        // text.
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));

        EndOfRideActivity bill = Robolectric.buildActivity(EndOfRideActivity.class).setup().get();
        // The bill loads the user's latest ride, and it is ready once its time label reads "1分".
        idleUntil(() -> "1分".equals(shownText(bill, R.id.tv_time)));
        bill.findViewById(R.id.layout_itinerary_details).performClick();
        Intent details = shadowOf(bill).getNextStartedActivity();
        assertEquals(MyTripDetailActivity.class.getName(), details.getComponent().getClassName());
        // The bill's itinerary row opens the detail screen for the same order.
        assertEquals(orderId, details.getIntExtra("orderId", -1));
        // Pending main-thread work runs before the share tap, so the share sheet is ready to open.
        shadowOf(Looper.getMainLooper()).idle();
        bill.findViewById(R.id.tv_travel_share).performClick();
        Intent chooser = share(bill, R.id.tv_share_more);
        // The "more" target wraps the send Intent in a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, chosen.getAction());
        // the bill builds the same link on the share host it names
        assertEquals(link.replace("//bikeshare.", "//share."), chosen.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailClosedBeforeItsAnswerComes() throws Exception {
        int orderId = ride(readyToRide("13800000121"), "L10001");
        // The detail screen is built for a real order, so its request has an answer to arrive
        // late.
        leaveBeforeTheAnswers(Robolectric.buildActivity(MyTripDetailActivity.class, new Intent().putExtra("orderId", orderId)));
    }
}
