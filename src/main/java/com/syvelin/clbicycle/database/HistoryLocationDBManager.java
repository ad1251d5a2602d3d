/*
 * Stores picked search places in one SQLite table and reads back the newest few, checks a name for
 * duplicates and empties the table. Every call gets the same writable database through
 * getDatabase, which creates the helper on first use. saveLocation does not look for duplicates
 * itself, so callers that want unique names check isHasSameData first.
 */
package com.syvelin.clbicycle.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvelin.clbicycle.home.model.PoiAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史地点（SQLite）：保存选过的地点，取最近的几条，清空
 */
public class HistoryLocationDBManager {

    private static final String DB_NAME = "history_location.db";
    private static final String TABLE = "history_location";

    /**
     * Created lazily on the first call and kept for the manager's lifetime, so later calls reuse
     * its single connection.
     */
    private DBHelper dbHelper;

    //清空在子线程执行，查询在主线程执行，共用一个连接
    private synchronized SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            // The application context is used so the helper does not hold on to the Activity it
            // was first called from.
            dbHelper = new DBHelper(context.getApplicationContext());
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * 最近保存的 limit 条，新的在前
     */
    public List<PoiAddress> getLocations(Context context, int limit) {
        List<PoiAddress> list = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by _id descending puts the newest rows first.
        // With limit 5 and ids 1 to 8 stored, the rows come back as 8, 7, 6, 5, 4.
        Cursor cursor = getDatabase(context).rawQuery("SELECT name, address, lat, lng FROM " + TABLE
                + " ORDER BY _id DESC LIMIT ?", new String[]{String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                PoiAddress poiAddress = new PoiAddress();
                poiAddress.setName(cursor.getString(0));
                poiAddress.setAddress(cursor.getString(1));
                // lat and lng are stored as TEXT. A stored value that is not a number makes
                // parseDouble throw, and the whole call fails.
                poiAddress.setLat(Double.parseDouble(cursor.getString(2)));
                poiAddress.setLng(Double.parseDouble(cursor.getString(3)));
                list.add(poiAddress);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 是否已有同名地点
     */
    public boolean isHasSameData(Context context, String name) {
        // The name is compared exactly, so it is case-sensitive and spaces count.
        Cursor cursor = getDatabase(context).rawQuery("SELECT _id FROM " + TABLE + " WHERE name = ?", new String[]{name});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void saveLocation(Context context, String name, String address, String lat, String lng) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("address", address);
        values.put("lat", lat);
        values.put("lng", lng);
        // The coordinates go in as the strings given, unchecked; getLocations later parses them
        // back to doubles.
        getDatabase(context).insert(TABLE, null, values);
    }

    /**
     * 清空历史，成功返回 true
     */
    public boolean clearTable(Context context) {
        try {
            // A null where clause removes every row. The AUTOINCREMENT counter is not reset, so
            // rows saved later still get larger ids and sort first.
            getDatabase(context).delete(TABLE, null, null);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // Version 1 with an empty onUpgrade: raising the version without filling onUpgrade
            // leaves the existing table unchanged.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT, lat TEXT, lng TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
