package com.drarotix.qun.activity.chat.model;

/**
 * discuss 聊天会话的内容
 */
public class DiscussChatData extends QunChatData {
	
}
