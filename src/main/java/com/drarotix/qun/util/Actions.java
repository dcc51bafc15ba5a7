package com.drarotix.qun.util;

/**
 * Actions of the app's own broadcasts (the same name gives the same action as in Constants).
 */
public final class Actions {
    private Actions() {
    }
    public static final String VOTE_REFRESH = "com.drarotix.qun.VOTE_REFRESH";
    public static final String ACTION_MARK_CHANGED = "com.drarotix.qun.ACTION_MARK_CHANGED";
    public static final String ACTION_REFRESH_FRIENDS = "com.drarotix.qun.ACTION_REFRESH_FRIENDS";
    public static final String ACTION_FORBIDDEN_CHANGED = "com.drarotix.qun.ACTION_FORBIDDEN_CHANGED";
    public static final String ACTION_IGNORE_CHANGED = "com.drarotix.qun.ACTION_IGNORE_CHANGED";
    public static final String SMS_SENT = "com.drarotix.qun.SMS_SENT";
}
