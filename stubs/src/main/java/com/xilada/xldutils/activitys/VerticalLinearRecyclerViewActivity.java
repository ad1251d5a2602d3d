/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a titled screen holding a
 * vertical list with pull-down refresh and load-more paging. The subclass supplies the adapter
 * and loads the pages itself (see view.utils.PagedList).
 */
package com.xilada.xldutils.activitys;

import android.support.v7.widget.RecyclerView;

import com.xilada.xldutils.R;
import com.xilada.xldutils.view.utils.PagedList;

public abstract class VerticalLinearRecyclerViewActivity extends TitleBarActivity {

    protected static final int DEFAULT_DIVIDER = PagedList.DEFAULT_DIVIDER;

    private PagedList list;

    @Override
    protected int setContentLayout() {
        return R.layout.xld_recycler_page;
    }

    @Override
    protected void initView() {
        list = new PagedList(findViewById(R.id.xld_content)) {
            @Override
            protected void onPullDown() {
                pullDownRefresh();
            }

            @Override
            protected void onLoadMore() {
                loadMore();
            }
        };
        list.setAdapter(setAdapter());
    }

    protected abstract RecyclerView.Adapter setAdapter();

    /** 下拉刷新 */
    protected abstract void pullDownRefresh();

    /** 滑到底部加载下一页 */
    protected abstract void loadMore();

    protected void setItemDecoration(int divider, int size) {
        list.setItemDecoration(divider, size);
    }

    /** 列表为空时显示的文字和图片 */
    protected void setEmptyTxt(String text, int image) {
        list.setEmptyTxt(text, image);
    }

    protected void setLoadMoreText(String text) {
        list.setLoadMoreText(text);
    }

    protected void setRefreshing(boolean refreshing) {
        list.setRefreshing(refreshing);
    }
}
