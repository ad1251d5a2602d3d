/*
 * Stand-in for the Baidu search SDK (an outside service; not rebuilt), written from the app's
 * callers. searchInCity answers its listener on the main thread with the places of the stand-in's
 * place list (PlaceList) that lie in the option's city (either name holding the other, so "成都"
 * finds "成都市") and whose name holds the keyword, ten to a page (the service's default page
 * capacity), pageNum counting from 0. No match on the page: RESULT_NOT_FOUND with no places.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : PlaceList.all()) {
            boolean inCity = place.city.contains(option.city) || option.city.contains(place.city);
            if (inCity && place.name.contains(option.keyword)) {
                found.add(place);
            }
        }
        // Pages are always ten places; the real option also lets the page size be set.
        int from = Math.min(option.pageNum * 10, found.size());
        found = found.subList(from, Math.min(from + 10, found.size()));
        final PoiResult result = new PoiResult();
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = found;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
