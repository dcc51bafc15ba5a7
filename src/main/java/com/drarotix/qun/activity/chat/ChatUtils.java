/*
 * Stores and reads per-stack boolean chat flags in the private "xnw_chat" SharedPreferences file,
 * and pulls a deleted message id out of a JSON response body. The flag methods share one key
 * scheme from buildStackKey, so a flag written by setStackFlag or clearStackFlag is read back by
 * getStackFlag only with the same index and prefix. A null Context makes every flag call a silent
 * no-op, and reads then answer false.
 */
package com.drarotix.qun.activity.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatUtils {

    /**
     * Writes false rather than removing the key; because getStackFlag also defaults to false, a
     * cleared flag and a never-set flag read the same.
     */
    public static void clearStackFlag(Context context, int stackIndex, String prefix) {
        setStackFlag(context, stackIndex, prefix, false);
    }

    /**
     * Key is "stack", the index, a dash, then the prefix, so index 3 with prefix "abc" gives
     * "stack3-abc"; a null prefix appends the text "null".
     */
    private static String buildStackKey(int stackIndex, String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append("stack");
        sb.append(stackIndex);
        sb.append("-");
        sb.append(prefix);
        return sb.toString();
    }

    /**
     * Returns false for a null context or an absent key.
     */
    public static boolean getStackFlag(Context activity, int index, String prefix) {
        if (activity == null) {
            return false;
        }
        SharedPreferences sp = activity.getSharedPreferences(
                "xnw_chat", Context.MODE_PRIVATE);
        return sp.getBoolean(buildStackKey(index, prefix), false);
    }

    // Looks for deleted_message_id at the root, then under "data", then under "data.message".
    public static long parseDeletedMessageId(String jsonBody) {
        try {
            JSONObject root = new JSONObject(jsonBody);
            long id = 0L;
            if (T.isNonEmptyJsonObject(root)) {
                id = root.optLong("deleted_message_id", 0L);
                // A string value replaces the optLong result, and one that Long.parseLong rejects,
                // such as "12.5", resets the id to 0 instead of keeping the number optLong read.
                String raw = root.optString("deleted_message_id");
                if (T.isNotEmpty(raw)) {
                    try {
                        id = Long.parseLong(raw);
                    } catch (NumberFormatException ignored) {
                        id = 0L;
                    }
                }
            }
            // Stays null when the root already gave a positive id, which also skips the nested
            // "message" step below.
            JSONObject data = null;
            if (id <= 0L) {
                data = root.optJSONObject("data");
                if (T.isNonEmptyJsonObject(data)) {
                    id = data.optLong("deleted_message_id", 0L);
                }
                if (id <= 0L && data != null) {
                    String raw = data.optString("deleted_message_id");
                    if (T.isNotEmpty(raw)) {
                        try {
                            id = Long.parseLong(raw);
                        } catch (NumberFormatException ignored) {
                            id = 0L;
                        }
                    }
                }
            }
            if (id <= 0L && data != null) {
                JSONObject nestedMessage = data.optJSONObject("message");
                if (T.isNonEmptyJsonObject(nestedMessage)) {
                    id = nestedMessage.optLong("deleted_message_id", 0L);
                }
                if (id <= 0L && nestedMessage != null) {
                    String raw = nestedMessage.optString("deleted_message_id");
                    if (T.isNotEmpty(raw)) {
                        try {
                            id = Long.parseLong(raw);
                        } catch (NumberFormatException ignored) {
                            id = 0L;
                        }
                    }
                }
            }
            return id;
        } catch (JSONException ignored) {
            return 0L;
        }
    }

    public static void setStackFlag(Context activity, int index, String prefix, boolean flag) {
        if (activity == null) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(
                "xnw_chat", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(buildStackKey(index, prefix), flag);
        // apply writes to disk asynchronously, but the in-memory value is visible to getStackFlag
        // at once.
        e.apply();
    }
}
