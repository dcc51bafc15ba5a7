/*
 * Holds one exam record, initialized to a fresh ChatExamData so the field starts non-null.
 */
package com.drarotix.qun.activity.live.chat.model;

import com.drarotix.qun.activity.live.model.ChatExamData;

public final class MarkReadFlag {

    public ChatExamData exam = new ChatExamData();
}
