/*
 * Lists the user's trips page by page in a pull-to-refresh list supplied by
 * VerticalLinearRecyclerViewActivity. getMyTrip fetches the page in pageIndex and merges the
 * "orders" array into datas. Pull-down resets to page 1, and load-more moves to the next page,
 * stepping back when that page is empty or fails. Tapping a row opens the trip detail, or, when
 * opened with isCustomer, passes the whole trip to the problem-report screen under a header view.
 */
package com.syvelin.clbicycle.menu.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.home.activity.TripProblemActivity;
import com.syvelin.clbicycle.menu.adapter.TripsAdapter;
import com.syvelin.clbicycle.menu.model.TripsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xilada.xldutils.activitys.VerticalLinearRecyclerViewActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.network.HttpUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的行程
 */
public class MyTripsActivity extends VerticalLinearRecyclerViewActivity {
    /**
     * The list shared with TripsAdapter; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<TripsModel> datas = new ArrayList<>();
    private TripsAdapter adapter;
    /**
     * 1-based page number sent to the server; it only rises again once a load-more page has
     * returned data.
     */
    private int pageIndex = 1;
    private Unbinder unbinder;
    private boolean isCustomer;

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new TripsAdapter(datas, this);
        // Read here rather than in initView, because the adapter setup below decides its click
        // target and header from it.
        isCustomer = getIntent().getBooleanExtra("isCustomer", false);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 咨询客服后进来
                if (isCustomer) {
                    Bundle bundle = new Bundle();
                    // In this mode a header view is added, and position minus one is used to pick
                    // the trip, so a tap on position 3 sends datas.get(2).
                    bundle.putSerializable("data", datas.get(position - 1));
                    goActivity(TripProblemActivity.class, bundle);
                } else {// 正常情况
                    Bundle bundle = new Bundle();
                    // The normal mode has no header and uses position unchanged, passing only the
                    // order id that MyTripDetailActivity reads.
                    bundle.putInt("orderId", datas.get(position).getId());
                    goActivity(MyTripDetailActivity.class, bundle);
                }
            }
        });
        if (isCustomer) {
            addHeaderView();
        }
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        getMyTrip();
    }

    @Override
    protected void loadMore() {
        pageIndex++;
        getMyTrip();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的行程");
        unbinder = ButterKnife.bind(this);
        setItemDecoration(DEFAULT_DIVIDER, 1);
        setEmptyTxt("暂无骑行记录", R.mipmap.empty_bicycle_history);
        // Initial load of page 1, with a loading dialog; later loads come from pull-down and
        // load-more.
        getMyTrip();
    }

    private void addHeaderView() {
        View view = View.inflate(this, R.layout.header_trip, null);
        adapter.setHeaderView(view);
    }

    /**
     * 我的行程
     */
    private void getMyTrip() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        showDialog();
        RequestManager.getMyTrip(userId, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                JSONArray jsonArray;
                // A reply without an "orders" array is treated as an empty page, so Gson parses
                // "[]" instead of failing.
                if (object.optJSONArray("orders") == null) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = object.optJSONArray("orders");
                }
                List<TripsModel> tripsModels = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TripsModel>>() {
                }.getType());
                if (tripsModels != null) {
                    if (tripsModels.size() <= 0) {
                        // An empty later page keeps the existing rows, reverts pageIndex so the
                        // next load-more asks for the same page again, and skips the update.
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        }
                        // An empty first page falls through, so the clear below still removes rows
                        // left over from an earlier refresh.
                        setLoadMoreText("暂无行程");
                    }
                    // Page 1 replaces the list; later pages append, so page 2 with 10 trips after
                    // 10 rows gives 20.
                    if (pageIndex == 1) {
                        datas.clear();
                    }
                    datas.addAll(tripsModels);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult() {
                super.onResult();
                setRefreshing(false);
                dismissDialog();
            }

            @Override
            public void onError(Call call, String e) {
                super.onError(call, e);
                // A failed load-more steps back, so the next load-more asks for the same page again.
                if (pageIndex != 1) {
                    pageIndex--;
                }
                setLoadMoreText("获取数据出错");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
