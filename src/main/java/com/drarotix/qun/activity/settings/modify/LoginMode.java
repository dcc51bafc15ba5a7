/*
 * Stores one login-mode integer per user in a private SharedPreferences file, keyed by the uid
 * written as a decimal string.
 */
package com.drarotix.qun.activity.settings.modify;

import android.content.Context;
import android.content.SharedPreferences;

public final class LoginMode {

    private static final String SP_NAME = "login_mode";//登录模式

    /**
     * Returns 1 when nothing has been stored for this uid.
     */
    public static int getLoginMode(Context context, long uid) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(String.valueOf(uid), 1);
    }

    public static void setLoginMode(Context context, long uid, int loginMode) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(String.valueOf(uid), loginMode);
        // apply writes to disk in the background, but a following getLoginMode already sees the
        // new value in memory.
        editor.apply();
    }
}
