/*
 * Keeps recent search strings in SharedPreferences, in one file per search type named
 * "search_history_" plus the type. Within that file the entry key is "search_history" plus the
 * current uid, so each user has a separate history. saveHistory writes the b value of each TagData
 * as a JSON string array, and loadHistory rebuilds TagData objects from that array. Saving a null
 * or empty list removes the entry instead.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.model.TagData;

import org.json.JSONArray;
import org.json.JSONException;

public final class HistorySharedPreferencesUtil {

    /**
     * Entries whose b is empty are dropped. apply() writes asynchronously.
     */
    public static void saveHistory(List<TagData<Object>> history, int type) {
        if (T.isNonEmptyList(history)) {

            final String json = toJson(history);
            // For a non-empty list toJson returns at least "[]", so this check passes even when
            // every entry was dropped, and "[]" is stored.
            if (T.isNotEmpty(json)) {
                final Context context = Xnw.getContext();
                final SharedPreferences.Editor editor = context.getSharedPreferences("search_history_" + type, Context.MODE_PRIVATE).edit();
                editor.putString(historyKey(), json);
                editor.apply();
            }
        } else {
            clearHistory(type);
        }
    }

    /**
     * Returns an empty list when nothing is stored or the stored JSON cannot be parsed. Empty
     * strings are skipped, and only b is set on each rebuilt TagData.
     */
    public static ArrayList loadHistory(int type) {
        ArrayList<TagData<Object>> history = new ArrayList<>();
        final Context context = Xnw.getContext();
        final SharedPreferences sp = context.getSharedPreferences("search_history_" + type, Context.MODE_PRIVATE);
        final String json = sp.getString(historyKey(), null);
        if (T.isNotEmpty(json)) {
            try {
                final JSONArray array = new JSONArray(json);
                if (T.isNonEmptyJsonArray(array)) {
                    for (int i = 0, size = array.length(); i < size; i++) {
                        String q = array.optString(i);
                        if (T.isNotEmpty(q)) {
                            TagData<Object> t = new TagData<>();
                            t.b = q;
                            history.add(t);
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }

        return history;
    }

    public static void clearHistory(int type) {
        final Context context = Xnw.getContext();
        final SharedPreferences.Editor editor = context.getSharedPreferences("search_history_" + type, Context.MODE_PRIVATE).edit();
        editor.remove(historyKey());
        editor.apply();
    }

    private static String toJson(List<TagData<Object>> history) {
        if (T.isNonEmptyList(history)) {
            final JSONArray array = new JSONArray();
            for (TagData<Object> s : history) {
                if (T.isNotEmpty(s.b)) {
                    array.put(s.b);
                }
            }

            return array.toString();
        } else {
            return null;
        }
    }

    /**
     * Uses the uid at the moment of the call, so switching users changes which entry is read or
     * written.
     */
    private static String historyKey() {
        return "search_history" + AppUtils.getCurrentUid();
    }
}
