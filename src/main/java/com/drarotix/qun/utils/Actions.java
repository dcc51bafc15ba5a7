package com.drarotix.qun.utils;

/**
 * Actions of the app's own broadcasts (the same name gives the same action as in Constants).
 */
public final class Actions {
    private Actions() {
    }
    public static final String ICON_CHANGED = "com.drarotix.qun.ICON_CHANGED";
    public static final String EMAIL_CHANGED = "com.drarotix.qun.EMAIL_CHANGED";
    public static final String MOBILE_CHANGED = "com.drarotix.qun.MOBILE_CHANGED";
    public static final String USER_INFO_CHANGED = "com.drarotix.qun.USER_INFO_CHANGED";
    public static final String ACTION_FIND_BACK = "com.drarotix.qun.ACTION_FIND_BACK";
    public static final String FOLLOW_CHANGED = "com.drarotix.qun.FOLLOW_CHANGED";
    public static final String UPDATE_CHECKED = "com.drarotix.qun.UPDATE_CHECKED";
    public static final String SETTINGS_CHANGED = "com.drarotix.qun.SETTINGS_CHANGED";
    public static final String LOCATE_CHAT_MSG = "com.drarotix.qun.LOCATE_CHAT_MSG";
    public static final String UPLOAD_DONE = "com.drarotix.qun.UPLOAD_DONE";

    /** The app's folder on the shared storage. */
    public static final String APP_DIR = "/qun";
    public static final String PERSON_PAGE_CLOSED = "com.drarotix.qun.PERSON_PAGE_CLOSED";
    public static final String CLOSE_PAGE = "com.drarotix.qun.CLOSE_PAGE";
    public static final String ACTION_UNREAD_CHANGED = "com.drarotix.qun.ACTION_UNREAD_CHANGED";
    public static final String VOTE_LIST_CHANGED = "com.drarotix.qun.VOTE_LIST_CHANGED";
    public static final String CACHE_SIZE = "com.drarotix.qun.CACHE_SIZE";
    public static final String CACHE_CLEAN_PROGRESS = "com.drarotix.qun.CACHE_CLEAN_PROGRESS";
    public static final String ACTION_VOTE_CREATED = "com.drarotix.qun.ACTION_VOTE_CREATED";
}
