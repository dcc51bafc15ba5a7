/*
 * Stores and reads int and long values in the app-private SharedPreferences file "key_white_list".
 * Every getter and putter opens that same file by name, so a value written by putInt or putLong is
 * what getInt or getLong later returns for the same key. With a null Context, reads return the
 * caller's default and writes are dropped.
 */
package com.netease.neliveplayer.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class WhiteListPrefs {
    public static int getInt(Context context, String key, int defValue) {
        int value = defValue;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences("key_white_list", Context.MODE_PRIVATE);
            if(preferences != null) {
                value = preferences.getInt(key, defValue);
            }
        }

        return value;
    }

    public static void putInt(Context context, String key, int value) {
        if(context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("key_white_list", Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            // commit() writes synchronously on the calling thread, so the value is on disk by the
            // time putInt returns.
            editor.commit();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        long value = defValue;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences("key_white_list", Context.MODE_PRIVATE);
            if(preferences != null) {
                value = preferences.getLong(key, defValue);
            }
        }

        return value;
    }

    public static void putLong(Context context, String key, long value) {
        if(context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("key_white_list", Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }
}
