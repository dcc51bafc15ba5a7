package com.drarotix.qun.utils;

import android.content.Context;

import com.drarotix.qun.datadefine.QunPermission;

/**
 * What the user may do in a group, from the cached group; see {@link QunSrcUtil}.
 */
public final class QunPermissionHelper {
    private QunPermissionHelper() {
    }

    public static QunPermission getPermission(Context context, long qid) {
        return QunSrcUtil.getPermission(context, qid);
    }
}
