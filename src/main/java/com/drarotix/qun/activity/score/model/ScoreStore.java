/*
 * Keeps small per-user score settings in a SharedPreferences file named after the logged-in uid,
 * so uid 42 uses "42_score_record" and each account gets its own file. The file holds a one-time
 * first flag and text records keyed by a store name the caller chooses.
 */
package com.drarotix.qun.activity.score.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;

public final class ScoreStore {
    private static String getSharedPreferencesName() {
        return AppUtils.getLoginUid() + "_score_record";
    }

    /**
     * Returns true only on the first call for the current user and stores false at once, so every
     * later call returns false; apply writes in the background.
     */
    public static boolean getFirst() {
        final String name = getSharedPreferencesName();
        final SharedPreferences prefs = Xnw.getInstance().getSharedPreferences(name, Context
                .MODE_PRIVATE);
        final boolean first = prefs.getBoolean("first", true);
        if (first) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first", false);
            editor.apply();
        }
        return first;
    }

    /**
     * Saves under store + "_data" with commit, which writes before returning. getRecordStore reads
     * the same key and returns an empty string when nothing was saved.
     */
    public static void saveRecordStore(Context context, String store, String data) {
        String Name = getSharedPreferencesName();
        SharedPreferences prefs = context.getSharedPreferences(Name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(store + "_data", data);
        editor.commit();
    }

    public static String getRecordStore(Context context, String store) {
        String Name = getSharedPreferencesName();
        SharedPreferences prefs = context.getSharedPreferences(Name,
                Context.MODE_PRIVATE);
        return prefs.getString(store + "_data", "");
    }
}
