/*
 * Shows a paged list of the user's credit records; the intent's type extra is sent with every
 * request and sets the title and empty text for values 0 and 2. getHistoryLetter requests page
 * pageIndex, pullDownRefresh resets it to 1, and loadMore increments it before calling. On
 * response, page 1 replaces letters and later pages append, while an empty or failed later page
 * rolls pageIndex back. letters is shared with the adapter built in setAdapter.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.v7.widget.RecyclerView;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.api.RequestManager;
import com.syvelin.clbicycle.api.ResultData;
import com.syvelin.clbicycle.menu.adapter.HistoryLetterAdapter;
import com.syvelin.clbicycle.menu.model.HistoryLetter;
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

public class HistoryLetterActivity extends VerticalLinearRecyclerViewActivity {
    protected List<HistoryLetter> letters = new ArrayList<>();
    protected RecyclerView.Adapter adapter;
    /**
     * Values other than 0 and 2 leave the title and empty text unset here.
     */
    private int type;
    /**
     * 1-based number of the most recently requested page.
     */
    private int pageIndex = 1;
    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getIntExtra("type",0);
        if (type == 0){
            setTitle("我的蓝鸟信用");
            setEmptyTxt("暂无信用记录",R.mipmap.empty_negative_record);
        }else if (type == 2){
            setTitle("负面记录");
            setEmptyTxt("暂无负面记录",R.mipmap.empty_negative_record);
        }

        getHistoryLetter(type);
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        adapter = new HistoryLetterAdapter(letters,this);
        setItemDecoration(DEFAULT_DIVIDER,1);
        return adapter;
    }

    private void getHistoryLetter(int type) {
        int userId = SharedPreferencesUtils.getInt("user_id");
        showDialog();
        RequestManager.creditRecord(userId, type, pageIndex, new HttpUtils.ResultCallback<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                JSONObject object = response.getJsonObject();
                JSONArray jsonArray;
                // A missing array becomes an empty one, so Gson parses "[]" into an empty list
                // instead of reading a null.
                if (object.optJSONArray("creditRecords") == null){
                    jsonArray = new JSONArray();
                }else {
                    jsonArray = object.optJSONArray("creditRecords");
                }
                List<HistoryLetter> historyLetters = new Gson().fromJson(jsonArray.toString(),
                        new TypeToken<List<HistoryLetter>>() {
                        }.getType());
                if (historyLetters != null) {
                    if (historyLetters.size() <= 0){
                        // An empty later page means no such page exists; stepping back makes the
                        // next load-more ask again for that page, so 3 empty goes back to 2 and
                        // the next request is 3 again.
                        if (pageIndex != 1){
                            setLoadMoreText("没有更多了");
                            pageIndex--;
                            return;
                        }
                        // An empty first page still falls through to clear letters, so stale rows
                        // disappear after a refresh.
                        setLoadMoreText("暂无记录");
                    }
                    if (pageIndex == 1){
                        letters.clear();
                    }
                    letters.addAll(historyLetters);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResult() {
                // Ends both the pull-to-refresh spinner and the dialog.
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
    protected void pullDownRefresh() {
        pageIndex = 1;
        getHistoryLetter(type);
    }

    @Override
    protected void loadMore() {
        pageIndex++;
        getHistoryLetter(type);
    }
}
