package com.drarotix.qun.activity.chat.model.chatdata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统消息
 */
public final class ChatSystemData extends ChatData {
    private static final long serialVersionUID = 9101069358325775367L;

    // 分享备注
    public ChatSystemShareRemarkContent shareRemarkContent;

    public String sysExtra;
    /**
     * True only when a payload exists and its type is share_remark or study_case.
     */
    public boolean hasShareRemark() {
        return shareRemarkContent != null
                && shareRemarkContent.isShareRemark();
    }

    public int sysStyle;
    public String sysName;
    public String sysIcon;
    public String sysAction;
    public String linkUrl;
    public String title;
    public String sysNote;
    public String subtitle;
    public String sysTag;
    public String remark;
    public ArrayList middleList;

    /**
     * An entry of middleList; it must stay Serializable because the enclosing message is
     * serialized.
     */
    public static class MiddleInnerData implements Serializable {
        private static final long serialVersionUID = 2294490151814751190L;
        public String content;
    }
}
