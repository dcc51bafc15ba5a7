/*
 * Stores per-chat boolean flags in the private SharedPreferences file xnw_chat, with one key for
 * each pair of chat id and flag name.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.content.Context;
import android.content.SharedPreferences;

public final class ChatUtils {

    /**
     * Example: cid 12 and key "top" give "stack12-top".
     */
    private static String buildKey(int cid, String key) {
        return "stack" + cid + "-" + key;
    }

    /**
     * A null context or a key that was never written reads as false.
     */
    public static boolean getFlag(Context cx, int cid, String key) {
        if (cx == null) {
            return false;
        }
        final SharedPreferences sp = cx.getSharedPreferences("xnw_chat", Context.MODE_PRIVATE);
        return sp.getBoolean(buildKey(cid, key), false);
    }

    /**
     * apply writes to disk asynchronously, and a null context makes this a no-op.
     */
    public static void setFlag(Context cx, int cid, String key, boolean val) {
        if (cx == null) {
            return;
        }
        final SharedPreferences sp = cx.getSharedPreferences("xnw_chat", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(buildKey(cid, key), val);
        edit.apply();
    }

    /**
     * Stores false instead of removing the key; getFlag reads the same result either way.
     */
    public static void resetFlag(Context cx, int cid, String key) {
        setFlag(cx, cid, key, false);
    }

}
