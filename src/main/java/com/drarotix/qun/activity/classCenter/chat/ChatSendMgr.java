/*
 * Saves and reads the messages of one chat through a content provider, covering text, voice, file,
 * card, recall and JSON messages. Each instance is bound to one user, target and chat type, and
 * every query and delete is filtered to that triple. The add methods look up a row by server id
 * and update it, or insert a new row that carries the chat's key columns. Between beginBatch and
 * commitBatch these writes are queued as ContentProviderOperations and applied together; otherwise
 * each one goes to the resolver at once. A separate scope row per chat keeps the old and new
 * server ids, the server count and the last sync time. readChatData turns the cursor's current row
 * into a ChatData, getInstance shares instances per chat through weak references, and maxSendTime
 * tracks the latest send time seen by writes and reads.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.db.DbUserDisplay;
import com.drarotix.qun.db.SentPhoto;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天中保存收到的，或 发出的消息。
 * 包括文本，图片，语音。
 * 短时间内大量数据保存，可放在批处理中。
 */
public final class ChatSendMgr {

    /**
     * Message table: every insert, update, delete and count of messages goes here.
     */
    private final Uri messageUri;
    /**
     * Used only by findLocalId, to look up the first row with a given server id.
     */
    private final Uri firstMessageUri;
    @SuppressWarnings("FieldCanBeLocal")
    private final long userId;
    /**
     * targetId and chatType, together with ownerId (always equal to userId), form the key that
     * scopes every row this instance touches.
     */
    private final long targetId;
    private final int chatType;
    private final long ownerId;

    /**
     * Largest send time seen so far, starting at 0. addText, addRecall, addFromBundle and addVoice
     * raise it only for server-confirmed messages; readChatData raises it for rows of any type
     * except 6.
     */
    private long maxSendTime;

    /**
     * The ids are concatenated as numbers. For example, userId 5, targetId 9 and chatType 1 give
     * "user_id=5 AND target_id=9 AND chat_type=1".
     */
    private final String baseSelection;
    /**
     * Ends with " AND " so that one more condition can be appended directly.
     */
    private final String selectionPrefix;
    /**
     * Holds one sync row per chat with old_id, new_id, srvcount and lasttime.
     */
    private final Uri scopeUri;

    private Context context;
    private final ContentResolver resolver;

    /**
     * When positive, it adds one to the count in getCountWithPending.
     */
    private long pendingId;

    /**
     * Null outside a batch. When non-null, writeMessage queues operations here instead of writing.
     */
    private ArrayList operations;

    /**
     * Maps an instanceKey string to a WeakReference of the instance. All access is synchronized on
     * the map itself.
     */
    private static final ArrayMap instances = new ArrayMap();

    public ChatSendMgr( Context context, long userId, long targetId, int chatType ) {
        this.chatType = chatType;
        this.userId = userId;
        this.ownerId = userId;
        this.targetId = targetId;

        maxSendTime = 0;

        this.baseSelection = "user_id=" + userId
                + " AND target_id=" + targetId
                + " AND chat_type=" + chatType;

        this.selectionPrefix = baseSelection + " AND ";

        // The three URIs are parsed once from the provider's constants and reused for every call.
        messageUri = Uri.parse( ChatMsgContentProvider.messageUri );
        firstMessageUri = Uri.parse( ChatMsgContentProvider.firstMessageUri );
        scopeUri = Uri.parse( ChatMsgContentProvider.scopeUri );

        this.context = context;
        this.resolver = context.getContentResolver();
    }


    /**
     * Inserts when localId is 0 and otherwise updates the row with that _id. Inside a batch it
     * only builds the operation; outside a batch it calls the resolver right away.
     */
    private void writeMessage(long localId, ContentValues values) {
        if ( hasBatch() ) {
            ContentProviderOperation operation;
            if ( localId == 0 ) {
                // Allowing yield lets the provider release the database between operations of a
                // long batch.
                operation = ContentProviderOperation
                        .newInsert( messageUri )
                        .withValues( values )
                        .withYieldAllowed( true )
                        .build();
            } else {
                String selection = "_id=" + localId;
                operation = ContentProviderOperation
                        .newUpdate(  messageUri )
                        .withSelection( selection, null )
                        .withValues( values )
                        .withYieldAllowed( true )
                        .build();
            }
            // Nothing reaches the database until commitBatch applies the list.
            operations.add( operation );
        } else {
            if ( localId == 0 ) {
                // A null Uri means the insert failed; the message content is logged so the failed
                // row can be recognized.
                Uri uri = resolver.insert( messageUri, values );
                if ( uri == null ) {
                    AppUtils.logError("Xnw-db", "insert fail tb_message: " + values.getAsString("content") );
                }
            } else {
                String selection = "_id=" + localId;
                int n = resolver.update( messageUri, values, selection, null );
                if ( n < 0 ) {
                    AppUtils.logError("Xnw-db", "update fail tb_message: " + values.getAsString("content") );
                }
            }
        }
    }

    /**
     * The batch state is simply whether the operation list exists.
     */
    private boolean hasBatch() {
        return (operations != null);
    }

