/*
 * Part of the stand-in for the Baidu search and location SDKs (outside services; not rebuilt):
 * the small place list they answer from, read once through the class loader from
 * baidu_places.json (name, address, city, lat, lng; points in the Baidu BD-09 frame).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {
    private static List<PoiInfo> places;

    private PlaceList() {
    }

    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            List<PoiInfo> list = new ArrayList<>();
            InputStream in = PlaceList.class.getClassLoader().getResourceAsStream("baidu_places.json");
            if (in != null) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    JSONArray array = new JSONArray(out.toString("UTF-8"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);
                        PoiInfo place = new PoiInfo();
                        place.name = entry.getString("name");
                        place.address = entry.getString("address");
                        place.city = entry.getString("city");
                        place.location = new LatLng(entry.getDouble("lat"), entry.getDouble("lng"));
                        list.add(place);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // If the resource is absent or unreadable, or an entry fails partway, the list stays
            // empty or partial. It is cached and never reread, so searches then come back empty
            // where the online service would answer.
            places = list;
        }
        return places;
    }

    /** The places ordered by distance from the point, nearest first. */
    public static List<PoiInfo> nearest(final LatLng point) {
        List<PoiInfo> list = new ArrayList<>(all());
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return list;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double la1 = Math.toRadians(a.latitude);
        double la2 = Math.toRadians(b.latitude);
        double dLat = la2 - la1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula on a sphere of radius 6371 km, taking BD-09 degrees as they are.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
