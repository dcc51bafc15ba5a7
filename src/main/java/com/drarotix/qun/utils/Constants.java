/*
 * Holds the app's shared values in one static-only class: broadcast action strings, storage folder
 * paths, QR-code path pieces, and a few switches and display texts. Every action string is
 * "com.drarotix.qun." plus a suffix, and the suffix is usually the constant's own name. The final
 * String fields are compile-time constants, so their text is copied into each class that uses
 * them. The path fields are plain mutable statics that hold folder paths only after initDataDir
 * has filled them from one data-folder path. The small methods either read Xnw's oemType or the
 * display metrics, or return fixed values, and several delegate to one another so that different
 * names yield one text.
 */
package com.drarotix.qun.utils;

import android.util.DisplayMetrics;

import com.drarotix.qun.Xnw;

/**
 * App-wide constants: the actions of the app's own broadcasts (each its own string), the storage
 * folders (set from the data folder by initDataDir), QR-code and share keys, and a few switches
 * of this build.
 */
public final class Constants {
    /**
     * Private and empty, so the class cannot be instantiated and every member is reached through
     * the class name.
     */
    private Constants() {
    }

    // storage folders, relative to the external storage or the files folder
    public static final String APP_DIR = "/qun";
    /**
     * appDir holds the same "/qun" text as APP_DIR. Because it is initialised from a constant, it
     * is itself a constant variable that is inlined into callers at compile time, and editing
     * APP_DIR changes it too.
     */
    public static final String appDir = APP_DIR;
    /**
     * A third name for the same "/qun" text. Code written with SDCARD_ROOT, appDir or APP_DIR sees
     * one value, so the three names can be mixed freely.
     */
    public static final String SDCARD_ROOT = APP_DIR;
    /**
     * Concatenation of two constants, so it is a compile-time constant with the value
     * "/qun/image". Unlike imagePath, it does not depend on initDataDir and is usable before that
     * call.
     */
    public static final String IMAGE_DIR = APP_DIR + "/image";

    // storage folders under the data folder; initDataDir sets them
    public static String ROOT_PATH = "";
    /**
     * Within this class, only initDataDir writes these fields. They are public and non-final, so
     * any other code could also reassign them. Until initDataDir runs, they keep their initial
     * values rather than real folders, so code building file paths from them must run after that
     * call.
     */
    public static String imagePath = "";
    /**
     * After initDataDir("/d"), this holds "/d/image/large", nested inside imagePath's folder.
     * Removing the image folder on disk therefore removes this one and useImagePath's folder as
     * well.
     */
    public static String largeImagePath = "";
    /**
     * After initDataDir("/d"), this holds "/d/image/use", a second subfolder under imagePath
     * beside largeImagePath.
     */
    public static String useImagePath = "";
    /**
     * After initDataDir("/d"), this holds "/d/file", and FILE_LARGE_PATH is built inside it as
     * "/d/file/large". The file and image trees are siblings under the data folder.
     */
    public static String FILE_PATH = "";
    public static String FILE_LARGE_PATH = "";
    /**
     * initDataDir sets AUDIO_PATH first and then copies it into AUDIO_DIR, so both hold the same
     * text, for example "/d/audio". They are separate fields, so later assigning one of them does
     * not update the other.
     */
    public static String AUDIO_PATH = "";
    /**
     * VOICE_PATH is "/d/voice" for a data folder "/d". It sits directly under the data folder,
     * beside the audio folder rather than inside it.
     */
    public static String VOICE_PATH = "";
    /**
     * RECORD_DIR is "/d/record" for a data folder "/d", another direct child of the data folder.
     */
    public static String RECORD_DIR = "";
    /**
     * EMOTION_DIR is "/d/emotion" for a data folder "/d". It is the last field initDataDir sets,
     * so another thread reading during that call can see the others already changed while this one
     * is not.
     */
    public static String EMOTION_DIR = "";
    public static String AUDIO_DIR = "";

    // pictures may be shown as animated GIFs
    public static final boolean USE_GIF_IMAGE = true;
    /**
     * A mutable copy of USE_GIF_IMAGE that starts as true. Setting it at run time changes neither
     * the constant nor isGifImg.
     */
    public static boolean useGifImage = USE_GIF_IMAGE;
    /**
     * A second, independent mutable copy of the same switch. Code that sets useGifImage and code
     * that reads isGifImg do not see each other's change.
     */
    public static boolean isGifImg = USE_GIF_IMAGE;

    // QR codes and links of users and groups: <web site><path><id>; a user's carries "uid=", a group's "qid=" and its id
    // as "id", which the scanner reads
    public static final String QR_USER_PATH = "/u?uid=";
    /**
     * Appending a group id gives "<site>/q?qid=&id=42": the qid parameter is present but empty,
     * and the id travels in the id parameter that follows it.
     */
    public static final String QR_QUN_PATH = "/q?qid=&id=";
    /**
     * USER_QR_KEY and QUN_QR_KEY hold exactly the same text as the two paths above. Building a
     * code with one name and matching it with the other therefore agrees.
     */
    public static final String USER_QR_KEY = QR_USER_PATH;
    public static final String QUN_QR_KEY = QR_QUN_PATH;
    /**
     * "uid=" is a substring of QR_USER_PATH, so a contains test with this key matches user codes
     * built from that path. For example, "<site>/u?uid=42" contains it right after "/u?".
     */
    public static final String QR_CODE_ENTITY_UID_FOR_WEB = "uid=";
    /**
     * "qid=" also occurs inside QR_CODE_QID_ENTITY_SCH_AUTH ("sch_auth_qid="), so a plain
     * contains("qid=") test is true for school-auth codes as well. Test the longer key first when
     * the two kinds must be told apart.
     */
    public static final String QR_CODE_QID_ENTITY_FOR_WEB = "qid=";
    public static final String QR_CODE_QID_ENTITY_SCH_AUTH = "sch_auth_qid=";
    /**
     * Shares no text with the "uid=" or "qid=" keys, so a contains test for either of those keys
     * never matches this login path by accident.
     */
    public static final String PRE_QR_CODE_LOGIN_FOR_WEB = "/qrlogin";

    /** WeChat open-platform id of the app; set for a release that signs up with WeChat. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Same text as WX_APP_ID and resolved at compile time. Edit WX_APP_ID, and both names carry
     * the new value after recompiling.
     */
    public static final String WECHAT_APP_ID = WX_APP_ID;

