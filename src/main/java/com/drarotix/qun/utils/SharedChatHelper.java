/*
 * Stores chat targets and last-deleted message ids in one SharedPreferences file per account and
 * permission pair. Each key appends a user string or group id to a fixed prefix, so one file holds
 * the entries of every conversation. Unset targets read as -1 and unset message ids as 0.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedChatHelper {
    /**
     * Account 100 with permission 2, for example, gives "xnw_chat_100_2"; the same account under
     * another permission uses a separate file.
     */
    private static String chatPrefsName(long account, int permission) {
        return "xnw_chat_" + account + "_" + permission;
    }

    /**
     * Returns -1 when no target was stored for user. It returns 0 only if opening or reading the
     * prefs throws, in which case the exception is caught and printed.
     */
    public static long getClearChatTarget(Context context, long account,
                                          String user, int permission) {
        long i = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    chatPrefsName(account, permission), Context.MODE_PRIVATE);
            i = prefs.getLong("clearchat_target" + user, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * The key is "last_delete_msgid" plus gid, so gid 12 gives "last_delete_msgid12"; the value is
     * 0 when unset.
     */
    public static long getLastDeleteMsgId(Context context, long account, long gid,
                                          int permission) {
        SharedPreferences prefs = context.getSharedPreferences(
                chatPrefsName(account, permission), Context.MODE_PRIVATE);
        return prefs.getLong("last_delete_msgid" + gid, 0);
    }

    public static long getChatTarget(Context context, long account, String user,
                                     int permission) {
        SharedPreferences prefs = context.getSharedPreferences(
                chatPrefsName(account, permission), Context.MODE_PRIVATE);
        return prefs.getLong("chat_target" + user, -1);
    }

    /**
     * Kept under its own "pre_last_delete_msgid" prefix, so it is stored apart from the
     * last_delete_msgid value of the same gid.
     */
    public static long getPreLastDeleteMsgId(Context context, long account, long gid,
                                             int permission) {
        SharedPreferences prefs = context.getSharedPreferences(
                chatPrefsName(account, permission), Context.MODE_PRIVATE);
        return prefs.getLong("pre_last_delete_msgid" + gid, 0);
    }

    /**
     * user is joined into the key as text, so a null user writes under "clearchat_targetnull".
     */
    public static void setClearChatTarget(Context context, long account,
                                          String user, int permission, long target) {
        SharedPreferences prefs = context.getSharedPreferences(
                chatPrefsName(account, permission), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("clearchat_target" + user, target);
        editor.apply();
    }

    public static void setLastDeleteMsgId(Context context,long account, long gid,
                                          int permission, long msgId) {
        SharedPreferences prefs = context.getSharedPreferences(
                chatPrefsName(account, permission), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_delete_msgid" + gid, msgId);
        editor.apply();
    }

    public static void setChatTarget(Context context,long account, String user,
                                     int permission, long target) {
        SharedPreferences prefs = context.getSharedPreferences(
                chatPrefsName(account, permission), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("chat_target" + user, target);
        editor.apply();
    }

    public static void setPreLastDeleteMsgId(Context context,long account, long gid,
                                             int permission, long msgId) {
        SharedPreferences prefs = context.getSharedPreferences(
                chatPrefsName(account, permission), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("pre_last_delete_msgid" + gid, msgId);
        editor.apply();
    }
}
