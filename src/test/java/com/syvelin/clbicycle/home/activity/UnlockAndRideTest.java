package com.syvelin.clbicycle.home.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a bike and unlock it; the ride on the home screen; the pushes about rides and the account. */
public class UnlockAndRideTest extends RideTest {

    @Test
    public void scanningABikeUnlocksItAndTheRidePanelShows() throws Exception {
        readyToRide("13800138001");
        MainActivity main = home();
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
        assertEquals("开锁中95%", text(unlocking, R.id.tv_unlocking_progress));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cycling).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_scan_qr_code).getVisibility());
        assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void theRideIsFollowedAndClosingTheLockOpensTheBill() throws Exception {
        unlock(readyToRide("13800138002"), "10001");
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cycling).getVisibility());
        run(() -> text(main, R.id.tv_bicycle_number).equals("正在用车 10001"));
        at(30.665, 104.070);
        run(() -> !text(main, R.id.tv_cycling_distance).equals("0"));
        long metres = Long.parseLong(text(main, R.id.tv_cycling_distance));
        assertTrue(metres > 500 && metres < 600);
        assertEquals(Math.round(metres * 0.04) + ".0", text(main, R.id.tv_cycling_kcal));
        assertEquals("预计费用1元", text(main, R.id.tv_cycling_money));
        assertEquals("1", text(main, R.id.tv_cycling_time));

        server.closeLock("L10001");
        run(() -> main.findViewById(R.id.layout_cycling).getVisibility() == View.GONE);
        assertEquals(EndOfRideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void pushesOfARideStartedElsewhereAndOfAFrozenAccount() throws Exception {
        int userId = readyToRide("13800138003");
        MainActivity main = home();
        unlock(userId, "10003");
        assertEquals(View.GONE, main.findViewById(R.id.layout_cycling).getVisibility());
        push("{\"type\":4099,\"bicycleNumber\":\"10003\"}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_cycling).getVisibility());
        main.findViewById(R.id.tv_close_and_lock_help).performClick();
        assertEquals("10003", shadowOf(main).getNextStartedActivity().getStringExtra("bicycleNumber"));

        push("{\"type\":4102}");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "亲爱的用户你账号已暂被平台冻结！"));
        withText(dialog, "确定").performClick();
        assertTrue(main.isFinishing());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
