package com.drarotix.qun.activity.chat.model;

/**
 * Group chat data extended with multi-select state.
 */
public final class MultiChatData extends QunChatData {

    public boolean isMultiSelect;
    public int selectedCount;
}
