/*
 * Lists the user's ride tickets a page at a time, with pull-to-refresh and load-more supplied by
 * the base list activity. pageIndex is the state these steps share: refresh sets it to 1,
 * load-more raises it before the request, and the reply and error handlers lower it again when a
 * later page is empty or fails. Page 1 replaces the list contents, while later pages are appended
 * to it. The adapter is built on the same mData list, so notifyDataSetChanged shows each change.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.adapter.RideTicketsAdapter;
import com.syvelin.clbicycle.menu.model.RideTicketsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.VerticalLinearRecyclerViewActivity;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class RideTicketsActivity extends VerticalLinearRecyclerViewActivity {


    /**
     * The adapter keeps this same list object, so it must be cleared and refilled, never replaced.
     */
    private List<RideTicketsModel> mData = new ArrayList<>();
    private RideTicketsAdapter adapter;
    private Unbinder unbinder;
    /**
     * Pages are numbered from 1; page 1 means the list is being rebuilt.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的骑行劵");
        unbinder = ButterKnife.bind(this);
        setEmptyTxt("暂无骑行券", R.mipmap.empty_voucher);
        // Loads the first page as soon as the screen opens.
        getMyRideTicket();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new RideTicketsAdapter(mData, this);
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        getMyRideTicket();
    }

    @Override
    protected void loadMore() {
        pageIndex++;
        getMyRideTicket();
    }

    private void getMyRideTicket() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        showDialog();
        RequestManager.getMyRideTicket(userId, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                JSONArray jsonArray;
                // A missing array is treated as empty, so Gson parses an empty list.
                if (object.optJSONArray("rideTickets") == null) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = object.optJSONArray("rideTickets");
                }
                List<RideTicketsModel> models = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<RideTicketsModel>>() {
                }.getType());
                if (models != null) {
                    // Example: page 3 comes back empty, so pageIndex drops to 2, the footer says
                    // there is no more, and the list is kept; an empty page 1 shows the empty text
                    // and then clears the list.
                    if (models.size() <= 0) {
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        } else
                            setLoadMoreText("暂无优惠券");

                    }
                    if (pageIndex == 1)
                        mData.clear();
                    mData.addAll(models);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult() {
                super.onResult();
                // Stops the pull-to-refresh spinner and closes the dialog opened before the
                // request.
                setRefreshing(false);
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // A failed load-more steps back, so the next load-more asks for the same page again.
                if (pageIndex != 1)
                    pageIndex--;
                setLoadMoreText("获取数据出错");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
