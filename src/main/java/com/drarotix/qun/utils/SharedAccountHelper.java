/*
 * Keeps per-account flags and pop-up state in SharedPreferences files whose names all start with
 * "xnw_account_". There is one file suffixed with OnlineData.getCurrentGidFor() for the current
 * account, one per uid, one per uid with "alert" appended, and a bare shared file for named flags.
 * The account file name is built on every call, so those flags follow whatever OnlineData reports
 * at that moment. "First" flags read true until a mark or set method writes false. The red alert
 * counts only for one day after it was saved.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.engine.online.OnlineData;

public final class SharedAccountHelper {
    /**
     * Writes false under "firstClassEnter" plus clsId; clsId 7, for example, gives the key
     * "firstClassEnter7", which isFirstClassEnter then reads as false while other classes keep
     * their default of true.
     */
    public static void markClassEntered(Context context, int clsId) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstClassEnter" + clsId, false);
        editor.apply();
    }

    public static void markWeiboShownInQun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstWriteWeiboInQun", false);
        editor.apply();
    }

    /**
     * uid 42, for example, gives "xnw_account_42alert", a file separate from "xnw_account_42".
     */
    private static String getAlertPrefsName(long uid) {
        return "xnw_account_" + uid + "alert";
    }

    public static Boolean getFeedBackStatus(Context context, long uid) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        return prefs.getBoolean("feed_back_status", false);
    }

    /**
     * A null context or a uid of 0 or below returns false without opening any file.
     */
    public static boolean isInCallMode(Context context, long uid) {
        if (null == context || uid <= 0) return false;
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        return prefs.getBoolean("is_mode_in_call", false);
    }

    /**
     * Built on every call, so the file changes as soon as the current id in OnlineData changes.
     */
    private static String getAccountPrefsName() {
        return "xnw_account_" + OnlineData.getCurrentGidFor();
    }

    private static String getUserPrefsName(long uid) {
        return "xnw_account_" + uid;
    }

    public static String getPopupAlert(Context context, long uid) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        return prefs.getString("PopupAlert", "");
    }

    public static long getPopupAlertShownId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        // Returns -1 until setPopupAlertShownId has run for the current account file.
        return prefs.getLong("PopupAlertShownId", -1);
    }

    public static long getPopupEvent(Context context, long uid) {
        SharedPreferences prefs = context.getSharedPreferences(getAlertPrefsName(uid), Context.MODE_PRIVATE);
        return prefs.getLong("PopupEvent", 0);
    }

    /**
     * The stored JSON is returned only within 24 hours (86,400,000 ms) of the time setRedAlert
     * saved. Saved at T, a read at T+23 h returns it and one at T+25 h returns "". With no save
     * time stored, savedTime is 0 and "" is returned.
     */
    public static String getRedAlert(Context context, long uid) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        long savedTime = prefs.getLong("redalert_tm", 0);
        if (savedTime + 1000 * 60 * 60 * 24 < System.currentTimeMillis()) return "";

        return prefs.getString("redalert", "");
    }

    public static boolean isFirstClassEnter(Context context, int clsId) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("firstClassEnter" + clsId, true);
    }

    public static boolean isFirstEnterQun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("first_enter_qun", true);
    }

    public static boolean isFirstWriteWeiboInQun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("firstWriteWeiboInQun", true);
    }

    /**
     * Reads the shared "xnw_account_" file, which is the same for every account, with a default of
     * false.
     */
    public static boolean getAccountFlag(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_account_", Context.MODE_PRIVATE);
        return prefs.getBoolean(name, false);
    }

    public static boolean isPromptCommentMaterial(Context context, long uid) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        return prefs.getBoolean("prompt_comment_marerial", true);
    }

    public static void setFeedBackStatus(Context context, long uid, boolean state) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("feed_back_status", state);
        editor.apply();
    }

    public static void setFirstEnterQun(Context context, boolean firstEnterQun) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_enter_qun", firstEnterQun);
        editor.apply();
    }

    public static void setModeInCall(Context context, long uid, boolean state) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_mode_in_call", state);
        editor.apply();
    }

    public static void setPromptCommentMaterial(Context context, long uid,
                                                boolean isShow) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("prompt_comment_marerial", isShow);
        editor.apply();
    }

    public static void setAccountFlag(Context context, String name,
                                      boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_account_", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * Writes to the uid's alert file. A null json removes "PopupAlert" there instead of storing
     * null, while any other string, empty included, is stored.
     */
    public static void setPopupAlert(Context context, long uid,
                                     String json) {
        SharedPreferences prefs = context.getSharedPreferences(getAlertPrefsName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (null == json) {
            editor.remove("PopupAlert");
        } else {
            editor.putString("PopupAlert", json);
        }
        editor.apply();
    }

    public static void setPopupAlertShownId(Context context, long id) {
        SharedPreferences prefs = context.getSharedPreferences(getAccountPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("PopupAlertShownId", id);
        editor.apply();
    }

    public static void setPopupEvent(Context context, long uid, long event) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("PopupEvent", event);
        editor.apply();
    }

    /**
     * Saving stamps "redalert_tm" with the current time, which restarts the 24-hour window used by
     * getRedAlert. A null json removes only the text and leaves the old time in place.
     */
    public static void setRedAlert(Context context, long uid, String json) {
        SharedPreferences prefs = context.getSharedPreferences(getUserPrefsName(uid), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (null == json) {
            editor.remove("redalert");
        } else {
            editor.putString("redalert", json);
            editor.putLong("redalert_tm", System.currentTimeMillis());
        }
        editor.apply();
    }
}
