/*
 * Robolectric tests of a bike ride from the unlock to its end. A bike is unlocked from a scanned
 * QR frame or a typed number. The unlock screen shows progress and stores the ride state in the
 * `is_start_cycling` preference. The home screen's ride panel follows distance, calories, fee and
 * time until the lock closes. The "关锁未结算" report ends the ride from the home screen or the service
 * dialog, and two server pushes are tested. The `isCustom` extra decides whether the scanner
 * returns the bike number as a result or starts the unlock itself.
 */
package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;

import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.Api;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlocking a bike (scanned or typed), the ride on the home screen and its end, "关锁未结算", the pushes. */
public class UnlockAndRideTest extends RideTest {

    /**
     * With `isCustom` true the scanner hands a typed number back as its "result" extra; with false
     * it finishes and lets the edit screen start the unlock, as the typed-number test checks.
     */
    private static ScanQRCodeActivity scanner(boolean custom) {
        return open(ScanQRCodeActivity.class, new Intent().putExtra("isCustom", custom));
    }

    /**
     * The camera belongs to the `CaptureFragment` placed in `fl_my_container`; tests feed preview
     * frames and read flash settings through it.
     */
    private static Camera camera(ScanQRCodeActivity scanner) {
        return ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).getCamera();
    }

    @Test
    public void scanningABikeUnlocksItAndTheRidePanelShows() throws Exception {
        readyToRide("13800138001");
        MainActivity main = home();
        click(main, R.id.tv_scan_qr_code);
        ScanQRCodeActivity scanner = open(ScanQRCodeActivity.class, next(main, ScanQRCodeActivity.class));
        // The frame encodes the app's bike URL prefix followed by the bike number. The part after
        // the prefix becomes the unlock's `order_number`, "10002" here.
        shadowOf(camera(scanner)).invokePreviewCallback(qrFrame(Api.CLBUCTCLE_SUBSTRING_URL + "10002"));
        assertTrue(scanner.isFinishing());
        Intent unlock = next(scanner, UnlLockActivity.class);
        assertEquals("10002", unlock.getStringExtra("order_number"));

        UnlLockActivity unlocking = open(UnlLockActivity.class, unlock);
        // Progress stops at 95% when the unlock succeeds. The home panel shows, and the ride state
        // becomes 2; later tests see it become 3 when the ride ends.
        run(unlocking::isFinishing);
        assertTrue(shown(unlocking, R.id.iv_unlock_success));
        assertEquals("开锁中95%", text(unlocking, R.id.tv_unlocking_progress));
        assertTrue(shown(main, R.id.layout_cycling));
        assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void leavingTheUnlockScreenBeforeTheUnlockOrItsCheckIsAnswered() throws Exception {
        readyToRide("13800138008");
        // This controller is not yet set up; the helper drives it and leaves before the unlock is
        // answered.
        ActivityController<UnlLockActivity> unlocking = Robolectric.buildActivity(UnlLockActivity.class,
                new Intent().putExtra("order_number", "10001"));
        leaveBeforeTheAnswers(unlocking);

        readyToRide("13800138009");
        unlocking = Robolectric.buildActivity(UnlLockActivity.class, new Intent().putExtra("order_number", "10002")).setup();
        idleUntilAnswered();
        // The clock is moved 18 seconds and the screen is torn down inside one block synchronized
        // on `server`. Any code that also locks `server` must wait until the screen is destroyed.
        synchronized (server) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
            assertEquals("开锁中95%", text(unlocking.get(), R.id.tv_unlocking_progress)); // the check is sent
            unlocking.pause().stop().destroy();
        }
        // The answer that arrives after the screen is gone is still applied: the ride state ends
        // at 2 and nothing throws.
        idleUntilAnswered();
        assertEquals(2, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void aTypedNumberGoesBackToAReportScreenOrToTheUnlockWhichAnUnknownOneCloses() throws Exception {
        readyToRide("13800138002");
        ScanQRCodeActivity scanner = scanner(true);
        // In custom mode the instruction text offers typing the number.
        assertEquals("输入单车编号", text(scanner, R.id.tv_instructions));
        click(scanner, R.id.tv_instructions);
        EditCodingActivity edit = open(EditCodingActivity.class, next(scanner, EditCodingActivity.class));
        click(edit, R.id.bt_confirm);
        // Confirming an empty box only toasts; it neither finishes nor starts anything.
        assertEquals("请输入单车编号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_bicycle_number, "10001");
        click(edit, R.id.bt_confirm);
        // The edit screen's result is passed to the scanner by hand. The scanner then finishes
        // with the same number under "result".
        shadowOf(scanner).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("10001", shadowOf(scanner).getResultIntent().getStringExtra("result"));

        scanner = scanner(false);
        click(scanner, R.id.tv_instructions);
        // In non-custom mode the scanner finishes as soon as it opens the edit screen.
        assertTrue(scanner.isFinishing());
        edit = open(EditCodingActivity.class, next(scanner, EditCodingActivity.class));
        type(edit, R.id.et_bicycle_number, "99999");
        click(edit, R.id.bt_confirm);
        UnlLockActivity unlocking = open(UnlLockActivity.class, next(edit, UnlLockActivity.class));
        idleUntil(unlocking::isFinishing);
        // An unknown number makes the unlock screen close at 0%.
        assertEquals("开锁中0%", text(unlocking, R.id.tv_unlocking_progress));
    }

    @Test
    public void unreadableAndForeignCodesAreRefusedAndTheTorchSwitches() throws Exception {
        ScanQRCodeActivity scanner = scanner(false);
        Camera camera = camera(scanner);
        ((CheckBox) scanner.findViewById(R.id.cb_flashlight)).setChecked(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        ((CheckBox) scanner.findViewById(R.id.cb_flashlight)).setChecked(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // An all-zero frame in the NV21 size for 640×480 (460800 bytes) holds no code. The scanner
        // toasts an error and stays open for another try.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertEquals("二维码扫描出错，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        // A readable code without the app's prefix is refused with a toast. The scanner closes and
        // starts no activity.
        shadowOf(camera).invokePreviewCallback(qrFrame("http://example.org/bike/10001"));
        assertEquals("请扫描示例品牌车辆车身二维码！", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void theRideIsFollowedAndClosingTheLockOpensTheBill() throws Exception {
        unlock(readyToRide("13800138003"), "10001");
        MainActivity main = home();
        assertTrue(shown(main, R.id.layout_cycling));
        run(() -> text(main, R.id.tv_bicycle_number).equals("正在用车 10001"));
        // Moving the device lets the panel measure the ride; the distance is shown in whole
        // metres.
        at(30.665, 104.070);
        run(() -> !text(main, R.id.tv_cycling_distance).equals("0"));
        long metres = Long.parseLong(text(main, R.id.tv_cycling_distance));
        assertTrue(metres > 500 && metres < 600);
        // Calories are metres × 0.04 rounded and shown with ".0". For example, 550 m gives 22 and
        // the label reads "22.0".
        assertEquals(Math.round(metres * 0.04) + ".0", text(main, R.id.tv_cycling_kcal));
        assertEquals("预计费用1.00元", text(main, R.id.tv_cycling_money));
        assertEquals("1", text(main, R.id.tv_cycling_time));

        // Closing the bike's lock on the server ends the ride: the panel hides, the bill screen
        // opens and the ride state becomes 3.
        server.closeLock("L10001");
        run(() -> !shown(main, R.id.layout_cycling));
        next(main, EndOfRideActivity.class);
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    /** "关锁未结算" as the user fills it in (a note, a picture) and sends it; the home screen gets its result. */
    private static void reportLockedButNotEnded(MainActivity main, String bike) throws Exception {
        // The help entry opens the report screen for a result with request code 3; its label
        // carries the ridden bike's number.
        ShadowActivity.IntentForResult help = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, help.requestCode);
        LockNoStopActivity lock = open(LockNoStopActivity.class, help.intent);
        assertEquals("单车编号: " + bike, text(lock, R.id.tv_bicycle_number));
        type(lock, R.id.et_describe, "锁已关好，停在小区门口");
        click(lock, R.id.iv_camera_photo);
        pickPhoto(lock);
        click(lock, R.id.bt_confirm);
        idleUntil(lock::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The report screen's result is handed back to the home screen, which then hides its ride
        // panel.
        shadowOf(main).receiveResult(help.intent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
    }

    @Test
    public void lockedButNotEndedReportEndsTheRideAndThePanelHides() throws Exception {
        int userId = readyToRide("13800138004");
        unlock(userId, "10002");
        MainActivity main = home();
        click(main, R.id.tv_close_and_lock_help);
        reportLockedButNotEnded(main, "10002");
        // The server keeps the report with the uploaded picture and counts one ride for the user.
        JSONObject report = server.reports("closingTheLock").get(0);
        assertNotNull(server.file(report.getString("file")));
        assertEquals(1, server.user(userId).getInt("bicycleCount"));
        assertFalse(shown(main, R.id.layout_cycling));
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void lockedButNotEndedReportFromTheServiceDialogHidesThePanel() throws Exception {
        unlock(readyToRide("13800138007"), "10001");
        MainActivity main = home();
        tap(main, R.id.iv_custom_service);
        // The service dialog is a `DialogFragment` found by its tag; its first entry opens the
        // same report flow.
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CustomServiceDialog")).getView();
        assertEquals("关锁未结算", text(dialog, R.id.tv_unable_to_unlock));
        dialog.findViewById(R.id.tv_unable_to_unlock).performClick();
        reportLockedButNotEnded(main, "10001");
        assertFalse(shown(main, R.id.layout_cycling));
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void lockedButNotEndedNeedsANoteAndShowsTheServersRefusal() throws Exception {
        readyToRide("13800138005");
        Intent intent = new Intent().putExtra("bicycleNumber", "10002");
        click(open(LockNoStopActivity.class, intent), R.id.bt_confirm);
        // A report without a note is refused on the device with a toast.
        assertEquals("请说明下停车的位置！", ShadowToast.getTextOfLatestToast());
        LockNoStopActivity lock = open(LockNoStopActivity.class, intent);
        type(lock, R.id.et_describe, "停在路边");
        click(lock, R.id.bt_confirm);
        // Two toasts in all: the earlier note toast and the server's refusal for a user with no
        // ride in progress.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("没有进行中的行程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushesOfARideStartedElsewhereAndOfAFrozenAccount() throws Exception {
        int userId = readyToRide("13800138006");
        MainActivity main = home();
        unlock(userId, "10003");
        // Push type 4099 shows the ride panel for the bike named in it. The help button then
        // passes that number on as `bicycleNumber`.
        push("{\"type\":4099,\"bicycleNumber\":\"10003\"}");
        assertTrue(shown(main, R.id.layout_cycling));
        click(main, R.id.tv_close_and_lock_help);
        assertEquals("10003", next(main, LockNoStopActivity.class).getStringExtra("bicycleNumber"));

        // Push type 4102 shows the frozen-account dialog. Its message is searched first and its
        // button second, so index 1 is the "确定" button, and pressing it finishes the home screen.
        push("{\"type\":4102}");
        ArrayList<View> found = new ArrayList<>();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewsWithText(found, "亲爱的用户你账号已暂被平台冻结！", View.FIND_VIEWS_WITH_TEXT);
        dialog.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, found.size());
        found.get(1).performClick();
        assertTrue(main.isFinishing());
    }
}
