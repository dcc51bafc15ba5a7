/*
 * Stores chat messages and their scope rows in an SQLite database and exposes them through three
 * content URIs. Two of the URIs map directly to the tb_message and tb_scope tables, and the
 * single-message URI reads tb_message limited to one row. Every method that reads or writes the
 * database is synchronized on the provider, and successful changes notify observers of the
 * affected URI. Batches and bulk inserts run inside one database transaction. The schema comes
 * from a process-wide helper that recreates both tables when the stored version is below 6.
 */
package com.drarotix.qun.activity.chat;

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

import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

/**
 * 聊天消息Provider
 */
public final class ChatMsgContentProvider extends ContentProvider {

    public static final String CONTENT_URI_MESSAGE;

    /**
     * The path is "1" joined directly to the table name, for example "/1tb_message", and the
     * matcher maps it to TYPE_MSG_SINGLE.
     */
    public static final String CONTENT_URI_MESSAGE_SINGLE;

    public static final String CONTENT_URI_SCOPE;

    private static final Uri BASE_URI = Uri.parse("content://com.drarotix.qun.chat");

    /**
     * TYPE_MSG and TYPE_SCOPE double as indexes into ChatColumns.TABLES. TYPE_MSG_SINGLE is 2,
     * which has no entry there, so every switch maps it to TABLES[0] explicitly.
     */
    private static final int TYPE_MSG = 0;

    private static final int TYPE_SCOPE = 1;

    private static final int TYPE_MSG_SINGLE = 2;

    private static final UriMatcher URI_MATCHER;

    /**
     * Shared singleton from ChatHelper.getInstance; it stays null if onCreate was not called.
     */
    private ChatHelper dbHelper;

    /**
     * Reads from the cursor's current row and returns -1 when the column is not in the projection.
     * The string and long readers below follow the same rule, returning null and -1.
     */
    public static int getIntColumn(final Cursor cursor, final String column) {
        int id = cursor.getColumnIndex(column);
        if (id >= 0) {
            return cursor.getInt(id);
        } else {
            return -1;
        }
    }

    public static String getStringColumn(final Cursor cursor, final String column) {
        int id = cursor.getColumnIndex(column);
        if (id >= 0) {
            return cursor.getString(id);
        } else {
            return null;
        }
    }

    public static long getLongColumn(final Cursor cursor, final String column) {
        int id = cursor.getColumnIndex(column);
        if (id >= 0) {
            return cursor.getLong(id);
        } else {
            return -1;
        }
    }

    /**
     * Returns an empty array for an empty or null list. The superclass applies each operation
     * through this provider's own insert, update and delete, all inside one transaction. Any
     * SQLite or operation failure rolls the whole batch back and also returns an empty array.
     */
    @Override
    public synchronized ContentProviderResult[] applyBatch(final ArrayList operations) {
        if (!ValueUtil.hasItems(operations)) {
            return new ContentProviderResult[0];
        }
        // Only the first operation's URI is notified once the batch ends, whether it succeeded or
        // not.
        final ContentProviderOperation op = (ContentProviderOperation) operations.get(0);
        final Uri uri = op.getUri();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } catch (final SQLiteException | OperationApplicationException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return new ContentProviderResult[0];
    }

