/*
 * Tests changing the phone number across two screens. PhoneNumberActivity checks the stored
 * balance, asks in a dialog to refund the deposit and, once the server agrees, starts
 * CheckPhoneNumberActivity for a result with request code 17. CheckPhoneNumberActivity checks the
 * old and new numbers, sends an SMS code to the new number with a countdown on the code button,
 * and on a correct code stores the new number and sends it to the server.
 */
package com.syvelin.clbicycle.menu.other.activity;

import android.os.Looper;
import android.widget.EditText;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.menu.activity.CheckPhoneNumberActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.syvelin.clbicycle.Views.clickInDialog;
import static com.syvelin.clbicycle.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Changing the phone number: the refund of a paid deposit, then the new number with its SMS code. */
public class PhoneNumberActivityTest extends ServerTest {

    private static PhoneNumberActivity changePhone() {
        PhoneNumberActivity screen = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        // The click runs the balance check and, if it passes, shows the refund dialog that
        // clickInDialog answers.
        screen.findViewById(R.id.bt_check_phone).performClick();
        return screen;
    }

    /** A new screen for each confirm: the button takes one click per 2 s. */
    private static CheckPhoneNumberActivity fill(String oldPhone, String newPhone, String code) {
        CheckPhoneNumberActivity screen = Robolectric.buildActivity(CheckPhoneNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_original_cell_phone)).setText(oldPhone);
        ((EditText) screen.findViewById(R.id.et_new_phone)).setText(newPhone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        return screen;
    }

    @Test
    public void paidDepositIsRefundedBeforeThePhoneCheck() throws Exception {
        int userId = readyToRide("13800000033");
        PhoneNumberActivity screen = changePhone();
        assertEquals("你当前的手机号:13800000033", text(screen, R.id.tv_phone_number));
        // Confirming sends the refund request; the next screen starts only after the server's
        // answer.
        clickInDialog("确定");
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("押金退还成功,请耐心等待2-7个工作日", getTextOfLatestToast());
        ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(".menu.activity.CheckPhoneNumberActivity", check.intent.getComponent().getShortClassName());
        assertEquals(17, check.requestCode);
        // The server's depositStatus moves to 1 after the refund.
        assertEquals(1, server.user(userId).getInt("depositStatus"));
    }

    @Test
    public void negativeBalanceAndARefusedRefundAreShown() throws Exception {
        logIn("13800000133");
        SharedPreferencesUtils.save("user_deposit_status", 2); // stored as paid; the server holds no deposit
        // A negative balance such as -1.5 is refused at the first step, before any dialog.
        SharedPreferencesUtils.save("user_money", "-1.5");
        changePhone();
        assertEquals("您的余额不足，请先充值", getTextOfLatestToast());
        // A balance of exactly 0.0 passes, so the dialog appears and the server's refusal comes
        // back as a toast.
        SharedPreferencesUtils.save("user_money", "0.0");
        PhoneNumberActivity screen = changePhone();
        clickInDialog("确定");
        idleUntil(() -> "您还没有缴纳押金".equals(getTextOfLatestToast()));
        // With the refund refused, no screen is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void newNumberWithItsCodeReplacesTheOldOne() throws Exception {
        int userId = logIn("13800000034");
        CheckPhoneNumberActivity screen = fill("13800000034", "13900000034", "");
        // The code is requested for the new number 13900000034, and server.lastSms later reads
        // what the server sent to it.
        screen.findViewById(R.id.tv_get_code).performClick();
        idleUntil(() -> "验证码已发送".equals(getTextOfLatestToast()));
        // One second of main looper time later the button shows the countdown, here 58S.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58S", text(screen, R.id.tv_get_code));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastSms("13900000034"));
        screen.findViewById(R.id.bt_confirm).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("手机号修改成功", getTextOfLatestToast());
        assertEquals("13900000034", SharedPreferencesUtils.getString("user_phone"));
        assertEquals("13900000034", server.user(userId).getString("phone"));
        // Logging in with the new number gives the same user id, so the number was moved rather
        // than a new user made.
        assertEquals(userId, logIn("13900000034"));
    }

    @Test
    public void phoneChecksAndAWrongCode() throws Exception {
        logIn("13800000134");
        // A seven-digit old number fails the format check.
        fill("1380000", "13900000134", "").findViewById(R.id.tv_get_code).performClick();
        assertEquals("原手机格式不正确", getTextOfLatestToast());
        CheckPhoneNumberActivity screen = fill("13800000134", "139", "");
        screen.findViewById(R.id.tv_get_code).performClick();
        assertEquals("新手机号格式不正确", getTextOfLatestToast());
        // The confirm button checks the new number too, with slightly different wording from the
        // code button.
        screen.findViewById(R.id.bt_confirm).performClick();
        assertEquals("新手机格式不正确", getTextOfLatestToast());
        // Valid numbers with an empty code are refused before any request, so no waiting is
        // needed.
        fill("13800000134", "13900000134", "").findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入验证码", getTextOfLatestToast());
        // A well-formed but wrong code reaches the server, and its refusal is shown.
        fill("13800000134", "13900000134", "123456").findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> "验证码错误或已失效".equals(getTextOfLatestToast()));
    }
}
