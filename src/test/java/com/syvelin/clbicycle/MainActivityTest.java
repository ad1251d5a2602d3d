/*
 * Drives the home screen against the test server. A simulated location fix leads to nearby-bike
 * requests whose answers become map markers, a finished pan or the refresh button asks again, the
 * drawer shows the logged-in user's figures, and the advertising dialog's pages open web pages.
 * openAt sets the fix, builds the activity and runs the main looper until the ride-status key
 * reads 3, and the tests then wait with idleUntil for the markers or texts they need before
 * asserting. Two tests close the screen early, with a timer or the server's answers still pending,
 * and pass as long as nothing throws.
 */
package com.syvelin.clbicycle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    /** The seed bikes in Chengdu (BD-09), in the server's order. */
    private static final List<String> CHENGDU_BIKES = Arrays.asList("30.6626,104.0761", "30.6641,104.0738", "30.6605,104.0782");

    /** The device grants the home screen's permissions and stands at the WGS-84 point. */
    public static void locate(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantHomePermissions();
        // The fix is stamped with the current wall time and elapsed-realtime clock, so it reads as
        // a reading taken now.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix goes through Robolectric's shadow LocationManager, where the app's location code
        // picks it up.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Opens the home screen there; the first nearbyBike answer stores the ride status. */
    public static MainActivity openAt(double latitude, double longitude) throws Exception {
        locate(latitude, longitude);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleUntil fails after 10 s of wall time if the ride-status key never becomes 3.
        idleUntil(() -> SharedPreferencesUtils.getInt("is_start_cycling") == 3);
        return main;
    }

    public static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Each overlay is cast to Marker and printed as "lat,lng" by plain double concatenation, so
     * the result compares exactly with the strings in CHENGDU_BIKES. An overlay of any other kind
     * would throw a ClassCastException.
     */
    private static List<String> markers(BaiduMap map) {
        List<String> points = new ArrayList<>();
        for (Overlay marker : map.getOverlays()) {
            points.add(((Marker) marker).getPosition().latitude + "," + ((Marker) marker).getPosition().longitude);
        }
        return points;
    }

    @Test
    public void seeNearbyFreeBikes_theFixCentresTheMapAndMarksEachBikeNearIt_theDrawerShowsTheUser() throws Exception {
        // The user logs in and places an order of "20", which the server marks paid. The drawer
        // later shows this as the wallet's "20.00元".
        int userId = logIn("13800138000");
        Answer topUp = new Answer();
        RequestManager.placeAnOrder(userId, "2", "2", "20", topUp);
        server.paid(await(topUp).response.getJsonObject().getString("number"));

        MainActivity main = openAt(30.6591, 104.0648);
        BaiduMap map = map(main);
        // The markers and the drawer's name come from separate answers, so the wait covers both
        // before anything is asserted.
        idleUntil(() -> map.getOverlays().size() == 3 && !text(main, R.id.tv_name).isEmpty());
        assertEquals(CHENGDU_BIKES, markers(map));
        // centred on the fix (Baidu frame)
        assertEquals(17, map.getMapStatus().zoom, 0);
        // The target is the fix converted into Baidu's frame, not the raw WGS-84 point. From
        // 30.6591, 104.0648 it moves to about 30.6627, 104.0738, a shift of roughly +0.0036
        // latitude and +0.0090 longitude.
        assertEquals(30.6627, map.getMapStatus().target.latitude, 1e-4);
        assertEquals(104.0738, map.getMapStatus().target.longitude, 1e-4);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.dl_main_drawer);
        main.findViewById(R.id.iv_menu).performClick();
        // A second of looper time runs the drawer's posted slide steps. The extra computeScroll
        // and idle then settle it as open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The nickname and masked phone both come from the login phone 13800138000: its last four
        // digits give 用户8000, and the first three and last four with four stars give 138****8000.
        assertEquals("用户8000", text(main, R.id.tv_name));
        assertEquals("138****8000", text(main, R.id.tv_phone_number));
        // A new user with no rides has totals of 0.00, while the credit figure starts at 100.
        assertEquals("0.00", text(main, R.id.tv_total_distance));
        assertEquals("0.00", text(main, R.id.tv_total_carbon));
        assertEquals("0.00", text(main, R.id.tv_total_kcal));
        assertEquals("20.00元", text(main, R.id.tv_wallet_number));
        assertEquals("100分", text(main, R.id.tv_letter_number));
    }

    @Test
    public void aFinishedPanAsksAroundTheNewCentre_refreshAsksAgainAndHidesItsButtonFor10s() throws Exception {
        MainActivity main = openAt(30.6487, 104.0452); // 武侯祠: no bike within reach
        BaiduMap map = map(main);
        // openAt has already waited for the first answer, so zero overlays is the settled result
        // for this spot, not an answer still on its way.
        assertEquals(0, map.getOverlays().size());

        // drag the map about 2 km east and 1 km north
        View view = main.findViewById(R.id.bmapView);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp. The finger moves by dx = 60 - 2100 = -2040 px and
        // dy = 1215 - 100 = +1115 px, dragging the content left and down, which moves the view
        // east and north.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 1215, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 1215, 0));
        // The three Chengdu bikes appearing after ACTION_UP shows that the new request used the
        // centre reached by the drag.
        idleUntil(() -> map.getOverlays().size() == 3);
        assertEquals(CHENGDU_BIKES, markers(map));

        Overlay before = map.getOverlays().get(0);
        View refresh = main.findViewById(R.id.iv_refresh_map);
        refresh.performClick();
        idleUntil(() -> refresh.getVisibility() == View.GONE);
        assertEquals(CHENGDU_BIKES, markers(map));
        assertNotSame(before, map.getOverlays().get(0));
        // The button comes back only after 10 s of looper time, so the timer that shows it again
        // runs on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    @Test
    public void leavingTheScreenWhileRefreshIsHiddenEndsWithoutACrash() throws Exception {
        locate(30.6591, 104.0648);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View refresh = controller.get().findViewById(R.id.iv_refresh_map);
        // The wait for markers makes the refresh click below act on a loaded map, as the user
        // would see it.
        idleUntil(() -> map(controller.get()).getOverlays().size() == 3);
        refresh.performClick();
        idleUntil(() -> refresh.getVisibility() == View.GONE);
        controller.pause().stop().destroy();
        // The pending 10 s task that shows the button again runs after the activity is destroyed.
        // The test checks only that this does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void leavingTheScreenBeforeItsStartUpAnswersComeEndsWithoutACrash() throws Exception {
        logIn("13800138001");
        locate(30.6591, 104.0648);
        // The server's lock is held while the screen is set up and destroyed, so every start-up
        // answer arrives after the activity has gone.
        leaveBeforeTheAnswers(Robolectric.buildActivity(MainActivity.class));
        // After the late answers have been handled, the stored nickname is still the one for this
        // phone's last four digits, 8001.
        assertEquals("用户8001", SharedPreferencesUtils.getString("user_nickname"));
    }

    @Test
    public void aVisitorsMenuButtonOpensTheLoginNotTheDrawer() throws Exception {
        // This visitor never logged in, so the menu button's branch for no user applies.
        MainActivity main = openAt(30.6591, 104.0648);
        main.findViewById(R.id.iv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife enables clicks again
        assertEquals(AuthenTicationActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(((DrawerLayout) main.findViewById(R.id.dl_main_drawer)).isDrawerVisible(Gravity.START));
    }

    @Test
    public void seeTheBanners_aTapOnOneThatJumpsOpensItsPage() throws Exception {
        MainActivity main = openAt(30.6591, 104.0648);
        // The dialog appears only after an answer arrives, so the wait looks it up by its tag
        // until it exists.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("AdvertisingDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AdvertisingDialog");
        ViewPager pages = (ViewPager) dialog.getDialog().findViewById(R.id.vp_advertising);
        assertEquals(2, pages.getAdapter().getCount());

        // Tapping the second page starts nothing. Tapping the first opens WebViewActivity with the
        // page's url and title as extras.
        pages.getChildAt(1).performClick(); // "文明停车" does not jump
        assertNull(shadowOf(main).getNextStartedActivity());
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://bikeshare.example/appserver/api?action=getPage&type=8", page.getStringExtra("url"));
        assertEquals("新用户骑行券", page.getStringExtra("title"));
    }
}
