/*
 * Checks the profile screen: what it shows for a newly logged-in user, and how a new avatar or
 * nickname reaches the server and the stored profile. Rows open other screens, and answer() takes
 * the place of those screens by returning RESULT_OK with a path or data extra. Uploads finish
 * later, so each step waits for the 个人信息修改成功 toast, resetting toasts first so the earlier toast is
 * not taken for the new one.
 */
package com.syvelin.clbicycle.menu.activity;

import android.app.Activity;
import android.content.Intent;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.menu.other.activity.NickNameActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile (drawer header): a new avatar and nickname go to the server and are stored. */
public class PersonalInformationActivityTest extends ServerTest {

    /** Taps the row and answers the screen it opens; gives that screen's intent. */
    private static Intent answer(PersonalInformationActivity profile, int row, Intent result) {
        tap(profile, row);
        Intent opened = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(opened, Activity.RESULT_OK, result);
        return opened;
    }

    private static String opens(PersonalInformationActivity profile, int row) {
        tap(profile, row);
        return shadowOf(profile).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void newAvatarAndNicknameAreSentStoredAndShown() throws Exception {
        int userId = logIn("13800000032");
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // The default nickname and masked phone come from the number: 13800000032 gives 用户0032 and
        // 138****0032, keeping the first three and last four digits.
        assertEquals("用户0032", text(profile, R.id.tv_nickname));
        assertEquals("138****0032", text(profile, R.id.tv_phone_number));
        assertEquals("未认证", text(profile, R.id.tv_authentication));

        answer(profile, R.id.layout_head_img, new Intent().putExtra("path", picture().getPath())); // the photo picker's answer
        idleUntil(() -> "个人信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait only ends on the second upload's toast.
        ShadowToast.reset();
        File second = picture(200, 100); // a second avatar on the same screen
        answer(profile, R.id.layout_head_img, new Intent().putExtra("path", second.getPath()));
        idleUntil(() -> "个人信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = SharedPreferencesUtils.getString("user_head_url");
        assertEquals(server.user(userId).getString("headPortraitUrl"), url);
        // The stored URL is the server's headPortraitUrl; its last path segment names the uploaded
        // file, which must be the compressed second picture rather than the first.
        assertCompressed(second, server.file(url.substring(url.lastIndexOf('/') + 1)));

        ShadowToast.reset();
        // The nickname screen is opened with the current nickname, and its answer is shown at
        // once, before the update request returns.
        Intent nick = answer(profile, R.id.layout_nick_name, new Intent().putExtra("data", "骑手小王"));
        assertEquals("用户0032", nick.getStringExtra("nickName"));
        assertEquals("骑手小王", text(profile, R.id.tv_nickname));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("骑手小王", SharedPreferencesUtils.getString("user_nickname"));
        assertEquals("骑手小王", server.user(userId).getString("nickName"));

        assertEquals(".home.activity.AuthenTicationActivity", opens(profile, R.id.layout_authentication));
        assertEquals(".menu.other.activity.PhoneNumberActivity", opens(profile, R.id.layout_phone));
    }

    @Test
    public void emptyNicknameIsRefusedInBothScreens() throws Exception {
        logIn("13800000132");
        // Two spaces count as an empty nickname in the nickname screen.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class).putExtra("nickName", "  ");
        tap(Robolectric.buildActivity(NickNameActivity.class, edit).setup().get(), com.xilada.xldutils.R.id.xld_title_right);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // An empty stored nickname also makes the profile refuse an avatar update, checked before
        // any request, so the toast is read without waiting.
        SharedPreferencesUtils.save("user_nickname", "");
        ShadowToast.reset();
        answer(Robolectric.buildActivity(PersonalInformationActivity.class).setup().get(), R.id.layout_head_img,
                new Intent().putExtra("path", picture().getPath()));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableNewAvatarIsSentNotTheOldOne() throws Exception {
        logIn("13800000232");
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        answer(profile, R.id.layout_head_img, new Intent().putExtra("path", picture().getPath()));
        idleUntil(() -> "个人信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // An unreadable picture cannot be compressed, yet the upload still goes ahead with the
        // file as it is.
        answer(profile, R.id.layout_head_img, new Intent().putExtra("path", unreadablePicture().getPath()));
        idleUntil(() -> "个人信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = SharedPreferencesUtils.getString("user_head_url");
        // The server holds the asserted raw bytes, not the first avatar again.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file(url.substring(url.lastIndexOf('/') + 1)));
    }
}
