package com.drarotix.qun.activity.chat.model.flag;

/**
 * 聊天过滤flag
 */

public final class ChatFilterFlag {
    /**
     * 过滤下界
     */
    public long lowerBound;
    /**
     * 过滤上界
     */
    public long upperBound;
}
