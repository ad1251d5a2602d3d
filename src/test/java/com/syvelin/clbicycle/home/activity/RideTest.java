package com.syvelin.clbicycle.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.utils.LocationHelper;
import com.syvelin.clbicycle.utils.UpLocationHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the ride tests share: the device's position, the home screen, pushes, a photo, looper time. */
public abstract class RideTest extends ServerTest {

    /**
     * ButterKnife ignores clicks after one until the main looper has run; a test that ends right after a
     * click leaves that for the next test, whose looper no longer holds the runnable that lets clicks in.
     * Likewise the app's location helpers, made once per process, would keep an earlier test's application
     * (and its location service) and state: each test starts without them, as a new process would.
     */
    @Before
    public void startClean() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        for (Class<?> helper : new Class<?>[]{LocationHelper.class, UpLocationHelper.class}) {
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The phone's GPS position (WGS-84); the location stand-in turns it into the Baidu frame. */
    static void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private ActivityController<MainActivity> home;

    /** The home screen, its permissions granted, after its first nearbyBike answer; destroyed after the test. */
    MainActivity home() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        at(30.660, 104.070);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        final MapView map = (MapView) home.get().findViewById(R.id.bmapView);
        run(() -> !map.getMap().getOverlays().isEmpty());
        return home.get();
    }

    @After
    public void leaveHome() {
        if (home != null) {
            home.destroy();
        }
    }

    /** A camera preview frame (NV21, the camera's 640x480 preview size) showing a QR code of the text. */
    static byte[] qrFrame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 0x80);
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 360; x++) {
                if (code.get(x, y)) {
                    frame[(y + 60) * 640 + x + 140] = 0x10;
                }
            }
        }
        return frame;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A ride begun on the server with the app's unlock request. */
    static void unlock(int userId, String code) throws Exception {
        Answer answer = new Answer();
        RequestManager.unlock(userId, code, answer);
        assertNull(await(answer).error);
    }

    /** The push service delivers a custom message to this device. */
    static void push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture in the cache directory, as the photo picker returns it. */
    static String photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Moves main-looper time on in 100 ms steps until the condition holds (answers arrive meanwhile). */
    static void run(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
