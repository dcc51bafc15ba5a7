package com.drarotix.qun.util;

import android.content.Context;

import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import java.util.List;

/**
 * The children of a user; see {@link CacheMyAccountInfo}.
 */
public final class FamilyUtils {
    private FamilyUtils() {
    }

    public static List<FamilyItem> getChildList(Context context, long uid) {
        return CacheMyAccountInfo.getChildListEx(context, uid);
    }
}
