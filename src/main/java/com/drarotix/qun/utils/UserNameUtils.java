package com.drarotix.qun.utils;

/**
 * The name shown for a user; see {@link DisplayNameUtil}.
 */
public final class UserNameUtils {
    private UserNameUtils() {
    }

    public static String getDisplayName(Object user) {
        return DisplayNameUtil.getDisplayName(user);
    }
}
