package com.drarotix.qun.activity.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Drafts kept in SharedPreferences: one file per draft (a question id, a draft key ...), one key
 * per part of it (text, image, audio). The names of the files are listed, so that clear(context)
 * can drop every draft.
 */
public final class SPUtils {

    private static final String INDEX_FILE = "sp_utils_files";
    private static final String INDEX_KEY = "files";

    private SPUtils() {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        Context app = context.getApplicationContext();
        SharedPreferences index = app.getSharedPreferences(INDEX_FILE, Context.MODE_PRIVATE);
        Set<String> files = index.getStringSet(INDEX_KEY, new HashSet<String>());
        if (!files.contains(fileName)) {
            Set<String> newFiles = new HashSet<>(files);
            newFiles.add(fileName);
            index.edit().putStringSet(INDEX_KEY, newFiles).apply();
        }
        return app.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? "" : value.toString());
        }
        editor.apply();
    }

    public static void putValue(Context context, String fileName, String key, Object value) {
        put(context, fileName, key, value);
    }

    /** The stored value, of the type of defaultValue; defaultValue when there is none. */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, fileName);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static Object getValue(Context context, String fileName, String key, Object defaultValue) {
        return get(context, fileName, key, defaultValue);
    }

    public static boolean contains(Context context, String fileName, String key) {
        return prefs(context, fileName).contains(key);
    }

    public static void remove(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }

    /** Drops the whole draft. */
    public static void remove(Context context, String fileName) {
        clear(context, fileName);
    }

    public static void clear(Context context, String fileName) {
        prefs(context, fileName).edit().clear().apply();
    }

    /** Drops every draft. */
    public static void clear(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences index = app.getSharedPreferences(INDEX_FILE, Context.MODE_PRIVATE);
        for (String fileName : index.getStringSet(INDEX_KEY, new HashSet<String>())) {
            app.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
        }
        index.edit().remove(INDEX_KEY).apply();
    }
}
