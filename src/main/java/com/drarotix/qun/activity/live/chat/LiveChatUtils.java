/*
 * Turns one chat JSON object into the ChatBaseData subclass named by its "content_type" field, and
 * lets that subclass parse its own fields.
 */
package com.drarotix.qun.activity.live.chat;

import androidx.annotation.Nullable;

import com.drarotix.qun.activity.live.model.ChatAnswerData;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public class LiveChatUtils {

    /**
     * 从json中解析出对应的ChatBaseData
     *
     * @param json json
     * @return json中对应的data
     */
    @Nullable
    public static ChatBaseData parseChatData(@Nullable JSONObject json) {
        // Returns null for an empty object. "normal" uses ChatBaseData.parse, while
        // "attachment_info", "question" and "share_answer" each use the matching subclass's
        // parseEx.
        if (EmptyCheckUtil.isNotEmpty(json)) {
            ChatBaseData chatData = null;

            String content_type = SJ.getString(json, "content_type");
            switch (content_type) {
                case "normal":
                    chatData = new ChatBaseData();
                    ChatBaseData.parse(chatData, json);
                    break;

                case "attachment_info":
                    chatData = new ChatAttachmentData();
                    ChatAttachmentData.parseEx((ChatAttachmentData) chatData, json);
                    break;

                case "question":
                    chatData = new ChatExamData();
                    ChatExamData.parseEx((ChatExamData) chatData, json);
                    break;

                case "share_answer":
                    chatData = new ChatAnswerData();
                    ChatAnswerData.parseEx((ChatAnswerData) chatData, json);
                    break;

                // Any other content type yields a bare ChatBaseData with type 0 and no fields read
                // from the JSON. The adapter maps type 0 to the text layouts, so such messages
                // still appear as text rows.
                default:
                    chatData = new ChatBaseData();
                    chatData.type = 0;
                    break;
            }

            return chatData;
        }
        return null;
    }
}
