package com.syvelin.clbicycle;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the launcher opens it, and its way to the verification wizard and back. */
public abstract class HomeTest extends ServerTest {

    protected static MainActivity home() throws Exception {
        return homeScreen().get();
    }

    /** MainActivity, its permissions granted. */
    protected static ActivityController<MainActivity> homeScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The wizard the home screen asked for with request 4, opened with its intent. */
    protected static AuthenTicationActivity auth(Activity home) {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        assertEquals(AuthenTicationActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(AuthenTicationActivity.class, started.intent).setup().get();
    }

    /** The wizard has closed: its result goes back to the home screen. */
    protected static void back(Activity home, Activity auth) {
        assertTrue(auth.isFinishing());
        shadowOf(home).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    /** A tap, then what it posted runs (ButterKnife takes the next tap only then). */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a button that takes one tap per 2 s (RxView throttleFirst, wall clock). */
    protected static void clickThrottled(Activity activity, int id) throws InterruptedException {
        Thread.sleep(2100);
        click(activity, id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A user logged in through the login requests whose deposit is paid (an order, then the provider's notice). */
    protected int depositPaid(String phone) throws Exception {
        int userId = logIn(phone);
        Answer order = new Answer();
        RequestManager.placeAnOrder(userId, "1", "2", "99", order);
        server.paid(await(order).response.getJsonObject().getString("number"));
        storeUser(userId);
        return userId;
    }
}
