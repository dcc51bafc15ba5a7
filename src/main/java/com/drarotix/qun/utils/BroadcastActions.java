package com.drarotix.qun.utils;

/**
 * Actions of the app's own broadcasts (the same name gives the same action as in Constants).
 */
public final class BroadcastActions {
    private BroadcastActions() {
    }
    public static final String ACTION_EMOTION = "com.drarotix.qun.ACTION_EMOTION";
    public static final String ACTION_SESSION_CLOSED = "com.drarotix.qun.ACTION_SESSION_CLOSED";
    public static final String ACTION_CREATE_DISMISS_QUN = "com.drarotix.qun.ACTION_CREATE_DISMISS_QUN";
    public static final String UPDATE_QUN_IMG_SUCCESS = "com.drarotix.qun.UPDATE_QUN_IMG_SUCCESS";
    public static final String FINISH_ACTION = "com.drarotix.qun.FINISH_ACTION";
    public static final String ACTION_FINISH_CHAT = "com.drarotix.qun.ACTION_FINISH_CHAT";
    public static final String ACTION_SESSION_MEMBER_CHANGED = "com.drarotix.qun.ACTION_SESSION_MEMBER_CHANGED";
    public static final String ACTION_CREATE_QUN = "com.drarotix.qun.ACTION_CREATE_QUN";
    public static final String ACTION_EXIT_SESSION = "com.drarotix.qun.ACTION_EXIT_SESSION";
    public static final String PUSH_MESSAGE = "com.drarotix.qun.PUSH_MESSAGE";
    public static final String ACCOUNT_CHANGED = "com.drarotix.qun.ACCOUNT_CHANGED";
    public static final String CHAT_LIST_CHANGED = "com.drarotix.qun.CHAT_LIST_CHANGED";
    public static final String SEND_RESULT = "com.drarotix.qun.SEND_RESULT";
    public static final String ACTION_DELETE_QUN_CHAT_DONE = "com.drarotix.qun.ACTION_DELETE_QUN_CHAT_DONE";
    public static final String ACTION_REFRESH_LIST = "com.drarotix.qun.ACTION_REFRESH_LIST";
    public static final String ACTION_SEND_QUN_WEIBO = "com.drarotix.qun.ACTION_SEND_QUN_WEIBO";
    public static final String ACTION_SEND_WEIBO = "com.drarotix.qun.ACTION_SEND_WEIBO";
    public static final String ACTION_DELETE_QUN_DONE = "com.drarotix.qun.ACTION_DELETE_QUN_DONE";
    public static final String ACTION_REMOVE_QUN_CHAT = "com.drarotix.qun.ACTION_REMOVE_QUN_CHAT";
    public static final String ACTION_UPLOAD_PIC = "com.drarotix.qun.ACTION_UPLOAD_PIC";
    public static final String ACTION_PRAISE = "com.drarotix.qun.ACTION_PRAISE";
    public static final String ACTION_APPLY = "com.drarotix.qun.ACTION_APPLY";
    public static final String ACTION_DELETE_WEIBO = "com.drarotix.qun.ACTION_DELETE_WEIBO";
    public static final String ACTION_DISMISS_QUN = "com.drarotix.qun.ACTION_DISMISS_QUN";
    public static final String ACTION_QUN_MEMBER_UPDATED = "com.drarotix.qun.QUN_MEMBER_UPDATE_ACTION";
    public static final String ACTION_SEND_VOICE_WEIBO = "com.drarotix.qun.ACTION_SEND_VOICE_WEIBO";
    public static final String ACTION_FOOTPRINT = "com.drarotix.qun.ACTION_FOOTPRINT";
    public static final String QUN_ICON_CHANGED = "com.drarotix.qun.QUN_ICON_CHANGED";
    public static final String ACTION_REFRESH_CHAT_LIST = "com.drarotix.qun.ACTION_REFRESH_CHAT_LIST";
    public static final String ACTION_CLEAR_HISTORY = "com.drarotix.qun.ACTION_CLEAR_HISTORY";
    public static final String SHARE_SUCCESS = "com.drarotix.qun.SHARE_SUCCESS";
    public static final String TRANSPOND_SUCCESS = "com.drarotix.qun.TRANSPOND_SUCCESS";
    public static final String ACTION_EMOTION_SHOP_TAB = "com.drarotix.qun.ACTION_EMOTION_SHOP_TAB";
    public static final String ACTION_QUN_UPDATE = "com.drarotix.qun.ACTION_QUN_UPDATE";
    public static final String ACTION_LEAVE_QUN = "com.drarotix.qun.ACTION_LEAVE_QUN";
    public static final String ACTION_FAVORITE = "com.drarotix.qun.ACTION_FAVORITE";

    /** The app's folder on the shared storage. */
    public static final String APP_DIR = "/qun";
}
