/*
 * Robolectric tests of the place-search screen: opening it, typing into its search box, reading
 * the result rows and picking one. `open` builds the screen and waits for the location label.
 * `type` sets the box text, drains the main looper and reads the list back through `names`. `pick`
 * does the same, then clicks the matching row and returns the result the screen finished with. The
 * tests cover a keyword search that moves the home map, the pick history shown for an empty box
 * and its clear button, a failed location fix, and a search result that has no coordinates.
 */
package com.syvelin.clbicycle.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.syvelin.clbicycle.MainActivity;
import com.syvelin.clbicycle.MainActivityTest;
import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.ServerTest;
import com.syvelin.clbicycle.utils.LocationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device stands in Chongqing, near 解放碑. */
public class SearchActivityTest extends ServerTest {

    /**
     * Builds and sets up the screen with the given intent (the tests also pass null), then waits
     * until the location label reads the landmark, so every search a test makes runs after the
     * first location fix.
     */
    private static SearchActivity open(Intent intent) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TextView located = (TextView) search.findViewById(R.id.tv_locationing);
        idleUntil(() -> "解放碑".equals(located.getText().toString()));
        return search;
    }

    private static List<String> type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Draining the main looper runs whatever the text change posted, so the list read next
        // reflects the new box text rather than the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        return names(search);
    }

    private static List<String> names(SearchActivity search) {
        List<String> names = new ArrayList<>();
        ViewGroup list = (ViewGroup) search.findViewById(R.id.ll_location_adaptive);
        // Result rows sit at even indexes and dividers at odd ones, so two results are read from
        // children 0 and 2.
        for (int i = 0; i < list.getChildCount(); i += 2) { // a row, a divider
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_location_1)).getText().toString());
        }
        return names;
    }

    private static Intent pick(SearchActivity search, String keyword, String name) {
        // The name must be among the listed results: `indexOf` gives -1 otherwise and no row is
        // clicked. Row 1 maps to child 2, again skipping one divider per row.
        int row = type(search, keyword).indexOf(name);
        ((ViewGroup) search.findViewById(R.id.ll_location_adaptive)).getChildAt(2 * row).performClick();
        // Picking a row must finish the search screen with RESULT_OK; the returned intent is what
        // the caller hands back.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        return shadowOf(search).getResultIntent();
    }

    @Test
    public void searchAPlace_aKeywordListsTheLocatedCitysPlaces_pickingOneMovesTheHomeMapThere() throws Exception {
        // The home screen is opened at a fix inside the located city, so the search it starts is
        // scoped to that city.
        MainActivity main = MainActivityTest.openAt(29.5600, 106.5730);
        main.findViewById(R.id.iv_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // The home screen starts the search for a result with request code 1.
        assertEquals(1, asked.requestCode);
        SearchActivity search = open(asked.intent);

        assertEquals(Arrays.asList("重庆北站", "重庆大学"), type(search, "重庆"));
        Intent picked = pick(search, "重庆", "重庆大学");
        assertEquals("重庆大学", picked.getStringExtra("location"));
        // The pick is handed back to the home screen by hand. The home screen then centres its map
        // on the picked place's exact coordinates (delta 0) at zoom 17.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        MapStatus status = MainActivityTest.map(main).getMapStatus();
        assertEquals(29.5695, status.target.latitude, 0);
        assertEquals(106.4724, status.target.longitude, 0);
        assertEquals(17, status.zoom, 0);
    }

    @Test
    public void anEmptyBoxListsTheHistoryNewestFirst_eachPlaceOnce_clearEmptiesIt() throws Exception {
        MainActivityTest.locate(29.5600, 106.5730);
        // Three picks are made, with one place picked twice. The history checked below therefore
        // holds two entries, and the repeated place does not move ahead of the one picked after
        // its first pick.
        pick(open(null), "重庆", "重庆大学");
        pick(open(null), "重庆", "重庆北站");
        pick(open(null), "重庆", "重庆大学");

        SearchActivity search = open(null);
        View clear = search.findViewById(R.id.tv_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Typing a keyword replaces the history with search results and hides the clear button.
        assertEquals(Collections.singletonList("朝天门广场"), type(search, "广场")); // not Chengdu's 天府广场
        assertEquals(View.GONE, clear.getVisibility());
        // A box holding only spaces counts as empty, so the history and its clear button come
        // back.
        assertEquals(Arrays.asList("重庆北站", "重庆大学"), type(search, "  "));
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        // Clearing finishes asynchronously, so the test waits for the button to hide.
        idleUntil(() -> clear.getVisibility() == View.GONE);
        // A freshly opened screen shows no history, so the clear persisted beyond the screen that
        // did it.
        assertEquals(Collections.emptyList(), type(open(null), ""));
    }

    @Test
    public void aFixWithoutPlacesOrCityKeepsBoth_aResultWithoutCoordinatesListsTheRest() throws Exception {
        MainActivityTest.locate(29.5600, 106.5730);
        SearchActivity search = open(null);
        // The test takes the callback that `LocationHelper`'s singleton holds in its private
        // field, so it can feed a location fix directly.
        LocationHelper.LocationCallBack located = ReflectionHelpers.getField(LocationHelper.getInstance(), "callBack");
        located.callBack(new BDLocation()); // the fix failed: no city, no places
        // After the failed fix, the label keeps the place from the earlier fix.
        assertEquals("解放碑", ((TextView) search.findViewById(R.id.tv_locationing)).getText().toString());
        // Searches still use the earlier city.
        assertEquals(Arrays.asList("重庆北站", "重庆大学"), type(search, "重庆"));

        PoiInfo line = new PoiInfo(); // a transit line: no coordinates
        line.name = "轨道交通2号线";
        PoiInfo station = new PoiInfo();
        station.name = "临江门站";
        station.location = new LatLng(29.5630, 106.5770);
        PoiResult found = new PoiResult();
        // The places of a `PoiResult` are set through reflection, and the screen's callback is
        // called directly with it.
        ReflectionHelpers.setField(found, "pois", Arrays.asList(line, station));
        search.onGetPoiResult(found);
        // Only the place with coordinates is listed; the entry without a location is dropped and
        // the rest still show.
        assertEquals(Collections.singletonList("临江门站"), names(search));
    }
}
