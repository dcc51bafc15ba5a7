/*
 * Public mutable fields describe one chat item's sender, time and state, plus a ChatUiInnerData
 * instance created with the item and mutated in place.
 */
package com.drarotix.qun.activity.classCenter.chat.model;

public class BaseChatData {

    /**
     * 基础DO，这里主要封装了Item所需要的数据
     */

    // 聊天类型
    public int chatType;

    public boolean isTop;

    public int sendState;

    public long timestamp;

    public String avatarUrl;

    public String senderId;

    public boolean isSelf;

    public String senderName;

    public String senderNickName;

    public final ChatUiInnerData uiData = new ChatUiInnerData();

}