    // broadcast actions
    public static final String ACTION_CHAT = "com.drarotix.qun.ACTION_CHAT";
    /**
     * Distinct from ACTION_EMOTION_SHOP, so a listener for one of these two actions never receives
     * the other.
     */
    public static final String ACTION_EMOTION = "com.drarotix.qun.ACTION_EMOTION";
    public static final String ACTION_ACCOUNT_CHANGED = "com.drarotix.qun.ACTION_ACCOUNT_CHANGED";
    public static final String ACTION_ACCOUNT_INFO_CHANGED = "com.drarotix.qun.ACTION_ACCOUNT_INFO_CHANGED";
    public static final String ACTION_ACCOUNT_MODIFIED = "com.drarotix.qun.ACTION_ACCOUNT_MODIFIED";
    /**
     * Differs from ACTION_CLOSE_ADD_FRIEND; the two similarly named strings do not match each
     * other.
     */
    public static final String ACTION_ADD_FRIEND_CLOSED = "com.drarotix.qun.ACTION_ADD_FRIEND_CLOSED";
    public static final String ACTION_ADD_XNW = "com.drarotix.qun.ACTION_ADD_XNW";
    public static final String ACTION_ALBUM_ADD_DELETE = "com.drarotix.qun.ACTION_ALBUM_ADD_DELETE";
    public static final String ACTION_ALBUM_CHANGED = "com.drarotix.qun.ACTION_ALBUM_CHANGED";
    public static final String ACTION_ALBUM_MODIFY_SUCCESS = "com.drarotix.qun.ACTION_ALBUM_MODIFY_SUCCESS";
    public static final String ACTION_ALBUM_PICTURES_CHANGED = "com.drarotix.qun.ACTION_ALBUM_PICTURES_CHANGED";
    public static final String ACTION_ALBUM_REFRESH = "com.drarotix.qun.ACTION_ALBUM_REFRESH";
    public static final String ACTION_ALBUM_RESULT = "com.drarotix.qun.ACTION_ALBUM_RESULT";
    public static final String ACTION_ALBUM_UPDATE = "com.drarotix.qun.ACTION_ALBUM_UPDATE";
    public static final String ACTION_ALERT_SM = "com.drarotix.qun.ACTION_ALERT_SM";
    /**
     * Differs from ALL_SENT_ACTION ("...ALL_SENT_ACTION"). A listener registered with one of them
     * does not receive what is sent with the other.
     */
    public static final String ACTION_ALL_SENT = "com.drarotix.qun.ACTION_ALL_SENT";
    public static final String ACTION_APPLY_CHANGED = "com.drarotix.qun.ACTION_APPLY_CHANGED";
    /**
     * ACTION_CREATE_ARCHIVES_SUCCESS is defined as this constant, so both names carry one value. A
     * switch cannot list both as case labels, because that is a duplicate constant and does not
     * compile.
     */
    public static final String ACTION_ARCHIVES_CREATED = "com.drarotix.qun.ACTION_ARCHIVES_CREATED";
    /**
     * Not the same as ACTION_ARCHIVES_CREATED or ACTION_CREATE_ARCHIVES_SUCCESS. Its own text ends
     * in "_CREATED_SUCCESS", and no other constant shares it.
     */
    public static final String ACTION_ARCHIVES_CREATED_SUCCESS = "com.drarotix.qun.ACTION_ARCHIVES_CREATED_SUCCESS";
    public static final String ACTION_ARCHIVES_DELETED = "com.drarotix.qun.ACTION_ARCHIVES_DELETED";
    public static final String ACTION_ATTACHMENT_UPDATED = "com.drarotix.qun.ACTION_ATTACHMENT_UPDATED";
    public static final String ACTION_ATTENDANCE_CHANGED = "com.drarotix.qun.ACTION_ATTENDANCE_CHANGED";
    public static final String ACTION_ATTENDANCE_PAGE_CLOSED = "com.drarotix.qun.ACTION_ATTENDANCE_PAGE_CLOSED";
    public static final String ACTION_ATTENDANCE_SAVED = "com.drarotix.qun.ACTION_ATTENDANCE_SAVED";
    public static final String ACTION_ATTENDANCE_SIGNED_IN = "com.drarotix.qun.ACTION_ATTENDANCE_SIGNED_IN";
    public static final String ACTION_ATTENDANCE_STATE_CHANGED = "com.drarotix.qun.ACTION_ATTENDANCE_STATE_CHANGED";
    public static final String ACTION_ATTENDANCE_UPDATED = "com.drarotix.qun.ACTION_ATTENDANCE_UPDATED";
    /**
     * ACTION_SEND_PROGRESS is defined as this constant, so anything filtering on either name
     * receives broadcasts sent under both. The two names cannot appear together as switch case
     * labels.
     */
    public static final String ACTION_AUTO_SEND = "com.drarotix.qun.ACTION_AUTO_SEND";
    public static final String ACTION_BACK_LIAO_QUN_PERSON = "com.drarotix.qun.ACTION_BACK_LIAO_QUN_PERSON";
    public static final String ACTION_BADGE_COUNT = "com.drarotix.qun.ACTION_BADGE_COUNT";
    public static final String ACTION_BATCH_ADD_DONE = "com.drarotix.qun.ACTION_BATCH_ADD_DONE";
    public static final String ACTION_BATCH_XNW = "com.drarotix.qun.ACTION_BATCH_XNW";
    /**
     * One of four separate binding-end strings, alongside ACTION_BIND_FINISH,
     * BINDING_FINISHED_ACTION and ACTION_FINISH_BINDING_ACTIVITY. None of the four matches
     * another, so pick the one the other side uses.
     */
    public static final String ACTION_BINDING_FINISHED = "com.drarotix.qun.ACTION_BINDING_FINISHED";
    public static final String ACTION_BIND_FINISH = "com.drarotix.qun.ACTION_BIND_FINISH";
    public static final String ACTION_CACHE_CLEAN = "com.drarotix.qun.ACTION_CACHE_CLEAN";
    /**
     * Differs from CACHE_DELETED ("...CACHE_DELETED") and from ACTION_CACHE_DELETE_PROG, so each
     * of the three needs its own listener.
     */
    public static final String ACTION_CACHE_DELETED = "com.drarotix.qun.ACTION_CACHE_DELETED";
    public static final String ACTION_CACHE_DELETE_PROG = "com.drarotix.qun.ACTION_CACHE_DELETE_PROG";
    /**
     * Differs from CACHE_SIZE and from ACTION_CACHE_SIZE_REFRESH, which are two further
     * independent strings.
     */
    public static final String ACTION_CACHE_SIZE = "com.drarotix.qun.ACTION_CACHE_SIZE";
    public static final String ACTION_CACHE_SIZE_REFRESH = "com.drarotix.qun.ACTION_CACHE_SIZE_REFRESH";
    public static final String ACTION_CANCEL_FILL_IN = "com.drarotix.qun.ACTION_CANCEL_FILL_IN";
    public static final String ACTION_CDN_DOWNLOAD = "com.drarotix.qun.ACTION_CDN_DOWNLOAD";
    public static final String ACTION_CHANNEL_CHANGED = "com.drarotix.qun.ACTION_CHANNEL_CHANGED";
    public static final String ACTION_CHANNEL_INFO_CHANGED = "com.drarotix.qun.ACTION_CHANNEL_INFO_CHANGED";
    public static final String ACTION_CHANNEL_REMOVED = "com.drarotix.qun.ACTION_CHANNEL_REMOVED";
    public static final String ACTION_CHATLIST_SYNCED = "com.drarotix.qun.ACTION_CHATLIST_SYNCED";
    public static final String ACTION_CHAT_PROGRESS = "com.drarotix.qun.ACTION_CHAT_PROGRESS";
    public static final String ACTION_CHAT_RECEIVE = "com.drarotix.qun.ACTION_CHAT_RECEIVE";
    /**
     * ACTION_CHAT_REFRESH and ACTION_REFRESH_CHAT, a few lines down, are different strings despite
     * having the same words in a different order.
     */
    public static final String ACTION_CHAT_REFRESH = "com.drarotix.qun.ACTION_CHAT_REFRESH";
    public static final String ACTION_CHAT_RELOAD = "com.drarotix.qun.ACTION_CHAT_RELOAD";
    public static final String ACTION_CHAT_SEARCH_RESULT = "com.drarotix.qun.ACTION_CHAT_SEARCH_RESULT";
    public static final String ACTION_CHAT_SELECTED = "com.drarotix.qun.ACTION_CHAT_SELECTED";
    public static final String ACTION_CHAT_SENDING = "com.drarotix.qun.ACTION_CHAT_SENDING";
    public static final String ACTION_CHAT_SEND_PROGRESS = "com.drarotix.qun.ACTION_CHAT_SEND_PROGRESS";
    public static final String ACTION_CHAT_STATE = "com.drarotix.qun.ACTION_CHAT_STATE";
    public static final String ACTION_CHAT_SYNCED = "com.drarotix.qun.ACTION_CHAT_SYNCED";
    /**
     * Differs from CHAT_UPDATE_ACTION and from ACTION_UPDATE. A listener for chat updates must use
     * the very constant its sender uses.
     */
    public static final String ACTION_CHAT_UPDATED = "com.drarotix.qun.ACTION_CHAT_UPDATED";
    public static final String ACTION_CHOOSE_PICTURE = "com.drarotix.qun.ACTION_CHOOSE_PICTURE";
    /**
     * Differs from ACTION_CLEAR_HISTORY on the next line; the two do not match each other.
     */
    public static final String ACTION_CLEAR_CHAT_HISTORY = "com.drarotix.qun.ACTION_CLEAR_CHAT_HISTORY";
    public static final String ACTION_CLEAR_HISTORY = "com.drarotix.qun.ACTION_CLEAR_HISTORY";
    public static final String ACTION_CLOSE_ADD_FRIEND = "com.drarotix.qun.ACTION_CLOSE_ADD_FRIEND";
    public static final String ACTION_CLOSE_CHAT = "com.drarotix.qun.ACTION_CLOSE_CHAT";
    public static final String ACTION_CLOSE_CHAT_SET = "com.drarotix.qun.ACTION_CLOSE_CHAT_SET";
    public static final String ACTION_CLOSE_PICTURE_CHOOSE = "com.drarotix.qun.ACTION_CLOSE_PICTURE_CHOOSE";
    public static final String ACTION_CLOSE_QUN_PAGE = "com.drarotix.qun.ACTION_CLOSE_QUN_PAGE";
    public static final String ACTION_CLOSE_SELECTION = "com.drarotix.qun.ACTION_CLOSE_SELECTION";
    public static final String ACTION_CLOSE_SELECT_PAGES = "com.drarotix.qun.ACTION_CLOSE_SELECT_PAGES";
    public static final String ACTION_CLOSE_USER_PAGE = "com.drarotix.qun.ACTION_CLOSE_USER_PAGE";
    public static final String ACTION_COMMENT_CHANGED = "com.drarotix.qun.ACTION_COMMENT_CHANGED";
    public static final String ACTION_COMMENT_DELETED = "com.drarotix.qun.ACTION_COMMENT_DELETED";
    /**
     * ACTION_COMMENT_SENT, ACTION_SEND_COMMENT and SEND_COMMENT_ACTION are three unrelated
     * strings, even though all three name a sent comment.
     */
    public static final String ACTION_COMMENT_SENT = "com.drarotix.qun.ACTION_COMMENT_SENT";
    public static final String ACTION_COMMENT_UP = "com.drarotix.qun.ACTION_COMMENT_UP";
    public static final String ACTION_COMMITTED_CHANGED = "com.drarotix.qun.ACTION_COMMITTED_CHANGED";
    public static final String ACTION_CONTACTS_LOADED = "com.drarotix.qun.ACTION_CONTACTS_LOADED";
    public static final String ACTION_CONTACTS_MATCH = "com.drarotix.qun.ACTION_CONTACTS_MATCH";
    public static final String ACTION_CONTACTS_REFRESH = "com.drarotix.qun.ACTION_CONTACTS_REFRESH";
    public static final String ACTION_CONTENT_REFRESH = "com.drarotix.qun.ACTION_CONTENT_REFRESH";
    public static final String ACTION_COUNT_DOWN = "com.drarotix.qun.ACTION_COUNT_DOWN";
    /**
     * ACTION_CREATE_ARCHIVES has its own text, unlike ACTION_CREATE_ARCHIVES_SUCCESS, which
     * borrows ACTION_ARCHIVES_CREATED.
     */
    public static final String ACTION_CREATE_ARCHIVES = "com.drarotix.qun.ACTION_CREATE_ARCHIVES";
    public static final String ACTION_CREATE_ARCHIVES_SUCCESS = ACTION_ARCHIVES_CREATED; // a new record, as CreateArchivesActivity sends it
    public static final String ACTION_CREATE_DISMISS_QUN = "com.drarotix.qun.ACTION_CREATE_DISMISS_QUN";
    public static final String ACTION_CREATE_QUN = "com.drarotix.qun.ACTION_CREATE_QUN";
    public static final String ACTION_DELETE_COMMENT = "com.drarotix.qun.ACTION_DELETE_COMMENT";
    public static final String ACTION_DOWNFILE = "com.drarotix.qun.ACTION_DOWNFILE";
    public static final String ACTION_EMAIL_CHANGED = "com.drarotix.qun.ACTION_EMAIL_CHANGED";
    public static final String ACTION_EMOTION_SHOP = "com.drarotix.qun.ACTION_EMOTION_SHOP";
    public static final String ACTION_EVALUATION_SAVED = "com.drarotix.qun.ACTION_EVALUATION_SAVED";
    public static final String ACTION_EXIT_CHAT = "com.drarotix.qun.ACTION_EXIT_CHAT";
    public static final String ACTION_EXIT_MULTI_SESSION = "com.drarotix.qun.ACTION_EXIT_MULTI_SESSION";
    /**
     * ACTION_FAVORITE_CHANGED, ACTION_FAV_CHANGED, FAVORITE_CHANGED_ACTION and
     * ACTION_WEIBO_FAV_CHANGED all hold different strings, so they are not interchangeable.
     */
    public static final String ACTION_FAVORITE_CHANGED = "com.drarotix.qun.ACTION_FAVORITE_CHANGED";
    public static final String ACTION_FAV_CHANGED = "com.drarotix.qun.ACTION_FAV_CHANGED";
    public static final String ACTION_FILE_SEND_SUCCESS = "com.drarotix.qun.ACTION_FILE_SEND_SUCCESS";
    public static final String ACTION_FIND_MAIN_SERVER = "com.drarotix.qun.ACTION_FIND_MAIN_SERVER";
    public static final String ACTION_FIND_SUB_PAGE_BACK = "com.drarotix.qun.ACTION_FIND_SUB_PAGE_BACK";
    /**
     * ACTION_FINISH, ACTION_FINISH_ACTIVITY, ACTION_FINISH_ALL, ACTION_FINISH_SELF,
     * ACTION_GENERAL_FINISHSELF and KILL_SELF_ACTIVITY are separate values. Whichever one a sender
     * uses, only listeners for that exact string receive it.
     */
    public static final String ACTION_FINISH = "com.drarotix.qun.ACTION_FINISH";
    public static final String ACTION_FINISH_ACTIVITY = "com.drarotix.qun.ACTION_FINISH_ACTIVITY";
    public static final String ACTION_FINISH_ALL = "com.drarotix.qun.ACTION_FINISH_ALL";
    public static final String ACTION_FINISH_BINDING_ACTIVITY = "com.drarotix.qun.ACTION_FINISH_BINDING_ACTIVITY";
    public static final String ACTION_FINISH_CREATE_QUN = "com.drarotix.qun.ACTION_FINISH_CREATE_QUN";
    public static final String ACTION_FINISH_FORGET_PASSWORD = "com.drarotix.qun.ACTION_FINISH_FORGET_PASSWORD";
    public static final String ACTION_FINISH_IDENTIFY = "com.drarotix.qun.ACTION_FINISH_IDENTIFY";
    public static final String ACTION_FINISH_INVITE_MEMBER = "com.drarotix.qun.ACTION_FINISH_INVITE_MEMBER";
    public static final String ACTION_FINISH_PRIVATE_LIAO = "com.drarotix.qun.ACTION_FINISH_PRIVATE_LIAO";
    public static final String ACTION_FINISH_SELECT = "com.drarotix.qun.ACTION_FINISH_SELECT";
    public static final String ACTION_FINISH_SELECT_PORT = "com.drarotix.qun.ACTION_FINISH_SELECT_PORT";
    public static final String ACTION_FINISH_SELF = "com.drarotix.qun.ACTION_FINISH_SELF";
    public static final String ACTION_FINISH_SHARE = "com.drarotix.qun.ACTION_FINISH_SHARE";
    public static final String ACTION_FOLLOW = "com.drarotix.qun.ACTION_FOLLOW";
    /**
     * Differs from FOOTPRINT_CHANGED_ACTION.
     */
    public static final String ACTION_FOOTPRINT_CHANGED = "com.drarotix.qun.ACTION_FOOTPRINT_CHANGED";
    /**
     * ACTION_FRIENDS_CHANGED, ACTION_FRIEND_CHANGED and ACTION_FRIEND_LIST_CHANGED differ from
     * each other by a letter or a word, so each holds its own string.
     */
    public static final String ACTION_FRIENDS_CHANGED = "com.drarotix.qun.ACTION_FRIENDS_CHANGED";
    public static final String ACTION_FRIEND_CHANGED = "com.drarotix.qun.ACTION_FRIEND_CHANGED";
    public static final String ACTION_FRIEND_DELETED = "com.drarotix.qun.ACTION_FRIEND_DELETED";
    public static final String ACTION_FRIEND_LIST_CHANGED = "com.drarotix.qun.ACTION_FRIEND_LIST_CHANGED";
    public static final String ACTION_FRIEND_REQUEST_SENT = "com.drarotix.qun.ACTION_FRIEND_REQUEST_SENT";
    public static final String ACTION_FRIEND_SELECTED = "com.drarotix.qun.ACTION_FRIEND_SELECTED";
    public static final String ACTION_FROM_LOG_ACTIVITY = "com.drarotix.qun.ACTION_FROM_LOG_ACTIVITY";
    public static final String ACTION_GENERAL_FINISHSELF = "com.drarotix.qun.ACTION_GENERAL_FINISHSELF";
    public static final String ACTION_GOTO_ACTIVITY = "com.drarotix.qun.ACTION_GOTO_ACTIVITY";
    public static final String ACTION_GROUP_CHANGED = "com.drarotix.qun.ACTION_GROUP_CHANGED";
    public static final String ACTION_GROUP_GAME_APPLIED = "com.drarotix.qun.ACTION_GROUP_GAME_APPLIED";
    public static final String ACTION_HEAD_ICON_CHANGED = "com.drarotix.qun.ACTION_HEAD_ICON_CHANGED";
    public static final String ACTION_HOME = "com.drarotix.qun.ACTION_HOME";
    public static final String ACTION_HOMEWORK_COUNT_CHANGED = "com.drarotix.qun.ACTION_HOMEWORK_COUNT_CHANGED";
    public static final String ACTION_HOMEWORK_LIST_CHANGED = "com.drarotix.qun.ACTION_HOMEWORK_LIST_CHANGED";
    public static final String ACTION_HOMEWORK_SIGNED = "com.drarotix.qun.ACTION_HOMEWORK_SIGNED";
    public static final String ACTION_HOMEWORK_STATE_CHANGED = "com.drarotix.qun.ACTION_HOMEWORK_STATE_CHANGED";
    public static final String ACTION_HOMEWORK_TOTALS_CHANGED = "com.drarotix.qun.ACTION_HOMEWORK_TOTALS_CHANGED";
    public static final String ACTION_HOMEWORK_UPDATED = "com.drarotix.qun.ACTION_HOMEWORK_UPDATED";
    public static final String ACTION_HOME_DATA_SYNCED = "com.drarotix.qun.ACTION_HOME_DATA_SYNCED";
    public static final String ACTION_HOME_REFRESH = "com.drarotix.qun.ACTION_HOME_REFRESH";
    public static final String ACTION_ICON_CHANGED = "com.drarotix.qun.ACTION_ICON_CHANGED";
    public static final String ACTION_INVITE_MOBILE_DONE = "com.drarotix.qun.ACTION_INVITE_MOBILE_DONE";
    public static final String ACTION_INVITE_QUN = "com.drarotix.qun.ACTION_INVITE_QUN";
    public static final String ACTION_INVITE_QUN_SUCCESS = "com.drarotix.qun.ACTION_INVITE_QUN_SUCCESS";
    public static final String ACTION_INVITE_RESULT = "com.drarotix.qun.ACTION_INVITE_RESULT";
    /**
     * ACTION_IS_FROM_LOG, IS_FROM_LOG_ACTION and ACTION_FROM_LOG_ACTIVITY are three distinct
     * strings.
     */
    public static final String ACTION_IS_FROM_LOG = "com.drarotix.qun.ACTION_IS_FROM_LOG";
    public static final String ACTION_KICKOUT = "com.drarotix.qun.ACTION_KICKOUT";
    /**
     * Differs from LABEL_CHANGED_ACTION and from ACTION_QUN_LABEL_CHANGED.
     */
    public static final String ACTION_LABEL_CHANGED = "com.drarotix.qun.ACTION_LABEL_CHANGED";
    public static final String ACTION_LAVA_RESET = "com.drarotix.qun.ACTION_LAVA_RESET";
    public static final String ACTION_LOCATE_CHAT_MSG = "com.drarotix.qun.ACTION_LOCATE_CHAT_MSG";
    public static final String ACTION_LOCATE_MESSAGE = "com.drarotix.qun.ACTION_LOCATE_MESSAGE";
    public static final String ACTION_LOCK_ARCHIVES_SUCCESS = "com.drarotix.qun.ACTION_LOCK_ARCHIVES_SUCCESS";
    /**
     * The nine login names from here to ACTION_LOGIN_SUCCESS, plus LOGIN_RESULT_ACTION, are ten
     * different strings. For example, ACTION_LOGIN_SUCC and ACTION_LOGIN_SUCCESS do not match each
     * other.
     */
    public static final String ACTION_LOGGED_IN = "com.drarotix.qun.ACTION_LOGGED_IN";
    public static final String ACTION_LOGIN = "com.drarotix.qun.ACTION_LOGIN";
    public static final String ACTION_LOGIN_DONE = "com.drarotix.qun.ACTION_LOGIN_DONE";
    public static final String ACTION_LOGIN_FAILED = "com.drarotix.qun.ACTION_LOGIN_FAILED";
    public static final String ACTION_LOGIN_FINISHED = "com.drarotix.qun.ACTION_LOGIN_FINISHED";
    public static final String ACTION_LOGIN_MESSAGE = "com.drarotix.qun.ACTION_LOGIN_MESSAGE";
    public static final String ACTION_LOGIN_RESULT = "com.drarotix.qun.ACTION_LOGIN_RESULT";
    public static final String ACTION_LOGIN_SUCC = "com.drarotix.qun.ACTION_LOGIN_SUCC";
    public static final String ACTION_LOGIN_SUCCESS = "com.drarotix.qun.ACTION_LOGIN_SUCCESS";
    /**
     * Differs from MARK_MODIFIED_ACTION and from ACTION_MODIFY_MARK.
     */
    public static final String ACTION_MARK_MODIFIED = "com.drarotix.qun.ACTION_MARK_MODIFIED";
    public static final String ACTION_MEMBERS_CHANGED = "com.drarotix.qun.ACTION_MEMBERS_CHANGED";
    public static final String ACTION_MEMBERS_INVITED = "com.drarotix.qun.ACTION_MEMBERS_INVITED";
    public static final String ACTION_MEMBERS_SYNCED = "com.drarotix.qun.ACTION_MEMBERS_SYNCED";
    public static final String ACTION_MEMBER_CHANGED = "com.drarotix.qun.ACTION_MEMBER_CHANGED";
    public static final String ACTION_MEMBER_LIST_UPDATED = "com.drarotix.qun.ACTION_MEMBER_LIST_UPDATED";
    public static final String ACTION_MOBILE_BOUND = "com.drarotix.qun.ACTION_MOBILE_BOUND";
    /**
     * Differs from MOBILE_CHANGED_ACTION, ACTION_MOBILE_BOUND and ACTION_UPDATE_MOBILE.
     */
    public static final String ACTION_MOBILE_CHANGED = "com.drarotix.qun.ACTION_MOBILE_CHANGED";
    public static final String ACTION_MODIFY_ARCHIVES_SUCCESS = "com.drarotix.qun.ACTION_MODIFY_ARCHIVES_SUCCESS";
    public static final String ACTION_MODIFY_CARD = "com.drarotix.qun.ACTION_MODIFY_CARD";
    public static final String ACTION_MODIFY_HOMEWORK = "com.drarotix.qun.ACTION_MODIFY_HOMEWORK";
    public static final String ACTION_MODIFY_LET_NOT = "com.drarotix.qun.ACTION_MODIFY_LET_NOT";
    public static final String ACTION_MODIFY_MARK = "com.drarotix.qun.ACTION_MODIFY_MARK";
    public static final String ACTION_MODIFY_NICK = "com.drarotix.qun.ACTION_MODIFY_NICK";
    public static final String ACTION_MODIFY_NOT_LOOK = "com.drarotix.qun.ACTION_MODIFY_NOT_LOOK";
    public static final String ACTION_MODIFY_REMARK = "com.drarotix.qun.ACTION_MODIFY_REMARK";
    public static final String ACTION_MULTI_MEMBER_CHANGED = "com.drarotix.qun.ACTION_MULTI_MEMBER_CHANGED";
    public static final String ACTION_MULTI_SESSION_CREATED = "com.drarotix.qun.ACTION_MULTI_SESSION_CREATED";
    public static final String ACTION_MY_INFO_CLOSED = "com.drarotix.qun.ACTION_MY_INFO_CLOSED";
    public static final String ACTION_MY_INFO_UPDATED = "com.drarotix.qun.ACTION_MY_INFO_UPDATED";
    public static final String ACTION_NETWORK_ERROR = "com.drarotix.qun.ACTION_NETWORK_ERROR";
    public static final String ACTION_NEWER_CHAT = "com.drarotix.qun.ACTION_NEWER_CHAT";
    public static final String ACTION_NEWER_MSG = "com.drarotix.qun.ACTION_NEWER_MSG";
    public static final String ACTION_NEW_NOTIFY = "com.drarotix.qun.ACTION_NEW_NOTIFY";
    public static final String ACTION_NOTICE_SIGNED = "com.drarotix.qun.ACTION_NOTICE_SIGNED";
    /**
     * Its text ends in "ACTION_NOTIFY", while the constant NOTIFY ends in "NOTIFY", so the two are
     * different actions.
     */
    public static final String ACTION_NOTIFY = "com.drarotix.qun.ACTION_NOTIFY";
    public static final String ACTION_NOTIFY_LIST_CHANGED = "com.drarotix.qun.ACTION_NOTIFY_LIST_CHANGED";
    public static final String ACTION_NOTIFY_RECEIPT_CHANGED = "com.drarotix.qun.ACTION_NOTIFY_RECEIPT_CHANGED";
    public static final String ACTION_NOTIFY_SENT = "com.drarotix.qun.ACTION_NOTIFY_SENT";
    public static final String ACTION_NSOK = "com.drarotix.qun.ACTION_NSOK";
    public static final String ACTION_ONLINE_ACTIVITY_CHANGED = "com.drarotix.qun.ACTION_ONLINE_ACTIVITY_CHANGED";
    public static final String ACTION_OPEN_WORK = "com.drarotix.qun.ACTION_OPEN_WORK";
    public static final String ACTION_ORIENT_SETTING_CHANGED = "com.drarotix.qun.ACTION_ORIENT_SETTING_CHANGED";
    public static final String ACTION_PERSON_MESSAGE = "com.drarotix.qun.ACTION_PERSON_MESSAGE";
    public static final String ACTION_PHONECONTACTS_SYNCED = "com.drarotix.qun.ACTION_PHONECONTACTS_SYNCED";
    public static final String ACTION_PHONECONTACT_INVITED = "com.drarotix.qun.ACTION_PHONECONTACT_INVITED";
    public static final String ACTION_PHONE_CONTACTS_CHANGED = "com.drarotix.qun.ACTION_PHONE_CONTACTS_CHANGED";
    public static final String ACTION_PHONE_CONTACTS_LOADED = "com.drarotix.qun.ACTION_PHONE_CONTACTS_LOADED";
    public static final String ACTION_PHOTO_DELETED = "com.drarotix.qun.ACTION_PHOTO_DELETED";
    public static final String ACTION_PHOTO_UPDATE = "com.drarotix.qun.ACTION_PHOTO_UPDATE";
    public static final String ACTION_PICK_FRIEND = "com.drarotix.qun.ACTION_PICK_FRIEND";
    /**
     * Differs from PICTURES_CHANGED and from ACTION_ALBUM_PICTURES_CHANGED.
     */
    public static final String ACTION_PICTURES_CHANGED = "com.drarotix.qun.ACTION_PICTURES_CHANGED";
    public static final String ACTION_PICTURES_CONFIRMED = "com.drarotix.qun.ACTION_PICTURES_CONFIRMED";
    public static final String ACTION_PICTURES_UPDATED = "com.drarotix.qun.ACTION_PICTURES_UPDATED";
    public static final String ACTION_PICTURE_DELETED = "com.drarotix.qun.ACTION_PICTURE_DELETED";
    public static final String ACTION_PORTAL_NEW_CHANGED = "com.drarotix.qun.ACTION_PORTAL_NEW_CHANGED";
    /**
     * Differs from PRAISE_CHANGED_ACTION, PRAISE_ACTION and ACTION_WEIBO_PRAISE.
     */
    public static final String ACTION_PRAISE_CHANGED = "com.drarotix.qun.ACTION_PRAISE_CHANGED";
    public static final String ACTION_PRESENCE_ME = "com.drarotix.qun.ACTION_PRESENCE_ME";
    public static final String ACTION_PUSH_MULTI_CHAT = "com.drarotix.qun.ACTION_PUSH_MULTI_CHAT";
    public static final String ACTION_PUSH_NOTIFY = "com.drarotix.qun.ACTION_PUSH_NOTIFY";
    public static final String ACTION_PUSH_STATUS_CHANGE = "com.drarotix.qun.ACTION_PUSH_STATUS_CHANGE";
    public static final String ACTION_PWD_MODIFIED = "com.drarotix.qun.ACTION_PWD_MODIFIED";
    public static final String ACTION_QUESTIONNAIRE_REFRESH = "com.drarotix.qun.ACTION_QUESTIONNAIRE_REFRESH";
    public static final String ACTION_QUIT_CHAT = "com.drarotix.qun.ACTION_QUIT_CHAT";
    public static final String ACTION_QUIT_QUN = "com.drarotix.qun.ACTION_QUIT_QUN";
    public static final String ACTION_QUNS_CHANGED = "com.drarotix.qun.ACTION_QUNS_CHANGED";
    public static final String ACTION_QUN_BIND = "com.drarotix.qun.ACTION_QUN_BIND";
    /**
     * Differs from QUN_CHANGED_ACTION and from ACTION_QUNS_CHANGED, two lines up, which has one
     * extra letter.
     */
    public static final String ACTION_QUN_CHANGED = "com.drarotix.qun.ACTION_QUN_CHANGED";
    public static final String ACTION_QUN_CREATED = "com.drarotix.qun.ACTION_QUN_CREATED";
    public static final String ACTION_QUN_GROUP_CHANGED = "com.drarotix.qun.ACTION_QUN_GROUP_CHANGED";
    public static final String ACTION_QUN_HOME_REFRESH = "com.drarotix.qun.ACTION_QUN_HOME_REFRESH";
    public static final String ACTION_QUN_INFO_CHANGED = "com.drarotix.qun.ACTION_QUN_INFO_CHANGED";
    public static final String ACTION_QUN_INFO_UPDATED = "com.drarotix.qun.ACTION_QUN_INFO_UPDATED";
    public static final String ACTION_QUN_JOINED = "com.drarotix.qun.ACTION_QUN_JOINED";
    public static final String ACTION_QUN_LABEL_CHANGED = "com.drarotix.qun.ACTION_QUN_LABEL_CHANGED";
    public static final String ACTION_QUN_LIST_CHANGED = "com.drarotix.qun.ACTION_QUN_LIST_CHANGED";
    public static final String ACTION_QUN_MEMBERS_ADDED = "com.drarotix.qun.ACTION_QUN_MEMBERS_ADDED";
    public static final String ACTION_QUN_MEMBERS_CHANGED = "com.drarotix.qun.ACTION_QUN_MEMBERS_CHANGED";
    public static final String ACTION_QUN_MEMBERS_LOADED = "com.drarotix.qun.ACTION_QUN_MEMBERS_LOADED";
    public static final String ACTION_QUN_MEMBERS_UPDATED = "com.drarotix.qun.ACTION_QUN_MEMBERS_UPDATED";
    /**
     * Differs from QUN_MEMBER_CHANGED_ACTION and from the member-update pair that
     * ACTION_REFRESH_QUN_MEMBER and QUN_MEMBER_UPDATE_ACTION share.
     */
    public static final String ACTION_QUN_MEMBER_CHANGED = "com.drarotix.qun.ACTION_QUN_MEMBER_CHANGED";
    public static final String ACTION_QUN_MEMBER_INVITED = "com.drarotix.qun.ACTION_QUN_MEMBER_INVITED";
    public static final String ACTION_QUN_MEMBER_JOINED = "com.drarotix.qun.ACTION_QUN_MEMBER_JOINED";
    /**
     * Differs from QUN_NAME_CHANGED_ACTION.
     */
    public static final String ACTION_QUN_NAME_CHANGED = "com.drarotix.qun.ACTION_QUN_NAME_CHANGED";
    public static final String ACTION_QUN_NOTIFY_RECEIPT = "com.drarotix.qun.ACTION_QUN_NOTIFY_RECEIPT";
    public static final String ACTION_QUN_REMOVED = "com.drarotix.qun.ACTION_QUN_REMOVED";
    public static final String ACTION_QUN_UNREAD_CHANGED = "com.drarotix.qun.ACTION_QUN_UNREAD_CHANGED";
    public static final String ACTION_QUN_WEIBO_CHAGNED = "com.drarotix.qun.ACTION_QUN_WEIBO_CHAGNED";
    public static final String ACTION_RECEIPT_UPLOAD_SUCCESS = "com.drarotix.qun.ACTION_RECEIPT_UPLOAD_SUCCESS";
    public static final String ACTION_RECORD = "com.drarotix.qun.ACTION_RECORD";
    public static final String ACTION_RECORD_FINISHED = "com.drarotix.qun.ACTION_RECORD_FINISHED";
    public static final String ACTION_RECORD_STATE = "com.drarotix.qun.ACTION_RECORD_STATE";
    /**
     * Differs from REFRESH_ACTION, and its text is a prefix of many other ACTION_REFRESH_* values.
     * Only exact matching keeps it apart from those, so a prefix test would catch them all.
     */
    public static final String ACTION_REFRESH = "com.drarotix.qun.ACTION_REFRESH";
    public static final String ACTION_REFRESH_ATTENDANCE = "com.drarotix.qun.ACTION_REFRESH_ATTENDANCE";
    public static final String ACTION_REFRESH_CHAT = "com.drarotix.qun.ACTION_REFRESH_CHAT";
    public static final String ACTION_REFRESH_CHAT_LIST = "com.drarotix.qun.ACTION_REFRESH_CHAT_LIST";
    public static final String ACTION_REFRESH_CHAT_TITLE = "com.drarotix.qun.ACTION_REFRESH_CHAT_TITLE";
    public static final String ACTION_REFRESH_DATA = "com.drarotix.qun.ACTION_REFRESH_DATA";
    public static final String ACTION_REFRESH_FAV = "com.drarotix.qun.ACTION_REFRESH_FAV";
    public static final String ACTION_REFRESH_FIND_DATA = "com.drarotix.qun.ACTION_REFRESH_FIND_DATA";
    public static final String ACTION_REFRESH_FRIEND = "com.drarotix.qun.ACTION_REFRESH_FRIEND";
    public static final String ACTION_REFRESH_FRIENDS = "com.drarotix.qun.ACTION_REFRESH_FRIENDS";
    /**
     * Differs from REFRESH_LIST_ACTION and from ACTION_RELOAD_LIST.
     */
    public static final String ACTION_REFRESH_LIST = "com.drarotix.qun.ACTION_REFRESH_LIST";
    public static final String ACTION_REFRESH_MEMBER_LIST = "com.drarotix.qun.ACTION_REFRESH_MEMBER_LIST";
    public static final String ACTION_REFRESH_MULTI_CHAT_TITLE = "com.drarotix.qun.ACTION_REFRESH_MULTI_CHAT_TITLE";
    public static final String ACTION_REFRESH_PROGRESS = "com.drarotix.qun.ACTION_REFRESH_PROGRESS";
    public static final String ACTION_REFRESH_QUN = "com.drarotix.qun.ACTION_REFRESH_QUN";
    public static final String ACTION_REFRESH_QUN_GROUP = "com.drarotix.qun.ACTION_REFRESH_QUN_GROUP";
    public static final String ACTION_REFRESH_QUN_LIST = "com.drarotix.qun.ACTION_REFRESH_QUN_LIST";
    /**
     * Its text ends in "QUN_MEMBER_UPDATE_ACTION", not in its own name, so it has the same value
     * as QUN_MEMBER_UPDATE_ACTION below. Equal string literals are interned, so even an ==
     * comparison between the two names is true.
     */
    public static final String ACTION_REFRESH_QUN_MEMBER = "com.drarotix.qun.QUN_MEMBER_UPDATE_ACTION";
    public static final String ACTION_REFRESH_QUN_NAME_CARD = "com.drarotix.qun.ACTION_REFRESH_QUN_NAME_CARD";
    public static final String ACTION_REFRESH_RECORD_LIST = "com.drarotix.qun.ACTION_REFRESH_RECORD_LIST";
    public static final String ACTION_REFRESH_SET = "com.drarotix.qun.ACTION_REFRESH_SET";
    public static final String ACTION_REFRESH_SYSMSG = "com.drarotix.qun.ACTION_REFRESH_SYSMSG";
    public static final String ACTION_REFRESH_UNREAD = "com.drarotix.qun.ACTION_REFRESH_UNREAD";
    public static final String ACTION_REFRESH_WEIBO = "com.drarotix.qun.ACTION_REFRESH_WEIBO";
    public static final String ACTION_REFRESH_WORK = "com.drarotix.qun.ACTION_REFRESH_WORK";
    public static final String ACTION_RELATION_CHANGED = "com.drarotix.qun.ACTION_RELATION_CHANGED";
    public static final String ACTION_RELOAD_LIST = "com.drarotix.qun.ACTION_RELOAD_LIST";
    public static final String ACTION_RELOGIN = "com.drarotix.qun.ACTION_RELOGIN";
    public static final String ACTION_REMARK_MODIFIED = "com.drarotix.qun.ACTION_REMARK_MODIFIED";
    public static final String ACTION_RESET_STATE = "com.drarotix.qun.ACTION_RESET_STATE";
    public static final String ACTION_RIZHI_SENT = "com.drarotix.qun.ACTION_RIZHI_SENT";
    public static final String ACTION_SAVE_ATTENDANCE = "com.drarotix.qun.ACTION_SAVE_ATTENDANCE";
    public static final String ACTION_SCHOOL_AUTH_OK = "com.drarotix.qun.ACTION_SCHOOL_AUTH_OK";
    public static final String ACTION_SCHOOL_INFO_SUBMITTED = "com.drarotix.qun.ACTION_SCHOOL_INFO_SUBMITTED";
    public static final String ACTION_SC_RESPONSE = "com.drarotix.qun.ACTION_SC_RESPONSE";
    public static final String ACTION_SEARCH_SERVER = "com.drarotix.qun.ACTION_SEARCH_SERVER";
    public static final String ACTION_SELECTED_USERS = "com.drarotix.qun.ACTION_SELECTED_USERS";
    public static final String ACTION_SELECTED_USERS_CHANGED = "com.drarotix.qun.ACTION_SELECTED_USERS_CHANGED";
    public static final String ACTION_SELECTION_CANCELLED = "com.drarotix.qun.ACTION_SELECTION_CANCELLED";
    public static final String ACTION_SELECTION_FINISHED = "com.drarotix.qun.ACTION_SELECTION_FINISHED";
    public static final String ACTION_SENDING_CHANGED = "com.drarotix.qun.ACTION_SENDING_CHANGED";
    /**
     * ACTION_SENDING_STATE, SEND_STATE_ACTION, ACTION_SEND_STATE_CHANGED, SEND_STATE_CHANGED and
     * ACTION_SENDING_CHANGED are five distinct strings.
     */
    public static final String ACTION_SENDING_STATE = "com.drarotix.qun.ACTION_SENDING_STATE";
    public static final String ACTION_SEND_COMMENT = "com.drarotix.qun.ACTION_SEND_COMMENT";
    public static final String ACTION_SEND_COMPLETE = "com.drarotix.qun.ACTION_SEND_COMPLETE";
    /**
     * Differs from SEND_FAILED_ACTION; likewise, ACTION_SEND_RESULT, ACTION_SEND_PICTURES and
     * ACTION_SEND_WEIBO each differ from their *_ACTION twins.
     */
    public static final String ACTION_SEND_FAILED = "com.drarotix.qun.ACTION_SEND_FAILED";
    public static final String ACTION_SEND_FINISHED = "com.drarotix.qun.ACTION_SEND_FINISHED";
    public static final String ACTION_SEND_PICTURES = "com.drarotix.qun.ACTION_SEND_PICTURES";
    public static final String ACTION_SEND_PROGRESS = ACTION_AUTO_SEND; // the outbox's state, as AutoSend sends it
    public static final String ACTION_SEND_RESULT = "com.drarotix.qun.ACTION_SEND_RESULT";
    public static final String ACTION_SEND_RETRY = "com.drarotix.qun.ACTION_SEND_RETRY";
    public static final String ACTION_SEND_STATE_CHANGED = "com.drarotix.qun.ACTION_SEND_STATE_CHANGED";
    public static final String ACTION_SEND_SUCCESS = "com.drarotix.qun.ACTION_SEND_SUCCESS";
    public static final String ACTION_SEND_WEIBO = "com.drarotix.qun.ACTION_SEND_WEIBO";
    public static final String ACTION_SERVER_ARCHIVE_LIST_CHANGED = "com.drarotix.qun.ACTION_SERVER_ARCHIVE_LIST_CHANGED";
    public static final String ACTION_SERVER_ARCHIVE_TAG_LIST_CHANGED = "com.drarotix.qun.ACTION_SERVER_ARCHIVE_TAG_LIST_CHANGED";
    public static final String ACTION_SERVER_WEIBO_SENT = "com.drarotix.qun.ACTION_SERVER_WEIBO_SENT";
    public static final String ACTION_SET_QUN_TAG = "com.drarotix.qun.ACTION_SET_QUN_TAG";
    public static final String ACTION_SHOW_MODIFY = "com.drarotix.qun.ACTION_SHOW_MODIFY";
    public static final String ACTION_SIGN_CHANGED = "com.drarotix.qun.ACTION_SIGN_CHANGED";
    public static final String ACTION_SIGN_TOTAL_CHANGED = "com.drarotix.qun.ACTION_SIGN_TOTAL_CHANGED";
    public static final String ACTION_SMS_SENT = "com.drarotix.qun.ACTION_SMS_SENT";
    public static final String ACTION_SPONSOR_LNG = "com.drarotix.qun.ACTION_SPONSOR_LNG";
    public static final String ACTION_START_BY_NAME = "com.drarotix.qun.ACTION_START_BY_NAME";
    public static final String ACTION_SWITCH_ACCOUNT = "com.drarotix.qun.ACTION_SWITCH_ACCOUNT";
    /**
     * Differs from SYSTEM_MSG_ACTION and from ACTION_REFRESH_SYSMSG.
     */
    public static final String ACTION_SYSTEM_MSG_REFRESH = "com.drarotix.qun.ACTION_SYSTEM_MSG_REFRESH";
    public static final String ACTION_SYSTEM_NOTIFY = "com.drarotix.qun.ACTION_SYSTEM_NOTIFY";
    public static final String ACTION_TASK_FINISHED = "com.drarotix.qun.ACTION_TASK_FINISHED";
    public static final String ACTION_TRANSPONF_MSG_SUCCESS = "com.drarotix.qun.ACTION_TRANSPONF_MSG_SUCCESS";
    public static final String ACTION_UNBIND_GUARDIAN = "com.drarotix.qun.ACTION_UNBIND_GUARDIAN";
    /**
     * Differs from ACTION_UNREAD_CHANGED on the next line only by the final "D", yet they are two
     * separate actions.
     */
    public static final String ACTION_UNREAD_CHANGE = "com.drarotix.qun.ACTION_UNREAD_CHANGE";
    public static final String ACTION_UNREAD_CHANGED = "com.drarotix.qun.ACTION_UNREAD_CHANGED";
    public static final String ACTION_UPDATE = "com.drarotix.qun.ACTION_UPDATE";
    public static final String ACTION_UPDATE_BOTH_NAME_PWD = "com.drarotix.qun.ACTION_UPDATE_BOTH_NAME_PWD";
    public static final String ACTION_UPDATE_EMAIL_ADDRESS = "com.drarotix.qun.ACTION_UPDATE_EMAIL_ADDRESS";
    public static final String ACTION_UPDATE_MOBILE = "com.drarotix.qun.ACTION_UPDATE_MOBILE";
    public static final String ACTION_UPDATE_ORIENTATION = "com.drarotix.qun.ACTION_UPDATE_ORIENTATION";
    public static final String ACTION_UPDATE_USERNAME = "com.drarotix.qun.ACTION_UPDATE_USERNAME";
    public static final String ACTION_UPDATE_USER_ICON = "com.drarotix.qun.ACTION_UPDATE_USER_ICON";
    /**
     * Differs from UPGRADE_CHECKED_ACTION.
     */
    public static final String ACTION_UPGRADE_CHECKED = "com.drarotix.qun.ACTION_UPGRADE_CHECKED";
    public static final String ACTION_UPLOAD_COMMENT = "com.drarotix.qun.ACTION_UPLOAD_COMMENT";
    public static final String ACTION_UPLOAD_DONE = "com.drarotix.qun.ACTION_UPLOAD_DONE";
    public static final String ACTION_UPLOAD_FILE_DONE = "com.drarotix.qun.ACTION_UPLOAD_FILE_DONE";
    public static final String ACTION_UPLOAD_FINISHED = "com.drarotix.qun.ACTION_UPLOAD_FINISHED";
    public static final String ACTION_UPLOAD_IMAGE = "com.drarotix.qun.ACTION_UPLOAD_IMAGE";
    public static final String ACTION_UPLOAD_IMAGE_DONE = "com.drarotix.qun.ACTION_UPLOAD_IMAGE_DONE";
    public static final String ACTION_UPLOAD_IMAGE_RESULT = "com.drarotix.qun.ACTION_UPLOAD_IMAGE_RESULT";
    public static final String ACTION_UPLOAD_PIC = "com.drarotix.qun.ACTION_UPLOAD_PIC";
    public static final String ACTION_UPLOAD_PROGRESS = "com.drarotix.qun.ACTION_UPLOAD_PROGRESS";
    public static final String ACTION_UPLOAD_RESULT = "com.drarotix.qun.ACTION_UPLOAD_RESULT";
    public static final String ACTION_USER_CHANGED = "com.drarotix.qun.ACTION_USER_CHANGED";
    public static final String ACTION_USER_INFO_CHANGED = "com.drarotix.qun.ACTION_USER_INFO_CHANGED";
    public static final String ACTION_USER_SETTING_CHANGED = "com.drarotix.qun.ACTION_USER_SETTING_CHANGED";
    public static final String ACTION_USER_TASK_CHANGED = "com.drarotix.qun.ACTION_USER_TASK_CHANGED";
    public static final String ACTION_USER_UPDATED = "com.drarotix.qun.ACTION_USER_UPDATED";
    public static final String ACTION_VIEW_UPLOADED = "com.drarotix.qun.ACTION_VIEW_UPLOADED";
    public static final String ACTION_VOICE_CODE = "com.drarotix.qun.ACTION_VOICE_CODE";
    public static final String ACTION_VOICE_CONVERTED = "com.drarotix.qun.ACTION_VOICE_CONVERTED";
    public static final String ACTION_VOICE_READY = "com.drarotix.qun.ACTION_VOICE_READY";
    public static final String ACTION_VOTE_REFRESH = "com.drarotix.qun.ACTION_VOTE_REFRESH";
    public static final String ACTION_WEIBO_CACHE_CLEAR = "com.drarotix.qun.ACTION_WEIBO_CACHE_CLEAR";
    /**
     * Differs from WEIBO_CHANGED_ACTION and from ACTION_WEIBO_CHANNEL_CHANGED.
     */
    public static final String ACTION_WEIBO_CHANGED = "com.drarotix.qun.ACTION_WEIBO_CHANGED";
    public static final String ACTION_WEIBO_CHANNEL_CHANGED = "com.drarotix.qun.ACTION_WEIBO_CHANNEL_CHANGED";
    public static final String ACTION_WEIBO_COUNT_CHANGED = "com.drarotix.qun.ACTION_WEIBO_COUNT_CHANGED";
    public static final String ACTION_WEIBO_DELETE = "com.drarotix.qun.ACTION_WEIBO_DELETE";
    public static final String ACTION_WEIBO_EDITED = "com.drarotix.qun.ACTION_WEIBO_EDITED";
    public static final String ACTION_WEIBO_FAVORITES = "com.drarotix.qun.ACTION_WEIBO_FAVORITES";
    public static final String ACTION_WEIBO_FAV_CHANGED = "com.drarotix.qun.ACTION_WEIBO_FAV_CHANGED";
    public static final String ACTION_WEIBO_HTML_EDITED = "com.drarotix.qun.ACTION_WEIBO_HTML_EDITED";
    public static final String ACTION_WEIBO_LIST_CHANGED = "com.drarotix.qun.ACTION_WEIBO_LIST_CHANGED";
    public static final String ACTION_WEIBO_PRAISE = "com.drarotix.qun.ACTION_WEIBO_PRAISE";
    /**
     * ACTION_WEIBO_REFRESH, ACTION_REFRESH_WEIBO, REFRESH_WEIBO_LIST, ACTION_WEIBO_RELOAD and
     * WEIBO_RELOAD_ACTION are all separate strings.
     */
    public static final String ACTION_WEIBO_REFRESH = "com.drarotix.qun.ACTION_WEIBO_REFRESH";
    public static final String ACTION_WEIBO_RELOAD = "com.drarotix.qun.ACTION_WEIBO_RELOAD";
    public static final String ACTION_WEIBO_SENT = "com.drarotix.qun.ACTION_WEIBO_SENT";
    public static final String ACTION_WEIBO_TAG_CHANGED = "com.drarotix.qun.ACTION_WEIBO_TAG_CHANGED";
    public static final String ACTION_WEIBO_TOP_CHANGED = "com.drarotix.qun.ACTION_WEIBO_TOP_CHANGED";
    public static final String ACTION_WEIBO_UPDATED = "com.drarotix.qun.ACTION_WEIBO_UPDATED";
    /**
     * Differs from WORK_CHANGED ("...WORK_CHANGED"), from ACTION_WORK_COUNT_CHANGED and from
     * ACTION_REFRESH_WORK.
     */
    public static final String ACTION_WORK_CHANGED = "com.drarotix.qun.ACTION_WORK_CHANGED";
    public static final String ACTION_WORK_COUNT_CHANGED = "com.drarotix.qun.ACTION_WORK_COUNT_CHANGED";
    public static final String ACTION_WORK_COUNT_UPDATE = "com.drarotix.qun.ACTION_WORK_COUNT_UPDATE";
    public static final String ACTION_WORK_LIST_REFRESH = "com.drarotix.qun.ACTION_WORK_LIST_REFRESH";
    public static final String ACTION_WORK_LIST_RELOAD = "com.drarotix.qun.ACTION_WORK_LIST_RELOAD";
    public static final String ACTION_WORK_SIGNED = "com.drarotix.qun.ACTION_WORK_SIGNED";
    public static final String ACTION_WORK_TOTAL_CHANGED = "com.drarotix.qun.ACTION_WORK_TOTAL_CHANGED";
    public static final String ACTION_WRITE_WEIBO_OPEN = "com.drarotix.qun.ACTION_WRITE_WEIBO_OPEN";
    public static final String ACTION_XNW_WAIT = "com.drarotix.qun.ACTION_XNW_WAIT";
    public static final String AI_ATTENDANCE_REFRESH_ACTION = "com.drarotix.qun.AI_ATTENDANCE_REFRESH_ACTION";
    public static final String AI_ATTEND_ACTION = "com.drarotix.qun.AI_ATTEND_ACTION";
    public static final String ALL_SENT_ACTION = "com.drarotix.qun.ALL_SENT_ACTION";
    /**
     * Differs from ACTION_REFRESH_ATTENDANCE and from AI_ATTENDANCE_REFRESH_ACTION.
     */
    public static final String ATTENDANCE_REFRESH_ACTION = "com.drarotix.qun.ATTENDANCE_REFRESH_ACTION";
    public static final String BINDING_CHANGED_ACTION = "com.drarotix.qun.BINDING_CHANGED_ACTION";
    public static final String BINDING_FINISHED_ACTION = "com.drarotix.qun.BINDING_FINISHED_ACTION";
    public static final String C0 = "com.drarotix.qun.C0";
    public static final String CACHE_DELETED = "com.drarotix.qun.CACHE_DELETED";
    public static final String CACHE_SIZE = "com.drarotix.qun.CACHE_SIZE";
    public static final String CHAT_UPDATE_ACTION = "com.drarotix.qun.CHAT_UPDATE_ACTION";
    public static final String CLOSE_SCHOOL_NODE_ACTION = "com.drarotix.qun.CLOSE_SCHOOL_NODE_ACTION";
    public static final String COMMIT_TOTAL_ACTION = "com.drarotix.qun.COMMIT_TOTAL_ACTION";
    public static final String DOWNLOAD_FILE_ACTION = "com.drarotix.qun.DOWNLOAD_FILE_ACTION";
    public static final String DOWNLOAD_PROGRESS_ACTION = "com.drarotix.qun.DOWNLOAD_PROGRESS_ACTION";
    public static final String E = "com.drarotix.qun.E";
    public static final String EMAIL_BOUND_ACTION = "com.drarotix.qun.EMAIL_BOUND_ACTION";
    /**
     * Defined as ACTION_EMOTION_SHOP, so both names carry one value and cannot both be case labels
     * in one switch.
     */
    public static final String EMOTION_SHOP_ACTION = ACTION_EMOTION_SHOP;
    public static final String END_REFRESH = "com.drarotix.qun.END_REFRESH";
    public static final String EXIT_ACTION = "com.drarotix.qun.EXIT_ACTION";
    public static final String FAVORITE_ACTION = "com.drarotix.qun.FAVORITE_ACTION";
    public static final String FAVORITE_CHANGED_ACTION = "com.drarotix.qun.FAVORITE_CHANGED_ACTION";
    public static final String FINISH_SUBJECT_SELECT_ACTION = "com.drarotix.qun.FINISH_SUBJECT_SELECT_ACTION";
    public static final String FOOTPRINT_CHANGED_ACTION = "com.drarotix.qun.FOOTPRINT_CHANGED_ACTION";
    public static final String FORBIDDEN_FRIEND_CHANGED_ACTION = "com.drarotix.qun.FORBIDDEN_FRIEND_CHANGED_ACTION";
    public static final String H0 = "com.drarotix.qun.H0";
    public static final String HOME_SYNCING_QUNS = "com.drarotix.qun.HOME_SYNCING_QUNS";
    public static final String I = "com.drarotix.qun.I";
    public static final String I0 = "com.drarotix.qun.I0";
    public static final String IGNORE_FRIEND_CHANGED_ACTION = "com.drarotix.qun.IGNORE_FRIEND_CHANGED_ACTION";
    public static final String IS_FROM_LOG_ACTION = "com.drarotix.qun.IS_FROM_LOG_ACTION";
    public static final String J = "com.drarotix.qun.J";
    public static final String J0 = "com.drarotix.qun.J0";
    public static final String JOIN_QUN = "com.drarotix.qun.JOIN_QUN";
    public static final String KILL_SELF_ACTIVITY = "com.drarotix.qun.KILL_SELF_ACTIVITY";
    public static final String LABEL_CHANGED_ACTION = "com.drarotix.qun.LABEL_CHANGED_ACTION";
    public static final String LOCATION_ACTION = "com.drarotix.qun.LOCATION_ACTION";
    /**
     * Differs from ACTION_LOGIN_RESULT even though both name a login result.
     */
    public static final String LOGIN_RESULT_ACTION = "com.drarotix.qun.LOGIN_RESULT_ACTION";
    public static final String MARK_MODIFIED_ACTION = "com.drarotix.qun.MARK_MODIFIED_ACTION";
    public static final String MEDIA_UPLOAD_FINISH = "com.drarotix.qun.MEDIA_UPLOAD_FINISH";
    public static final String MOBILE_CHANGED_ACTION = "com.drarotix.qun.MOBILE_CHANGED_ACTION";
    public static final String MODIFY_QUN_INFO_SUCCESS = "com.drarotix.qun.MODIFY_QUN_INFO_SUCCESS";
    public static final String MULTI_TITLE_CHANGED_ACTION = "com.drarotix.qun.MULTI_TITLE_CHANGED_ACTION";
    public static final String MY_APPLY_COMMENT = "com.drarotix.qun.MY_APPLY_COMMENT";
    public static final String NOTIFY = "com.drarotix.qun.NOTIFY";
    public static final String NOTIFY_NEARER_FOUND = "com.drarotix.qun.NOTIFY_NEARER_FOUND";
    public static final String NOTIFY_RECEIPT_ACTION = "com.drarotix.qun.NOTIFY_RECEIPT_ACTION";
    public static final String NOTIFY_SEND_RESULT = "com.drarotix.qun.NOTIFY_SEND_RESULT";
    public static final String NOTIFY_SEND_SUCCESS = "com.drarotix.qun.NOTIFY_SEND_SUCCESS";
    public static final String ORDER_COMMENT_ACTION = "com.drarotix.qun.ORDER_COMMENT_ACTION";
    public static final String P = "com.drarotix.qun.P";
    public static final String PICTURES_CHANGED = "com.drarotix.qun.PICTURES_CHANGED";
    public static final String PICTURES_SENT_ACTION = "com.drarotix.qun.PICTURES_SENT_ACTION";
    public static final String PRAISE_ACTION = "com.drarotix.qun.PRAISE_ACTION";
    public static final String PRAISE_CHANGED_ACTION = "com.drarotix.qun.PRAISE_CHANGED_ACTION";
    public static final String Q = "com.drarotix.qun.Q";
    public static final String QUN_CARD_CHANGED_ACTION = "com.drarotix.qun.QUN_CARD_CHANGED_ACTION";
    public static final String QUN_CHANGED_ACTION = "com.drarotix.qun.QUN_CHANGED_ACTION";
    public static final String QUN_DEL_ACTION = "com.drarotix.qun.QUN_DEL_ACTION";
    public static final String QUN_LABEL_PERMISSION_ACTION = "com.drarotix.qun.QUN_LABEL_PERMISSION_ACTION";
    public static final String QUN_LABEL_REFRESH_ACTION = "com.drarotix.qun.QUN_LABEL_REFRESH_ACTION";
    public static final String QUN_MEMBER_CHANGED_ACTION = "com.drarotix.qun.QUN_MEMBER_CHANGED_ACTION";
    /**
     * Its text is the same as ACTION_REFRESH_QUN_MEMBER's, so a broadcast under either name
     * reaches listeners registered for both.
     */
    public static final String QUN_MEMBER_UPDATE_ACTION = "com.drarotix.qun.QUN_MEMBER_UPDATE_ACTION";
    public static final String QUN_NAME_CHANGED_ACTION = "com.drarotix.qun.QUN_NAME_CHANGED_ACTION";
    public static final String QUN_TEAM_CHANGED = "com.drarotix.qun.QUN_TEAM_CHANGED";
    public static final String R0 = "com.drarotix.qun.R0";
    public static final String RECEIPT_CHANGED_ACTION = "com.drarotix.qun.RECEIPT_CHANGED_ACTION";
    public static final String RECEIVER_ACTION = "com.drarotix.qun.RECEIVER_ACTION";
    /**
     * Differs from ACTION_RECORD_FINISHED and from ACTION_RECORD_STATE.
     */
    public static final String RECORD_END = "com.drarotix.qun.RECORD_END";
    public static final String RECORD_TAG_SET_ACTION = "com.drarotix.qun.RECORD_TAG_SET_ACTION";
    public static final String REFRESH_ACTION = "com.drarotix.qun.REFRESH_ACTION";
    public static final String REFRESH_ALL_SYNC = "com.drarotix.qun.REFRESH_ALL_SYNC";
    public static final String REFRESH_HOME_QUN = "com.drarotix.qun.REFRESH_HOME_QUN";
    public static final String REFRESH_LIST_ACTION = "com.drarotix.qun.REFRESH_LIST_ACTION";
    public static final String REFRESH_SYNC_HOME = "com.drarotix.qun.REFRESH_SYNC_HOME";
    public static final String REFRESH_WEIBO_LIST = "com.drarotix.qun.REFRESH_WEIBO_LIST";
    public static final String RESEND_ACTION = "com.drarotix.qun.RESEND_ACTION";
    public static final String S = "com.drarotix.qun.S";
    public static final String SAFE_LOCATION_ACTION = "com.drarotix.qun.SAFE_LOCATION_ACTION";
    public static final String SELECT_MEMBER_CHANGED_ACTION = "com.drarotix.qun.SELECT_MEMBER_CHANGED_ACTION";
    public static final String SENDING_DELETED_ACTION = "com.drarotix.qun.SENDING_DELETED_ACTION";
    public static final String SENDING_PROGRESS_ACTION = "com.drarotix.qun.SENDING_PROGRESS_ACTION";
    public static final String SEND_COMMENT_ACTION = "com.drarotix.qun.SEND_COMMENT_ACTION";
    public static final String SEND_FAILED_ACTION = "com.drarotix.qun.SEND_FAILED_ACTION";
    public static final String SEND_PICTURES_ACTION = "com.drarotix.qun.SEND_PICTURES_ACTION";
    public static final String SEND_QUEUE_CHANGED_ACTION = "com.drarotix.qun.SEND_QUEUE_CHANGED_ACTION";
    public static final String SEND_RESULT_ACTION = "com.drarotix.qun.SEND_RESULT_ACTION";
    public static final String SEND_STATE_ACTION = "com.drarotix.qun.SEND_STATE_ACTION";
    public static final String SEND_STATE_CHANGED = "com.drarotix.qun.SEND_STATE_CHANGED";
    public static final String SEND_WEIBO_ACTION = "com.drarotix.qun.SEND_WEIBO_ACTION";
    public static final String SPONSOR_ACTIVITIES_ADDRESS_SET = "com.drarotix.qun.SPONSOR_ACTIVITIES_ADDRESS_SET";
    public static final String SYSTEM_MSG_ACTION = "com.drarotix.qun.SYSTEM_MSG_ACTION";
    public static final String UPGRADE_CHECKED_ACTION = "com.drarotix.qun.UPGRADE_CHECKED_ACTION";
    public static final String V = "com.drarotix.qun.V";
    public static final String VIEW_HOMEWORK = "com.drarotix.qun.VIEW_HOMEWORK";
    public static final String WEIBO_CHANGED_ACTION = "com.drarotix.qun.WEIBO_CHANGED_ACTION";
    public static final String WEIBO_DATA_ACTION = "com.drarotix.qun.WEIBO_DATA_ACTION";
    public static final String WEIBO_RELOAD_ACTION = "com.drarotix.qun.WEIBO_RELOAD_ACTION";
    public static final String WEIBO_SEND_RESULT = "com.drarotix.qun.WEIBO_SEND_RESULT";
    public static final String WEIBO_STATE_ACTION = "com.drarotix.qun.WEIBO_STATE_ACTION";
    public static final String WORK_CHANGED = "com.drarotix.qun.WORK_CHANGED";
    public static final String WRITE_STARTED = "com.drarotix.qun.WRITE_STARTED";
    public static final String aF = "com.drarotix.qun.aF";
    public static final String ab = "com.drarotix.qun.ab";
    public static final String ae = "com.drarotix.qun.ae";
    public static final String an = "com.drarotix.qun.an";
    public static final String ao = "com.drarotix.qun.ao";
    public static final String bL = "com.drarotix.qun.bL";
    public static final String bS = "com.drarotix.qun.bS";
    public static final String d0 = "com.drarotix.qun.d0";
    /**
     * Its text ends in "l1", not in its own name, so searching the code for the name's words in
     * string form will not find it. Look up uses of the constant instead.
     */
    public static final String RECYCLE_BIN_CHANGED_ACTION = "com.drarotix.qun.l1";
    /**
     * Its text ends in the single letter "r" rather than in its name. As with the line above,
     * senders and listeners are found only through the constant.
     */
    public static final String PUNCH_LIST_REFRESH_ACTION = "com.drarotix.qun.r";
    public static final String u = "com.drarotix.qun.u";
    public static final String u0 = "com.drarotix.qun.u0";
    public static final String w = "com.drarotix.qun.w";
    public static final String z = "com.drarotix.qun.z";
    public static final String z0 = "com.drarotix.qun.z0";

