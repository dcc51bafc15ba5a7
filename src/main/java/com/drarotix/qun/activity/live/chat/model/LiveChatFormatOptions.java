/*
 * Extends the shared format options with chat type, status and role, the chat data being
 * formatted, and click listeners for file and practice items. All of these are public mutable
 * fields that the caller fills in before formatting.
 */
package com.drarotix.qun.activity.live.chat.model;

import com.drarotix.qun.activity.live.chat.listener.OnClickFileListener;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.utils.FormatOptions;

public final class LiveChatFormatOptions extends FormatOptions {

    public int chatType;
    public int chatStatus;

    public int chatRole;
    public ChatBaseData chatData;
    // whether emoticons in the text are drawn as images
    public boolean enableEmotion;

    public OnClickFileListener fileClickListener;
    public OnClickPracticeListener practiceClickListener;
}
