package com.drarotix.qun.activity.classCenter.chat;

import java.util.ArrayList;

/**
 * Message model for the class center. Adds the card sections: top, middle, and bizType for click
 * routing.
 */
public final class ChatData extends com.drarotix.qun.activity.chat.model.chatdata.ChatData {

    private static final long serialVersionUID = -3573720702640848467L;

    public int extraCount;
    public String extraTitle;
    public String extraText2;
    public String extraInfo;
    public String extraLink;
    public String extraImage;
    public String bizType;
    public String topTitle;
    public String topTime;
    public String topRight;
    public String middleTitle;
    public String middleSubTitle;
    /**
     * The inner rows of the middle section, as ItemMiddleInnerViewUtil shows them.
     */
    public ArrayList<MiddleInnerData> middleInnerList;

    /**
     * Click target of a card (ClassCenterUtils.handleChatData): targetType is "course",
     * "activity", "trial" or "comment"; courseType 2 is a live course, 4 a recorded one; ctime
     * is the time the comment card was sent.
     */
    public String targetType;
    public String targetId;
    public int courseType;
    public String ctime;

    public static class MiddleInnerData {
        public String text;
    }
}
