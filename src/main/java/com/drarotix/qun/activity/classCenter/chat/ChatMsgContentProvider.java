/*
 * Exposes a local SQLite chat store with a message table and a scope table as a content provider
 * under the authority com.drarotix.qun.chatcenter. Three uris are matched: the message table, the
 * scope table, and a first-message uri that reads the message table limited to one row. query,
 * insert, update and delete throw IllegalArgumentException for any other uri. These write and read
 * entry points are synchronized and use the single ChatHelper fetched in onCreate, and writes call
 * notifyChange so that cursors returned by query refresh. bulkInsert and applyBatch wrap their
 * inner calls in one transaction on the same writable database.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Objects;

public final class ChatMsgContentProvider extends ContentProvider {

    private static final Uri baseUri = Uri.parse("content://com.drarotix.qun.chatcenter");
    public static final String messageUri = String.valueOf(baseUri) + "/"
            + ChatColumns.tableNames[ChatHelper.MESSAGE_TABLE_INDEX];
    public static final String firstMessageUri = String.valueOf(baseUri) + "/1" + ChatColumns.tableNames[ChatHelper.MESSAGE_TABLE_INDEX];
    public static final String scopeUri = String.valueOf(baseUri) + "/"
            + ChatColumns.tableNames[ChatHelper.SCOPE_TABLE_INDEX];
    /**
     * Match codes are the ChatHelper indexes: 0 for tb_message, 1 for tb_scope and 2 for
     * 1tb_message. Codes 0 and 1 also index ChatColumns.tableNames, while 2 has no entry there and
     * is mapped back to 0 before use.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.drarotix.qun.chatcenter", ChatColumns.tableNames[ChatHelper.MESSAGE_TABLE_INDEX], ChatHelper.MESSAGE_TABLE_INDEX);
        uriMatcher.addURI("com.drarotix.qun.chatcenter", "1"
                + ChatColumns.tableNames[ChatHelper.MESSAGE_TABLE_INDEX], ChatHelper.FIRST_MESSAGE_TABLE_INDEX);

        uriMatcher.addURI("com.drarotix.qun.chatcenter", ChatColumns.tableNames[ChatHelper.SCOPE_TABLE_INDEX],
                ChatHelper.SCOPE_TABLE_INDEX);
    }

    private ChatHelper dbHelper;

    /**
     * Returns -1 when the cursor's projection lacks the column; getLongColumn does the same, and
     * getStringColumn returns null.
     */
    public static int getIntColumn(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        if (index >= 0) {
            return c.getInt(index);
        } else {
            return -1;
        }
    }

    public static long getLongColumn(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        if (index >= 0) {
            return c.getLong(index);
        } else {
            return -1;
        }
    }

    public static String getStringColumn(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        if (index >= 0) {
            return c.getString(index);
        } else {
            return null;
        }
    }

    /**
     * Throws NullPointerException when the provider has no context; the null observer means no
     * observer is left out of the notification.
     */
    private static void notifyUriChanged(Context context, Uri uri) {
        Objects.requireNonNull(context);
        context.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public synchronized ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            {
        // An empty list throws here, before any transaction starts. The first operation's uri is
        // the only one notified, once, whichever tables the batch touched.
        Uri uri = operations.get(0).getUri();
        ChatHelper helper = dbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();

        db.beginTransaction();
        try {
            // The base implementation applies each operation by calling this provider's insert,
            // update or delete. Those reuse the same writable database, so they run inside this
            // transaction.
            ContentProviderResult[] result = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return result;
        } catch (SQLiteException e) {
            return new ContentProviderResult[0];
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return new ContentProviderResult[0];
        } finally {
            db.endTransaction();
            // This runs even after a rollback, so observers are notified even when nothing
            // changed.
            notifyUriChanged(getContext(), uri);
        }
    }

    /**
     * Each row goes through insert, so each stored row is notified on its own uri, and the whole
     * loop commits as one transaction. The return value is values.length, the number of rows
     * requested: a row that insert could not store still counts.
     */
    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        ChatHelper helper = dbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();
        int length = values.length;
        db.beginTransaction();
        try {
            for (int i = 0; i < length; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return length;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {

        ChatHelper helper = dbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();
        int table = ChatHelper.MESSAGE_TABLE_INDEX;

        // The first-message uri maps to the whole message table here; the one-row limit applies
        // only in query.
        switch (uriMatcher.match(uri)) {
            case ChatHelper.MESSAGE_TABLE_INDEX:
            case ChatHelper.SCOPE_TABLE_INDEX:
                table = uriMatcher.match(uri);
                break;
            case ChatHelper.FIRST_MESSAGE_TABLE_INDEX: {
                table = ChatHelper.MESSAGE_TABLE_INDEX;
                break;
            }
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }

        // A null selection deletes every row of the table; observers are notified only when at
        // least one row went away.
        int count = db.delete(ChatColumns.tableNames[table], selection, selectionArgs);
        if (count > 0) {
            notifyUriChanged(getContext(), uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Table uris report a directory type and the first-message uri an item type, for example
        // vnd.android.cursor.item/tb_message; an unmatched uri gives null instead of throwing.
        switch (uriMatcher.match(uri)) {
            case ChatHelper.MESSAGE_TABLE_INDEX:
            case ChatHelper.SCOPE_TABLE_INDEX:
                return "vnd.android.cursor.dir/" + ChatColumns.tableNames[uriMatcher.match(uri)];
            case ChatHelper.FIRST_MESSAGE_TABLE_INDEX:
                return "vnd.android.cursor.item/" + ChatColumns.tableNames[ChatHelper.MESSAGE_TABLE_INDEX];
        }
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {

        int table = ChatHelper.MESSAGE_TABLE_INDEX;

        switch (uriMatcher.match(uri)) {
            case ChatHelper.MESSAGE_TABLE_INDEX:
            case ChatHelper.SCOPE_TABLE_INDEX:
                table = uriMatcher.match(uri);
                break;
            case ChatHelper.FIRST_MESSAGE_TABLE_INDEX: {
                table = ChatHelper.MESSAGE_TABLE_INDEX;
                break;
            }
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }

        Uri result = uri;
        ChatHelper helper = dbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();

        // SQLiteDatabase.insert returns -1 on failure, for instance for a duplicate (chat_type,
        // server_id) pair. In that case the request uri is returned unchanged and nobody is
        // notified.
        long id = db.insert(ChatColumns.tableNames[table], null, values);
        if (id > 0) {
            // The row id is appended to the request uri.
            result = ContentUris.withAppendedId(uri, id);
            notifyUriChanged(getContext(), result);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // All providers in the process share the one ChatHelper; the database file is opened
        // lazily on the first read or write.
        dbHelper = ChatHelper.getInstance(getContext());
        return dbHelper != null;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        ChatHelper helper = dbHelper;
        SQLiteDatabase db = helper.getReadableDatabase();

        int table = ChatHelper.MESSAGE_TABLE_INDEX;
        String limit = null;
        switch (uriMatcher.match(uri)) {
            case ChatHelper.MESSAGE_TABLE_INDEX:
            case ChatHelper.SCOPE_TABLE_INDEX:
                table = uriMatcher.match(uri);
                break;
            case ChatHelper.FIRST_MESSAGE_TABLE_INDEX: {
                // only the first matching row
                table = ChatHelper.MESSAGE_TABLE_INDEX;
                // Which row counts as first depends entirely on the caller's sortOrder.
                limit = "1";
                break;
            }
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        qb.setTables(ChatColumns.tableNames[table]);
        Cursor c = null;
        try {
            // Any exception, including a failed query, is printed and reported to the caller as a
            // null cursor.
            c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
            Context context = getContext();
            Objects.requireNonNull(context);
            // The cursor watches the request uri and its children. A cursor on 1tb_message does
            // not receive notifications sent for tb_message.
            c.setNotificationUri(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            c = null;
        }
        return c;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int table = ChatHelper.MESSAGE_TABLE_INDEX;
        // As in delete, the first-message uri updates every matching message row without a one-row
        // limit.
        switch (uriMatcher.match(uri)) {
            case ChatHelper.MESSAGE_TABLE_INDEX:
            case ChatHelper.SCOPE_TABLE_INDEX:
                table = uriMatcher.match(uri);
                break;
            case ChatHelper.FIRST_MESSAGE_TABLE_INDEX: {
                table = ChatHelper.MESSAGE_TABLE_INDEX;
                break;
            }
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }

        ChatHelper helper = dbHelper;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Observers of the request uri are notified only when at least one row changed.
        int count = db.update(ChatColumns.tableNames[table], values, selection, selectionArgs);
        if (count > 0) {
            notifyUriChanged(getContext(), uri);
        }
        return count;
    }

    public static final class ChatColumns implements BaseColumns {

        /**
         * Indexed by MESSAGE_TABLE_INDEX (0) and SCOPE_TABLE_INDEX (1), so the order of these two
         * entries must stay in step with those constants.
         */
        public static final String[] tableNames = {ChatHelper.MESSAGE_TABLE_NAME, ChatHelper.SCOPE_TABLE_NAME};

        public static final String[] columnNames = {_ID, ChatHelper.COL_USER_ID, ChatHelper.COL_TARGET_ID,
                ChatHelper.COL_SERVER_ID, ChatHelper.COL_GLOBAL_ID, ChatHelper.COL_COMMIT_STATE,
                ChatHelper.COL_SEND_TIME, ChatHelper.COL_TYPE, ChatHelper.COL_CHAT_TYPE, ChatHelper.COL_CONTENT,
                ChatHelper.COL_UNREAD, ChatHelper.COL_ERROR_CODE, ChatHelper.COL_ERROR_MESSAGE, ChatHelper.COL_JSON,
                ChatHelper.COL_FILE_ID, ChatHelper.COL_CONTENT_TYPE, ChatHelper.COL_WEIBO_CARD_TYPE,
                ChatHelper.COL_CARD_ID, ChatHelper.COL_CARD_AVATAR, ChatHelper.COL_CARD_NAME,
                ChatHelper.COL_CARD_FULL_NAME, ChatHelper.COL_FILE_NAME, ChatHelper.COL_FILE_SIZE,
                ChatHelper.COL_FILE_PATH, ChatHelper.COL_FILE_URL, ChatHelper.COL_SERVER_FILE_ID,
                ChatHelper.COL_DURATION, ChatHelper.COL_LARGE_ID, ChatHelper.COL_MIDDLE_ID, ChatHelper.COL_SMALL_ID,
                ChatHelper.COL_LARGE_PATH, ChatHelper.COL_MIDDLE_PATH, ChatHelper.COL_SMALL_PATH,
                ChatHelper.COL_LARGE_URL, ChatHelper.COL_MIDDLE_URL, ChatHelper.COL_SMALL_URL,
                ChatHelper.COL_PIC_WXH, ChatHelper.COL_BIG_EMO_URL, ChatHelper.COL_MEDIUM_EMO_URL,
                ChatHelper.COL_LAT, ChatHelper.COL_LNG, ChatHelper.COL_ADDRESS,};
    }

    /**
     * Singleton open helper for the chatcourse.db file at schema version 5.
     */
    public static class ChatHelper extends SQLiteOpenHelper {
        public static final int MESSAGE_TABLE_INDEX = 0;
        /**
         * 2 lies past the end of tableNames, so it must never be used to index that array
         * directly.
         */
        public static final int FIRST_MESSAGE_TABLE_INDEX = 2;
        public static final int SCOPE_TABLE_INDEX = 1;
        public static final String MESSAGE_TABLE_NAME = "tb_message";
        public static final String SCOPE_TABLE_NAME = "tb_scope";

        public static final String COL_USER_ID = "user_id";
        public static final String COL_SERVER_ID = "server_id";
        public static final String COL_TARGET_ID = "target_id";
        public static final String COL_GLOBAL_ID = "gid";
        public static final String COL_COMMIT_STATE = "commit_state";
        public static final String COL_SEND_TIME = "send_time";
        public static final String COL_TYPE = "type";
        public static final String COL_CHAT_TYPE = "chat_type";
        public static final String COL_CONTENT = "content";
        public static final String COL_UNREAD = "unread";
        public static final String COL_ERROR_CODE = "errcode";
        public static final String COL_ERROR_MESSAGE = "errmsg";
        public static final String COL_JSON = "json";
        public static final String COL_FILE_ID = "file_id";
        public static final String COL_CONTENT_TYPE = "content_type";
        public static final String COL_WEIBO_CARD_TYPE = "weibo_card_type";
        public static final String COL_CARD_ID = "card_id";
        public static final String COL_CARD_AVATAR = "card_icon";
        public static final String COL_CARD_NAME = "card_name";
        public static final String COL_CARD_FULL_NAME = "card_full_name";
        public static final String COL_FILE_NAME = "file_name";
        public static final String COL_FILE_SIZE = "file_size";
        public static final String COL_FILE_PATH = "file_path";
        public static final String COL_FILE_URL = "file_url";
        public static final String COL_SERVER_FILE_ID = "server_file_id";
        public static final String COL_DURATION = "duration";
        public static final String COL_LARGE_ID = "large_id";
        public static final String COL_MIDDLE_ID = "middle_id";
        public static final String COL_SMALL_ID = "small_id";
        public static final String COL_LARGE_PATH = "large_path";
        public static final String COL_MIDDLE_PATH = "middle_path";
        public static final String COL_SMALL_PATH = "small_path";
        public static final String COL_LARGE_URL = "large_url";
        public static final String COL_MIDDLE_URL = "middle_url";
        public static final String COL_SMALL_URL = "small_url";
        public static final String COL_PIC_WXH = "pic_wxh";
        public static final String COL_BIG_EMO_URL = "emo_big_url";
        public static final String COL_MEDIUM_EMO_URL = "emo_medium_url";
        public static final String COL_LAT = "lat";
        public static final String COL_LNG = "lng";
        public static final String COL_ADDRESS = "address";

        private static final String DB_NAME = "chatcourse.db";
        private static ChatHelper instance;

        private ChatHelper(Context context) {
            super(context, DB_NAME, null, 5);
        }

        /**
         * The first Context passed is kept inside the singleton; later calls return the same
         * helper whatever context they pass.
         */
        public static synchronized ChatHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (ChatHelper.class) {
                    if (instance == null) {
                        instance = new ChatHelper(context);
                    }
                }
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The message table requires user, target, global id, server id, commit state, send
            // time, type and chat type on every insert; content defaults to an empty string, and
            // unread and errcode default to 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE_NAME + " (" + ChatColumns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_USER_ID + " INTEGER NOT NULL,"
                    + COL_TARGET_ID + " INTEGER NOT NULL, " + COL_GLOBAL_ID + " INTEGER NOT NULL,"
                    + COL_SERVER_ID + " INTEGER NOT NULL, " + COL_COMMIT_STATE + " INTEGER NOT NULL, "
                    + COL_SEND_TIME + " INTEGER NOT NULL, " + COL_TYPE + " INTEGER NOT NULL, " + COL_CHAT_TYPE
                    + " INTEGER NOT NULL, " + COL_CONTENT + " TEXT DEFAULT '', " + COL_UNREAD
                    + " INTEGER default 0, " + COL_ERROR_CODE + " INTEGER default 0, " + COL_ERROR_MESSAGE + " TEXT, "
                    + COL_JSON + " TEXT, " + COL_FILE_ID + " TEXT, " + COL_CONTENT_TYPE + " TEXT,"
                    + COL_WEIBO_CARD_TYPE + " INTEGER, " + COL_CARD_ID + " TEXT, " + COL_CARD_AVATAR
                    + " TEXT, " + "weibo_card_share" + " TEXT, " + COL_CARD_FULL_NAME + " TEXT, " + COL_CARD_NAME
                    + " TEXT, " + COL_FILE_NAME + " TEXT, " + COL_FILE_SIZE + " INTEGER, " + COL_FILE_PATH
                    + " TEXT, " + COL_FILE_URL + " TEXT, " + COL_SERVER_FILE_ID + " TEXT, " + COL_DURATION
                    + " INTEGER, " + COL_LARGE_ID + " TEXT, " + COL_MIDDLE_ID + " TEXT, " + COL_SMALL_ID
                    + " TEXT," + COL_LARGE_PATH + " TEXT, " + COL_MIDDLE_PATH + " TEXT, " + COL_SMALL_PATH
                    + " TEXT, " + COL_LARGE_URL + " TEXT, " + COL_MIDDLE_URL + " TEXT, " + COL_SMALL_URL
                    + " TEXT, " + COL_PIC_WXH + " TEXT, " + COL_BIG_EMO_URL + " TEXT, " + COL_MEDIUM_EMO_URL
                    + " TEXT, " + COL_LAT + " TEXT, " + COL_LNG + " TEXT, " + COL_ADDRESS + " TEXT" + ")");

            // Scope rows keep user, target and chat type plus old_id, new_id, srvcount and
            // lasttime, which this provider only stores and returns.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SCOPE_TABLE_NAME + " (" + ChatColumns._ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_USER_ID + " INTEGER NOT NULL, "
                    + COL_TARGET_ID + " INTEGER NOT NULL," + COL_CHAT_TYPE + " INTEGER NOT NULL, " + "old_id"
                    + " INTEGER," + "new_id" + " INTEGER," + "srvcount" + " INTEGER," + "lasttime" + " TIMESTAMP"
                    + ")");

            // The unique index on (chat_type, server_id) makes a second insert of the same server
            // message under the same chat type fail instead of adding a duplicate row.
            db.execSQL("CREATE UNIQUE INDEX index_uni ON " + MESSAGE_TABLE_NAME + " (" + COL_CHAT_TYPE
                    + ", " + COL_SERVER_ID + ")");
            db.execSQL("CREATE INDEX index_uid ON " + MESSAGE_TABLE_NAME + " (" + COL_USER_ID + ")");
            db.execSQL("CREATE INDEX index_target ON " + MESSAGE_TABLE_NAME + " (" + COL_TARGET_ID
                    + ", " + COL_CHAT_TYPE + ")");
            db.execSQL("CREATE INDEX index_send_time ON " + MESSAGE_TABLE_NAME + " (" + COL_SEND_TIME + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version below 5 loses every cached message and scope: both tables and all four
            // indexes are dropped, and onCreate rebuilds them empty.
            if (oldVersion < 5) {
                db.execSQL(" DROP TABLE IF EXISTS " + MESSAGE_TABLE_NAME);
                db.execSQL(" DROP TABLE IF EXISTS " + SCOPE_TABLE_NAME);
                db.execSQL(" DROP INDEX IF EXISTS index_uni");
                db.execSQL(" DROP INDEX IF EXISTS index_uid");
                db.execSQL(" DROP INDEX IF EXISTS index_target");
                db.execSQL(" DROP INDEX IF EXISTS index_send_time");
            }
            onCreate(db);
        }
    }
}
