/*
 * Checks how the home screen's authentication banner and its buttons follow the deposit and
 * real-name statuses kept in shared preferences. Each step stores a status pair, makes the screen
 * read it again through a pause and resume or a tap, then asserts the banner text, its visibility,
 * the latest toast or the activity that was started. The HomeTest helpers open the screen with
 * permissions granted and confirm that the wizard was requested with code 4.
 */
package com.syvelin.clbicycle;

import android.view.View;

import com.syvelin.clbicycle.home.activity.ScanQRCodeActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home banner says what keeps the account from riding, and its buttons lead to the fix. */
public class MainActivityReadinessTest extends HomeTest {

    /**
     * Both keys are written together, deposit first, so every call leaves a complete pair such as
     * (2, 3) for the screen to read.
     */
    private static void store(int deposit, int realName) {
        SharedPreferencesUtils.save("user_deposit_status", deposit);
        SharedPreferencesUtils.save("user_real_name_auth_status", realName);
    }

    @Test
    public void theBannerTellsWhatIsMissingForEachStoredStatus() throws Exception {
        // The controller is kept as well as the activity, because each new status only shows after
        // pause().resume() makes the screen read the preferences again.
        ActivityController<MainActivity> controller = homeScreen();
        MainActivity home = controller.get();
        assertEquals("你还没有认证,请先认证", text(home, R.id.tv_authentication));
        // statuses[i] pairs with shown[i]. For example i = 1 stores deposit 3 and real-name 1 and
        // expects the same text as the freshly opened screen.
        int[][] statuses = {{1, 1}, {3, 1}, {4, 1}, {2, 1}, {2, 2}};
        String[] shown = {"你还没有缴纳押金", "你还没有认证,请先认证", "你还没有缴纳押金", "你还没有认证,请先认证", "等待认证中..."};
        for (int i = 0; i < shown.length; i++) {
            store(statuses[i][0], statuses[i][1]);
            controller.pause().resume();
            assertEquals(shown[i], text(home, R.id.tv_authentication));
            assertEquals(View.VISIBLE, visibility(home, R.id.layout_whether_authentication));
        }
        // Deposit 2 with real-name 3 is the only pair here that hides the whole banner.
        store(2, 3);
        controller.pause().resume();
        assertEquals(View.GONE, visibility(home, R.id.layout_whether_authentication));
    }

    @Test
    public void theButtonsOpenTheVerificationOrSayItIsUnderReview() throws Exception {
        // On a fresh screen with nothing stored, each of the four buttons asks for the wizard.
        // auth() takes the next for-result intent, so finishing it before the next tap checks each
        // button separately.
        MainActivity home = home();
        for (int button : new int[]{R.id.iv_menu, R.id.tv_scan_qr_code, R.id.iv_custom_service, R.id.tv_authentication}) {
            tap(home, button);
            auth(home).finish();
        }
        // Paying the deposit alone (2, 1), or holding a real-name status of 3 without deposit 2
        // (1, 3), still sends the scan button to the wizard.
        store(2, 1);
        tap(home, R.id.tv_scan_qr_code);
        auth(home).finish();
        store(1, 3);
        tap(home, R.id.tv_scan_qr_code);
        auth(home).finish();

        // The pair (2, 2) is the waiting state, in which the buttons answer with toasts instead of
        // opening the wizard.
        store(2, 2);
        tap(home, R.id.tv_scan_qr_code);
        assertEquals("等待认证中...", ShadowToast.getTextOfLatestToast());
        tap(home, R.id.tv_authentication);
        assertEquals("等待认证中,请耐心等待", ShadowToast.getTextOfLatestToast());
        tap(home, R.id.iv_menu); // opens the drawer, whose slide only runs when drawn
        // Every earlier for-result start was already taken by auth(), so null here shows that none
        // of the three taps after (2, 2) asked for an activity.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // With (2, 3) the scan button starts the scanner with a plain start, not a for-result one.
        store(2, 3);
        tap(home, R.id.tv_scan_qr_code);
        assertEquals(ScanQRCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
