package com.syvelin.clbicycle.menu.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.syvelin.clbicycle.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A new phone number with the SMS code sent to it. */
public class CheckPhoneNumberActivityTest extends ServerTest {

    /** A fresh screen for each confirm: the button takes one click per 2 s. */
    private static CheckPhoneNumberActivity fill(String oldPhone, String newPhone, String code) {
        CheckPhoneNumberActivity screen = Robolectric.buildActivity(CheckPhoneNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_original_cell_phone)).setText(oldPhone);
        ((EditText) screen.findViewById(R.id.et_new_phone)).setText(newPhone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        return screen;
    }

    @Test
    public void newNumberWithItsCodeReplacesTheOldOne() throws Exception {
        int userId = logIn("13800000034");
        CheckPhoneNumberActivity screen = fill("13800000034", "13900000034", "");
        screen.findViewById(R.id.tv_get_code).performClick();
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("59S", text(screen, R.id.tv_get_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58S", text(screen, R.id.tv_get_code));
        assertFalse(screen.findViewById(R.id.tv_get_code).isClickable());

        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastSms("13900000034"));
        screen.findViewById(R.id.bt_confirm).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13900000034", shadowOf(screen).getResultIntent().getStringExtra(""));
        assertEquals("13900000034", SharedPreferencesUtils.getString("user_phone"));
        assertEquals("13900000034", server.user(userId).getString("phone"));
        assertEquals(userId, logIn("13900000034"));
    }

    @Test
    public void phoneChecksAndAWrongCode() throws Exception {
        logIn("13800000134");
        CheckPhoneNumberActivity screen = fill("1380000", "13900000134", "");
        screen.findViewById(R.id.tv_get_code).performClick();
        assertEquals("原手机格式不正确", ShadowToast.getTextOfLatestToast());
        screen = fill("13800000134", "139", "");
        screen.findViewById(R.id.tv_get_code).performClick();
        assertEquals("新手机号格式不正确", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.bt_confirm).performClick();
        assertEquals("新手机格式不正确", ShadowToast.getTextOfLatestToast());
        fill("13800000134", "13900000134", "").findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fill("13800000134", "13900000134", "123456").findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