    /**
     * Each row goes through insert, so server_id defaulting and per-row notifications still apply.
     * All rows commit together, and the return value is the number of values passed, not the
     * number actually stored.
     */
    @Override
    public synchronized int bulkInsert(final Uri uri, final ContentValues[] values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int size = values.length;
            for (int i = 0; i < size; ++i) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
            return size;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int result = 0;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final String table;
        final int type = URI_MATCHER.match(uri);
        switch (type) {
            case TYPE_MSG:
            case TYPE_SCOPE:
                table = ChatColumns.TABLES[type];
                break;
            case TYPE_MSG_SINGLE:
                table = ChatColumns.TABLES[0];
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        result = db.delete(table, selection, selectionArgs);
        if (result > 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    /**
     * Returns a directory MIME type for the two table URIs, an item type for the single-message
     * URI, and null for anything else.
     */
    @Override
    public String getType(final Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case TYPE_MSG:
            case TYPE_SCOPE:
                return "vnd.android.cursor.dir/" + ChatColumns.TABLES[URI_MATCHER.match(uri)];
            case TYPE_MSG_SINGLE:
                return "vnd.android.cursor.item/" + ChatColumns.TABLES[0];
            default:
                break;
        }
        return null;
    }

    /**
     * Returns false when the helper could not be obtained, which marks the provider as failed to
     * start.
     */
    @Override
    public boolean onCreate() {
        dbHelper = ChatHelper.getInstance(getContext());
        return dbHelper != null;
    }

    @Override
    public synchronized Cursor query(final Uri uri, final String[] projection, final String selection,
                                     final String[] selectionArgs, final String sortOrder) {
        Cursor cursor = null;
        final SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final int type = URI_MATCHER.match(uri);
        final String table;
        switch (type) {
            case TYPE_MSG:
            case TYPE_SCOPE:
                table = ChatColumns.TABLES[type];
                break;
            case TYPE_MSG_SINGLE:
                table = ChatColumns.TABLES[0];
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        qBuilder.setTables(table);
        // The single-message URI caps the result at one row, so callers should choose the row
        // through selection and sort order.
        final String limit = (type == TYPE_MSG_SINGLE) ? "1" : null;
        try {
            cursor = qBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
            if (cursor != null) {
                if (getContext() != null) {
                    // Registering the request URI lets this cursor observe the notifyChange calls
                    // made by the write methods.
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
            }
        } catch (final Exception e) {
            // Any query failure is printed and reported to the caller as a null cursor.
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String selection,
                                   final String[] selectionArgs) {
        final int type = URI_MATCHER.match(uri);
        final String table;
        switch (type) {
            case TYPE_MSG:
            case TYPE_SCOPE:
                table = ChatColumns.TABLES[type];
                break;
            case TYPE_MSG_SINGLE:
                table = ChatColumns.TABLES[0];
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result = db.update(table, values, selection, selectionArgs);
        if (result > 0) {
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }

    @Override
    public synchronized Uri insert(final Uri uri, ContentValues values) {
        // 获取插入到数据库后的行号
        long id = -1;
        final int type = URI_MATCHER.match(uri);
        final String table;
        switch (type) {
            case TYPE_MSG_SINGLE:
                table = ChatColumns.TABLES[0];
                break;
            case TYPE_SCOPE:
                table = ChatColumns.TABLES[type];
                break;
            case TYPE_MSG:
                table = ChatColumns.TABLES[type];
                if (values != null) {
                    // A server_id of 0 is replaced with the current time offset by Long.MIN_VALUE,
                    // giving a distinct negative value. For example, a time of 1000 ms gives
                    // Long.MIN_VALUE + 1000. This keeps such rows from colliding on the unique
                    // (user_id, chat_type, server_id) index, as long as they are inserted in
                    // different milliseconds.
                    long server_id = values.getAsLong("server_id");
                    if (server_id == 0) {
                        server_id = System.currentTimeMillis() + Long.MIN_VALUE;
                        values.put("server_id", server_id);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        id = db.insert(table, null, values);
        // On success the returned and notified URI is the request URI with the new row id
        // appended. When the insert fails, the unchanged request URI is returned and nothing is
        // notified.
        if (id > 0 && getContext() != null) {
            // The returned uri is the request uri plus the row id.
            final Uri result = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(result, null);
            return result;
        } else {
            return uri;
        }
    }

    static public final class ChatColumns implements BaseColumns {

        /**
         * Column names that callers can use for projections on tb_message, starting with the _ID
         * from BaseColumns.
         */
        public final static String[] COLUMNS = new String[]{_ID, "user_id", "target_id", "server_id", "gid",
                "commit_state", "send_time", "type", "chat_type", "content", "unread", "errcode", "errmsg", "json",
                "file_id", "content_type", "weibo_card_type", "card_id", "card_icon", "card_name", "card_full_name",
                "file_name", "file_size", "file_path", "file_url", "server_file_id", "duration", "large_id",
                "middle_id", "small_id", "large_path", "middle_path", "small_path", "large_url", "middle_url",
                "small_url", "pic_wxh", "emo_big_url", "emo_medium_url", "lat", "lng", "address"};

        /**
         * Index 0 is the message table and index 1 the scope table, matching TYPE_MSG and
         * TYPE_SCOPE.
         */
        final static String[] TABLES = new String[]{"tb_message", "tb_scope"};
    }

    /**
     * Opens "chatmsg.db" at schema version 6 and is shared across the process through getInstance.
     */
    static class ChatHelper extends SQLiteOpenHelper {

        private static final String name = "chatmsg.db";

        private static final int version = 6;

        private static ChatHelper instance;

        /**
         * The outer method lock and the inner class lock both guard creation, so at most one
         * helper is built.
         */
        static synchronized ChatHelper getInstance(final Context context) {
            // 双重检索防止多线程
            if (instance == null) {
                synchronized (ChatHelper.class) {
                    if (instance == null) {
                        instance = new ChatHelper(context);
                    }
                }
            }
            return instance;
        }

        private ChatHelper(final Context context) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS tb_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL,target_id INTEGER NOT NULL, gid INTEGER NOT NULL,server_id INTEGER NOT NULL, commit_state INTEGER NOT NULL, send_time INTEGER NOT NULL, type INTEGER NOT NULL, chat_type INTEGER NOT NULL, content TEXT DEFAULT '', unread INTEGER default 0, errcode INTEGER default 0, errmsg TEXT, json TEXT, file_id TEXT, content_type TEXT,weibo_card_type INTEGER, card_id TEXT, card_icon TEXT, weibo_card_share TEXT, card_full_name TEXT, card_name TEXT, file_name TEXT, file_size INTEGER default 0, file_path TEXT, file_url TEXT, server_file_id TEXT, duration INTEGER default 0, large_id TEXT, middle_id TEXT, small_id TEXT,large_path TEXT, middle_path TEXT, small_path TEXT, large_url TEXT, middle_url TEXT, small_url TEXT, pic_wxh TEXT, emo_big_url TEXT, emo_medium_url TEXT, lat TEXT, lng TEXT, address TEXT)");
            // Keeps at most one row per user, chat type and server id, which is why inserts give
            // unsent rows a distinct negative server_id.
            db.execSQL("CREATE UNIQUE INDEX index_uni ON tb_message (user_id, chat_type, server_id)");
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS tb_scope (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, target_id INTEGER NOT NULL,chat_type INTEGER NOT NULL, old_id INTEGER,new_id INTEGER,srvcount INTEGER,lasttime TIMESTAMP)");
            db.execSQL("CREATE INDEX index_target ON tb_message (target_id, chat_type)");
            db.execSQL("CREATE INDEX index_sendtime ON tb_message (send_time)");
        }

        /**
         * For stored versions below 6, both tables are dropped, so their rows are lost. The tables
         * are then rebuilt by onCreate, whose CREATE TABLE IF NOT EXISTS statements leave any
         * existing tables untouched.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            if (oldVersion < 6) {
                db.execSQL(" DROP TABLE IF EXISTS tb_message");
                db.execSQL(" DROP TABLE IF EXISTS tb_scope");
            }
            onCreate(db);
        }
    }

    static {
        // BASE_URI is converted to its string form for these constants. The same table names are
        // registered with the matcher under the same authority, so each constant resolves to its
        // type code.
        CONTENT_URI_MESSAGE = BASE_URI + "/" + ChatColumns.TABLES[TYPE_MSG];
        CONTENT_URI_MESSAGE_SINGLE = BASE_URI + "/1" + ChatColumns.TABLES[TYPE_MSG];
        CONTENT_URI_SCOPE = BASE_URI + "/" + ChatColumns.TABLES[TYPE_SCOPE];
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.drarotix.qun.chat", ChatColumns.TABLES[TYPE_MSG], TYPE_MSG);
        URI_MATCHER.addURI("com.drarotix.qun.chat", "1" + ChatColumns.TABLES[TYPE_MSG], TYPE_MSG_SINGLE);
        URI_MATCHER.addURI("com.drarotix.qun.chat", ChatColumns.TABLES[TYPE_SCOPE], TYPE_SCOPE);
    }
}
