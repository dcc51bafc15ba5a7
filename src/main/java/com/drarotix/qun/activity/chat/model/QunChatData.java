package com.drarotix.qun.activity.chat.model;

import org.json.JSONObject;

// 群聊数据
public class QunChatData extends BaseChatEntityData {
    /**
     * Group details in raw JSON form and whether the current user belongs to the group.
     */
    public JSONObject qunInfo;
    public boolean isMember;

    public QunChatData() {
    }
}
