/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: the list page shared by
 * VerticalLinearRecyclerViewActivity and VerticalLinearRecyclerViewFragment (layout
 * xld_recycler_page): a vertical RecyclerView under a SwipeRefreshLayout. Pulling down calls
 * onPullDown(); coming to rest on the last row calls onLoadMore() (not while refreshing). The empty
 * text shows when the adapter reports a change and has no rows.
 */
package com.xilada.xldutils.view.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xilada.xldutils.R;

public abstract class PagedList {

    /** 默认分割线颜色 */
    public static final int DEFAULT_DIVIDER = 0xFFE5E5E5;

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private final TextView loadMoreView;

    public PagedList(View root) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.xld_refresh);
        recyclerView = (RecyclerView) root.findViewById(R.id.xld_recycler);
        emptyView = (TextView) root.findViewById(R.id.xld_empty);
        loadMoreView = (TextView) root.findViewById(R.id.xld_load_more);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreView.setVisibility(View.GONE);
                onPullDown();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                int count = layoutManager.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !refreshLayout.isRefreshing() && count > 0
                        && layoutManager.findLastVisibleItemPosition() == count - 1) {
                    loadMoreView.setVisibility(View.GONE);
                    onLoadMore();
                }
            }
        });
    }

    protected abstract void onPullDown();

    protected abstract void onLoadMore();

    public void setAdapter(final RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** 行间分割线：颜色color，高size像素 */
    public void setItemDecoration(int color, final int size) {
        final Paint paint = new Paint();
        paint.setColor(color);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, size);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                            child.getBottom() + size, paint);
                }
            }
        });
    }

    public void setEmptyTxt(String text, int image) {
        emptyView.setText(text);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
    }

    public void setLoadMoreText(String text) {
        loadMoreView.setText(text);
        loadMoreView.setVisibility(View.VISIBLE);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}
