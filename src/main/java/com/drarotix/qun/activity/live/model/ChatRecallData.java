/*
 * Parses a recall message: it reads the base fields, sets the type to 5, and replaces a sender uid
 * of zero or less with the top-level uid key.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public final class ChatRecallData extends ChatBaseData {

    private static final long serialVersionUID = -5190043840146972647L;

    public static void parseEx(@NonNull final ChatRecallData data,
                               @NonNull final JSONObject obj) {
        ChatBaseData.parse(data, obj);
        data.type = 5;
        if (data.sender.uid <= 0) {
            data.sender.uid = SJ.getLong(obj, "uid", 0L);
        }
    }

}
