/*
 * Fills the location-history table through HistoryLocationDBManager under Robolectric and reads it
 * back with a limit. The result must be capped, ordered newest first, and keep the text fields and
 * coordinates it was given.
 */
package com.syvelin.clbicycle.database;

import android.content.Context;

import com.syvelin.clbicycle.home.model.PoiAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryLocationDBManagerTest {

    @Test
    public void historyGivesTheTenNewestPlacesNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        HistoryLocationDBManager manager = new HistoryLocationDBManager();
        for (int i = 1; i <= 12; i++) {
            manager.saveLocation(context, "地点" + i, "地址" + i, (30.6 + i / 100.0) + "", 104.07 + "");
        }

        List<PoiAddress> places = manager.getLocations(context, 10);

        assertEquals(10, places.size());
        assertEquals("地点12", places.get(0).getName());
        assertEquals("地址12", places.get(0).getAddress());
        assertEquals(30.72, places.get(0).getLat(), 1e-9);
        assertEquals(104.07, places.get(0).getLng(), 1e-9);
        // Twelve saves, newest first, limited to ten, gives entries 12 down to 3; entries 1 and 2
        // drop out.
        assertEquals("地点3", places.get(9).getName());
    }
}
