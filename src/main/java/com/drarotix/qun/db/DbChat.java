package com.drarotix.qun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.drarotix.qun.domain.ChatData;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.pojo.BasicStringPair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Message store of the older chat path (ChatManager, Message2Adapter, MessageOptimizedAdapter):
 * one instance per (gid, target type, target id), obtained through DbChatManager.
 *
 * Storage: one SQLite file per signed-in gid ("chat_&lt;gid&gt;.db") shared by all targets.
 * Table tb_chat keeps the columns that are searched or sorted on (target, server id, sender,
 * send time, type, commit state, unread) and a json column with the rest of the message, keyed
 * by the ChatData field names. Table tb_scope keeps, per target, the server id range that the
 * local copy covers (see getOldID / getNewID / setScope).
 *
 * Local (outgoing) rows have srvid 0 until commitSuccess stores the server id. The sending thread
 * takes them oldest first through queryFirst while their state is ChatData.COMMIT_DOING.
 *
 * The "isRead" argument of the add* methods is stored as ChatData.unread: callers pass 0 for the
 * user's own messages and 1 for messages from others, and setRead clears it.
 */
public class DbChat {

    private static final String TB_CHAT = "tb_chat";
    private static final String TB_SCOPE = "tb_scope";
    private static final String ORDER = "srvid = 0, srvid, _id";

    private static Context sContext;
    private static final SparseArray<ChatHelper> sHelpers = new SparseArray<ChatHelper>();

    private final long mGid;
    private final int mTargetType;
    private final long mTargetId;
    private SQLiteDatabase mDb;
    /** Rows in display order; rebuilt lazily after any change. */
    private List<ChatData> mItems;

