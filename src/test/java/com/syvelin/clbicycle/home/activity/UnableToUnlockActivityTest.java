package com.syvelin.clbicycle.home.activity;

import android.content.Intent;

import com.syvelin.clbicycle.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Job 15: home → service "开不了锁" → UnableToUnlockActivity → canNotOpenTheLock. */
public class UnableToUnlockActivityTest extends CustomServiceTest {

    @Test
    public void reportsABikeThatWontUnlock() throws Exception {
        int userId = logIn("13800000015");
        UnableToUnlockActivity screen = start(UnableToUnlockActivity.class, serviceRow(R.id.tv_unable_to_unlock));
        typeCode(screen, "10002");
        assertEquals("10002", text(screen, R.id.tv_go_scan_qr_code));
        send(screen, " 扫码后没有反应 ");

        assertEquals("提交成功，感谢您的反馈", getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        List<JSONObject> reports = server.reports("canNotOpenTheLock");
        assertEquals(1, reports.size());
        assertEquals(String.valueOf(userId), reports.get(0).getString("userId"));
        assertEquals("10002", reports.get(0).getString("bicycleNumber"));
        assertEquals("扫码后没有反应", reports.get(0).getString("describe"));
    }

    @Test
    public void needsABikeCodeTheServerKnows() throws Exception {
        logIn("13800000016");
        Intent row = serviceRow(R.id.tv_unable_to_unlock);
        UnableToUnlockActivity screen = start(UnableToUnlockActivity.class, row);
        send(screen, "打不开");
        assertEquals("请获取车辆编码", getTextOfLatestToast());

        screen = start(UnableToUnlockActivity.class, row);
        typeCode(screen, "99999");
        send(screen, "");
        assertEquals("车辆不存在", getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(server.reports("canNotOpenTheLock").isEmpty());
    }
}
