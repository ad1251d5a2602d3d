/*
 * Tests the credit screen, its links and the credit history against the test server. Server users
 * are set up with readyToRide, ride, logIn and reportIllegalStop, then storeUser chooses which
 * user the screens load. open waits until the score label is filled. click first runs pending
 * main-thread work, then clicks and returns the Intent started.
 */
package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.os.Looper;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.api.RequestManager;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.syvelin.clbicycle.Views.list;
import static com.syvelin.clbicycle.Views.rowText;
import static com.syvelin.clbicycle.Views.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyLetterActivityTest extends ServerTest {

    private static MyLetterActivity open() throws Exception {
        MyLetterActivity activity = Robolectric.buildActivity(MyLetterActivity.class).setup().get();
        // The score label starts with "信用分" only once the credit answer has been shown.
        idleUntil(() -> shownText(activity, R.id.tv_letter_number).startsWith("信用分"));
        return activity;
    }

    /** The screen a click on the view opened. */
    private static Intent click(MyLetterActivity activity, int id) {
        // Pending main-thread work runs first, so the click meets the screen in its loaded state.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void creditScoreAndRankingOfTheRiders() throws Exception {
        int rider = readyToRide("13800000027");
        // One finished ride adds 1 to the 100 given at registration, which makes the 101 asserted
        // below.
        ride(rider, "L10001");
        int other = logIn("13800000028");
        // logIn stored the other user, so the rider is stored again for the first screen.
        storeUser(rider);

        MyLetterActivity activity = open();
        assertTrue(shownText(activity, R.id.tv_time).matches("评估时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("信用分 101", shownText(activity, R.id.tv_letter_number));
        assertEquals("恭喜你，上月您的信用增长排1名", shownText(activity, R.id.tv_ranking));
        // The progress bar moves to the score over time. Four seconds of looper time lets it
        // finish, after which its private progress field equals the score, 101.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(101, (int) ReflectionHelpers.getField(activity.findViewById(R.id.rpb_score), "progress"));

        Intent rules = click(activity, R.id.tv_rule_interpret);
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("http://bikeshare.example/appserver/api?action=getPage&type=7", rules.getStringExtra("url"));
        assertEquals("信用规则解读", rules.getStringExtra("title"));
        Intent negative = click(activity, R.id.tv_negative_record);
        assertEquals(NegativeRecordActivity.class.getName(), negative.getComponent().getClassName());
        // The negative-record link opens its list with type 2.
        assertEquals(2, negative.getIntExtra("type", -1));

        // the other user, with less credit, ranks second
        storeUser(other);
        MyLetterActivity second = open();
        // The other user has only the registration 100, below the rider's 101, so ranks second.
        assertEquals("信用分 100", shownText(second, R.id.tv_letter_number));
        assertEquals("恭喜你，上月您的信用增长排2名", shownText(second, R.id.tv_ranking));
    }

    @Test
    public void creditHistoryListsGainsAndLosses() throws Exception {
        int rider = readyToRide("13800000029");
        ride(rider, "L10002");
        int reporter = logIn("13800000030");
        Answer report = new Answer();
        // The report names bike 10002, the one the rider rode, and costs the rider 5 points.
        RequestManager.reportIllegalStop(reporter, "10002", "停在盲道上", "file", null, report);
        await(report);
        storeUser(rider);

        Intent history = click(open(), R.id.tv_letter_history);
        assertEquals(HistoryLetterActivity.class.getName(), history.getComponent().getClassName());
        HistoryLetterActivity activity = Robolectric.buildActivity(HistoryLetterActivity.class, history).setup().get();
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 3);
        assertEquals("我的蓝鸟信用", activity.getTitle());
        // The rows are newest first: the report at -5, the ride at +1 and registration at +100,
        // leaving 96.
        String[][] rows = {{"违章停车", "信用分-5"}, {"正常还车", "信用分+1"}, {"注册奖励", "信用分+100"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], rowText(activity, i, R.id.tv_title));
            assertEquals(rows[i][1], rowText(activity, i, R.id.tv_score));
            assertTrue(rowText(activity, i, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void refusedCreditAnswerIsShown() throws Exception {
        // No user has id 42 on the server, so it refuses with "用户不存在".
        SharedPreferencesUtils.save("user_id", 42);
        Robolectric.buildActivity(MyLetterActivity.class).setup();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void creditScreenClosedBeforeItsAnswerComes() throws Exception {
        logIn("13800000131");
        leaveBeforeTheAnswers(Robolectric.buildActivity(MyLetterActivity.class));
    }
}
