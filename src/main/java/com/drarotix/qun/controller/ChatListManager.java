package com.drarotix.qun.controller;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.collection.ArrayMap;

import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the conversation list (chatlist.db, {@link ChatListContentProvider}) in step with the
 * server: one row per (gid, type, target) holding the conversation's JSON, its last time and its
 * pin time. Types: 0 group chat, 1 person, 2 multi-person session, 3 @me, 4 system messages,
 * 6 discussion group, 7 notices.
 */
public final class ChatListManager {

    private static final String URL_CHAT_LIST = "/v1/weibo/get_chat_list";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static ChatListManager instance;
    /** When set, the next refresh asks for the whole list instead of the changes since ts. */
    private static volatile boolean dirty;

    public static synchronized ChatListManager getInstance() {
        if (instance == null) {
            instance = new ChatListManager();
        }
        return instance;
    }

    public void start(Context context, long gid, boolean full) {
        refresh(context, gid, full);
    }

    public void start(Context context, long gid, Handler handler, boolean full) {
        refresh(context, gid, full);
    }

    // ---- syncing ----

    public static void refreshChatList(Context context, long gid) {
        refresh(context, gid, false);
    }

    public static void refresh(Context context, long gid) {
        refresh(context, gid, false);
    }

    public static void reload(Context context, long gid) {
        refresh(context, gid, false);
    }

    public static void reload(Context context, long gid, boolean full) {
        refresh(context, gid, full);
    }

    public static void notifyRefresh(Context context, long gid) {
        refresh(context, gid, false);
    }

    public static void invalidate() {
        dirty = true;
    }

    public static void markDirty() {
        dirty = true;
    }

    public static void clearCache() {
        dirty = true;
    }

    public static void reset() {
        dirty = true;
    }

