package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the ride tests share: the devices (GPS, camera, push, photo picker), the home screen, looper time. */
public abstract class RideTest extends ServerTest {

    /**
     * Kept so the screen can be destroyed after the test; null if a test never opened it.
     */
    private ActivityController<MainActivity> home;

    @After
    public void leaveHome() {
        if (home != null) {
            home.destroy();
        }
    }

    /** The phone's GPS position (WGS-84). */
    static void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The home screen (its permissions granted) once the bikes near the phone are on the map and its other start-up
     * requests (another nearbyBike when the map has moved) are answered and handled; closed after the test.
     */
    MainActivity home() throws Exception {
        grantHomePermissions();
        // Near the Chengdu bikes, so the map gets markers to wait for.
        at(30.660, 104.070);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MapView map = (MapView) home.get().findViewById(R.id.bmapView);
        // The first markers on the map mean the nearbyBike answer was drawn.
        run(() -> !map.getMap().getOverlays().isEmpty());
        // Then the other start-up requests are answered before the test goes on.
        idleUntilAnswered();
        return home.get();
    }

    static void unlock(int userId, String code) throws Exception {
        Answer answer = new Answer();
        RequestManager.unlock(userId, code, answer);
        // A null error means the server accepted the unlock.
        assertNull(await(answer).error);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, which must be of the class. */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void click(Activity activity, int id) {
        // Unlike the service tests' click, this does not idle the looper; callers wait with run or
        // idleUntil.
        activity.findViewById(id).performClick();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The push service's custom message reaches this device. */
    static void push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        // Sent only to this app's package, with its package as the category, carrying the text as
        // the push's custom message.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        // Idled so the receiver has run before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo picker answers the screen's request with a picture in the cache directory. */
    static void pickPhoto(Activity activity) throws Exception {
        File file = File.createTempFile("photo", ".jpg", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // next also checks that the screen asked SelectPhotoDialog for the picture.
        shadowOf(activity).receiveResult(next(activity, com.xilada.xldutils.activitys.SelectPhotoDialog.class),
                Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
    }

    /** A camera preview frame (NV21, the camera's 640x480 preview size) showing a QR code of the text. */
    static byte[] qrFrame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        // NV21 is a full-size Y plane followed by half as many bytes of VU: 640 * 480 * 3 / 2 =
        // 460800.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            // Only the Y plane is filled, row by row (x = i % 640, y = i / 640): dark modules 0,
            // light ones 0xff.
            frame[i] = code.get(i % 640, i / 640) ? 0 : (byte) 0xff;
        }
        return frame;
    }

    /** Moves main-looper time on in 100 ms steps until the condition holds (answers arrive meanwhile). */
    static void run(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Looper time moves on 100 ms so delayed posts run; the short sleep lets network
            // threads deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
