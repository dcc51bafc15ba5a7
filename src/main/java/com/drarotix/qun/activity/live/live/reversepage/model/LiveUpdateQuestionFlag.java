/*
 * Holds a validity flag and a raw JSON string, and turns the JSON into chat data only when the
 * parsed server id is positive. Empty text, malformed JSON or an id that isn't positive all give
 * null.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

import android.content.Context;

import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveUpdateQuestionFlag {
    private boolean valid;
    private String json;

    public LiveUpdateQuestionFlag() {}

    public boolean isValid() {
        return valid;
    }

    /**
     * Parses again on each call; nothing is cached between calls.
     */
    public ChatBaseData toChatData(Context context) {
        if (T.isNotEmpty(json)) {
            ChatBaseData baseData;
            long srvId;
            try {
                JSONObject jsonObject = new JSONObject(json);

                // Without a "message" object the "chat_info" object is parsed, otherwise the whole object
                JSONObject message = jsonObject.optJSONObject("message") == null
                        ? jsonObject.optJSONObject("chat_info") : jsonObject;
                LiveChatUtils.ExtraParam param = new LiveChatUtils.ExtraParam(context);
                baseData = LiveChatUtils.parseChatData(message, param);
                srvId = baseData.srvId;
            } catch (JSONException e) {
                return null;
            }
            // Example: a parsed srvId of 0 returns null, while 15 returns the data.
            if (srvId > 0) {
                return baseData;
            }
        }
        return null;
    }
}
