/*
 * Caches each group's evaluation scheme JSON and the server timestamp in SharedPreferences, one
 * private file per account. Keys are the group id plus "_6.6_ts" for the timestamp and plus
 * "_data" for the JSON. Loads default to 0 and "[]".
 */
package com.drarotix.qun.activity.qun.evaluation;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;

public class EvaluationStore {

    /**
     * Rebuilt on every call, so a change of account switches to another file.
     */
    private static String prefsName() {
        return Xnw.getAccountId() + "_evaluations";
    }

    public static void saveTimestamp(Context ctx, String qid, long ts) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(qid + "_6.6_ts", ts);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static long loadTimestamp(Context ctx, String qid) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
        return prefs.getLong(qid + "_6.6_ts", 0);
    }

    public static void saveData(Context ctx, String qid, String data) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(qid + "_data", data);
        editor.commit();
    }

    public static String loadData(Context ctx, String qid) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
        // "[]" parses to an empty list when nothing is cached.
        return prefs.getString(qid + "_data", "[]");
    }
}
