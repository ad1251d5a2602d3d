/*
 * Tests the message center's two pager tabs and the invite-friends screen against the test server.
 * page finds a tab's RecyclerView through the tag FragmentPagerAdapter gives its fragments,
 * "android:switcher:<pager id>:<position>". The announcements tab loads when the screen opens,
 * while the system-message tab loads when it is first selected. The invite test has a second phone
 * register with the first user's phone as its invitation code, then checks the reward figures, the
 * rules page and the share link.
 */
package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.syvelin.clbicycle.Views.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's "消息中心" (announcements, system messages) and "推荐好友" (invite friends). */
public class MessageCenterActivityTest extends ServerTest {

    private static RecyclerView page(MessageCenterActivity center, int position) {
        // Position 0 is the announcements tab and position 1 the system messages. The fragment has
        // to have been created by the pager, or findFragmentByTag finds nothing.
        return list(center.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView());
    }

    @Test
    public void announcementsOpenTheirDetailAndSystemMessagesShowInTheSecondTab() throws Exception {
        readyToRide("13800000030"); // the server welcomes a new user, then confirms the deposit, by system messages
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView notices = page(center, 0);
        idleUntil(() -> notices.getAdapter().getItemCount() == 3);
        assertEquals("春季骑行节开幕", text(row(notices, 0), R.id.tv_content));
        assertEquals("2026-02-15 10:30:00", text(row(notices, 1), R.id.tv_time));
        // Clicking the second announcement starts its detail screen, and that Intent is built into
        // the activity checked below.
        row(notices, 1).performClick();
        NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals("文明用车倡议", text(notice, R.id.tv_title));
        assertEquals("请将单车停放在指定区域，不要占用盲道。", text(notice, R.id.tv_content));

        RecyclerView messages = page(center, 1);
        assertEquals(0, messages.getAdapter().getItemCount()); // loaded when its tab is first shown
        assertNotNull(withText(center.findViewById(R.id.slding_tab), "平台公告"));
        // The tab is found by its label, and clicking it is what triggers the message load.
        withText(center.findViewById(R.id.slding_tab), "系统消息").performClick();
        // There are two messages, newest first: the deposit confirmation in row 0 and the welcome
        // in row 1.
        idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("押金缴纳成功", text(row(messages, 0), R.id.tv_title));
        assertEquals("注册成功，新用户骑行券已放入您的账户。", text(row(messages, 1), R.id.tv_content));
    }

    @Test
    public void invitedFriendCountsAndTheInviteLinkCarriesThePhone() throws Exception {
        logIn("13800000031");
        Answer answer = new Answer(); // a friend registers with this user's phone as the invitation code
        // Each request waits on its own Answer before the next starts, so the code exists before
        // it is read.
        RequestManager.sendVerificationCode("13900000031", answer);
        await(answer);
        // The third argument is the inviter's phone. A new Answer is made so this await does not
        // return on the first call's answer.
        RequestManager.phoneVerification("13900000031", server.lastSms("13900000031"), "13800000031", "", answer = new Answer());
        await(answer);
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        idleUntil(() -> !text(invite, R.id.tv_people_num).isEmpty());
        // The text is asserted exactly as the screen builds it, including the unit that appears
        // twice.
        assertEquals("你将获得元2.0元骑行劵奖励", text(invite, R.id.tv_ticket));
        assertEquals("已成功邀请1人,累计获取收益2.0元", text(invite, R.id.tv_people_num));
        tap(invite, R.id.tv_reward_rules);
        Intent rules = shadowOf(invite).getNextStartedActivity();
        // The rules row opens page type 8, with its title and URL passed as extras.
        assertEquals("奖励规则 http://bikeshare.example/appserver/api?action=getPage&type=8",
                rules.getStringExtra("title") + " " + rules.getStringExtra("url"));
        tap(invite, R.id.bt_deposit_recharge);
        // Choosing "more" in the share dialog starts a chooser, whose EXTRA_INTENT carries the
        // link with the user's phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_more).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://bikeshare.example/resource/share/index.html?phone=13800000031", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteScreenClosedBeforeItsAnswerComes() throws Exception {
        logIn("13800000132");
        leaveBeforeTheAnswers(Robolectric.buildActivity(InviteFriendsActivity.class));
    }
}
