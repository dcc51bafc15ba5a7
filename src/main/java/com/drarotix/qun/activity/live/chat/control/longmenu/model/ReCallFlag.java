/*
 * Wraps one ChatBaseData value in a public field, with no behaviour.
 */
package com.drarotix.qun.activity.live.chat.control.longmenu.model;

import com.drarotix.qun.activity.live.model.ChatBaseData;

public class ReCallFlag {
    public ChatBaseData chatBaseData;
}
