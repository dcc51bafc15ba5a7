package com.drarotix.qun.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;

import org.json.JSONObject;

import java.util.Map;

/**
 * Unread counters of the logged-in account: global counters (fans, @me, system messages, notices,
 * homework, scores, votes, group games, friend circle) and per-target counters (person chat,
 * multi-person chat, group chat, group posts, forum). They live in one preferences file per gid;
 * every change that screens must see is announced with the ACTION_UNREAD_CHANGE broadcast, whose
 * "refresh_type" extra is 1, or 2 when the caller asked for a full refresh.
 */
public final class UnreadMgr {

    private static final String EXTRA_REFRESH_TYPE = "refresh_type";

    private static final String FANS = "fans";
    private static final String ATME = "atme";
    private static final String SYSMSG = "sysmsg";
    private static final String NOTIFY = "notify";
    private static final String WORK = "work";
    private static final String SCORE = "score";
    private static final String VOTE = "vote";
    private static final String GROUP_GAME = "group_game";
    private static final String FRIEND_CIRCLE = "friend_circle";
    private static final String AI_ATTEND = "ai_attend";
    private static final String QUNLOG_TOTAL = "total_qunlog";
    private static final String CHAT_TOTAL = "total_chat";

    private static final String CHAT = "chat_";
    private static final String MULTI_CHAT = "multichat_";
    private static final String QUN_CHAT = "qunchat_";
    private static final String QUN_LOG = "qunlog_";
    private static final String FORUM = "forum_";
    private static final String OTHER = "other_";

