/*
 * Lists the user's transaction records with pull-to-refresh and paged load-more, in the same way
 * as the ride ticket list. pageIndex is shared by the refresh, load-more, reply and error paths:
 * refresh sets it to 1, load-more raises it, and an empty or failed later page lowers it back.
 * Page 1 replaces the records in mData and later pages are added at the end. The adapter is built
 * on mData itself, so each change is shown through notifyDataSetChanged.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.adapter.TransactionDetailsAdapter;
import com.syvelin.clbicycle.menu.model.TransactionDetailsModel;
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

public class TransactionDetailsActivity extends VerticalLinearRecyclerViewActivity {
    /**
     * The adapter holds this list object, so it is cleared and refilled in place.
     */
    private List<TransactionDetailsModel> mData = new ArrayList<>();
    private TransactionDetailsAdapter adapter;
    private Unbinder unbinder;
    /**
     * One-based page number; 1 marks a full reload.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        super.initView();
        setTitle("交易明细");
        unbinder = ButterKnife.bind(this);
        // Draws a divider between rows.
        setItemDecoration(DEFAULT_DIVIDER, 1);
        setEmptyTxt("暂无信息", R.mipmap.empty_order);

        // Fetches page 1 when the screen opens.
        getTransactionDetails();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new TransactionDetailsAdapter(mData, this);
        return adapter;
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex=1;
        getTransactionDetails();
    }

    @Override
    protected void loadMore() {
        pageIndex++;
        getTransactionDetails();
    }

    private void getTransactionDetails() {
        int userId = SharedPreferencesUtils.getInt("user_id");
        showDialog();
        RequestManager.getTransactionDetails(userId, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                JSONArray jsonArray ;
                // A reply without the array is handled as an empty page rather than failing the
                // parse.
                if (object.optJSONArray("transactionDetails") == null ){
                    jsonArray = new JSONArray();
                }else{
                    jsonArray = object.optJSONArray("transactionDetails");
                }
                List<TransactionDetailsModel> models = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TransactionDetailsModel>>() {}.getType());
                if (models != null) {
                    // Example: load-more asks for page 2, and it comes back empty, so pageIndex
                    // returns to 1 and the footer says there is no more; an empty page 1 shows the
                    // empty text and clears old rows.
                    if (models.size() <= 0) {
                        if (pageIndex != 1) {
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        } else
                            setLoadMoreText("暂无明细");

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
                // Runs after the request ends, hiding both the refresh spinner and the dialog.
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
