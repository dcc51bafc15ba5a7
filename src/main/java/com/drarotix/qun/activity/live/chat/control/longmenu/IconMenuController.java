package com.drarotix.qun.activity.live.chat.control.longmenu;

import com.drarotix.qun.activity.live.model.ChatBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a long-pressed sender icon in the live chat: "@name", rebuilt from the sender on
 * refresh.
 */
public final class IconMenuController {

    private final ChatBaseData data;
    private final List<String> items = new ArrayList<>();

    public IconMenuController(ChatBaseData data) {
        this.data = data;
        refresh();
    }

    /** The name an "@" item inserts; empty without a sender. */
    public String getAtName() {
        return data.sender != null && data.sender.nickname != null ? data.sender.nickname : "";
    }

    public String[] getItems() {
        return items.toArray(new String[0]);
    }

    public void refresh() {
        items.clear();
        items.add("@" + getAtName());
    }
}
