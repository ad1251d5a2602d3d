package com.syvelin.clbicycle;

import android.app.Activity;

import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the launcher opens it, and its way to the verification wizard and back. */
public abstract class HomeTest extends ServerTest {

    /**
     * Runs the same setup as homeScreen(), with the permissions granted, and keeps only the
     * activity.
     */
    protected static MainActivity home() throws Exception {
        return homeScreen().get();
    }

    /** MainActivity, its permissions granted. */
    protected static ActivityController<MainActivity> homeScreen() throws Exception {
        grantHomePermissions();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The wizard the home screen asked for with request 4, opened with its intent. */
    protected static AuthenTicationActivity auth(Activity home) {
        // Takes the oldest start not yet taken, so each wizard has to be taken before the next
        // tap's start is checked.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        assertEquals(AuthenTicationActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built with the intent the home screen sent, so whatever that intent carries reaches the
        // wizard.
        return Robolectric.buildActivity(AuthenTicationActivity.class, started.intent).setup().get();
    }

    /** The wizard has closed: its result goes back to the home screen. */
    protected static void back(Activity home, Activity auth) {
        assertTrue(auth.isFinishing());
        // receiveResult finds request 4 by matching auth.getIntent() to the started intent; auth()
        // built the wizard from that same object.
        shadowOf(home).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    /** A tap on a button that takes one tap per 2 s (RxView throttleFirst, wall clock). */
    protected static void clickThrottled(Activity activity, int id) throws InterruptedException {
        // 2100 ms is the 2 s window plus a 100 ms margin, and it is a real sleep because idling
        // the looper does not move the wall clock.
        Thread.sleep(2100);
        tap(activity, id);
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
        // Stored after the payment, so the saved deposit status is the paid one.
        storeUser(userId);
        return userId;
    }
}
