/*
 * Holds two independent flags for an assistant, one for whether it is visible and one for whether
 * it is enabled, each set and read through plain accessors with no checks between them.
 */
package com.drarotix.qun.activity.chat.model.info;

public final class AssistantInfo {
    private boolean assistantVisible;
    private boolean assistantEnabled;

    public boolean getAssistantEnabled() {
        return this.assistantEnabled;
    }

    public boolean getAssistantVisible() {
        return this.assistantVisible;
    }

    public void setAssistantEnabled(boolean assistantEnabled) {
        this.assistantEnabled = assistantEnabled;
    }

    public void setAssistantVisible(boolean assistantVisible) {
        this.assistantVisible = assistantVisible;
    }
}
