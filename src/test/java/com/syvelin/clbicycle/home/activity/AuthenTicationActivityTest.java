/*
 * Opens AuthenTicationActivity with chosen preference values and checks which step it shows, or
 * whether it closes at once. Each call to open clears the stored preferences first, so the cases
 * in one test do not leak into each other.
 */
package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.home.fragment.CertificationFragment;
import com.syvelin.clbicycle.home.fragment.DepositPaymentFragment;
import com.syvelin.clbicycle.home.fragment.MobileAuthenticationFragment;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wizard's first step follows the stored user id and statuses (-1 = nothing stored). */
public class AuthenTicationActivityTest extends ServerTest {

    /**
     * The user id and a zero balance are saved together; the two statuses are saved independently,
     * so each can be missing on its own.
     */
    private static AuthenTicationActivity open(int userId, int deposit, int realName) {
        SharedPreferencesUtils.clear();
        if (userId != -1) {
            SharedPreferencesUtils.save("user_id", userId);
            SharedPreferencesUtils.save("user_money", "0");
        }
        if (deposit != -1) {
            SharedPreferencesUtils.save("user_deposit_status", deposit);
        }
        if (realName != -1) {
            SharedPreferencesUtils.save("user_real_name_auth_status", realName);
        }
        // setup runs the full create, start and resume sequence, so the activity has already
        // picked its first step when it is returned.
        return Robolectric.buildActivity(AuthenTicationActivity.class).setup().get();
    }

    /**
     * A step only counts if the activity stayed open; the fragment is whatever sits in the
     * wizard's container.
     */
    private static Fragment step(AuthenTicationActivity activity) {
        assertFalse(activity.isFinishing());
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_authentication);
    }

    private static void assertFinishedOk(AuthenTicationActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent must be present, not just the result code.
        assertNotNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void firstStepFollowsTheStoredStatuses() {
        // nobody logged in, or a status missing → phone login
        assertTrue(step(open(-1, -1, -1)) instanceof MobileAuthenticationFragment);
        // A logged-in user with either status absent is treated the same as nobody logged in.
        assertTrue(step(open(7, -1, 1)) instanceof MobileAuthenticationFragment);
        assertTrue(step(open(7, 2, -1)) instanceof MobileAuthenticationFragment);
        // logged in, deposit not paid (1, 3, 4) → deposit
        assertTrue(step(open(7, 1, 1)) instanceof DepositPaymentFragment);
        // A real-name status of 3 does not matter while the deposit is unpaid; the deposit step
        // comes first.
        assertTrue(step(open(7, 3, 3)) instanceof DepositPaymentFragment);
        assertTrue(step(open(7, 4, 1)) instanceof DepositPaymentFragment);
        // deposit paid, real name not certified → ID-card form
        assertTrue(step(open(7, 2, 1)) instanceof CertificationFragment);
        // deposit paid, under review or certified → nothing to do: closes with RESULT_OK
        assertFinishedOk(open(7, 2, 2));
        // Real-name statuses 2 and 3 both count as done once the deposit is paid.
        assertFinishedOk(open(7, 2, 3));
    }
}
