package com.drarotix.qun.controller;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Decides after a login which of the account's data must be fetched again. The login reply's
 * "user_time" object gives, per kind ("friend", "personal", "portal"), when the server last changed
 * it; a kind is stale when that time is newer than the one the previous login gave.
 */
public final class CheckLastTime {
    private static final String FRIEND = "friend";
    private static final String PERSONAL = "personal";
    private static final String PORTAL = "portal";

    private CheckLastTime() {
    }

    private static SharedPreferences prefs(Context context, long uid) {
        return context.getSharedPreferences("user_time." + uid, Context.MODE_PRIVATE);
    }

    public static void saveLastTimes(Context context, long uid, JSONObject userTime) {
        if (context == null || userTime == null) {
            return;
        }
        SharedPreferences sp = prefs(context, uid);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : new String[]{FRIEND, PERSONAL, PORTAL}) {
            if (userTime.has(key)) {
                editor.putLong("previous_" + key, sp.getLong("server_" + key, 0));
                editor.putLong("server_" + key, userTime.optLong(key));
            }
        }
        editor.apply();
    }

    private static boolean isStale(Context context, long uid, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = prefs(context, uid);
        return sp.getLong("server_" + key, 0) > sp.getLong("previous_" + key, 0);
    }

    public static boolean isFriendsStale(Context context, long uid) {
        return isStale(context, uid, FRIEND);
    }

    public static boolean isPersonalStale(Context context, long uid) {
        return isStale(context, uid, PERSONAL);
    }

    public static boolean isPortalStale(Context context, long uid) {
        return isStale(context, uid, PORTAL);
    }
}
