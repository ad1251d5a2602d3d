/*
 * Tests the trip history list: the empty state, pull-to-refresh, paging on scroll, the end of the
 * list, a row click, a refused load, and a retry after a failed load-more. The counts show pages
 * of 15 rides, so 16 rides fill one page and leave one for the next. Tests send a load to a dead
 * loopback port by setting HttpUtils.SERVER_PROPERTY, then restore server.url().
 */
package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.syvelin.clbicycle.Views.list;
import static com.syvelin.clbicycle.Views.pullDown;
import static com.syvelin.clbicycle.Views.row;
import static com.syvelin.clbicycle.Views.rowText;
import static com.syvelin.clbicycle.Views.scrollToEnd;
import static com.syvelin.clbicycle.Views.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTripsActivityTest extends ServerTest {

    @Test
    public void tripHistoryPagesTheUsersRides() throws Exception {
        int userId = readyToRide("13800000020");
        MyTripsActivity activity = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        // The load-more footer gets text only once the first answer has come.
        idleUntil(() -> shownText(activity, R.id.xld_load_more) != null);
        assertEquals("暂无行程", shownText(activity, R.id.xld_load_more));
        assertEquals("暂无骑行记录", shownText(activity, R.id.xld_empty));

        int first = ride(userId, "L10001");
        for (int i = 1; i < 16; i++) {
            // The index cycles the bikes: i = 1 gives L10002, i = 2 gives L10003 and i = 3 gives
            // L10001.
            ride(userId, "L1000" + (i % 3 + 1));
        }
        pullDown(activity);
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 15);
        assertEquals(null, shownText(activity, R.id.xld_empty));
        // Rows are newest first. The last ride, i = 15, used L10001 since 15 % 3 + 1 = 1.
        assertEquals("自行车编号：10001", rowText(activity, 0, R.id.tv_bicycle_number));
        assertEquals("骑行时间：1分钟", rowText(activity, 0, R.id.tv_cycling_time));
        assertEquals("骑行花费：1.00元", rowText(activity, 0, R.id.tv_cycling_money));
        assertTrue(rowText(activity, 0, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        scrollToEnd(activity);
        // Scrolling to the end loads the second page, which holds the one remaining ride.
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 16);
        assertEquals("骑行花费：0.00元", rowText(activity, 15, R.id.tv_cycling_money));
        // A further scroll finds no more rides. The footer says so and the count stays at 16.
        scrollToEnd(activity);
        idleUntil(() -> shownText(activity, R.id.xld_load_more) != null);
        assertEquals("没有更多了", shownText(activity, R.id.xld_load_more));
        assertEquals(16, list(activity).getAdapter().getItemCount());

        row(activity, 15).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTripDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The last row is the oldest ride, the first one recorded, and its order id is passed to
        // the detail screen.
        assertEquals(first, detail.getIntExtra("orderId", -1));
    }

    @Test
    public void refusedTripListShowsTheLoadError() throws Exception {
        // No user has id 42, so the server refuses and the footer shows the load error.
        SharedPreferencesUtils.save("user_id", 42);
        MyTripsActivity activity = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        idleUntil(() -> shownText(activity, R.id.xld_load_more) != null);
        assertEquals("获取数据出错", shownText(activity, R.id.xld_load_more));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        int userId = readyToRide("13800000120");
        for (int i = 0; i < 16; i++) {
            ride(userId, "L1000" + (i % 3 + 1));
        }
        MyTripsActivity activity = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 15);
        // Nothing listens on port 1 of the loopback address, so only this load-more fails.
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1"); // no network for one load-more
        scrollToEnd(activity);
        idleUntilAnswered();
        assertEquals("获取数据出错", shownText(activity, R.id.xld_load_more));
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.url());
        scrollToEnd(activity);
        idleUntilAnswered();
        // Reaching 16 after the retry shows the failed page was asked for again, not skipped.
        assertEquals(16, list(activity).getAdapter().getItemCount());
    }
}