    private UnreadMgr() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(
                "unread." + lava.GetMyGid(), Context.MODE_PRIVATE);
    }

    private static int get(Context context, String key) {
        if (context == null) {
            return 0;
        }
        return prefs(context).getInt(key, 0);
    }

    private static void set(Context context, String key, int count) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(key, Math.max(count, 0)).commit();
    }

    private static void add1(Context context, String key) {
        set(context, key, get(context, key) + 1);
    }

    private static int sumPrefix(Context context, String... prefixes) {
        if (context == null) {
            return 0;
        }
        int sum = 0;
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            for (String prefix : prefixes) {
                if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer) {
                    sum += (Integer) entry.getValue();
                }
            }
        }
        return sum;
    }

    private static void clearPrefix(Context context, String prefix) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    // ---- broadcasts ----

    public static void registerUnreadFilter(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(Constants.ACTION_UNREAD_CHANGE));
    }

    public static void registerUnreadReceiver(Context context, BroadcastReceiver receiver) {
        registerUnreadFilter(context, receiver);
    }

    public static void sendBroadcast(Context context, boolean all) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Constants.ACTION_UNREAD_CHANGE);
        intent.putExtra(EXTRA_REFRESH_TYPE, all ? 2 : 1);
        context.sendBroadcast(intent);
    }

    public static void sendUnreadBroadcast(Context context, boolean all) {
        sendBroadcast(context, all);
    }

    public static void notifyUnreadChanged(Context context, boolean all) {
        sendBroadcast(context, all);
    }

    public static void notifyUnreadChanged(Context context) {
        sendBroadcast(context, false);
    }

    public static void notifyChanged(Context context) {
        sendBroadcast(context, false);
    }

    public static void refreshUnread(Context context, boolean all) {
        recountQunLogUnread(context);
        startCaclChatTotal(context);
        sendBroadcast(context, all);
    }

    public static void refresh(Context context, boolean all) {
        refreshUnread(context, all);
    }

    public static void refreshTotalUnread(Context context, boolean all) {
        refreshUnread(context, all);
    }

    public static void refreshUnreadCount(Context context) {
        refreshUnread(context, false);
    }

    public static void refreshQunUnread(Context context) {
        recountQunLogUnread(context);
    }

    public static void refreshWeiboUnread(Context context) {
        recountQunLogUnread(context);
    }

    public static void refreshCommentUnread(Context context) {
        recountQunLogUnread(context);
    }

    public static void refreshQun(Context context, long qunId) {
        recountQunLogUnread(context);
    }

    public static void refreshQunLogUnreadAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                recountQunLogUnread(context);
                sendBroadcast(context, false);
            }
        }).start();
    }

    public static void refreshChatUnread(Context context) {
        startCaclChatTotal(context);
        sendBroadcast(context, false);
    }

    public static void refreshChatUnreadAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshChatUnread(context);
            }
        }).start();
    }

    public static void refreshGroupChatUnread(Context context, long qunId) {
        refreshChatUnread(context);
    }

    /** The refresh type of an unread broadcast, or 0 for any other intent. */
    public static int isAction(Intent intent) {
        if (intent == null || !Constants.ACTION_UNREAD_CHANGE.equals(intent.getAction())) {
            return 0;
        }
        return intent.getIntExtra(EXTRA_REFRESH_TYPE, 1);
    }

    public static int getRefreshType(Intent intent) {
        return isAction(intent);
    }

    public static int getUnreadFlag(Intent intent) {
        return isAction(intent);
    }

    /** Takes the counters of the login reply's "reminder" object. */
    public static void updateCountsFromJson(Context context, JSONObject reminder) {
        if (context == null || reminder == null) {
            return;
        }
        if (reminder.has("fans_count")) {
            set(context, FANS, reminder.optInt("fans_count"));
        }
        if (reminder.has("at_weibo_count") || reminder.has("at_comment_count")) {
            set(context, ATME, reminder.optInt("at_weibo_count") + reminder.optInt("at_comment_count"));
        }
        if (reminder.has("system_notify_count")) {
            set(context, SYSMSG, reminder.optInt("system_notify_count"));
        }
        if (reminder.has("notify_count")) {
            set(context, NOTIFY, reminder.optInt("notify_count"));
        }
        if (reminder.has("work_count")) {
            set(context, WORK, reminder.optInt("work_count"));
        }
        if (reminder.has("score_count")) {
            set(context, SCORE, reminder.optInt("score_count"));
        }
        if (reminder.has("vote_count")) {
            set(context, VOTE, reminder.optInt("vote_count"));
        }
        if (reminder.has("activity_count")) {
            set(context, GROUP_GAME, reminder.optInt("activity_count"));
        }
        sendBroadcast(context, false);
    }

    // ---- fans ----

    public static int getFans(Context context) {
        return get(context, FANS);
    }

    public static int getFansCount(Context context) {
        return get(context, FANS);
    }

    public static void setFans(Context context, int count) {
        set(context, FANS, count);
    }

    public static void setFansCount(Context context, int count) {
        set(context, FANS, count);
    }

    public static int getDbUnreadWithFans(Context context) {
        return get(context, FANS);
    }

    public static int getContactsUnreadCount(Context context) {
        return get(context, FANS);
    }

    // ---- @me ----

    public static int getAtMe(Context context) {
        return get(context, ATME);
    }

    public static int getAtmeCount(Context context) {
        return get(context, ATME);
    }

    public static void setAtMe(Context context, int count) {
        set(context, ATME, count);
    }

    public static void setAtmeCount(Context context, int count) {
        set(context, ATME, count);
    }

    public static void add1AtMe(Context context) {
        add1(context, ATME);
    }

    // ---- system messages ----

    public static int getSystemMsgs(Context context) {
        return get(context, SYSMSG);
    }

    public static int getSystemInfoCount(Context context) {
        return get(context, SYSMSG);
    }

    public static void setSystemMsgs(Context context, int count) {
        set(context, SYSMSG, count);
    }

    public static void setSystemInfoCount(Context context, int count) {
        set(context, SYSMSG, count);
    }

    public static void setSystemUnreadCount(Context context, int count) {
        set(context, SYSMSG, count);
    }

    public static void add1SystemMsgs(Context context) {
        add1(context, SYSMSG);
    }

    // ---- notices ----

    public static int getNotify(Context context) {
        return get(context, NOTIFY);
    }

    public static int getNotifyCount(Context context) {
        return get(context, NOTIFY);
    }

    public static int getNotifyUnreadCount(Context context) {
        return get(context, NOTIFY);
    }

    public static void clearNotifyUnread(Context context) {
        set(context, NOTIFY, 0);
    }

    public static void clearNoticeUnread(Context context) {
        set(context, NOTIFY, 0);
    }

    public static void setNotifyUnreadFlag(Context context, boolean unread) {
        if (!unread) {
            set(context, NOTIFY, 0);
        }
    }

    public static void add1Notify(Context context) {
        add1(context, NOTIFY);
    }

    // ---- homework ----

    public static int getWork(Context context) {
        return get(context, WORK);
    }

    public static int getWorkCount(Context context) {
        return get(context, WORK);
    }

    public static int getWorkUnread(Context context) {
        return get(context, WORK);
    }

    public static int getHomeworkUnreadCount(Context context) {
        return get(context, WORK);
    }

    public static void setWork(Context context, int count) {
        set(context, WORK, count);
    }

    public static void setWorkUnread(Context context, boolean unread) {
        if (!unread) {
            set(context, WORK, 0);
        }
    }

    public static void clearWorkUnread(Context context) {
        set(context, WORK, 0);
    }

    public static void clearWorkCount(Context context) {
        set(context, WORK, 0);
    }

    /** The homework list was read from its first page: its counter is cleared. */
    public static void updateWorkUnread(Context context) {
        set(context, WORK, 0);
    }

    public static void syncUnread(Context context) {
        set(context, WORK, 0);
    }

    public static void add1Work(Context context) {
        add1(context, WORK);
    }

    // ---- scores, votes, group games, AI attendance ----

    public static int getScore(Context context) {
        return get(context, SCORE);
    }

    public static int getScoreCount(Context context) {
        return get(context, SCORE);
    }

    public static int getScoreUnreadCount(Context context) {
        return get(context, SCORE);
    }

    public static void setScore(Context context, int count) {
        set(context, SCORE, count);
    }

    public static void clearScoreCount(Context context) {
        set(context, SCORE, 0);
    }

    public static int getVoteCount(Context context) {
        return get(context, VOTE);
    }

    public static void clearVoteUnread(Context context) {
        set(context, VOTE, 0);
    }

    public static int getGroupGameCount(Context context) {
        return get(context, GROUP_GAME);
    }

    public static void clearGroupGameUnread(Context context) {
        set(context, GROUP_GAME, 0);
    }

    public static void updateAiAttendUnread(Context context) {
        set(context, AI_ATTEND, 0);
    }

    // ---- friend circle ----

    public static int getFriendCircleCount(Context context) {
        return get(context, FRIEND_CIRCLE);
    }

    public static void clearFriendsCircle(Context context) {
        set(context, FRIEND_CIRCLE, 0);
    }

    public static void clearFriendCircle(Context context) {
        set(context, FRIEND_CIRCLE, 0);
    }

    public static void clearNotifyCount(Context context) {
        set(context, FRIEND_CIRCLE, 0);
    }

    public static void setFriendsCircleNew(Context context, boolean isNew) {
        if (!isNew) {
            set(context, FRIEND_CIRCLE, 0);
        }
    }

    // ---- chats ----

    public static int getChat(Context context, long uid) {
        return get(context, CHAT + uid);
    }

    public static int getChatUnread(Context context, long uid) {
        return get(context, CHAT + uid);
    }

    public static void clearChat(Context context, long uid) {
        set(context, CHAT + uid, 0);
    }

    public static void clearChatUnread(Context context, long uid) {
        set(context, CHAT + uid, 0);
    }

    public static void add1Chat(Context context, long uid) {
        add1(context, CHAT + uid);
    }

    public static int getMultiChat(Context context, long id) {
        return get(context, MULTI_CHAT + id);
    }

    public static int getMultiChatUnread(Context context, long id) {
        return get(context, MULTI_CHAT + id);
    }

    public static void clearMultiChat(Context context, long id) {
        set(context, MULTI_CHAT + id, 0);
    }

    public static void clearMultiChatUnread(Context context, long id) {
        set(context, MULTI_CHAT + id, 0);
    }

    public static void add1MultiChat(Context context, long id) {
        add1(context, MULTI_CHAT + id);
    }

    public static int getQunChat(Context context, long qunId) {
        return get(context, QUN_CHAT + qunId);
    }

    public static int getQunChatUnread(Context context, long qunId) {
        return get(context, QUN_CHAT + qunId);
    }

    public static void clearQunChat(Context context, long qunId) {
        set(context, QUN_CHAT + qunId, 0);
    }

    public static void clearQunChatUnread(Context context, long qunId) {
        set(context, QUN_CHAT + qunId, 0);
    }

    public static void clearGroupChat(Context context, long qunId) {
        set(context, QUN_CHAT + qunId, 0);
    }

    public static void add1QunChat(Context context, long qunId) {
        add1(context, QUN_CHAT + qunId);
    }

    /** Sets a conversation's counter from the chat list: 0 group chat, 1 person, 2 multi-person. */
    static void setChatUnread(Context context, int type, long target, int count) {
        if (type == 0) {
            set(context, QUN_CHAT + target, count);
        } else if (type == 1) {
            set(context, CHAT + target, count);
        } else if (type == 2) {
            set(context, MULTI_CHAT + target, count);
        }
    }

    /** Sums every chat counter into the stored chat total. */
    public static void startCaclChatTotal(Context context) {
        set(context, CHAT_TOTAL, sumPrefix(context, CHAT, MULTI_CHAT, QUN_CHAT));
    }

    public static int getMessageUnreadTotal(Context context) {
        return sumPrefix(context, CHAT, MULTI_CHAT, QUN_CHAT);
    }

    public static int getChatUnreadCount(Context context) {
        return getMessageUnreadTotal(context);
    }

    public static int sumAP(Context context) {
        return getMessageUnreadTotal(context);
    }

    // ---- group posts ----

    public static int getQunLog(Context context, long qunId) {
        return get(context, QUN_LOG + qunId);
    }

    public static int getQunLogUnread(Context context, long qunId) {
        return get(context, QUN_LOG + qunId);
    }

    public static int getQunUnread(Context context, long qunId) {
        return get(context, QUN_LOG + qunId);
    }

    public static int getWeiboUnread(Context context, long qunId) {
        return get(context, QUN_LOG + qunId);
    }

    public static int getUnread(Context context, long qunId) {
        return get(context, QUN_LOG + qunId);
    }

    public static int getUnreadCount(Context context, long qunId) {
        return get(context, QUN_LOG + qunId);
    }

    public static int getTotalUnread(Context context, long qunId) {
        return get(context, QUN_LOG + qunId);
    }

    public static void setUnread(Context context, long qunId, int count) {
        set(context, QUN_LOG + qunId, count);
    }

    public static void setUnreadCount(Context context, long qunId, int count) {
        set(context, QUN_LOG + qunId, count);
    }

    public static void clearUnread(Context context, long qunId) {
        set(context, QUN_LOG + qunId, 0);
    }

    public static void clearQunLog(Context context, long qunId) {
        set(context, QUN_LOG + qunId, 0);
    }

    public static void clearQunLogUnread(Context context, long qunId) {
        set(context, QUN_LOG + qunId, 0);
    }

    public static void clearQunUnread(Context context, long qunId) {
        set(context, QUN_LOG + qunId, 0);
    }

    public static void clearWeiboUnread(Context context, long qunId) {
        set(context, QUN_LOG + qunId, 0);
    }

    public static void add1QunLog(Context context, long qunId) {
        add1(context, QUN_LOG + qunId);
    }

    public static int getForumUnread(Context context, long qunId) {
        return get(context, FORUM + qunId);
    }

    public static void setForumUnread(Context context, long qunId, int count) {
        set(context, FORUM + qunId, count);
    }

    public static void clearForumUnread(Context context, long qunId) {
        set(context, FORUM + qunId, 0);
    }

    public static int getOtherUnread(Context context, long qunId) {
        return get(context, OTHER + qunId);
    }

    /** Takes a group's counters from its JSON ("new_message": unread_log, unread_group_msg). */
    public static void updateQunUnread(Context context, long qunId, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject newMessage = json.optJSONObject("new_message");
        if (newMessage == null) {
            return;
        }
        if (newMessage.has("unread_log")) {
            set(context, QUN_LOG + qunId, newMessage.optInt("unread_log"));
        }
        if (newMessage.has("unread_group_msg")) {
            set(context, QUN_CHAT + qunId, newMessage.optInt("unread_group_msg"));
        }
    }

    public static void clearAllQunLog(Context context) {
        clearPrefix(context, QUN_LOG);
    }

    public static void clearQunsLog(Context context) {
        clearPrefix(context, QUN_LOG);
    }

    public static void resetQunLogs(Context context) {
        clearPrefix(context, QUN_LOG);
    }

    public static void clearAllQunLogCount(Context context) {
        clearPrefix(context, QUN_LOG);
        set(context, QUNLOG_TOTAL, 0);
    }

    /** Sums every group's post counter into the stored total. */
    public static void recountQunLogUnread(Context context) {
        set(context, QUNLOG_TOTAL, sumPrefix(context, QUN_LOG));
    }

    public static void calcQunLogTotal(Context context) {
        recountQunLogUnread(context);
    }

    public static void startCaclQunLogTotal(Context context) {
        recountQunLogUnread(context);
    }

    public static int getQunLogTotal(Context context) {
        return get(context, QUNLOG_TOTAL);
    }

    public static int getQunLogAllCount(Context context) {
        return get(context, QUNLOG_TOTAL);
    }

    public static int getQunUnreadCount(Context context) {
        return get(context, QUNLOG_TOTAL);
    }

    public static int sumQunList(Context context) {
        return get(context, QUNLOG_TOTAL);
    }

    /** The "me" tab: fans, @me, system messages, notices, homework and scores. */
    public static int getMyUnreadCount(Context context) {
        return get(context, FANS) + get(context, ATME) + get(context, SYSMSG)
                + get(context, NOTIFY) + get(context, WORK) + get(context, SCORE);
    }

    public static int sumSetting(Context context) {
        return getMyUnreadCount(context);
    }
}
