/*
 * Keeps three remembered user names in one private SharedPreferences file: a dynamic name, an
 * account name and an overseas dynamic name. Saving a dynamic or overseas dynamic name blanks the
 * account name, and saving an account name blanks the dynamic name. Getters return an empty string
 * for keys never set, and clearUserName wipes the whole file.
 */
package com.drarotix.qun.activity.login2;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;

public class UserName {
    private static final String KEY_USER_NAME_DYNAMIC = "user_name_dynamic";
    private static final String KEY_USER_NAME_ACCOUNT = "user_name_account";
    private static final String KEY_USER_NAME_OVERSEAS_DYNAMIC = "user_name_overseas_dynamic";
    private static final String USER_NAME_SP = "user_name_sp";

    /**
     * Takes no context because it uses the Xnw application instance; apply updates memory at once
     * and writes to disk in the background.
     */
    public static void clearUserName() {
        SharedPreferences sp = Xnw.getInstance().getSharedPreferences(USER_NAME_SP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * A null name leaves the file unchanged, while an empty name is stored.
     */
    public static void saveDynamicUserName(Context context, String userName) {
        if (userName == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(USER_NAME_SP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_NAME_DYNAMIC, userName);
        editor.putString(KEY_USER_NAME_ACCOUNT, "");
        editor.apply();
    }

    /**
     * Unlike the dynamic savers, a null name reaches putString, which removes the account key.
     */
    public static void saveAccountUserName(Context context, String userName) {
        SharedPreferences sp = context.getSharedPreferences(USER_NAME_SP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_NAME_ACCOUNT, userName);
        editor.putString(KEY_USER_NAME_DYNAMIC, "");
        editor.apply();
    }

    public static String getDynamicUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_NAME_SP,
                Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_NAME_DYNAMIC, "");
    }

    public static String getAccountUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_NAME_SP,
                Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_NAME_ACCOUNT, "");
    }

    /**
     * Leaves the plain dynamic name untouched, and saving an account name does not clear this
     * overseas name.
     */
    public static void saveOverseasDynamicUserName(Context context, String userName) {
        if (userName == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(USER_NAME_SP,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_NAME_OVERSEAS_DYNAMIC, userName);
        editor.putString(KEY_USER_NAME_ACCOUNT, "");
        editor.apply();
    }

    public static String getOverseasDynamicUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_NAME_SP,
                Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_NAME_OVERSEAS_DYNAMIC, "");
    }
}