    /**
     * Calling this again before commitBatch replaces the list, so operations queued earlier are
     * dropped.
     */
    public void beginBatch() {
        operations = new ArrayList();
    }

    /**
     * Writes the chat's sync window and count, and stamps lasttime with the current time. It
     * updates the existing scope row found by _id, or inserts a new one.
     */
    public void saveSyncInfo( long old_id, long new_id, int cnt ) {
        ContentValues values = new ContentValues();
        values.put("old_id", old_id );
        values.put("new_id", new_id );
        values.put("srvcount", cnt );
        values.put("lasttime", System.currentTimeMillis() );
        String selection = baseSelection;

        long id = 0;
        // Only the first matching scope row is used; its _id decides between update and insert.
        Cursor cursor = resolver.query( scopeUri, new String[]{"_id"}, selection, null,
                null );
        if ( cursor != null ) {
            if ( cursor.moveToFirst() ) {
                id = cursor.getLong( 0 );
            }
            cursor.close();
        }

        if ( id > 0 ) {
            selection = "_id=" + id;
            resolver.update( scopeUri, values, selection, null );
        } else {
            // The key columns are added only on insert, because an update matches by _id and keeps
            // them.
            values.put("user_id", ownerId );
            values.put("target_id", targetId );
            values.put("chat_type", chatType );
            resolver.insert( scopeUri, values );
        }
    }

    /**
     * The newest server id fetched for this chat (the scope row's new_id), 0 without a row.
     */
    public long getLastReadMid() {
        return readScopeId("new_id");
    }

    /**
     * The oldest server id fetched for this chat (the scope row's old_id), 0 without a row.
     */
    public long getLastFetchedMid() {
        return readScopeId("old_id");
    }

    /**
     * Keeps the stored new_id and srvcount and replaces only old_id. srvcount is read as a long
     * and cast back to int, and lasttime is refreshed as well.
     */
    public void setLastFetchedMid(long oldId) {
        saveSyncInfo(oldId, getLastReadMid(), (int) readScopeId("srvcount"));
    }

    /** Stores the fetched window [minId, maxId] and the server's message count. */
    public void updateFetchedRange(long minId, long maxId, int total) {
        saveSyncInfo(minId, maxId, total);
    }

