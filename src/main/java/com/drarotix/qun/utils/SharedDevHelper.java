/*
 * Keeps two developer settings, a boolean flag and an int length, in the private SharedPreferences
 * file "xnw_device_inner"; each getter and setter reopens that file by name, so the values persist
 * and every caller reads the same ones.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开发者模式帮助类
 */
public final class SharedDevHelper {

    public static boolean isDevSac(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("xnw_device_inner", Context.MODE_PRIVATE);

        // Unset keys read as false here and as 0 in getMaxParseLength.
        return prefs.getBoolean("dev_sac", false);
    }

    public static void setDevSac(final Context context, final boolean devSac) {
        final SharedPreferences prefs = context.getSharedPreferences("xnw_device_inner", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dev_sac", devSac);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getter already sees the new value.
        editor.apply();
    }

    public static int getMaxParseLength(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("xnw_device_inner", Context.MODE_PRIVATE);

        return prefs.getInt("max_parse_length", 0);
    }

    public static void setMaxParseLength(final Context context, final int length) {
        final SharedPreferences prefs = context.getSharedPreferences("xnw_device_inner", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("max_parse_length", length);
        editor.apply();
    }
}
