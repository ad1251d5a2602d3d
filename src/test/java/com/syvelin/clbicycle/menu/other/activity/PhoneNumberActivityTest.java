package com.syvelin.clbicycle.menu.other.activity;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.menu.activity.CheckPhoneNumberActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.syvelin.clbicycle.Views.clickInDialog;
import static com.syvelin.clbicycle.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Changing the phone number starts with the refund of a paid deposit. */
public class PhoneNumberActivityTest extends ServerTest {

    private static PhoneNumberActivity changePhone() {
        PhoneNumberActivity screen = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        screen.findViewById(R.id.bt_check_phone).performClick();
        return screen;
    }

    @Test
    public void paidDepositIsRefundedBeforeThePhoneCheck() throws Exception {
        int userId = readyToRide("13800000033");
        PhoneNumberActivity screen = changePhone();
        assertEquals("你当前的手机号:13800000033", text(screen, R.id.tv_phone_number));
        clickInDialog("确定");
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("押金退还成功,请耐心等待2-7个工作日", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CheckPhoneNumberActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(17, check.requestCode);
        assertEquals(1, server.user(userId).getInt("depositStatus"));
    }

    @Test
    public void negativeBalanceAndARefusedRefundAreShown() throws Exception {
        logIn("13800000133");
        SharedPreferencesUtils.save("user_deposit_status", 2); // stored as paid; the server has no deposit
        SharedPreferencesUtils.save("user_money", "-1.5");
        changePhone();
        assertEquals("您的余额不足，请先充值", ShadowToast.getTextOfLatestToast());

        SharedPreferencesUtils.save("user_money", "0.0");
        PhoneNumberActivity screen = changePhone();
        clickInDialog("确定");
        idleUntil(() -> "您还没有缴纳押金".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
