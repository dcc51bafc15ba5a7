package com.drarotix.qun.engine.net.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * Replies of API requests kept in a database (api_cache.db), one row per request URL and cache
 * key, so that a screen can show the last reply before the network answers.
 */
public final class DbCacheApi {
    private static final String DB_NAME = "api_cache.db";
    private static final String TABLE = "tb_api_cache";
    private static DbCacheApi instance;
    private Helper helper;

    public static synchronized DbCacheApi getInstance() {
        if (instance == null) {
            instance = new DbCacheApi();
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    public void saveCache(Context context, String url, String key, String result) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("cache_key", key);
        values.put("result", result);
        values.put("time", System.currentTimeMillis());
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored reply, or "" when none is stored. */
    public String getCache(Context context, String url, String key) {
        return query(context, url, key, 0);
    }

    /** The stored reply if it was saved today, else "". */
    public String getCacheSavedToday(Context context, String url, String key) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return query(context, url, key, today.getTimeInMillis());
    }

    private String query(Context context, String url, String key, long since) {
        Cursor cursor = db(context).query(TABLE, new String[]{"result"},
                "url=? AND cache_key=? AND time>=?", new String[]{url, key, Long.toString(since)},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void clearCache(Context context) {
        db(context).delete(TABLE, null, null);
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "url TEXT NOT NULL, cache_key TEXT NOT NULL, result TEXT, time INTEGER, "
                    + "UNIQUE (url, cache_key))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
