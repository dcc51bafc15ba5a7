package com.drarotix.qun.activity.classCenter.chat;

/**
 * Switches of the course-centre chat copy, written from its callers (QunChatActivity): with
 * useClassCenter, a forwarded message opens this package's ChatInClassCenterActivity.
 */
public final class ChatConfig {
    public static boolean useClassCenter = true;

    private ChatConfig() {
    }
}
