/*
 * Holds a server id, a sequence number and a raw JSON string for a question, and turns them into
 * chat objects. toChatData parses the JSON through LiveChatUtils and tags exam data with the
 * practice type. toExamData builds a ChatExamData from the id and sequence. Both return null when
 * the input can't be used.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

import android.content.Context;

import com.drarotix.qun.activity.live.chat.utils.LiveChatUtils;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.utils.PracticeCardConstant;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveSendQuestionFlag {
    public long srvId;
    public int seq;
    public String json;
    private int practiceType;

    public LiveSendQuestionFlag() {}

    /**
     * The practice type is set separately and stays 0 until setPracticeType runs.
     */
    public void set(long srvId, int seq, String json) {
        this.srvId = srvId;
        this.seq = seq;
        this.json = json;
    }

    public void setPracticeType(int practiceType) {
        this.practiceType = practiceType;
    }

    public ChatBaseData toChatData(Context context) {
        if (T.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                JSONObject message = jsonObject.optJSONObject("message");
                // Falls back to "chat_info" when there is no "message" object; if neither exists,
                // null is passed to parseChatData.
                if (message == null) {
                    message = jsonObject.optJSONObject("chat_info");
                }
                LiveChatUtils.ExtraParam param = new LiveChatUtils.ExtraParam(context);
                ChatBaseData baseData = LiveChatUtils.parseChatData(message, param);
                if (baseData instanceof ChatExamData) {
                    ((ChatExamData) baseData).from = new PracticeCardConstant.Data(practiceType);
                }
                return baseData;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public ChatExamData toExamData() {
        // Example: a srvId of 0 or less gives null; srvId 42 with seq 3 gives exam data carrying
        // those two values.
        if (srvId > 0) {
            ChatExamData examData = new ChatExamData();
            examData.srvId = srvId;
            examData.setSeq(seq);
            return examData;
        }
        return null;
    }
}
