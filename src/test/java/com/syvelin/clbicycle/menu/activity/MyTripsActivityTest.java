package com.syvelin.clbicycle.menu.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTripsActivityTest extends ServerTest {

    static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.xld_recycler);
    }

    static String text(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    static String rowText(android.app.Activity activity, int row, int id) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollToPosition(row);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** The user pulls the list down. */
    static void pullDown(android.app.Activity activity) {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.xld_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** The user scrolls to the end of the list. */
    static void scrollToEnd(android.app.Activity activity) {
        RecyclerView list = list(activity);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void tripHistoryPagesTheUsersRides() throws Exception {
        int userId = readyToRide("13800000020");
        MyTripsActivity activity = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        idleUntil(() -> text(activity, R.id.xld_load_more) != null);
        assertEquals("暂无行程", text(activity, R.id.xld_load_more));
        assertEquals("暂无骑行记录", text(activity, R.id.xld_empty));

        int last = 0;
        for (int i = 0; i < 16; i++) {
            last = ride(userId, "L1000" + (i % 3 + 1));
        }
        pullDown(activity);
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 15);
        assertEquals(null, text(activity, R.id.xld_empty));
        assertEquals("自行车编号：10001", rowText(activity, 0, R.id.tv_bicycle_number));
        assertEquals("骑行时间：1分钟", rowText(activity, 0, R.id.tv_cycling_time));
        assertEquals("骑行花费：1.00元", rowText(activity, 0, R.id.tv_cycling_money));
        assertTrue(rowText(activity, 0, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        scrollToEnd(activity);
        idleUntil(() -> list(activity).getAdapter().getItemCount() == 16);
        assertEquals("骑行花费：0.00元", rowText(activity, 15, R.id.tv_cycling_money));
        scrollToEnd(activity);
        idleUntil(() -> text(activity, R.id.xld_load_more) != null);
        assertEquals("没有更多了", text(activity, R.id.xld_load_more));
        assertEquals(16, list(activity).getAdapter().getItemCount());

        list(activity).findViewHolderForAdapterPosition(15).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTripDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("orderId", -1));
    }
}
