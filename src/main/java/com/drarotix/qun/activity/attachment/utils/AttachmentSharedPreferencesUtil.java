/*
 * Stores a per-file download progress integer in the attachment_download preferences file, keyed
 * by user and file id. All three methods build the same key: attachment_download plus the user id,
 * then _progress, an underscore and the file id. For user id 7 and file id abc that gives
 * attachment_download7_progress_abc, so progress saved under one user is not read for another.
 */
package com.drarotix.qun.activity.attachment.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;

public final class AttachmentSharedPreferencesUtil {

    public static int getDownloadProgress(final String attachmentFileId) {
        final String key = getProgressKeyPrefix() + "_" + attachmentFileId;

        // A key with no stored value reads as 0, so unknown progress and zero progress look the
        // same.
        return Xnw.getContext().getSharedPreferences("attachment_download", Context.MODE_PRIVATE).getInt(key, 0);
    }

    private static String getProgressKeyPrefix() {
        return getUserPrefsName() + "_progress";
    }

    private static String getUserPrefsName() {
        return "attachment_download" + AppUtils.getUserId();
    }

    public static void removeDownloadProgress(final String attachmentFileId) {
        final SharedPreferences prefs = Xnw.getContext().getSharedPreferences("attachment_download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(getProgressKeyPrefix() + "_" + attachmentFileId);
        editor.apply();
    }

    public static void saveDownloadProgress(final int progress, final String attachmentFileId) {
        final SharedPreferences prefs = Xnw.getContext().getSharedPreferences("attachment_download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(getProgressKeyPrefix() + "_" + attachmentFileId, progress);

        editor.apply();
    }
}
