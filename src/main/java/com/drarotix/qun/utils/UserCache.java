package com.drarotix.qun.utils;

import android.content.Context;

/**
 * The cached account data of a user; see {@link CacheMyAccountInfo}.
 */
public final class UserCache {
    private UserCache() {
    }

    public static String getNickname(Context context, long uid) {
        return CacheMyAccountInfo.getNick(context, uid);
    }

    public static String getAccount(Context context, long uid) {
        return CacheMyAccountInfo.getAccount(context, uid);
    }

    public static int getInt(Context context, long uid, String key) {
        return CacheMyAccountInfo.getIntPref(context, uid, key);
    }

    public static String getChildrenJson(Context context, long uid) {
        return CacheMyAccountInfo.getStringPref(context, uid, "child_list");
    }
}
