package com.drarotix.qun.util;

/**
 * Actions of the app's own broadcasts (the same name gives the same action as in Constants).
 */
public final class BroadcastActions {
    private BroadcastActions() {
    }
    public static final String FRIEND_CHANGED = "com.drarotix.qun.FRIEND_CHANGED";
    public static final String INVITE_RESULT = "com.drarotix.qun.INVITE_RESULT";
    public static final String CONTACTS_CHANGED = "com.drarotix.qun.CONTACTS_CHANGED";
    public static final String UNBIND_GUARDIAN = "com.drarotix.qun.UNBIND_GUARDIAN";
}
