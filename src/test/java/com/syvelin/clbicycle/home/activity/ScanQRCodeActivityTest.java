package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner and the typed number: unlock mode (from the home screen) and the report screens' mode. */
public class ScanQRCodeActivityTest extends RideTest {

    private static ScanQRCodeActivity scanner(boolean custom) {
        return Robolectric.buildActivity(ScanQRCodeActivity.class, new Intent().putExtra("isCustom", custom)).setup().get();
    }

    private static Camera camera(ScanQRCodeActivity scanner) {
        return ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).getCamera();
    }

    /** Types the number in the screen the scanner opened and confirms. */
    private static EditCodingActivity type(ScanQRCodeActivity scanner, String number) {
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        EditCodingActivity edit = Robolectric.buildActivity(EditCodingActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_bicycle_number)).setText(number);
        edit.findViewById(R.id.bt_confirm).performClick();
        return edit;
    }

    @Test
    public void unreadableAndForeignCodesAreRefusedAndTheTorchSwitches() throws Exception {
        ScanQRCodeActivity scanner = scanner(false);
        Camera camera = camera(scanner);
        ((CheckBox) scanner.findViewById(R.id.cb_flashlight)).setChecked(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        ((CheckBox) scanner.findViewById(R.id.cb_flashlight)).setChecked(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertEquals("二维码扫描出错，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame("http://example.org/bike/10001"));
        assertEquals("请扫描示例品牌车辆车身二维码！", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void reportScreensGetTheScannedOrTypedNumber() throws Exception {
        ScanQRCodeActivity scanner = scanner(true);
        assertEquals("输入单车编号", text(scanner, R.id.tv_instructions));
        shadowOf(camera(scanner)).invokePreviewCallback(qrFrame(Api.CLBUCTCLE_SUBSTRING_URL + "10003"));
        assertEquals("10003", shadowOf(scanner).getResultIntent().getStringExtra("result"));

        scanner = scanner(true);
        scanner.findViewById(R.id.tv_instructions).performClick();
        assertFalse(scanner.isFinishing());
        EditCodingActivity edit = type(scanner, "");
        assertEquals("请输入单车编号", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_bicycle_number)).setText("10001");
        edit.findViewById(R.id.bt_confirm).performClick();
        shadowOf(scanner).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("10001", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aTypedNumberOpensTheUnlockAndAnUnknownOneClosesIt() throws Exception {
        readyToRide("13800138041");
        ScanQRCodeActivity scanner = scanner(false);
        scanner.findViewById(R.id.tv_instructions).performClick();
        assertTrue(scanner.isFinishing());
        EditCodingActivity edit = type(scanner, "99999");
        Intent unlock = shadowOf(edit).getNextStartedActivity();
        assertEquals("99999", unlock.getStringExtra("order_number"));
        UnlLockActivity unlocking = Robolectric.buildActivity(UnlLockActivity.class, unlock).setup().get();
        idleUntil(unlocking::isFinishing);
        assertEquals("开锁中0%", text(unlocking, R.id.tv_unlocking_progress));
    }
}
