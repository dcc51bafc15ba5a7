/*
 * Carries a ChatExamData plus two flags; visible starts true, checked false.
 */
package com.drarotix.qun.activity.live.chat.model;

import com.drarotix.qun.activity.live.model.ChatExamData;

public class ClickPractiseCardFlag {
    public ChatExamData chatExamData;
    public boolean visible = true;
    public boolean checked;
}
