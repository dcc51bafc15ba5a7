/*
 * Holds one list and one Parcelable in static fields, set by the opening side and read by the
 * opened screen. clearCache empties both slots at once, so clearing after reading the list also
 * drops any cached Parcelable.
 */
package com.drarotix.qun.activity.filemanager.utils;

import android.os.Parcelable;

import java.util.ArrayList;

public final class FileCacheUtil {
    private static Parcelable cachedParcelable;
    private static ArrayList cachedList;

    public static synchronized Parcelable getCachedParcelable() {
        return cachedParcelable;
    }

    public static synchronized ArrayList getCachedList() {
        return cachedList;
    }

    public static synchronized void setCachedParcelable(Parcelable cache) {
        cachedParcelable = cache;
    }

    public static void setCachedList(ArrayList cache) {
        cachedList = cache;
    }

    public static synchronized void clearCache() {
        cachedList = null;
        cachedParcelable = null;
    }
}
