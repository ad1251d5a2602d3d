package com.syvelin.clbicycle;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What a user sees and does on the app's screens: texts, the rows of a paged list, pulling it down, scrolling to its end. */
public final class Screens {

    private Screens() {
    }

    public static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.xld_recycler);
    }

    /** The text of a visible text view, or null when it is hidden. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** The row's view, laid out as the screen shows it. */
    public static View row(Activity activity, int row) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollToPosition(row);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    public static String rowText(Activity activity, int row, int id) {
        return ((TextView) row(activity, row).findViewById(id)).getText().toString();
    }

    /** The user pulls the list down. */
    public static void pullDown(Activity activity) {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.xld_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** The user scrolls to the end of the list. */
    public static void scrollToEnd(Activity activity) {
        RecyclerView list = list(activity);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
