/*
 * Stores and removes, per current user and target id, the time in seconds of the last send, all in
 * one private shared-preferences file. Each key joins the file name constant, the current uid and
 * the target id.
 */
package com.drarotix.qun.activity.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;

public final class ChatCancelPreferencesUtil {
    private static final String SP_FILE_NAME_LATEST_CANCEL = "local_chat_last_send_time";

    private static String buildPrefKey() {
        return SP_FILE_NAME_LATEST_CANCEL + AppUtils.getCurrentUid();
    }

    /**
     * 按目标记录当前用户最近一次的发送时间（秒）
     */
    public static void saveLastSendTime(long targetId) {
        SharedPreferences sp = Xnw.getInstance().getSharedPreferences(SP_FILE_NAME_LATEST_CANCEL,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Example: uid 42 and target 7 give the key local_chat_last_send_time42_target7, and clear
        // must build the identical key to remove it.
        String prefKey = buildPrefKey() + "_target" + targetId;
        editor.putLong(prefKey, System.currentTimeMillis() / 1000);
        editor.apply();
    }

    /** Forgets the last send time recorded for this target (saveLastSendTime). */
    public static void clear(long targetId) {
        SharedPreferences sp = Xnw.getInstance().getSharedPreferences(SP_FILE_NAME_LATEST_CANCEL,
                Context.MODE_PRIVATE);
        sp.edit().remove(buildPrefKey() + "_target" + targetId).apply();
    }
}
