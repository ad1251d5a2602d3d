/*
 * Shows the user's system messages as a paged list. It works like the announcement list: the same
 * page counter, the same replace-on-page-1 or append rule, and the same step-back when a page is
 * empty or fails. This list has no click handling, and rows are read from the "notices" array of
 * the response.
 */
package com.syvelin.clbicycle.menu.fragment;

import android.support.v7.widget.RecyclerView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.adapter.MessageAdapter;
import com.syvelin.clbicycle.menu.model.Message;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.fragment.VerticalLinearRecyclerViewFragment;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageSystemMessageFragment extends VerticalLinearRecyclerViewFragment {
    /**
     * Shared with the adapter and only changed in place, so notifying the adapter is enough to
     * redraw it.
     */
    private List<Message> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private int pageIndex = 1;
    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new MessageAdapter(messages, getContext());
        setItemDecoration(DEFAULT_DIVIDER, 1);
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        // Page 1 makes the response handler replace the rows instead of appending to them.
        pageIndex = 1;
        getMessage();
    }

    @Override
    protected void loadMore() {
        // Advanced before the request. The handlers below undo it on an empty page or an error,
        // for example 4 back to 3.
        pageIndex += 1;
        getMessage();
    }

    private void getMessage() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        // Closed again in onResult along with the refresh spinner.
        showDialog();
        RequestManager.systemMessageRecord(userId, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject jsonObject = response.getJsonObject();
                //若数组为null,解析会出错.赋值空数组
                JSONArray messageArray;
                // optJSONArray gives null for a missing key or a non-array value, and both are
                // treated as an empty page.
                if (jsonObject.optJSONArray("notices") == null) {
                    messageArray = new JSONArray();
                } else {
                    messageArray = jsonObject.optJSONArray("notices");
                }
                List<Message> pageMessages = new Gson().fromJson(messageArray.toString(),
                        new TypeToken<List<Message>>() {
                        }.getType());
                if (pageMessages != null) {
                    // An empty later page restores the previous page number and leaves the rows as
                    // they are. An empty page 1 falls through, so the list is cleared.
                    if (pageMessages.size() <= 0) {
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex -= 1;
                            return;
                        } else {
                            setLoadMoreText("暂无消息");
                        }

                    }
                    // Page 1 replaces the rows, and any later page is added after them.
                    if (pageIndex == 1) {
                        messages.clear();
                    }
                    messages.addAll(pageMessages);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult() {
                super.onResult();
                // Stops the pull-down spinner and hides the dialog shown in getMessage.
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
        // Sets the empty-state text and icon, then loads the current page, which starts at 1.
        setEmptyTxt("暂无消息", R.mipmap.empty_msg);
        getMessage();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }
}
