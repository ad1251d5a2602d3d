/*
 * Tests the phone-and-SMS-code login screen under Robolectric against the test server reached
 * through `server`. It covers a new phone registering, a known user who is ready to ride, the
 * input checks, a failed code request, and leaving the screen while a request is still pending.
 * Most tests go through logInOnScreen, which types the phone, asks for a code, waits for the
 * countdown, then types the code the server recorded and submits it. The assertions read what the
 * screen saved through SharedPreferencesUtils and compare it with the server's record of the user.
 */
package com.syvelin.clbicycle.home.fragment;

import android.content.Context;

import com.syvelin.clbicycle.HomeTest;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.home.activity.AuthenTicationActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MobileAuthenticationFragmentTest extends HomeTest {

    /**
     * Reads the "alias" key from the private "jpush_stub" preferences, or null when nothing was
     * stored. The known-user test relies on that null.
     */
    private static String alias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).getString("alias", null);
    }

    /** Asks for the SMS code, reads it off the phone (the server) and types it in. */
    private AuthenTicationActivity logInOnScreen(String phone) throws Exception {
        AuthenTicationActivity auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup().get();
        type(auth, R.id.et_phone, phone);
        tap(auth, R.id.tv_get_code);
        // The countdown label reading "59S" is taken as the sign that the code request went
        // through, so the code is read from the server only after that.
        idleUntil(() -> text(auth, R.id.tv_get_code).equals("59S"));
        type(auth, R.id.et_code, server.lastSms(phone));
        tap(auth, R.id.bt_next);
        return auth;
    }

    @Test
    public void aNewPhoneRegistersWithTheSmsCodeAndGoesOnToTheDeposit() throws Exception {
        AuthenTicationActivity auth = logInOnScreen("13700000002");
        // The flag becomes true once the alias has been set, so waiting on it means the alias and
        // the stored user values are in place before they are asserted.
        idleUntil(() -> SharedPreferencesUtils.getBoolean("IsSettingAlias"));

        // The user id saved on the device must lead, on the server, to a user with the phone that
        // was typed.
        assertEquals("13700000002", server.user(SharedPreferencesUtils.getInt("user_id")).getString("phone"));
        // A fresh registration stores status 1 for both the deposit and the real-name check, and
        // the wizard moves on to the deposit fragment.
        assertEquals(1, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals(1, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        assertEquals("13700000002", alias());
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.fl_authentication) instanceof DepositPaymentFragment);
    }

    @Test
    public void aKnownUserReadyToRideIsLoadedAndTheWizardCloses() throws Exception {
        int userId = readyToRide("13700000012");
        // Clearing drops the login that readyToRide stored, so the values checked below can only
        // come from the on-screen flow.
        SharedPreferencesUtils.clear();
        SharedPreferencesUtils.save("IsSettingAlias", true); // set at an earlier login on this device

        AuthenTicationActivity auth = logInOnScreen("13700000012");
        // A user who already qualifies makes the wizard finish, instead of showing the deposit
        // step.
        idleUntil(auth::isFinishing);
        assertEquals(userId, SharedPreferencesUtils.getInt("user_id"));
        assertEquals(3, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        // The flag was already true, so no alias is written on this login.
        assertNull(alias());
    }

    @Test
    public void phoneAndCodeAreCheckedAndAWrongCodeGetsTheServersMessage() throws Exception {
        AuthenTicationActivity auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup().get();
        type(auth, R.id.et_phone, "1370000");
        tap(auth, R.id.tv_get_code);
        // "1370000" has only seven digits, so the get-code button refuses it with a format toast.
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        tap(auth, R.id.bt_next);
        // The next button checks the phone on its own, with a different message.
        assertEquals("原手机格式不正确", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_phone, "13700000022");
        clickThrottled(auth, R.id.bt_next);
        // With an eleven-digit phone but an empty code field, next asks for the code.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        tap(auth, R.id.tv_get_code);
        idleUntil(() -> server.lastSms("13700000022") != null);
        // Appending a digit makes the submitted code certain to be wrong.
        type(auth, R.id.et_code, server.lastSms("13700000022") + "1");
        clickThrottled(auth, R.id.bt_next);
        idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code stores no user, so the id stays at -1.
        assertEquals(-1, SharedPreferencesUtils.getInt("user_id"));
    }

    @Test
    public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
        AuthenTicationActivity auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup().get();
        type(auth, R.id.et_phone, "13700000032");
        // Nothing listens on port 1 of the loopback address, so the code request fails at once.
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1"); // no network
        tap(auth, R.id.tv_get_code);
        idleUntilAnswered();
        // After the failure the button is clickable again, so the user can ask for another code.
        assertTrue(auth.findViewById(R.id.tv_get_code).isClickable());
    }

    @Test
    public void leavingBeforeTheCodeIsSentIsNoCrash() throws Exception {
        ActivityController<AuthenTicationActivity> auth = Robolectric.buildActivity(AuthenTicationActivity.class).setup();
        type(auth.get(), R.id.et_phone, "13700000042");
        auth.get().findViewById(R.id.tv_get_code).performClick();
        // The activity is destroyed while the code request is still pending. The test passes if
        // the late answer raises nothing.
        auth.pause().stop().destroy();
        idleUntilAnswered();
        // The request still reached the server even though its screen is gone.
        assertNotNull(server.lastSms("13700000042"));
    }
}
