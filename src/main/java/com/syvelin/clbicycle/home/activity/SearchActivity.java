/*
 * Lets the user pick a place by keyword search or from saved history, and returns its coordinates
 * and name to the caller. initView opens a Baidu POI search, starts a location fix that sets the
 * search city and the location label, and fills the list with history fetched with a limit
 * argument of 10. Typing sends a city search whose answer arrives in onGetPoiResult, and emptying
 * the box shows history again. poiResults is the list these paths share, and addLocationItem
 * rebuilds the rows from it. A tapped row sets RESULT_OK, saves the place to history if its name
 * is new, and finishes.
 */
package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.database.HistoryLocationDBManager;
import com.syvelin.clbicycle.home.model.PoiAddress;
import com.syvelin.clbicycle.utils.LocationHelper;
import com.xilada.xldutils.activitys.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the POI search listener in initView. Only onGetPoiResult acts on results;
 * the detail and indoor callbacks do nothing.
 */
public class SearchActivity extends TitleBarActivity implements OnGetPoiSearchResultListener, AdapterView.OnItemClickListener {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_locationing)
    TextView tv_locationing;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.ll_location_adaptive)
    LinearLayout ll_location_adaptive;
    private Unbinder unbinder;
    /**
     * Created in initView and destroyed in onDestroy. onLocationTextChange calls it on every
     * non-blank edit, so it must exist before any text change arrives.
     */
    private PoiSearch mPoiSearch = null;
    private LocationHelper helper;

    private HistoryLocationDBManager manager;
    /**
     * Holds whichever list is on screen, history or search results. onItemClick indexes it by
     * position, so it has to match the rows in order.
     */
    private List<PoiAddress> poiResults = new ArrayList<>();
    /**
     * Default city for keyword searches. A location fix with a city overwrites it, so later
     * searches use the city that was located.
     */
    private String city = "成都市";

    @Override
    protected int setContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() throws JSONException, IllegalAccessException {
        // Views must be bound before the location callback and the history fill write to
        // tv_locationing, ll_location_adaptive and tv_clear.
        hideTitle(true);
        unbinder = ButterKnife.bind(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        startLocation();
        manager = new HistoryLocationDBManager();
        // The clear button shows only when at least one history entry came back.
        poiResults.addAll(manager.getLocations(this, 10));
        addLocationItem(poiResults);
        tv_clear.setVisibility(poiResults.size() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes the shared LocationHelper instance, sets a callback tied to this activity and starts
     * it. onDestroy stops it.
     */
    private void startLocation() {
        helper = LocationHelper.getInstance();
        helper.setCallBack(new LocationHelper.LocationCallBack() {
            @Override
            public void callBack(final BDLocation bdLocation) {
                // city is assigned directly, unless the fix has none. The label goes through
                // runOnUiThread so the view is touched on the main thread whichever thread delivers
                // the callback.
                if (bdLocation.getCity() != null) {
                    city = bdLocation.getCity();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the name of the first POI reported with the location fix, if any.
                        if (bdLocation.getPoiList() != null && !bdLocation.getPoiList().isEmpty()) {
                            tv_locationing.setText(bdLocation.getPoiList().get(0).getName());
                        }
                    }
                });
            }
        });
        helper.start();
    }

    /**
     * 按钮监听
     *
     * @param view
     */
    @OnClick({R.id.tv_cancle, R.id.tv_clear})
    void onClicks(View view) {
        // Cancel closes without setting a result from this path. Clear empties the history table.
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_clear:
                clearDatas();
                break;
        }
    }

    /**
     * Runs clearTable on a new thread and handles its boolean on the main thread. The views are
     * reset only when the table reported success and isDestroy is false, so a result that arrives
     * after the screen closed leaves the views alone. On failure the list stays as shown.
     */
    private void clearDatas() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onStart();
                boolean success = manager.clearTable(SearchActivity.this);
                subscriber.onNext(success);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean cleared) {
                        if (cleared && !isDestroy) {
                            poiResults.clear();
                            ll_location_adaptive.removeAllViews();
                            ll_location_adaptive.setVisibility(View.GONE);
                            tv_clear.setVisibility(View.GONE);
                            et_search.requestFocus();
                        }
                    }
                });

    }

    /**
     * 动态添加布局
     *
     * @param poiAddresses
     */
    private void addLocationItem(List<PoiAddress> poiAddresses) {
        // Old rows are removed first, so a second call replaces the rows instead of appending to
        // them. The container is made visible even for an empty list.
        ll_location_adaptive.removeAllViews();
        ll_location_adaptive.setVisibility(View.VISIBLE);
        // Each address adds two children, a row and a divider, so 3 addresses give 6 children.
        // Only rows carry a tag and a click listener.
        for (int i = 0; i < poiAddresses.size(); i++) {
            View view = View.inflate(this, R.layout.item_location_adaptive, null);
            PoiAddress poiAddress = poiAddresses.get(i);
            TextView tv_location_1 = (TextView) view.findViewById(R.id.tv_location_1);
            TextView tv_location_2 = (TextView) view.findViewById(R.id.tv_location_2);
            tv_location_1.setText(poiAddress.getName());
            tv_location_2.setText(poiAddress.getAddress());
            // The click listener reads the address back from this tag.
            view.setTag(poiAddress);
            ll_location_adaptive.addView(view);
            View line = new View(this);
            // LayoutParams take raw pixels, so the divider is 1 px high with 10 px margins on each
            // side, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = 10;
            params.rightMargin = 10;
            line.setBackgroundColor(getResources().getColor(R.color.dividing_line_color));
            ll_location_adaptive.addView(line, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PoiAddress tapped = (PoiAddress) v.getTag();
                    // The caller reads the extras latitude, longitude and location. History is
                    // saved only when no entry with the same name exists, so of two places sharing
                    // a name only the first is kept.
                    Intent intent = new Intent();
                    intent.putExtra("latitude", tapped.getLat());
                    intent.putExtra("longitude", tapped.getLng());
                    intent.putExtra("location", tapped.getName());
                    setResult(Activity.RESULT_OK, intent);
                    if (!manager.isHasSameData(SearchActivity.this, tapped.getName())) {
                        manager.saveLocation(SearchActivity.this, tapped.getName(), tapped.getAddress(), tapped.getLat() + "", tapped.getLng() + "");
                    }
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding detaches the text watcher and click listeners. Then the POI search is released
        // and the location helper started in startLocation is stopped.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        mPoiSearch.destroy();
        helper.stop();
    }

    @OnTextChanged(R.id.et_search)
    void onLocationTextChange() {
        // The text is trimmed, so a box holding only spaces counts as empty and shows history.
        String newText = et_search.getText().toString().trim();
        if (!"".equals(newText)) {
            // Always asks for page 0 in the current city value. The answer comes back through
            // onGetPoiResult, and the clear button stays hidden while search results are in use.
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city)
                    .keyword(newText)
                    .pageNum(0));
            tv_clear.setVisibility(View.GONE);
        } else {
            // History is re-read from the database each time the box becomes empty, so entries
            // saved or cleared meanwhile are shown.
            poiResults.clear();
            ll_location_adaptive.removeAllViews();
            poiResults.addAll(manager.getLocations(this, 10));
            addLocationItem(poiResults);
            tv_clear.setVisibility(poiResults.size() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // When getAllPoi returns null, or the box has been emptied meanwhile, the list keeps
        // whatever it showed before. Otherwise the search results replace poiResults; entries
        // without coordinates (a transit line) are left out.
        List<PoiInfo> result = poiResult.getAllPoi();
        if (result != null && !"".equals(et_search.getText().toString().trim())) {
            poiResults.clear();
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).location == null) {
                    continue;
                }
                PoiAddress poiAddress = new PoiAddress();
                poiAddress.setName(result.get(i).name);
                poiAddress.setAddress(result.get(i).address);
                poiAddress.setLat(result.get(i).location.latitude);
                poiAddress.setLng(result.get(i).location.longitude);
                poiResults.add(poiAddress);
                Log.e("address", result.get(i).name);
            }
            addLocationItem(poiResults);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Performs the same result and history steps as a tapped row, with position indexing
     * poiResults. The position must lie within the list currently held.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiAddress poiAddress = poiResults.get(position);
        Intent intent = new Intent();
        intent.putExtra("latitude", poiAddress.getLat());
        intent.putExtra("longitude", poiAddress.getLng());
        intent.putExtra("location", poiAddress.getName());
        setResult(Activity.RESULT_OK, intent);
        if (!manager.isHasSameData(SearchActivity.this, poiAddress.getName())) {
            manager.saveLocation(SearchActivity.this, poiAddress.getName(), poiAddress.getAddress(), poiAddress.getLat() + "", poiAddress.getLng() + "");
        }
        finish();
    }
}