    /** Sets the folders under the app's data folder. */
    public static void initDataDir(String dataDir) {
        // Each field is built by plain concatenation with "/". A dataDir ending in "/", such as
        // "/d/", yields "/d//image", and a null dataDir makes ROOT_PATH null and every other path
        // start with "null". Only strings are assigned here, and no folder is created. The writes
        // happen one by one without locking, and calling the method again overwrites every field.
        ROOT_PATH = dataDir;
        // With dataDir "/d", imagePath becomes "/d/image", and the next two lines add "/large" and
        // "/use" beneath it.
        imagePath = dataDir + "/image";
        largeImagePath = dataDir + "/image/large";
        useImagePath = dataDir + "/image/use";
        // "/d/file" for a data folder "/d", with FILE_LARGE_PATH following as "/d/file/large".
        FILE_PATH = dataDir + "/file";
        FILE_LARGE_PATH = dataDir + "/file/large";
        AUDIO_PATH = dataDir + "/audio";
        // Must come after the AUDIO_PATH line. Placed earlier, it would copy the value AUDIO_PATH
        // had before this call.
        AUDIO_DIR = AUDIO_PATH;
        // The voice, record and emotion folders each hang directly off dataDir, for example
        // "/d/voice", "/d/record" and "/d/emotion".
        VOICE_PATH = dataDir + "/voice";
        RECORD_DIR = dataDir + "/record";
        EMOTION_DIR = dataDir + "/emotion";
    }

