/*
 * Drives the app through Robolectric on a simulated main looper. Each screen is built from the
 * intent that the previous one started. Time is advanced in 100 ms steps, and short real sleeps
 * let background threads make progress. Where a clear signal exists, the run waits on it rather
 * than on a fixed delay: a loaded image, a map overlay, a recorded SMS or a saved user id. Helpers
 * collect views of a given type from the decor tree and print the visible texts of each screen.
 */
package com.syvelin.clbicycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by hand (README): mvn -q test -Dtest=AppStartRun
 * <p>
 * Starts the stand-in server, sets the device's position, launches the app from its launcher as Android
 * would (BApplication, then the launcher activity) and follows it as a new user: the splash, the guide and
 * the home map, then logs in from the home banner with the SMS code the server sends. Prints each screen it
 * reaches (activity and visible texts), what the map holds and the SMS.
 */
public class AppStartRun extends ServerTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + server.url() + "    application: " + app.getClass().getName());
        grantHomePermissions();
        // the device stands at Tianfu Square, Chengdu (GPS, WGS-84)
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.6598);
        here.setLongitude(104.0633);
        here.setTime(System.currentTimeMillis());
        // The position is set before any activity starts, so it is already in place when the first
        // screen runs.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        System.out.println("device position (WGS-84): " + here.getLatitude() + "," + here.getLongitude());

        // The intent comes from the package manager, so the first screen is whatever the manifest
        // marks as the launcher.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleFor(2000);
        ImageView startImage = (ImageView) splash.findViewById(R.id.first_page);
        // The drawable may arrive only after more looper time, so the run polls for it instead of
        // checking once.
        idleUntil(() -> startImage.getDrawable() != null);
        print(splash);
        System.out.println("  start image shown: " + startImage.getDrawable().getIntrinsicWidth() + "x"
                + startImage.getDrawable().getIntrinsicHeight() + " picture from the server's firstPage");
        // Three more seconds of looper time pass before the splash's next started intent is read.
        idleFor(3000);
        // If the splash started nothing, the intent is null and open throws, which fails the run.
        Activity guide = open(shadowOf(splash).getNextStartedActivity());
        ViewPager pages = find(guide.getWindow().getDecorView(), ViewPager.class).get(0);
        // Each guide page is shown without animation and given 100 ms before its texts are
        // printed.
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            idleFor(100);
            print(guide);
        }
        guide.findViewById(R.id.bt_enter).performClick();
        Activity home = open(shadowOf(guide).getNextStartedActivity());
        final MapView map = find(home.getWindow().getDecorView(), MapView.class).get(0);
        // Any overlay at all counts as the map being filled; the extra 500 ms lets posts that are
        // still waiting run before printing.
        idleUntil(() -> !map.getMap().getOverlays().isEmpty());
        idleFor(500);
        print(home);
        MapStatus status = map.getMap().getMapStatus();
        System.out.println("map centre (BD-09): " + status.target.latitude + "," + status.target.longitude + "  zoom " + status.zoom);
        for (Overlay overlay : map.getMap().getOverlays()) {
            // Only Marker overlays are listed, and other overlay kinds are skipped.
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                System.out.println("  marker " + app.getResources().getResourceEntryName(marker.getIcon().getResId())
                        + " at " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
            }
        }

        // the new user taps the banner and logs in with the SMS code the server sends (it prints the SMS)
        home.findViewById(R.id.tv_authentication).performClick();
        Activity login = open(shadowOf(home).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        login.findViewById(R.id.tv_get_code).performClick();
        // Tapping for a code makes the server record an SMS for this number. The run polls until
        // it exists, then types the same text into the code field.
        idleUntil(() -> server.lastSms("13800138000") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSms("13800138000"));
        idleFor(2100);
        login.findViewById(R.id.bt_next).performClick();
        // Login is judged done once the stored user_id is no longer -1.
        idleUntil(() -> SharedPreferencesUtils.getInt("user_id") != -1);
        idleFor(500);
        print(login);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class named by the intent's component is loaded and checked to be an Activity;
        // asSubclass throws if it is not.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the returned activity
        // already has an attached view tree.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idleFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            // Each pass sleeps 20 ms of real time and advances the looper by 100 ms. idleFor(2000)
            // therefore makes 20 passes: 2 s of looper time and about 0.4 s of real sleep. A
            // length that is not a multiple of 100 rounds up; for example, 150 makes two passes.
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            // Only shown, non-empty texts count. Newlines become spaces, so each screen prints on
            // one line.
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString().replace('\n', ' '));
            }
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search is depth-first, parent before children, and includes the root itself, so
        // get(0) takes the first match in that order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