    public static void refresh(Context context, final long gid, final boolean full) {
        if (context == null || gid <= 0) {
            return;
        }
        final Context app = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                sync(app, gid, full);
            }
        });
    }

    private static void sync(Context context, long gid, boolean full) {
        if (gid != AppUtils.getLoginUid()) {
            return; // another account signed in since it was asked: the request would carry that account's passport
        }
        long ts = (full || dirty) ? 0 : ChatListContentProvider.queryTs(context, gid);
        dirty = false;
        Map<String, String> map = new ArrayMap<>(4);
        map.put("ts", Long.toString(ts));
        String text = WeiBoData.sendRequestWithParams(Long.toString(gid), URL_CHAT_LIST, map);
        try {
            JSONObject response = new JSONObject(text);
            if (response.optInt("errcode", -1) != 0) {
                return;
            }
            JSONArray list = response.optJSONArray("chat_list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item != null) {
                        putItem(context, gid, item);
                    }
                }
            }
            long newTs = response.optLong("ts", System.currentTimeMillis() / 1000);
            ChatListContentProvider.putTs(context, gid, Math.max(newTs, 1001));
            UnreadMgr.startCaclChatTotal(context);
            UnreadMgr.sendUnreadBroadcast(context, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static void putItem(Context context, long gid, JSONObject item) {
        int type = parseChatType(item);
        long target = parseTargetId(item);
        ContentValues values = new ContentValues();
        values.put(ChatListContentProvider.ChatColumns.GID, gid);
        values.put(ChatListContentProvider.ChatColumns.TYPE, type);
        values.put(ChatListContentProvider.ChatColumns.TARGET, target);
        values.put(ChatListContentProvider.ChatColumns.JSON, item.toString());
        values.put(ChatListContentProvider.ChatColumns.LAST_TIME,
                item.optLong("lasttime", item.optLong("ctime")));
        values.put(ChatListContentProvider.ChatColumns.PINYIN, item.optString("pinyin"));
        long top = item.optLong("top_time", 0);
        values.put(ChatListContentProvider.ChatColumns.TOP, top > 0 ? Long.toString(top) : "");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(ChatListContentProvider.URI_CHATLIST);
        if (resolver.update(uri, values, where(gid, type, target), null) <= 0) {
            resolver.insert(uri, values);
        }
        if (item.has("unread")) {
            UnreadMgr.setChatUnread(context, type, target, item.optInt("unread"));
        }
    }

    // ---- item JSON ----

    public static int getChatType(JSONObject json) {
        return parseChatType(json);
    }

    public static int parseChatType(JSONObject json) {
        return json == null ? -1 : json.optInt("type", -1);
    }

    public static long getChatTarget(JSONObject json) {
        return parseTargetId(json);
    }

    public static long parseTargetId(JSONObject json) {
        if (json == null) {
            return 0;
        }
        long id = json.optLong("id", 0);
        return id != 0 ? id : json.optLong("target", 0);
    }

    /** A discussion group (6) keeps its rows as a group chat (0); other types are their own. */
    public static int toChatListType(int chatType) {
        return chatType == 6 ? 0 : chatType;
    }

    public static void markRead(Context context, long target) {
        UnreadMgr.clearChat(context, target);
        UnreadMgr.startCaclChatTotal(context);
        UnreadMgr.sendUnreadBroadcast(context, false);
    }

    // ---- rows ----

    private static String where(long gid, int type, long target) {
        return "gid=" + gid + " AND type=" + type + " AND target=" + target;
    }

    private static String query(Context context, long gid, int type, long target, String column) {
        String value = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(ChatListContentProvider.URI_CHATLIST),
                    new String[]{column}, where(gid, type, target), null, null);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /** The conversation's stored JSON, or null when the list has no such row. */
    public static String getInfo(Context context, long gid, int type, long target) {
        return query(context, gid, type, target, ChatListContentProvider.ChatColumns.JSON);
    }

    public static String getChatJson(Context context, long gid, int type, long target) {
        return getInfo(context, gid, type, target);
    }

    public static String getChatItemJson(Context context, long gid, int type, long target) {
        return getInfo(context, gid, type, target);
    }

    public static String getItemJson(Context context, long gid, int type, long target) {
        return getInfo(context, gid, type, target);
    }

    public static String getItemData(Context context, long gid, int type, long target) {
        return getInfo(context, gid, type, target);
    }

    public static String getExtra(Context context, long gid, int type, long target) {
        return getInfo(context, gid, type, target);
    }

    public static boolean isTop(Context context, long gid, int type, long target) {
        String top = query(context, gid, type, target, ChatListContentProvider.ChatColumns.TOP);
        try {
            return top != null && top.length() > 0 && Long.parseLong(top) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isTopChat(Context context, long gid, int type, long target) {
        return isTop(context, gid, type, target);
    }

    /** Writes one int field into the conversation's stored JSON. */
    public static void updateJson(Context context, long gid, int type, long target, String key, int value) {
        String data = getInfo(context, gid, type, target);
        if (data == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            json.put(key, value);
            ContentValues values = new ContentValues();
            values.put(ChatListContentProvider.ChatColumns.JSON, json.toString());
            context.getContentResolver().update(Uri.parse(ChatListContentProvider.URI_CHATLIST),
                    values, where(gid, type, target), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateJsonField(Context context, long gid, int type, long target, String key, int value) {
        updateJson(context, gid, type, target, key, value);
    }

    public static void updateItemField(Context context, long gid, int type, long target, String key, int value) {
        updateJson(context, gid, type, target, key, value);
    }

    public static void updateExtra(Context context, long gid, int type, long target, String key, int value) {
        updateJson(context, gid, type, target, key, value);
    }

    /** Pins the conversation at the given time in ms, or unpins it with 0. */
    public static void setTopTime(Context context, long gid, int type, long target, long topTime) {
        ContentValues values = new ContentValues();
        values.put(ChatListContentProvider.ChatColumns.TOP, topTime > 0 ? Long.toString(topTime) : "");
        context.getContentResolver().update(Uri.parse(ChatListContentProvider.URI_CHATLIST),
                values, where(gid, type, target), null);
    }

    public static void updateTopTime(Context context, long gid, int type, long target, long topTime) {
        setTopTime(context, gid, type, target, topTime);
    }

    public static void deleteChat(Context context, long gid, int type, long target) {
        context.getContentResolver().delete(Uri.parse(ChatListContentProvider.URI_CHATLIST),
                where(gid, type, target), null);
    }

    public static void deleteChatEntry(Context context, long gid, int type, long target) {
        deleteChat(context, gid, type, target);
    }

    public static void deleteItem(Context context, long gid, int type, long target) {
        deleteChat(context, gid, type, target);
    }
}