    /** The common build, not one made for a phone maker (see Xnw.oemType). */
    public static boolean isCommonProduct() {
        // Any oemType other than 0 counts as a maker build; for example, oemType 3 gives false
        // here and true from isHideAbout. The field is read on every call, so a change to
        // Xnw.oemType shows up at once.
        return Xnw.oemType == 0;
    }

    public static boolean isCustomSchemeEnabled() {
        // Fixed to true in this build, so callers that branch on it always take the enabled path.
        return true;
    }

    public static boolean isHideAbout() {
        // Exactly the negation of isCommonProduct: it returns true for every non-zero oemType and
        // false only for 0.
        return !isCommonProduct();
    }

    /** Whether recipients are reminded of a new evaluation; this build does not. */
    public static boolean isRemindOn() {
        // A constant false, so any code guarded by this check does not run.
        return false;
    }

    /** A screen under 800 pixels high. */
    public static boolean isSmallScreen() {
        // Requires Xnw.getInstance() to return the running instance, because the display metrics
        // come from that object's resources. The widths and heights are physical pixels, not
        // density-independent units.
        DisplayMetrics dm = Xnw.getInstance().getResources().getDisplayMetrics();
        // Takes the longer side, so orientation does not matter: 480x800 and 800x480 both give
        // 800, which is not small, while 480x760 gives 760, which is small. Exactly 800 is not
        // small because the test is strictly less than.
        return Math.max(dm.widthPixels, dm.heightPixels) < 800;
    }

