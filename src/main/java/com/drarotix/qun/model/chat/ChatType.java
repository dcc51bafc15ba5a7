/*
 * String codes that tag the kind of a chat or message: system messages, group, private and
 * multi-person chats, mentions and notifications.
 */
package com.drarotix.qun.model.chat;

/**
 * 聊天类型
 */
public final class ChatType {
    public static String SYSTEM_MESSAGE = "sysmsg"; //系统消息
    public static String QUN_CHAT = "qchat";    //群聊
    public static String PERSON_CHAT = "friend";    //私聊
    public static String MULTI_CHAT = "mchat";    //多人聊
    public static String AT_ME = "atme"; //@我消息
    public static String NOTIFY = "notify"; //通知
}
