package com.drarotix.qun.activity.chat.model;

// 双人聊数据
public final class PersonChatData extends BaseChatEntityData {
    /**
     * Remark for the other person in a one-to-one chat.
     */
    public String remark;
}
