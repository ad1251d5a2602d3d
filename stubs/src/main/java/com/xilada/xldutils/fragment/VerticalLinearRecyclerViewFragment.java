/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a page holding a vertical list
 * with pull-down refresh and load-more paging. The subclass supplies the adapter (setAdapter() is
 * called once per created view) and loads the pages itself, the first one in
 * onFirstVisibleToUser() (see view.utils.PagedList).
 */
package com.xilada.xldutils.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xilada.xldutils.R;
import com.xilada.xldutils.view.utils.PagedList;

public abstract class VerticalLinearRecyclerViewFragment extends BaseFragment {

    protected static final int DEFAULT_DIVIDER = PagedList.DEFAULT_DIVIDER;

    private PagedList list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xld_recycler_page, container, false);
        list = new PagedList(view) {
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
        return view;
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
