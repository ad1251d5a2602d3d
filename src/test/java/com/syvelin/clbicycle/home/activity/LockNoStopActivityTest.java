package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.R;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** "关锁未结算": the bike is locked but the ride did not end; the report ends it. */
public class LockNoStopActivityTest extends RideTest {

    private static LockNoStopActivity open(Intent intent, String describe) {
        LockNoStopActivity lock = Robolectric.buildActivity(LockNoStopActivity.class, intent).setup().get();
        ((EditText) lock.findViewById(R.id.et_describe)).setText(describe);
        return lock;
    }

    @Test
    public void theReportEndsTheRideAndTheRidePanelHides() throws Exception {
        int userId = readyToRide("13800138031");
        unlock(userId, "10001");
        MainActivity main = home();
        main.findViewById(R.id.tv_close_and_lock_help).performClick();
        ShadowActivity.IntentForResult help = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, help.requestCode);

        LockNoStopActivity lock = open(help.intent, "锁已关好，停在小区门口");
        assertEquals("单车编号: 10001", text(lock, R.id.tv_bicycle_number));
        assertEquals("11/120", text(lock, R.id.tv_edit_lenght));
        lock.findViewById(R.id.iv_camera_photo).performClick();
        shadowOf(lock).receiveResult(shadowOf(lock).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", photo()));
        lock.findViewById(R.id.bt_confirm).performClick();
        idleUntil(lock::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject report = server.reports("closingTheLock").get(0);
        assertEquals("锁已关好，停在小区门口", report.getString("describe"));
        assertNotNull(server.file(report.getString("file")));
        assertEquals(1, server.user(userId).getInt("bicycleCount"));

        shadowOf(main).receiveResult(help.intent, Activity.RESULT_OK, shadowOf(lock).getResultIntent());
        assertEquals(View.GONE, main.findViewById(R.id.layout_cycling).getVisibility());
        assertEquals(3, SharedPreferencesUtils.getInt("is_start_cycling"));
    }

    @Test
    public void theNoteIsRequiredAndTheServersRefusalShows() throws Exception {
        readyToRide("13800138032");
        Intent intent = new Intent().putExtra("bicycleNumber", "10002");
        open(intent, "").findViewById(R.id.bt_confirm).performClick();
        assertEquals("请说明下停车的位置！", ShadowToast.getTextOfLatestToast());
        open(intent, "停在路边").findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("没有进行中的行程", ShadowToast.getTextOfLatestToast());
    }
}
