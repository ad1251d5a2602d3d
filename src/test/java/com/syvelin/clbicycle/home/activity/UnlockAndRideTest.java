package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a bike and unlock it; the ride on the home screen; the pushes about rides and the account. */
public class UnlockAndRideTest extends RideTest {

    @Test
    public void scanningABikeUnlocksItAndTheRidePanelShows() throws Exception {
        readyToRide("13800138001");
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        main.findViewById(R.id.tv_scan_qr_code).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan).setup().get();
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        shadowOf(capture.getCamera()).invokePreviewCallback(qrFrame(Api.CLBUCTCLE_SUBSTRING_URL + "10002"));
        assertTrue(scanner.isFinishing());
        Intent unlock = shadowOf(scanner).getNextStartedActivity();
        assertEquals("10002", unlock.getStringExtra("order_number"));

        UnlLockActivity unlocking = Robolectric.buildActivity(UnlLockActivity.class, unlock).setup().get();
        run(unlocking::isFinishing);
        assertEquals(View.VISIBLE, unlocking.findViewById(R.id.iv_unlock_success).getVisibility());
        assertEquals("开锁中95%", ((TextView) unlocking.findViewById(R.id.tv_unlocking_progress)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cycling).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_scan_qr_code).getVisibility());
        assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
        home.destroy();
    }
}
