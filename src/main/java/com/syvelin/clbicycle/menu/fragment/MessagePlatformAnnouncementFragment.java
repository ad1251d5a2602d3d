/*
 * Shows the user's platform announcements as a paged list loaded from the server. First
 * visibility, pull-down refresh and load-more all call getNotice, which requests the page held in
 * pageIndex. On success, page 1 replaces the rows and later pages are appended, and then the
 * adapter is notified. An empty later page or a failed load-more moves pageIndex back by one, so
 * it keeps pointing at the last page that really loaded. Tapping a row opens the detail screen for
 * that announcement.
 */
package com.syvelin.clbicycle.menu.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.activity.NoticeDetailActivity;
import com.syvelin.clbicycle.menu.adapter.NoticeAdapter;
import com.syvelin.clbicycle.menu.model.Notice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.fragment.VerticalLinearRecyclerViewFragment;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of platform announcements; pageIndex starts at 1 and is the last page loaded, or the
 * one a load-more is asking for.
 */
public class MessagePlatformAnnouncementFragment extends VerticalLinearRecyclerViewFragment {
    /**
     * Backing list handed to the adapter. It is only changed in place with clear and addAll and
     * never reassigned, so notifyDataSetChanged is enough to show each change.
     */
    private List<Notice> notices = new ArrayList<>();
    private NoticeAdapter adapter;
    private int pageIndex = 1;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new NoticeAdapter(notices, getContext());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The key "notice" is the one any reader of this Bundle has to use. Notice must be
                // Serializable for this call to compile.
                bundle.putSerializable("notice", notices.get(position));
                goActivity(NoticeDetailActivity.class, bundle);
            }
        });
        setItemDecoration(DEFAULT_DIVIDER, 1);
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        // A refresh always restarts at page 1, so the response handler clears the old rows instead
        // of appending to them.
        pageIndex = 1;
        getNotice();
    }

    @Override
    protected void loadMore() {
        // The page is advanced before the request is sent. For example, going from 2 to 3 falls
        // back to 2 if page 3 comes back empty or the call fails.
        pageIndex += 1;
        getNotice();
    }

    private void getNotice() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        // This dialog is closed in onResult, together with the refresh indicator.
        showDialog();
        RequestManager.platformAnnouncement(userId, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject jsonObject = response.getJsonObject();
                //若数组为null,解析会出错.赋值空数组
                JSONArray noticeArray;
                // optJSONArray returns null both when the key is missing and when its value is not
                // an array, so either case is parsed as an empty page.
                if (jsonObject.optJSONArray("notices") == null) {
                    noticeArray = new JSONArray();
                } else {
                    noticeArray = jsonObject.optJSONArray("notices");
                }
                List<Notice> noticeModels = new Gson().fromJson(noticeArray.toString(),
                        new TypeToken<List<Notice>>() {
                        }.getType());
                if (noticeModels != null) {
                    // On an empty page 3, the "no more" text is shown, pageIndex returns to 2 and
                    // the current rows stay. On an empty page 1, the empty text is set and the
                    // code falls through, so the clear below empties the list.
                    if (noticeModels.size() <= 0) {
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex -= 1;
                            return;
                        } else {
                            setLoadMoreText("暂无公告");
                        }

                    }
                    if (pageIndex == 1) {
                        notices.clear();
                    }
                    notices.addAll(noticeModels);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult() {
                super.onResult();
                // Stops the pull-down spinner and closes the dialog that was shown when the
                // request started.
                setRefreshing(false);
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // A failed load-more steps back, so the next load-more asks for the same page again.
                if (pageIndex != 1) {
                    pageIndex -= 1;
                }
                setLoadMoreText("获取数据出错");
            }
        });
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Sets the empty-state text and icon before the first load. That load uses pageIndex,
        // which is still 1 unless a refresh or load-more has already run.
        setEmptyTxt("暂无公告", R.mipmap.empty_msg);
        getNotice();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }
}
