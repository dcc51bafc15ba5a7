/*
 * Decides whether chat data belongs to the assistant by reading its assistant info, not by
 * comparing ids.
 */
package com.drarotix.qun.activity.chat.control;

import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.activity.chat.model.info.AssistantInfo;

/**
 * 和小助手的聊天管理器。
 */
public final class ChatWithXnwAssistantMgr {

    // 小助手唯一固定的Id。
    public static String xnwAssistantId = "80001";

    public static boolean isAssistant(BaseChatEntityData data) {
        if (data == null) {
            return false;
        }

        AssistantInfo info = data.assistantInfo;
        // Null data or missing info gives false; only an enabled flag gives true.
        return info != null && info.getAssistantEnabled();
    }
}
