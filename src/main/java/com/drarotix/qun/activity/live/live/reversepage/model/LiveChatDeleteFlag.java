/*
 * Mutable holder for one ChatExamData, left null by the no-argument constructor.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

import com.drarotix.qun.activity.live.model.ChatExamData;

public final class LiveChatDeleteFlag {
    public ChatExamData examData;

    public LiveChatDeleteFlag() {}
}