    /**
     * Sets the context used to open the database files. Must be called before any DbChat is
     * built; calling it again is harmless.
     */
    public static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public DbChat(long gid, int targetType, long targetId) {
        mGid = gid;
        mTargetType = targetType;
        mTargetId = targetId;
        try {
            ChatHelper helper = getHelper(gid);
            if (helper != null) {
                mDb = helper.getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDb = null;
        }
    }

    private static synchronized ChatHelper getHelper(long gid) {
        if (sContext == null || gid <= 0) {
            return null;
        }
        int key = (int) (gid ^ (gid >>> 32));
        ChatHelper helper = sHelpers.get(key);
        if (helper == null) {
            helper = new ChatHelper(sContext, "chat_" + gid + ".db");
            sHelpers.put(key, helper);
        }
        return helper;
    }

    /** True when the database could be opened (init was called and the gid is valid). */
    public boolean dbReady() {
        return mDb != null && mDb.isOpen();
    }

    /** Drops this instance's handle; the shared database file itself stays open. */
    public void dbRelease() {
        mDb = null;
        mItems = null;
    }

    public void beginTransaction() {
        if (dbReady()) {
            mDb.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        if (dbReady() && mDb.inTransaction()) {
            mDb.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (dbReady() && mDb.inTransaction()) {
            mDb.endTransaction();
        }
        invalidate();
    }

    // ------------------------------------------------------------------ outgoing messages

    public long sendMessage(String content, int type) {
        JSONObject json = new JSONObject();
        put(json, "content", content);
        return insertLocal(type > 0 ? type : ChatData.TYPE_TEXT, json);
    }

    /**
     * Queues a picture. orig sends the original (type 12), otherwise a compressed copy (type 2).
     * A location, when given, is sent with it.
     */
    public long sendPicture(String path, boolean orig, LocationiInfoBean location) {
        JSONObject json = new JSONObject();
        put(json, "path", path);
        if (location != null) {
            put(json, "contentType", "location");
            put(json, "poiAddr", location.address);
            put(json, "poiLat", location.latitude);
            put(json, "poiLng", location.longitude);
        }
        return insertLocal(orig ? ChatData.TYPE_PHOTO_RAW : ChatData.TYPE_PHOTO, json);
    }

    public long sendAudio(String path, long duration) {
        JSONObject json = new JSONObject();
        put(json, "path", path);
        put(json, "duration", duration);
        return insertLocal(ChatData.TYPE_AUDIO, json);
    }

    public long sendVideo(String path, long duration) {
        JSONObject json = new JSONObject();
        put(json, "path", path);
        put(json, "duration", duration);
        put(json, "content", "video:" + duration);
        return insertLocal(ChatData.TYPE_VIDEO, json);
    }

    /** A file with a fileID is already on the server and is sent without uploading. */
    public long sendFile(String fileID, String filename, long filesize, String path) {
        JSONObject json = new JSONObject();
        put(json, "fileID", fileID);
        put(json, "fileName", filename);
        put(json, "fileSize", filesize);
        put(json, "path", path);
        return insertLocal(ChatData.TYPE_FILE, json);
    }

    /** type 7 sends a person's card, type 8 a group's card. */
    public long sendNamecard(long cardId, String content, String account, String fullName,
                             String qunName, String icon, int type) {
        JSONObject json = new JSONObject();
        put(json, "nameCardId", cardId);
        put(json, "content", content);
        put(json, "nameCardIcon", icon);
        put(json, "nameCardName", type == ChatData.TYPE_QUN_NAMECARD ? fullName : account);
        put(json, "nameCardQunName", qunName);
        return insertLocal(type, json);
    }

    /** A shared weibo card (type 9 in practice); typeMsgWeiBoCard is the weibo kind 1..8. */
    public long sendRizhiCard(long cardId, String picUrl, String content, int type, int typeMsgWeiBoCard) {
        JSONObject json = new JSONObject();
        put(json, "nameCardId", cardId);
        put(json, "nameCardIcon", picUrl);
        put(json, "content", content);
        put(json, "TypeMsgWeiBoCard", typeMsgWeiBoCard);
        return insertLocal(type, json);
    }

    /**
     * An emoticon from a theme: its three images are already on the server, so it is queued as a
     * picture whose ids are all set (no upload) with content type "emotion".
     */
    public long sendEmoTheme(String name, String desc, String idSmall, String idMiddle,
                             String idLarge, String content) {
        JSONObject json = new JSONObject();
        put(json, "contentType", "emotion");
        put(json, "idSmallPic", idSmall);
        put(json, "idMiddlePic", idMiddle);
        put(json, "idLargePic", idLarge);
        put(json, "content", content);
        put(json, "fileName", name);
        put(json, "tmpStr", desc);
        return insertLocal(ChatData.TYPE_PHOTO, json);
    }

    private long insertLocal(int type, JSONObject json) {
        if (!dbReady()) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("ttype", mTargetType);
        cv.put("tid", mTargetId);
        cv.put("srvid", 0L);
        cv.put("usrid", mGid);
        cv.put("sendtime", System.currentTimeMillis() / 1000);
        cv.put("type", type);
        cv.put("state", ChatData.COMMIT_DOING);
        cv.put("unread", 0);
        cv.put("isnew", 0);
        cv.put("json", json.toString());
        long id = mDb.insert(TB_CHAT, null, cv);
        invalidate();
        return id;
    }

    // ------------------------------------------------------------------ send queue

    /** Oldest local message still waiting to be sent, or 0 when none. */
    public long queryFirst() {
        if (!dbReady()) {
            return 0;
        }
        Cursor c = mDb.query(TB_CHAT, new String[]{"_id"}, targetWhere() + " AND srvid=0 AND state=?",
                args(ChatData.COMMIT_DOING), null, null, "_id", "1");
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public int getType(long id) {
        return (int) queryLong(id, "type");
    }

    public long getSendtime(long id) {
        return queryLong(id, "sendtime");
    }

    /** Upload state of a queued picture, or null when the row is gone. */
    public PicData queryPicture(long id) {
        JSONObject json = readJson(id);
        if (json == null) {
            return null;
        }
        PicData data = new PicData();
        data.id = id;
        data.path = json.optString("path", null);
        data.idLarge = json.optString("idLargePic", null);
        data.idMiddle = json.optString("idMiddlePic", null);
        data.idSmall = json.optString("idSmallPic", null);
        return data;
    }

    /**
     * "uploaded" when the file already has a server id, otherwise its local path (null when the
     * row is gone or has no path).
     */
    public String queryFile(long id) {
        JSONObject json = readJson(id);
        if (json == null) {
            return null;
        }
        if (isNotEmpty(json.optString("fileID"))) {
            return "uploaded";
        }
        String path = json.optString("path");
        return isNotEmpty(path) ? path : null;
    }

    /** Upload result of an audio/video/file message. */
    public void uploadFile(long id, String fileId) {
        JSONObject json = readJson(id);
        if (json != null) {
            put(json, "fileID", fileId);
            writeJson(id, json);
        }
    }

    /** Upload result of one picture size: 0 large, 1 middle, 2 small. */
    public void uploadPicture(long id, int which, String filePath, String fileId) {
        JSONObject json = readJson(id);
        if (json == null) {
            return;
        }
        switch (which) {
            case 0:
                put(json, "idLargePic", fileId);
                break;
            case 1:
                put(json, "idMiddlePic", fileId);
                break;
            default:
                put(json, "idSmallPic", fileId);
                break;
        }
        if (isNotEmpty(filePath)) {
            put(json, "uploadPath", filePath);
        }
        writeJson(id, json);
    }

    /** Adds "content"; false when the message has no text. */
    public boolean appendTextParams(List<BasicStringPair> params, long id) {
        JSONObject json = readJson(id);
        if (json == null) {
            return false;
        }
        String content = json.optString("content");
        if (!isNotEmpty(content)) {
            return false;
        }
        params.add(new BasicStringPair("content", content));
        return true;
    }

    /**
     * Adds pic (large,middle,small; repeatLarge appends the large id again, which asks the server
     * to keep the original), pic_wxh, content_type, content and an optional location. False until
     * all three sizes are uploaded.
     */
    public boolean appendPictureParams(List<BasicStringPair> params, long id, boolean repeatLarge) {
        JSONObject json = readJson(id);
        if (json == null) {
            return false;
        }
        String large = json.optString("idLargePic");
        String middle = json.optString("idMiddlePic");
        String small = json.optString("idSmallPic");
        if (!isNotEmpty(large) || !isNotEmpty(middle) || !isNotEmpty(small)) {
            return false;
        }
        String pic = large + "," + middle + "," + small + (repeatLarge ? "," + large : "");
        params.add(new BasicStringPair("pic", pic));
        String wxh = json.optString("picWxh");
        params.add(new BasicStringPair("pic_wxh", isNotEmpty(wxh) ? wxh : "100x100"));
        String contentType = json.optString("contentType");
        String content = json.optString("content");
        if (isNotEmpty(content)) {
            params.add(new BasicStringPair("content", content));
        }
        String addr = json.optString("poiAddr");
        String lat = json.optString("poiLat");
        String lng = json.optString("poiLng");
        if ("location".equals(contentType) && isNotEmpty(addr) && isNotEmpty(lat) && isNotEmpty(lng)) {
            String location = "{\"address\":" + JSONObject.quote(addr) + ",\"latitude\":" + JSONObject.quote(lat)
                    + ",\"longitude\":" + JSONObject.quote(lng) + "}";
            params.add(new BasicStringPair("location", location));
            params.add(new BasicStringPair("content_type", "location"));
            params.add(new BasicStringPair("content_id", ""));
        } else if (isNotEmpty(contentType)) {
            params.add(new BasicStringPair("content_type", contentType));
        }
        return true;
    }

    /** Adds "audio" (server file id) and "duration"; false until the voice is uploaded. */
    public boolean appendAudioParams(List<BasicStringPair> params, long id) {
        JSONObject json = readJson(id);
        if (json == null) {
            return false;
        }
        String fileId = json.optString("fileID");
        if (!isNotEmpty(fileId)) {
            return false;
        }
        params.add(new BasicStringPair("audio", fileId));
        params.add(new BasicStringPair("duration", Long.toString(json.optLong("duration"))));
        return true;
    }

    /** Adds the uploaded file: file_md5 in a private chat, attachment_id in a group chat. */
    public boolean appendFileParams(List<BasicStringPair> params, long id) {
        JSONObject json = readJson(id);
        if (json == null) {
            return false;
        }
        String fileId = json.optString("fileID");
        if (!isNotEmpty(fileId)) {
            return false;
        }
        if (mTargetType == 1) {
            params.add(new BasicStringPair("file_md5", fileId));
        } else if (mTargetType == 2) {
            params.add(new BasicStringPair("attachment_id", fileId));
        } else {
            return false;
        }
        String content = json.optString("content");
        if (isNotEmpty(content)) {
            params.add(new BasicStringPair("content", content));
        }
        return true;
    }

    /** Card messages: content_type user (7), qun (8) or weibo (9) plus content_id. */
    public boolean appendNameCardParams(List<BasicStringPair> params, long id, int type) {
        JSONObject json = readJson(id);
        if (json == null) {
            return false;
        }
        String contentType;
        switch (type) {
            case ChatData.TYPE_NAMECARD:
                contentType = "user";
                break;
            case ChatData.TYPE_QUN_NAMECARD:
                contentType = "qun";
                break;
            case ChatData.TYPE_RIZHI_NAMECARD:
                contentType = "weibo";
                break;
            default:
                return false;
        }
        long cardId = json.optLong("nameCardId");
        if (cardId <= 0) {
            return false;
        }
        params.add(new BasicStringPair("content_type", contentType));
        params.add(new BasicStringPair("content_id", Long.toString(cardId)));
        String content = json.optString("content");
        if (isNotEmpty(content)) {
            params.add(new BasicStringPair("content", content));
        }
        return true;
    }

    public void commitSuccess(long id, long srvId) {
        if (!dbReady()) {
            return;
        }
        // The same server id may already have arrived through a sync; keep only the local row.
        if (srvId > 0) {
            mDb.delete(TB_CHAT, targetWhere() + " AND srvid=? AND _id<>?", args(srvId, id));
        }
        ContentValues cv = new ContentValues();
        cv.put("srvid", srvId);
        cv.put("state", ChatData.COMMIT_SUCCESS);
        update(id, cv);
    }

    public void commitFail(long id) {
        commitFail(id, 0, null);
    }

    public void commitFail(long id, int errcode, String errmsg) {
        JSONObject json = readJson(id);
        ContentValues cv = new ContentValues();
        cv.put("state", ChatData.COMMIT_FAIL);
        if (json != null) {
            put(json, "errcode", errcode);
            put(json, "errmsg", errmsg);
            cv.put("json", json.toString());
        }
        update(id, cv);
    }

    /** Puts a failed message back in the queue with a fresh send time. */
    public void commitReDo(long id) {
        ContentValues cv = new ContentValues();
        cv.put("state", ChatData.COMMIT_DOING);
        cv.put("sendtime", System.currentTimeMillis() / 1000);
        update(id, cv);
    }

    // ------------------------------------------------------------------ server messages

    public void addMessage(long srvid, long usrid, long sendtime, String content, int unread,
                           int isNew, int parsed) {
        JSONObject json = new JSONObject();
        put(json, "content", content);
        put(json, "parsed", parsed);
        upsertServer(srvid, usrid, sendtime, ChatData.TYPE_TEXT, unread, isNew, json);
    }

    public void addPicture(long srvid, long usrid, long sendtime, String large, String idLarge,
                           String middle, String idMiddle, String small, String idSmall, int unread,
                           String picWxh, int isNew, String contentType, String content,
                           String emoBigUrl, String emoMediumUrl) {
        JSONObject json = pictureJson(large, idLarge, middle, idMiddle, small, idSmall, picWxh,
                contentType, content);
        put(json, "emoBigUrl", emoBigUrl);
        put(json, "emoMediumUrl", emoMediumUrl);
        upsertServer(srvid, usrid, sendtime, ChatData.TYPE_PHOTO, unread, isNew, json);
    }

    public void addPoiPicture(long srvid, long usrid, long sendtime, String large, String idLarge,
                              String middle, String idMiddle, String small, String idSmall, int unread,
                              String picWxh, int isNew, String contentType, String content,
                              LocationiInfoBean location) {
        JSONObject json = pictureJson(large, idLarge, middle, idMiddle, small, idSmall, picWxh,
                contentType, content);
        if (location != null) {
            put(json, "poiAddr", location.address);
            put(json, "poiLat", location.latitude);
            put(json, "poiLng", location.longitude);
        }
        upsertServer(srvid, usrid, sendtime, ChatData.TYPE_PHOTO, unread, isNew, json);
    }

    private static JSONObject pictureJson(String large, String idLarge, String middle, String idMiddle,
                                          String small, String idSmall, String picWxh,
                                          String contentType, String content) {
        JSONObject json = new JSONObject();
        put(json, "largePicUrl", large);
        put(json, "idLargePic", idLarge);
        put(json, "middlePicUrl", middle);
        put(json, "idMiddlePic", idMiddle);
        put(json, "smallPicUrl", small);
        put(json, "idSmallPic", idSmall);
        put(json, "picWxh", picWxh);
        put(json, "contentType", contentType);
        put(json, "content", content);
        return json;
    }

    public void addAudio(long srvid, long usrid, long sendtime, String url, String localPath,
                         String fileID, int duration, int unread, int isNew) {
        JSONObject json = new JSONObject();
        put(json, "fileUrl", url);
        put(json, "path", localPath);
        put(json, "fileID", fileID);
        put(json, "duration", duration);
        upsertServer(srvid, usrid, sendtime, ChatData.TYPE_AUDIO, unread, isNew, json);
    }

    public void addFile(long srvid, long usrid, long sendtime, String url, String fileID,
                        String filename, long filesize, int unread, int isNew) {
        JSONObject json = new JSONObject();
        put(json, "fileUrl", url);
        put(json, "fileID", fileID);
        put(json, "fileName", filename);
        put(json, "fileSize", filesize);
        upsertServer(srvid, usrid, sendtime, ChatData.TYPE_FILE, unread, isNew, json);
    }

    /**
     * Cards: type 7 (person: name is the account), 8 (group: fullName and qunName) or 9 (weibo:
     * name is the title/text, qunName carries the share url, weiboType the weibo kind).
     */
    public void addNamecard(long srvid, long usrid, long sendtime, long cardId, String content,
                            String icon, String name, String fullName, String qunName, int unread,
                            int isNew, int type, int weiboType) {
        JSONObject json = new JSONObject();
        put(json, "nameCardId", cardId);
        put(json, "content", content);
        put(json, "nameCardIcon", icon);
        put(json, "nameCardName", type == ChatData.TYPE_QUN_NAMECARD && isNotEmpty(fullName) ? fullName : name);
        put(json, "nameCardQunName", type == ChatData.TYPE_QUN_NAMECARD ? qunName : null);
        if (type == ChatData.TYPE_RIZHI_NAMECARD) {
            put(json, "nameCardJson", qunName);
        }
        put(json, "TypeMsgWeiBoCard", weiboType);
        upsertServer(srvid, usrid, sendtime, type, unread, isNew, json);
    }

    public void addSchoolReport(long srvid, long usrid, long sendtime, String studentNumber,
                                long examId, String content, String title, long qunId,
                                String qunIcon, String qunName, long examTime, String scoreList,
                                int unread, int isNew) {
        JSONObject json = new JSONObject();
        put(json, "exam_student_number", studentNumber);
        put(json, "exam_id", examId);
        put(json, "content", content);
        put(json, "exam_title", title);
        put(json, "exam_qun_id", qunId);
        put(json, "exam_qun_icon", qunIcon);
        put(json, "exam_qun_name", qunName);
        put(json, "exam_time", examTime);
        put(json, "exam_score_list", scoreList);
        upsertServer(srvid, usrid, sendtime, ChatData.TYPE_SCHOOL_REPORT, unread, isNew, json);
    }

    private void upsertServer(long srvid, long usrid, long sendtime, int type, int unread, int isNew,
                              JSONObject json) {
        if (!dbReady() || srvid <= 0) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("ttype", mTargetType);
        cv.put("tid", mTargetId);
        cv.put("srvid", srvid);
        cv.put("usrid", usrid);
        cv.put("sendtime", sendtime);
        cv.put("type", type);
        cv.put("state", ChatData.COMMIT_SUCCESS);
        cv.put("isnew", isNew);
        cv.put("json", json.toString());
        Cursor c = mDb.query(TB_CHAT, new String[]{"_id"}, targetWhere() + " AND srvid=?", args(srvid),
                null, null, null, "1");
        try {
            if (c.moveToFirst()) {
                // An update keeps the read flag already set locally.
                mDb.update(TB_CHAT, cv, "_id=?", new String[]{Long.toString(c.getLong(0))});
            } else {
                cv.put("unread", unread);
                mDb.insert(TB_CHAT, null, cv);
            }
        } finally {
            c.close();
        }
        invalidate();
    }

    public void setRead(long srvid) {
        if (!dbReady()) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("unread", 0);
        mDb.update(TB_CHAT, cv, targetWhere() + " AND srvid=?", args(srvid));
        invalidate();
    }

    /** Drops server rows older than srvid (keeps local rows), so the cached range stays contiguous. */
    public void deleteLessSrvId(long srvid) {
        if (!dbReady()) {
            return;
        }
        mDb.delete(TB_CHAT, targetWhere() + " AND srvid>0 AND srvid<?", args(srvid));
        invalidate();
    }

    /** Smallest server id covered by the local copy, 0 when nothing is cached. */
    public long getOldID() {
        return queryScope("old_id");
    }

    /** Largest server id covered by the local copy, 0 when nothing is cached. */
    public long getNewID() {
        return queryScope("new_id");
    }

    /** Total number of messages on the server, as last reported. */
    public int getTotal() {
        return (int) queryScope("total");
    }

    public void setScope(long oldId, long newId, int total) {
        if (!dbReady()) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("ttype", mTargetType);
        cv.put("tid", mTargetId);
        cv.put("old_id", oldId);
        cv.put("new_id", newId);
        cv.put("total", total);
        mDb.insertWithOnConflict(TB_SCOPE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private long queryScope(String column) {
        if (!dbReady()) {
            return 0;
        }
        Cursor c = mDb.query(TB_SCOPE, new String[]{column}, targetWhere(), args(), null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Deletes every message of this conversation and forgets the cached range. */
    public void clearHistory() {
        if (!dbReady()) {
            return;
        }
        mDb.delete(TB_CHAT, targetWhere(), args());
        mDb.delete(TB_SCOPE, targetWhere(), args());
        invalidate();
    }

    public void delete(long localId) {
        if (!dbReady()) {
            return;
        }
        mDb.delete(TB_CHAT, "_id=?", new String[]{Long.toString(localId)});
        invalidate();
    }

    // ------------------------------------------------------------------ list access

    public synchronized int getCount() {
        return items().size();
    }

    public synchronized ChatData getItem(int position) {
        List<ChatData> list = items();
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /** The first voice message after the given one, in display order, or null. */
    public synchronized ChatData getNextVoice(ChatData current) {
        if (current == null) {
            return null;
        }
        List<ChatData> list = items();
        boolean found = false;
        for (ChatData data : list) {
            if (found && data.getType() == ChatData.TYPE_AUDIO) {
                return data;
            }
            if (data.getLocalID() == current.getLocalID()) {
                found = true;
            }
        }
        return null;
    }

    /**
     * Fills out with the rows by position (from the given start position when older is true,
     * otherwise all rows), then tells the adapter, if one is given, that the data changed.
     */
    public void getItems(boolean older, int from, SparseArray<ChatData> out, Object adapter) {
        List<ChatData> list;
        synchronized (this) {
            invalidate();
            list = items();
        }
        if (out != null) {
            out.clear();
            for (int i = older ? Math.max(0, from) : 0; i < list.size(); i++) {
                out.put(i, list.get(i));
            }
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    private synchronized void invalidate() {
        mItems = null;
    }

    private synchronized List<ChatData> items() {
        if (mItems != null) {
            return mItems;
        }
        List<ChatData> list = new ArrayList<ChatData>();
        if (dbReady()) {
            Cursor c = mDb.query(TB_CHAT, new String[]{"_id", "srvid", "usrid", "sendtime", "type",
                    "state", "unread", "json"}, targetWhere(), args(), null, null, ORDER);
            try {
                while (c.moveToNext()) {
                    list.add(toChatData(c));
                }
            } finally {
                c.close();
            }
        }
        mItems = list;
        return list;
    }

    private ChatData toChatData(Cursor c) {
        ChatData d = new ChatData();
        d.localID = c.getLong(0);
        d.srvID = c.getLong(1);
        d.sendGID = c.getLong(2);
        d.sendtime = c.getLong(3);
        d.type = c.getInt(4);
        d.commitState = c.getInt(5);
        d.unread = c.getInt(6);
        JSONObject j;
        try {
            j = new JSONObject(c.getString(7));
        } catch (Exception e) {
            j = new JSONObject();
        }
        d.content = j.optString("content", null);
        d.fileID = j.optString("fileID", null);
        d.fileUrl = j.optString("fileUrl", null);
        if (d.fileUrl == null || d.fileUrl.length() == 0) {
            String path = j.optString("path", null);
            if (path != null && path.length() > 0) {
                d.fileUrl = path;
            }
        }
        d.fileName = j.optString("fileName", null);
        d.fileSize = j.optLong("fileSize");
        d.largePicUrl = j.optString("largePicUrl", null);
        d.middlePicUrl = j.optString("middlePicUrl", null);
        d.smallPicUrl = j.optString("smallPicUrl", null);
        if ((d.type == ChatData.TYPE_PHOTO || d.type == ChatData.TYPE_PHOTO_RAW) && d.largePicUrl == null) {
            // A local picture shows its own file until the server copy exists.
            d.largePicUrl = j.optString("path", null);
            d.middlePicUrl = d.largePicUrl;
            d.smallPicUrl = d.largePicUrl;
        }
        d.idLargePic = j.optString("idLargePic", null);
        d.idMiddlePic = j.optString("idMiddlePic", null);
        d.idSmallPic = j.optString("idSmallPic", null);
        d.picWxh = j.optString("picWxh", null);
        d.duration = j.optInt("duration");
        d.poiAddr = j.optString("poiAddr", null);
        d.poiLat = j.optString("poiLat", null);
        d.poiLng = j.optString("poiLng", null);
        d.nameCardId = j.optLong("nameCardId");
        d.nameCardIcon = j.optString("nameCardIcon", null);
        d.nameCardName = j.optString("nameCardName", null);
        d.nameCardQunName = j.optString("nameCardQunName", null);
        d.nameCardJson = j.optString("nameCardJson", null);
        d.contentType = j.optString("contentType", null);
        d.emoBigUrl = j.optString("emoBigUrl", null);
        d.emoMediumUrl = j.optString("emoMediumUrl", null);
        d.TypeMsgWeiBoCard = j.optInt("TypeMsgWeiBoCard", -1);
        d.exam_title = j.optString("exam_title", null);
        d.exam_time = j.optLong("exam_time");
        d.exam_id = j.optLong("exam_id");
        d.exam_qun_name = j.optString("exam_qun_name", null);
        d.exam_qun_icon = j.optString("exam_qun_icon", null);
        d.exam_qun_id = j.optLong("exam_qun_id");
        d.exam_score_list = j.optString("exam_score_list", null);
        d.exam_student_number = j.optString("exam_student_number", null);
        d.errcode = j.optInt("errcode");
        d.errmsg = j.optString("errmsg", null);
        if (sContext != null && d.sendGID > 0) {
            try {
                DbUserDisplay.UserDisplay user = DbUserDisplay.get(sContext, d.sendGID,
                        mTargetType == 2 ? mTargetId : 0L);
                if (user != null) {
                    d.setSenderDisplayName(user.name, user.account);
                    d.sendIcon = user.iconUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    // ------------------------------------------------------------------ helpers

    private String targetWhere() {
        return "ttype=? AND tid=?";
    }

    private String[] args(long... more) {
        String[] a = new String[2 + more.length];
        a[0] = Integer.toString(mTargetType);
        a[1] = Long.toString(mTargetId);
        for (int i = 0; i < more.length; i++) {
            a[2 + i] = Long.toString(more[i]);
        }
        return a;
    }

    private long queryLong(long id, String column) {
        if (!dbReady()) {
            return 0;
        }
        Cursor c = mDb.query(TB_CHAT, new String[]{column}, "_id=?", new String[]{Long.toString(id)},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private JSONObject readJson(long id) {
        if (!dbReady()) {
            return null;
        }
        Cursor c = mDb.query(TB_CHAT, new String[]{"json"}, "_id=?", new String[]{Long.toString(id)},
                null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            String s = c.getString(0);
            return s == null ? new JSONObject() : new JSONObject(s);
        } catch (JSONException e) {
            return new JSONObject();
        } finally {
            c.close();
        }
    }

    private void writeJson(long id, JSONObject json) {
        ContentValues cv = new ContentValues();
        cv.put("json", json.toString());
        update(id, cv);
    }

    private void update(long id, ContentValues cv) {
        if (!dbReady()) {
            return;
        }
        mDb.update(TB_CHAT, cv, "_id=?", new String[]{Long.toString(id)});
        invalidate();
    }

    private static void put(JSONObject json, String key, Object value) {
        if (value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0 && !"null".equals(s);
    }

    /** Upload state of a queued picture: local path and the three server ids (null until set). */
    public static class PicData {
        public long id;
        public String path;
        public String idLarge;
        public String idMiddle;
        public String idSmall;
    }

    /** Opens (and creates) one gid's chat database. */
    public static class ChatHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;

        public ChatHelper(Context context, String name) {
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_CHAT + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ttype INTEGER, tid INTEGER, "
                    + "srvid INTEGER DEFAULT 0, usrid INTEGER, sendtime INTEGER, type INTEGER, "
                    + "state INTEGER DEFAULT 0, unread INTEGER DEFAULT 0, isnew INTEGER DEFAULT 0, json TEXT)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_chat_target ON " + TB_CHAT + " (ttype, tid, srvid)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_SCOPE + " (ttype INTEGER, tid INTEGER, "
                    + "old_id INTEGER, new_id INTEGER, total INTEGER, PRIMARY KEY (ttype, tid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TB_CHAT);
            db.execSQL("DROP TABLE IF EXISTS " + TB_SCOPE);
            onCreate(db);
        }
    }
}