    /**
     * Returns the named column from this chat's first scope row, or 0 when there is no row or the
     * cursor is null.
     */
    private long readScopeId(String column) {
        long id = 0;
        Cursor cursor = resolver.query( scopeUri, new String[]{column}, baseSelection, null, null );
        if ( cursor != null ) {
            if ( cursor.moveToFirst() ) {
                id = cursor.getLong( 0 );
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Prefers the local file derived from p while that file still exists, and otherwise returns
     * url. For example, if the derived path points to a deleted file, the url is returned; if url
     * is also invalid, it is returned as is.
     */
    public static String pickLocalPath(String p, String url) {
        String path = ImageUtils.getLocalPath( p );
        if ( T.isValid(path) ) {
            File f = new File( path );
            if ( ! f.exists() ) {
                path = null;
            }
        }
        if ( ! T.isValid(path) ) {
            path = url;
        }
        return path;
    }

    /**
     * Fills the picture fields from the current row, using local files where they exist. It then
     * takes the file ids from the stored id columns, or derives them from the URLs when no id is
     * stored. Location fields are read only for location messages.
     */
    public void fillPhotoFields(ChatData data, Cursor cursor) {
        data.picWxh = ChatMsgContentProvider.getStringColumn(cursor, "pic_wxh");

        data.largePicUrl = pickLocalPath(ChatMsgContentProvider.getStringColumn(cursor, "large_path"),
                ChatMsgContentProvider.getStringColumn(cursor, "large_url"));
        data.middlePicUrl = pickLocalPath(ChatMsgContentProvider.getStringColumn(cursor, "middle_path"),
                ChatMsgContentProvider.getStringColumn(cursor, "middle_url"));
        data.smallPicUrl = pickLocalPath(ChatMsgContentProvider.getStringColumn(cursor, "small_path"),
                ChatMsgContentProvider.getStringColumn(cursor, "small_url"));
        // With no usable small image, the large one is shown in its place.
        if ( !T.isValid(data.smallPicUrl) && T.isValid(data.largePicUrl) ) {
            data.smallPicUrl = data.largePicUrl;
        }
        // The id columns are read through a SentPhoto, so this relies on a non-null cursor.
        SentPhoto sp = readSentPhoto(cursor);
        // 没有保存 id 时，由地址取得
        if (T.isValid(sp.fileid)) {
            data.idLargePic = sp.fileid;
        } else {
            data.idLargePic = CqObjectUtils.getFileIdFromUrl(data.largePicUrl);
        }
        if (T.isValid(sp.idMiddle)) {
            data.idMiddlePic = sp.idMiddle;
        } else {
            data.idMiddlePic = CqObjectUtils.getFileIdFromUrl(data.getMiddlePicUrl());
        }
        if (T.isValid(sp.idSmall)) {
            data.idSmallPic = sp.idSmall;
        } else {
            data.idSmallPic = CqObjectUtils.getFileIdFromUrl(data.getSmallPicUrl());
        }

        // The address, lat and lng columns are read only when content_type is "location".
        if ("location".equals(data.contentType)) {
            data.locationAddress = ChatMsgContentProvider.getStringColumn(cursor, "address");
            data.locationLat = ChatMsgContentProvider.getStringColumn(cursor, "lat");
            data.locationLng = ChatMsgContentProvider.getStringColumn(cursor, "lng");
        }
    }

    /**
     * Returns null without a context. Otherwise it returns the live instance for the chat key, or
     * creates and registers one when the map has none or its reference has been cleared.
     */
    public static ChatSendMgr getInstance( Context context, long userId, long targetId,
                                           int chatType) {
        if ( context == null ) {
            return null;
        }
        synchronized (instances) {
            WeakReference wr = (WeakReference) instances.get( instanceKey( userId, targetId,
                    chatType ) );
            if ( wr == null || wr.get() == null ) {
                // The new instance keeps this caller's context. Later callers with the same key
                // receive it unchanged, whatever context they pass.
                ChatSendMgr dbchat = new ChatSendMgr( context, userId, targetId, chatType );
                wr = new WeakReference( dbchat );
                instances.put( instanceKey( userId, targetId, chatType ), wr );
                return dbchat;
            }
            return (ChatSendMgr) wr.get();
        }
    }

    /**
     * For example, userId 5, targetId 9 and chatType 1 give the key "5,9,1".
     */
    private static String instanceKey(long userId, long targetId, int chatType) {
        return userId + "," + targetId + "," + chatType;
    }

    /**
     * Writes only when the api log is on; the class name is cut to 8 characters, giving
     * "/api/ChatSend".
     */
    private void logInsert(String log_content) {
        if ( !RequestServerUtil.isLogEnabled() ) {
            return;
        }
        // Each entry ends with a CRLF so that log entries stay on separate lines.
        log_content += " \r\n";
        String api = ChatSendMgr.class.getSimpleName();
        if ( api.length() > 8 ) {
            api = api.substring( 0, 8 );
        }
        api = "/api/" + api;
        RequestServerUtil.writeLog( api, log_content );
    }

    /**
     * Copies the row's _id, large path and the three stored file ids. It returns null for a null
     * cursor.
     */
    private SentPhoto readSentPhoto(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        SentPhoto sentPhoto = new SentPhoto();
        sentPhoto.id = ChatMsgContentProvider.getLongColumn(cursor, "_id");
        sentPhoto.photo = new XImageData(ChatMsgContentProvider.getStringColumn(cursor, "large_path"));
        sentPhoto.fileid = ChatMsgContentProvider.getStringColumn(cursor, "large_id");
        sentPhoto.idMiddle = ChatMsgContentProvider.getStringColumn(cursor, "middle_id");
        sentPhoto.idSmall = ChatMsgContentProvider.getStringColumn(cursor, "small_id");
        return sentPhoto;
    }

    /**
     * ContentValues keeps one value per key, so this replaces any "type" put earlier into the same
     * values.
     */
    private void putType( ContentValues values, int type ) {
        values.put("type", type );
    }

    /* 类型 13、14 以外的消息都按类型 13 处理 */
    private void normalizeType(ChatData data) {
        int type = data.type;  // 消息类型
        if (type == 13 || type == 14) {
        } else {
            data.type  = 13;
        }
    }

    /**
     * Updates the row that already has serverId, or inserts a new one. A serverId of 0 or less
     * always inserts.
     */
    public void addText(long serverId, long gid, long sendTime, String content, int unread,
                        int statusUncommit, int type) {
        // Only server-confirmed messages (serverId > 0) can raise maxSendTime.
        if ( serverId > 0 && sendTime > maxSendTime ) {
            maxSendTime = sendTime;
        }
        long localId = findLocalId( serverId );

        ContentValues values = new ContentValues();
        // The 0 or 1 written here is replaced by putType on the next line, so the stored type is
        // 13.
        if (type == 0) {
            values.put("type", 0);
        } else {
            values.put("type", 1);
        }
        putType(values, 13);

        // On update, server_id is already correct on the matched row and is left alone.
        if ( localId == 0 ) {
            values.put("server_id", serverId );
        }
        values.put("gid", gid );
        if ( sendTime > 0 ) {
            values.put("send_time", sendTime );
        }
        values.put("content", content );
        values.put("unread", unread);
        values.put("commit_state", statusUncommit );

        // Key columns and the log entry are added only on insert, so an update never moves a row
        // to another chat.
        if ( localId == 0 ) {
            logInsert( "insert " + ownerId + "," + targetId + "," + chatType + "  srvid=" + serverId );
            values.put("user_id", ownerId );
            values.put("target_id", targetId );
            values.put("chat_type", chatType );
        }

        writeMessage(localId, values);
    }

    /**
     * 保存自定义消息类型
     */
    public void addCustomMessage(long serverId, long gid, long sendTime, String content, int type,
                                 int unread, int statusUncommit) {
        // Unlike addText, this does not touch maxSendTime. The type 11 put below is again replaced
        // by 13 through putType.
        long localId = findLocalId(serverId);
        ContentValues values = new ContentValues();
        values.put("type", 11);
        putType(values, 13);

        if (localId == 0) {
            values.put("server_id", serverId);
        }
        values.put("gid", gid);
        if (sendTime > 0) {
            values.put("send_time", sendTime);
        }
        values.put("content", content);
        values.put("unread", unread);
        values.put("commit_state", statusUncommit);
        // The custom type code is stored as text in the duration column.
        values.put("duration", Integer.toString(type));

        if (localId == 0) {
            values.put("user_id", ownerId);
            values.put("target_id", targetId);
            values.put("chat_type", chatType);
        }
        writeMessage(localId, values);
    }

    /**
     * 保存撤销消息的显示消息
     */
    public void addRecall(long serverId, long gid, long sendTime, String content, int unread, int statusUncommit) {
        // Stores a recall notice as its own row. readChatData reads content_type back into
        // ChatData.
        if (serverId > 0 && sendTime > maxSendTime) {
            maxSendTime = sendTime;
        }
        long localId = findLocalId(serverId);

        ContentValues values = new ContentValues();
        values.put("type", 1);
        putType(values, 13);
        // This marker is what tells a recall row apart from plain text, since both end up with
        // type 13.
        values.put("content_type", "recall");

        if (localId == 0) {
            values.put("server_id", serverId);
        }

        values.put("gid", gid);
        if (sendTime > 0) {
            values.put("send_time", sendTime);
        }
        values.put("content", content);
        values.put("unread", unread);
        values.put("commit_state", statusUncommit);

        if (localId == 0) {
            logInsert("insert " + ownerId + "," + targetId + "," + chatType + "  srvid=" + serverId);
            values.put("user_id", ownerId);
            values.put("target_id", targetId);
            values.put("chat_type", chatType);
        }

        writeMessage(localId, values);
    }

    /**
     * 保存自定义JSON消息类型
     */
    public void addJsonMessage(long serverId, long gid, long sendTime, String json,
                               String content, int unread, int statusUncommit) {
        // Does not update maxSendTime. The json payload is written on insert and update alike, so
        // an update replaces the stored payload.
        long localId = findLocalId(serverId);
        ContentValues values = new ContentValues();
        values.put("type", 10);
        putType(values, 13);

        if (localId == 0) {
            values.put("server_id", serverId);
        }
        values.put("gid", gid);
        if (sendTime > 0) {
            values.put("send_time", sendTime);
        }
        values.put("content", content);
        values.put("unread", unread);
        values.put("commit_state", statusUncommit);

        if (localId == 0) {
            values.put("user_id", ownerId);
            values.put("target_id", targetId);
            values.put("chat_type", chatType);
            values.put("json", json);
        } else {
            values.put("json", json);
        }

        writeMessage(localId, values);
    }

    /**
     * 从 Bundle 保存一条消息
     */
    public void addFromBundle(Bundle bundle) {
        // Bundle keys and their defaults. A missing "type" gives 13, and a missing "srvid" gives
        // 0, which forces an insert.
        long serverId = bundle.getLong("srvid", 0);
        long sendTime = bundle.getLong("sendtime", 0);
        int type = bundle.getInt("type", 13);
        long gid = bundle.getLong("gid", 0);
        String content = bundle.getString("content");
        int unread = bundle.getInt("unread", 0);
        int statusUncommit = bundle.getInt("uncommit", 0);
        String json = bundle.getString("json");

        if (serverId > 0 && sendTime > maxSendTime) {
            maxSendTime = sendTime;
        }

        long localId = findLocalId(serverId);
        ContentValues values = new ContentValues();
        // This is the only add method whose type comes from the caller instead of being forced to
        // 13 by putType.
        values.put("type", type);

        if (localId == 0) {
            values.put("server_id", serverId);
        }

        values.put("gid", gid);
        if (sendTime > 0) {
            values.put("send_time", sendTime);
        }
        values.put("content", content);
        values.put("unread", unread);
        values.put("commit_state", statusUncommit);

        if (localId == 0) {
            logInsert("insert " + ownerId + "," + targetId + "," + chatType + "  srvid=" + serverId);
            values.put("user_id", ownerId);
            values.put("target_id", targetId);
            values.put("chat_type", chatType);
        }

        // json is written only when valid, so updating an existing row keeps its stored payload.
        if (T.isValid(json)) {
            values.put("json", json);
        }

        writeMessage(localId, values);
    }

    /**
     * Stores a voice message. The stored content is a localized label; the uri parameter goes to
     * file_url and the content parameter goes to file_path.
     */
    public void addVoice(long serverId, long gid, long sendTime, String uri, String content,
                         String fileid, long duration, int unread, int statusUncommit) {
        if ( serverId > 0 && sendTime > maxSendTime ) {
            maxSendTime = sendTime;
        }
        long localId = findLocalId( serverId );

        ContentValues values = new ContentValues();
        values.put( "type", 3 );
        putType( values, 13 );

        if ( localId == 0 ) {
            values.put("server_id", serverId );
        }
        values.put("gid", gid );
        if ( sendTime > 0 ) {
            values.put("send_time", sendTime );
        }
        values.put( "content", context.getResources().getString(
                R.string.chat_voice_type_str ) );
        values.put("commit_state", statusUncommit );
        // Duration is stored as text, and readChatData reads it back with getIntColumn.
        values.put("duration", Long.toString( duration ) );
        values.put("file_url", uri );
        values.put("file_path", content );
        values.put("file_id", fileid );

        if ( localId == 0 ) {
            // unread is written only on insert, so updating an existing row keeps its read state.
            values.put("unread", unread );
            values.put("user_id", ownerId );
            values.put("target_id", targetId );
            values.put("chat_type", chatType );
        }

        writeMessage(localId, values);
    }

    public void addFile(long serverId, long gid, long sendTime, String content, String fileid,
                        String displayName, long fileSize, int unread, int statusUncommit) {
        // Stores a file message without touching maxSendTime.
        long localId = findLocalId( serverId );

        ContentValues values = new ContentValues();
        values.put( "type", 5 );
        putType( values, 13 );

        if ( localId == 0 ) {
            values.put("server_id", serverId );
        }

        values.put("gid", gid );
        if ( sendTime > 0 ) {
            values.put("send_time", sendTime );
        }
        values.put( "content", content );
        values.put("unread", unread );
        values.put("commit_state", statusUncommit );
        // The name, size and location are written only when content is valid. Content is treated
        // as a URL or as a local path depending on PathUtil.isUrl.
        if ( T.isValid( content ) ) {
            values.put("file_name", displayName );
            values.put("file_size", Long.toString( fileSize ) );
            if (PathUtil.isUrl(content)) {
                values.put("file_url", content );
            } else {
                values.put("file_path", content );
            }
        }

        // The same id is written to both file_id and server_file_id.
        if ( T.isValid( fileid ) ) {
            values.put("file_id", fileid );
            values.put("server_file_id", fileid );
        }

        if ( localId == 0 ) {
            values.put("user_id", ownerId );
            values.put("target_id", targetId );
            values.put("chat_type", chatType );
        }

        writeMessage(localId, values);
    }

    public void addCard (long serverId, long gid, long sendTime, long cardId, String cardIcon,
                        String cardName, String cardFullName, String grade, String appendBuild,
                        int unread, int statusUncommit, int cardType, int weiboCardType,
                        String imgPath) {
        // Stores a card message. cardType 7, 8 or 9 selects which columns receive which argument;
        // any other value writes no card columns at all.
        long localId = findLocalId( serverId );

        ContentValues values = new ContentValues();
        // The type set here is replaced by 13 at the putType call just below.
        switch (cardType) {
            case 7:
                values.put( "type", 7 );
                break;
            case 8:
                values.put( "type", 8 );
                break;
            case 9:
                values.put( "type", 9 );
                break;
        }

        putType( values, 13 );
        // xId is the sign of localId (-1, 0 or 1). Only 0 leads to an insert, the same test the
        // other add methods make directly.
        int xId = (localId < 0 ? -1 : (localId == 0 ? 0 : 1));
        if ( xId == 0 ) {
            values.put("server_id", serverId );
        }
        values.put("gid", gid );
        if ( sendTime > 0 ) {
            values.put("send_time", sendTime );
        }
        values.put( "content", cardIcon );
        values.put("unread", unread );
        values.put("commit_state", statusUncommit );
        switch (cardType) {
            case 7:
                if ( !T.isValid( cardName ) ) {
                    cardName = "";
                }
                if ( !T.isValid( cardFullName ) ) {
                    cardFullName = "";
                }
                // For type 7, card_icon receives cardName and card_name receives cardFullName.
                // readChatData reads these back as nameCardIcon and nameCardName.
                values.put("card_id", Long.toString( cardId ) );
                values.put("card_icon", cardName );
                values.put("card_name", cardFullName );
                break;
            case 8:
                if ( !T.isValid( cardName ) ) {
                    cardName = "";
                }
                if ( !T.isValid( grade ) ) {
                    grade = "";
                }
                if ( !T.isValid( appendBuild ) ) {
                    appendBuild = "";
                }
                // For type 8, grade goes to card_full_name and appendBuild to card_name, which
                // readChatData reads as nameCardQunName and nameCardName.
                values.put("card_id", Long.toString( cardId ) );
                values.put("card_icon", cardName );
                values.put("card_full_name", grade );
                values.put("card_name", appendBuild );
                break;
            case 9:

                if ( !T.isValid( cardName ) ) {
                    cardName = "";
                }
                if ( !T.isValid( cardFullName ) ) {
                    cardFullName = "";
                }
                if (!T.isValid( appendBuild ) ) {
                    appendBuild = "";
                }

                // When weiboCardType is 9, only the id, icon, optional json and weibo type are
                // written; card_name is left out.
                if (weiboCardType == 9) {
                    values.put("card_id", Long.toString( cardId ) );
                    values.put("card_icon", cardName );
                    if (T.isValid(appendBuild)) {
                        values.put("json", appendBuild );
                    }
                    values.put("weibo_card_type", String.valueOf(weiboCardType));
                } else {
                    values.put("card_id", Long.toString( cardId ) );
                    values.put("card_icon", cardName );
                    values.put("card_name", cardFullName );
                    values.put("json", appendBuild );
                    values.put("weibo_card_type", String.valueOf(weiboCardType));

                    // imgPath is parsed as JSON. A work item is marked by setting file_name to
                    // "work", which readChatData later turns into a homework prefix on the card
                    // name.
                    if (T.isValid(imgPath)) {
                        try {
                            JSONObject jsonObject = new JSONObject(imgPath);
                            boolean isWork = WeiboViewHolderUtils.isWork(jsonObject);
                            if (isWork) {
                                values.put("file_name", "work");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

        if ( xId == 0 ) {
            values.put("user_id", ownerId );
            values.put("target_id", targetId );
            values.put("chat_type", chatType );
        }

        writeMessage(localId, values);
    }

    /**
     * Removes all messages of this chat and its scope row, so the sync ids read back as 0
     * afterwards.
     */
    public void clearMessages() {
        String selection = baseSelection;
        resolver.delete(messageUri, selection, null);
        resolver.delete(scopeUri, selection, null);
    }

    /**
     * Applies the queued operations in one applyBatch call. Failures are printed, not thrown.
     */
    public void commitBatch() {
        if ( T.isValidList(operations) ) {
            try {
                resolver.applyBatch( "com.drarotix.qun.chatcenter", operations );
            } catch ( IllegalArgumentException | RemoteException | OperationApplicationException e ) {
                e.printStackTrace();
            }
        }
        // The list is cleared whether the batch succeeded or not, so failed operations are dropped
        // and later writes go straight to the resolver.
        operations = null;
    }

    /**
     * Maps a server id to the local _id in this chat, or returns 0 when there is no match.
     */
    private long findLocalId(long serverId) {
        // A non-positive server id marks a message the server has not confirmed; no lookup is
        // made, and the caller inserts.
        if ( serverId <= 0 ) {
            return 0;
        }

        long localId = 0;

        String selection = selectionPrefix + "server_id=" + serverId;
        Cursor cursor = resolver.query( firstMessageUri, new String[]{"_id"}, selection, null, null );
        if ( cursor != null ) {
            if ( cursor.moveToFirst() ) {
                localId = cursor.getLong( 0 );
            }
            cursor.close();
        }
        return localId;
    }

    /**
     * Does nothing when no local row carries serverId.
     */
    public void deleteByServerId(long serverId) {
        long localId = findLocalId(serverId);
        if (localId > 0) {
            String selection = selectionPrefix + "_id=?";
            String[] selectionArgs = {Long.toString(localId)};
            resolver.delete(messageUri, selection, selectionArgs);
        }
    }

    public void deleteBeforeServerId(long serverId) {
        // Compares by magnitude. For example, with serverId 100, rows with server_id -50, 0 or 50
        // are deleted and a row with 150 is kept.
        String selection = selectionPrefix + "ABS(server_id)<" + serverId;
        resolver.delete(messageUri, selection, null);
    }

    /**
     * Counts this chat's rows with _id below localId, or returns -1 when the query yields no row.
     */
    public int countBelowId(long localId) {
        int n = -1;
        String selection = selectionPrefix + "_id<?";
        String[] selectionArgs = { Long.toString( localId ) };
        Cursor cursor = resolver.query( messageUri, new String[]{ "COUNT(*)" }, selection, selectionArgs, null );
        if ( cursor != null ) {
            if ( cursor.moveToFirst() ) {
                n = cursor.getInt( 0 );
            }
            cursor.close();
        }
        return n;
    }
    /**
     * 服务器上这个id之前的消息，本地有几条.
     */
    public int countBelowServerId( long serverId ) {
        // 大致是本地消息的条数
        int n1 = -1;
        {
            // Counts rows with server_id below serverId, which includes zero and negative ids. The
            // sort order has no effect on a COUNT.
            String selection = selectionPrefix + "server_id<?";
            String[] selectionArgs = { Long.toString( serverId ) };
            Cursor cursor = resolver.query( messageUri, new String[]{ "COUNT(*)" }, selection,selectionArgs, "server_id ASC" );
            if ( cursor != null ) {
                if ( cursor.moveToFirst() ) {
                    n1 = cursor.getInt( 0 );
                }
                cursor.close();
            }
        }
        return n1;
    }

    /**
     * A null cursor counts as 0.
     */
    public int getCountWithPending(Cursor cursor) {
        int n = (cursor != null ? cursor.getCount() :  0 );
        if ( pendingId > 0 ) {
            ++n;
        }
        return n;
    }

    /**
     * Returns old_id when a local row carries that server id, and new_id otherwise. For example,
     * with old_id 100 and new_id 200, a stored row with server_id 100 gives 100; with no such row
     * the result is 200. Without a scope row the result is 0.
     */
    public long getNewestLocalId() {
        long srvid1 = 0;
        long srvid2 = 0;

        String selection = baseSelection;

        Cursor cursor1 = resolver.query( scopeUri, new String[]{"old_id", "new_id"},
                selection, null, null );
        if ( cursor1 != null ) {
            if ( cursor1.moveToFirst() ) {
                srvid1 = cursor1.getLong( 0 ); // old_id
                srvid2 = cursor1.getLong( 1 ); // new_id
            }
            cursor1.close();
        }
        selection = selectionPrefix + "server_id=" + srvid1;
        Cursor cursor = resolver.query( messageUri, new String[]{"COUNT(*)"}, selection, null,
                null );
        int n = 0;
        if ( cursor != null ) {
            if ( cursor.moveToFirst() ) {
                n = cursor.getInt( 0 );
            }
            cursor.close();
        }
        return n > 0 ? srvid1 : srvid2;
    }

    /**
     * Mirrors getNewestLocalId: returns new_id when a local row carries it, and old_id otherwise.
     */
    public long getOldestLocalId() {
        long srvid1 = 0;
        long srvid2 = 0;

        String selection = baseSelection;

        Cursor cursor1 = context.getContentResolver().query(scopeUri,
                new String[]{"old_id", "new_id"}, selection, null, null);
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                srvid1 = cursor1.getLong(0); // old_id
                srvid2 = cursor1.getLong(1); // new_id
            }
            cursor1.close();
        }
        selection = selectionPrefix + "server_id=" + srvid2;
        Cursor cursor = resolver.query( messageUri,
                new String[]{"COUNT(*)"},
                selection, null,
                null);
        int n = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                n = cursor.getInt(0);
            }
            cursor.close();
        }
        return n > 0 ? srvid2 : srvid1;
    }

    /**
     * Builds a ChatData from the cursor's current row. It returns null when the cursor is null or
     * not on a valid row, and JSON errors for type 10 are passed on to the caller.
     */
    public ChatData readChatData(Cursor cursor) throws JSONException {
        if ( cursor == null ) {
            return null;
        }
        // Moving to the current position fails when the cursor is before the first row or after
        // the last one.
        if ( !cursor.moveToPosition( cursor.getPosition() ) ) {
            AppUtils.logError( "DbChat", "IllegalArgumentException" );
            return null;
        }
        long id = ChatMsgContentProvider.getLongColumn( cursor, "_id" );
        ChatData data = new ChatData();
        data.localId = id;
        data.type = ChatMsgContentProvider.getIntColumn( cursor, "type" );
        data.contentType = ChatMsgContentProvider.getStringColumn(cursor, "content_type");
        data.commitState = ChatMsgContentProvider.getIntColumn( cursor, "commit_state" );
        // server_id is read as an int column.
        data.srvId = ChatMsgContentProvider.getIntColumn( cursor, "server_id" );
        data.sendGid = ChatMsgContentProvider.getLongColumn( cursor, "gid" );
        data.sendTime = ChatMsgContentProvider.getLongColumn( cursor, "send_time" );
        data.content = ChatMsgContentProvider.getStringColumn( cursor, "content" );
        data.unread = ChatMsgContentProvider.getIntColumn( cursor, "unread" );
        data.errcode = ChatMsgContentProvider.getIntColumn( cursor, "errcode" );
        data.errmsg = ChatMsgContentProvider.getStringColumn( cursor, "errmsg" );

        // The type is normalized before the switch below picks which extra columns to read.
        normalizeType(data);
        // Type-specific columns are read only for rows with a positive _id.
        if ( id > 0 ) {
            switch ( data.getType() ) {
                case 2:
                case 12:
                    fillPhotoFields(data, cursor);
                    break;
                case 5: {
                    data.fileId = ChatMsgContentProvider.getStringColumn(cursor, "file_id");
                    data.fileName = ChatMsgContentProvider.getStringColumn(cursor, "file_name");
                    data.fileSize = ChatMsgContentProvider.getLongColumn(cursor, "file_size");
                    data.fileUrl = ChatMsgContentProvider.getStringColumn(cursor, "file_url");
                    break;
                }
                case 3: {
                    data.fileUrl = ChatMsgContentProvider.getStringColumn(cursor, "file_url");
                    data.fileId = ChatMsgContentProvider.getStringColumn(cursor, "file_id");
                    data.duration = ChatMsgContentProvider.getIntColumn(cursor, "duration");
                    data.fileName = ChatMsgContentProvider.getStringColumn(cursor, "file_name");
                    break;
                }
                case 7:
                    data.nameCardId = ChatMsgContentProvider.getLongColumn(cursor, "card_id");
                    data.nameCardIcon = ChatMsgContentProvider.getStringColumn(cursor, "card_icon");
                    data.nameCardName = ChatMsgContentProvider.getStringColumn(cursor, "card_name");
                    break;
                case 8:
                    data.nameCardId = ChatMsgContentProvider.getLongColumn(cursor, "card_id");
                    data.nameCardIcon = ChatMsgContentProvider.getStringColumn(cursor, "card_icon");
                    data.nameCardName = ChatMsgContentProvider.getStringColumn(cursor, "card_name");
                    data.nameCardQunName = ChatMsgContentProvider.getStringColumn(cursor, "card_full_name");
                    break;
                case 9:
                    data.nameCardId = ChatMsgContentProvider.getLongColumn(cursor, "card_id");
                    data.nameCardIcon = ChatMsgContentProvider.getStringColumn(cursor, "card_icon");
                    data.nameCardName = ChatMsgContentProvider.getStringColumn(cursor, "card_name");
                    data.nameCardQunName = ChatMsgContentProvider.getStringColumn(cursor, "card_full_name");
                    data.json = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    data.fileName = ChatMsgContentProvider.getStringColumn(cursor, "file_name");
                    data.weiboCardType = ChatMsgContentProvider.getIntColumn(cursor, "weibo_card_type");

                    // Rows marked "work" by addCard get the homework tip put in front of the card
                    // name.
                    if ("work".equals(data.fileName)) {
                        String tip = context.getResources().getString(R.string.tip_homework);
                        data.nameCardName = String.format(Locale.getDefault(), "%s%s", tip, data.nameCardName);
                    }
                    break;
                case 10: {
                    data.json = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    // Type 10 needs the json column to hold a JSON object. Its qun object, title,
                    // type name and score list fill the score fields.
                    JSONObject json = new JSONObject( data.json );
                    data.scoreId = json.optLong( "id" );

                    JSONObject qun = json.optJSONObject( "qun" );
                    data.qunId = qun.optLong( "id" );
                    data.qunName = qun.optString( "name" );
                    data.qunIcon = qun.optString( "icon" );
                    data.scoreUid = json.optString( "uid" );
                    data.studentNumber = json.optString( "student_number" );
                    data.examTime = json.optLong( "exam_time" );
                    data.scoreTitle = json.optString( "title" );
                    data.typeName = json.optString( "type_name" );
                    data.scoreList = json.optJSONArray( "score_list" ).toString();
                    break;
                }
                case 13:
                case 14:
                    parseJsonExtras(cursor, data);
                    break;
            }
        }

        // For chatType 1 the sender lookup uses target 0; for other chat types it uses this chat's
        // target.
        long target_id = (chatType != 1 ? targetId : 0 );
        DbUserDisplay.UserDisplay ud = DbUserDisplay.get( context, data.getSendGid(), target_id );
        if ( ud != null ) {
            data.setSenderInfo( ud.name, ud.account );
            data.setSendIcon( ud.iconUrl );
        } else {
            // Without a display record, the sender's gid is shown as the name, with an empty
            // account.
            data.setSenderInfo( Long.toString( data.getSendGid() ), "" );
        }
        // Rows of type 6 never raise maxSendTime.
        if ( data.getSendTime() > maxSendTime && data.type != 6 ) {
            maxSendTime = data.getSendTime();
        }
        return data;
    }

    /**
     * Reads the optional json column into the card fields of types 13 and 14. Nothing is filled
     * when the column is not valid.
     */
    private void parseJsonExtras(Cursor cursor, ChatData data) {
        String json = ChatMsgContentProvider.getStringColumn(cursor, "json");
        if (T.isValid(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                data.bizType = jobj.optString("type");
                data.extraText2 = jobj.optString("type_id");

                // Concatenating with "" keeps these fields as strings even when the key is
                // missing.
                data.topTitle = "" + jobj.optString("title");
                data.topRight = "" + jobj.optString("price");
                data.extraInfo = "" + jobj.optString("details");
                data.extraCount = jobj.optInt("category");

                data.extraLink = jobj.optString("order_code");
                data.extraImage = jobj.optString("course_id");

                // 如果json中的时间戳不存在，则使用默认值
                long ctime = jobj.optLong("ctime");
                // A missing or zero ctime leaves the card's time empty instead of formatting the
                // epoch.
                if (ctime > 0) {
                    data.topTime = TimeUtil.formatTime(ctime);
                }
                data.middleTitle = jobj.optString("content_title");
                data.middleSubTitle = jobj.optString("content_subtitle");
                // Accepts content either as an array or as a string holding one. Each non-empty
                // element becomes one MiddleInnerData, in order.
                if (jobj.has("content")) {
                    data.middleInnerList = new ArrayList<>();
                    // 同时兼容String,JsonArray
                    String dataJson = jobj.optString("content");
                    JSONArray arr;
                    if (T.isValid(dataJson)) {
                        arr = new JSONArray(dataJson);
                    } else {
                        arr = jobj.optJSONArray("content");
                    }
                    if (T.isValidArray(arr)) {
                        int size = arr.length();
                        for (int i = 0; i < size; i++) {
                            String str = arr.optString(i);
                            if (T.isValid(str)) {
                                ChatData.MiddleInnerData md = new ChatData.MiddleInnerData();
                                md.text = str;
                                data.middleInnerList.add(md);
                            }
                        }
                    }
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