    /** Public and private school, in this order. */
    public static String[] getSchoolNatures() {
        // Builds a new array on each call, so a caller may change its copy without affecting later
        // calls. Code that stores an index depends on the order fixed here.
        return new String[]{"公办", "民办"};
    }

    // who may see or write under a label: everybody, members, managers
    public static String openPermission() {
        // The lowest of the three permission texts. getLowPermissionText only forwards here, so
        // editing this literal changes both names at once.
        return "所有人";
    }

    public static String memberPermission() {
        // The middle text. getMiddlePermissionText and, through it, permissionMedium both end up
        // returning this literal.
        return "群成员";
    }

    public static String masterPermission() {
        // The highest text. getHighPermissionText and, through it, permissionHigh both end up
        // returning this literal.
        return "管理员";
    }

    public static String getLowPermissionText() {
        // Maps the low level to openPermission. Unlike the other two levels, this one has no
        // permissionLow alias.
        return openPermission();
    }

    public static String getMiddlePermissionText() {
        // Forwards to memberPermission and is itself the target of permissionMedium.
        return memberPermission();
    }

    public static String getHighPermissionText() {
        // Forwards to masterPermission and is itself the target of permissionHigh.
        return masterPermission();
    }

    public static String permissionMedium() {
        // Two hops, permissionMedium to getMiddlePermissionText to memberPermission, so all three
        // methods return the same text.
        return getMiddlePermissionText();
    }

    public static String permissionHigh() {
        // Two hops, permissionHigh to getHighPermissionText to masterPermission, so all three
        // methods return the same text.
        return getHighPermissionText();
    }

    // the "action" extra of the member-management screens, which shows as the member picker's title
    public static String getTransferHeadTeacherAction() {
        // Unlike the other two action values, this one has capitals and a space. Code that
        // compares the action extra must use this method's result rather than a snake_case
        // spelling. getChangeTeacherAction returns the same string.
        return "Change teacher";
    }

    public static String getTransferClassMasterAction() {
        // Differs from getTransferHeadTeacherAction's value, so the two transfers are told apart
        // by the string they pass.
        return "transfer_class_master";
    }

    public static String getKickAction() {
        // Compared by content, so changing this literal changes what every caller sends and
        // expects at once, as long as both sides call this method rather than writing the word.
        return "kick";
    }

    public static String getChangeTeacherAction() {
        // An alias of getTransferHeadTeacherAction, so both names yield "Change teacher". To alter
        // the value, edit that method, not this one.
        return getTransferHeadTeacherAction();
    }
}
