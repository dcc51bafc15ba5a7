/*
 * Display flags for one chat item; the initializer sets enabled to true and position to -1, and
 * the other fields start at false or zero.
 */
package com.drarotix.qun.activity.classCenter.chat.model;

public final class ChatUiInnerData {
    public boolean enabled;
    public int position;// 当前的position
    public boolean showAvatar;
    public boolean showTime;
    public boolean showBubble;
    public boolean showName;
    public int viewType;

    public int maxLines;

    {
        enabled = true;
        position = -1;
    }
}
