/*
 * Caches the chat list in SQLite behind a content provider with two table URIs. tb_chatlist holds
 * one row per (gid, type, target) with the entry's JSON, draft and pin flag, and tb_lastquery
 * holds a timestamp per gid. The static helpers build those URIs and go through the app's
 * ContentResolver to the insert, query, update and delete methods here, which map the URI to a
 * table through sUriMatcher and notify observers after a change. The data entry points are
 * synchronized and share the one ChatListHelper, which lets applyBatch and bulkInsert wrap the
 * per-row calls in a single transaction.
 */
package com.drarotix.qun.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存消息列表
 *
 */
public final class ChatListContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.drarotix.qun.chatlist";
    public static final String DB_NAME = "chatlist.db";
    public static final Uri CONTENT_URI;
    public static final String URI_CHATLIST;
    public static final String URI_CHATLIST_TS;
    /**
     * The match codes equal indexes into ChatColumns.TABLES_NAME, so TABLES_NAME[match] picks the
     * table: a URI ending in tb_lastquery matches 1 and selects "tb_lastquery".
     */
    private static final int CHATLIST = 0;
    private static final int CHATLIST_TS = 1;
    private static final UriMatcher sUriMatcher;
    private static final int VERSION = 5;

    static {

        CONTENT_URI = Uri.parse("content://" + AUTHORITY);
        URI_CHATLIST = CONTENT_URI + "/" + ChatColumns.TABLES_NAME[0];
        URI_CHATLIST_TS = CONTENT_URI + "/" + ChatColumns.TABLES_NAME[1];

        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, ChatColumns.TABLES_NAME[0], CHATLIST);
        sUriMatcher.addURI(AUTHORITY, ChatColumns.TABLES_NAME[1], CHATLIST_TS);
    }

    private ChatListHelper mHelper;

    /**
     * Deletes every row of both tables, since a null selection means no filter; each delete
     * notifies its URI only if rows were removed.
     */
    public static synchronized void clean(@NonNull final Context context) {
        final Uri uri = Uri.parse(URI_CHATLIST);
        context.getContentResolver().delete(uri, null, null);
        final Uri uri2 = Uri.parse(URI_CHATLIST_TS);
        context.getContentResolver().delete(uri2, null, null);
    }

    public static synchronized void clearLastContent(@NonNull final Context context, final long gid, @NonNull final String target) {
        final ContentValues values = new ContentValues();
        final ContentResolver resolver = context.getContentResolver();
        final String where = "gid=" + gid + " AND target=" + target;
        try {
            final Uri uri = Uri.parse(URI_CHATLIST);
            // Only the first row matching gid and target is read. type is not part of the filter,
            // so the update below writes this json to every matching row, whatever its type.
            final Cursor cursor = resolver.query(uri, new String[]{"json"}, where, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        final String data = cursor.getString(0);
                        final JSONObject jsonObject = new JSONObject(data);
                        final JSONObject lastMag = jsonObject.optJSONObject("last_msg");
                        // Blanks last_msg.content only when last_msg is a non-empty object, then
                        // always blanks the top-level last_content, and writes the json back under
                        // the same filter.
                        if (ValueUtil.isNonEmptyJsonObject(lastMag)) {
                            lastMag.put("content", "");
                        }
                        jsonObject.put("last_content", "");
                        values.put("json", jsonObject.toString());
                        resolver.update(uri, values, where, null);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (final NullPointerException e) {
        } catch (final StringIndexOutOfBoundsException e) {
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the json column at the cursor's current row, with no move. It returns null when the
     * cursor lacks that column or the read throws, so callers must check for null.
     */
    @Nullable
    public static String getData(@NonNull final Cursor cursor) {
        try {
            final int index = cursor.getColumnIndex(ChatColumns.JSON);
            if (index < 0) {
                return null;
            }
            return cursor.getString(index);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the getData above, but first moves to position; an out-of-range position gives null.
     */
    @Nullable
    public static String getData(@NonNull final Cursor cursor, final int position) {
        try {
            if (!cursor.moveToPosition(position)) {
                return null;
            }
            final int index = cursor.getColumnIndex(ChatColumns.JSON);
            if (index < 0) {
                return null;
            }
            return cursor.getString(index);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the top column at position reads as a number above zero. The column defaults
     * to the empty string, which reads as 0, so a row that was never pinned gives false.
     */
    public static boolean isTop(@NonNull final Cursor cursor, final int position) {
        try {
            if (!cursor.moveToPosition(position)) {
                return false;
            }
            final int index = cursor.getColumnIndex(ChatColumns.TOP);
            if (index < 0) {
                return false;
            }
            final long top = cursor.getLong(index);
            return top > 0;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Updates only a row that already exists: if no row matches, the draft is dropped and nothing
     * is inserted.
     */
    public static synchronized void putDraft(@NonNull final Context context, final long gid, final int type, final long target, @NonNull final String draft) {
        final ContentValues values = new ContentValues();
        values.put(ChatColumns.DRAFT, draft);
        String where = "gid=" + gid + " AND target=" + target;
        // Type 1 rows are kept apart from all other types, so a draft for gid 7, target 9, type 1
        // leaves the type 0 and type 2 rows with that gid and target untouched.
        if (type == 1) {
            where += " AND type=1";
        } else {
            where += " AND type<>1";
        }
        try {
            final Uri uri = Uri.parse(URI_CHATLIST);
            context.getContentResolver().update(uri, values, where, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the timestamp for gid. It updates the first tb_lastquery row found for that gid by
     * its _id, or inserts a new row when there is none.
     */
    public static synchronized void putTs(@NonNull final Context context, final long gid, final long ts) {
        final ContentValues values = new ContentValues();
        values.put(ChatColumns.GID, gid);
        values.put("ts", ts);
        final String where = "gid=" + gid;
        try {
            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = Uri.parse(URI_CHATLIST_TS);
            final Cursor cursor = resolver.query(uri, new String[]{"_id", "ts"}, where, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int id = cursor.getInt(0);
                    resolver.update(uri, values, "_id=" + id, null);
                } else {
                    resolver.insert(uri, values);
                }
                cursor.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no row for gid or when the query fails, so callers cannot tell a
     * missing timestamp from a stored 0.
     */
    public static synchronized long queryTs(@NonNull final Context context, final long gid) {
        long value = 0;
        try {
            final Uri uri = Uri.parse(URI_CHATLIST_TS);
            final Cursor cursor = context.getContentResolver().query(uri, new String[]{"ts"}, "gid=" + gid, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getLong(0);
                }
                cursor.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @NonNull
    @Override
    public synchronized ContentProviderResult[] applyBatch(@NonNull final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Only the first operation's URI is notified at the end, whatever URIs the others use. An
        // empty list fails here with IndexOutOfBoundsException before any transaction starts.
        final Uri uri = operations.get(0).getUri();
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // super.applyBatch runs each operation through this provider's insert, update or
            // delete. Those calls get the same database from the shared helper, so they join this
            // transaction and a failure rolls all of them back.
            final ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } catch (final SQLiteException e) {
        } catch (final OperationApplicationException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // The notification is sent even when the batch was rolled back.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // Reached only when a step threw and the transaction was rolled back; the empty array
        // tells the caller nothing was applied.
        return new ContentProviderResult[0];
    }

    @Override
    public synchronized int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] values) {
        int nums = 0;
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < values.length; i++) {
                // insert returns the very uri passed in when the row was not stored, and a new URI
                // carrying the row id otherwise. This reference check therefore counts stored
                // rows: of 3 values where one clashes on the unique index, nums is 2.
                if (insert(uri, values[i]) != uri) {
                    nums++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return nums;
    }

    @Override
    public synchronized int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
        int delRows = 0;
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CHATLIST:
            case CHATLIST_TS:
                delRows = db.delete(ChatColumns.TABLES_NAME[match], selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        // Observers are notified only when at least one row was removed.
        if (delRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return delRows;
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CHATLIST:
            case CHATLIST_TS:
                // E.g. "vnd.android.cursor.dir/tb_chatlist". Unknown URIs return null here rather
                // than throwing, unlike the other entry points.
                return "vnd.android.cursor.dir/" + ChatColumns.TABLES_NAME[match];
            default:
                return null;
        }
    }

    @Override
    public synchronized Uri insert(@NonNull final Uri uri, final ContentValues values) {
        final int match = sUriMatcher.match(uri);
        final String table;
        switch (match) {
            case CHATLIST:
            case CHATLIST_TS:
                table = ChatColumns.TABLES_NAME[match];
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        // db.insert returns -1 when the row is rejected, for instance a second row with the same
        // gid, type and target under the unique index.
        final long rowId = db.insert(table, null, values);
        if (rowId > 0) {
            // The notify URI is the table URI plus the row id.
            final Uri inserturi = ContentUris.appendId(uri.buildUpon(), rowId)
                    .build();
            getContext().getContentResolver().notifyChange(inserturi, null);
            return inserturi;
        }
        // On failure the input uri itself comes back, which is what bulkInsert tests for.
        return uri;
    }

    @Override
    public boolean onCreate() {
        // Start-up fails only if the helper is null; the database file is opened on first use.
        mHelper = ChatListHelper.getInstance(getContext());
        return mHelper != null;
    }

    @Override
    public synchronized Cursor query(@NonNull final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        int match = sUriMatcher.match(uri);
        switch (match) {
            case CHATLIST:
            case CHATLIST_TS:
                qb.setTables(ChatColumns.TABLES_NAME[match]);
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        try {
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Ties the cursor to the table URI, so a notifyChange on that URI tells the cursor's
            // observers the data changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (final Exception e) {
            e.printStackTrace();
            // Any query error yields null rather than an exception, and the static helpers check
            // for it.
            return null;
        }
        return cursor;
    }

    @Override
    public synchronized int update(@NonNull final Uri uri, final ContentValues values, final String selection,
                                   final String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);
        final String table;
        switch (match) {
            case CHATLIST:
            case CHATLIST_TS:
                table = ChatColumns.TABLES_NAME[match];
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final int rowsaffected = db.update(table, values, selection, selectionArgs);
        if (rowsaffected > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsaffected;
    }

    public static final class ChatColumns implements BaseColumns {
        public static final String GID = "gid";
        public static final String TYPE = "type";
        public static final String TARGET = "target";
        public static final String JSON = "json";
        public static final String LAST_TIME = "lasttime";
        public static final String PINYIN = "pinyin";
        public static final String TOP = "top";
        public static final String DRAFT = "draft";
        public static final String READONLY = "readonly";
        /**
         * Order matters: index 0 and 1 are the CHATLIST and CHATLIST_TS match codes.
         */
        public static final String[] TABLES_NAME = {"tb_chatlist", "tb_lastquery"};
        public static final String[] PROJECTION = {_ID, GID, TYPE, TARGET, JSON,
                LAST_TIME, PINYIN, TOP, DRAFT, READONLY};
    }

    public static class ChatListHelper extends SQLiteOpenHelper {

        /**
         * One helper per process, so every provider call shares its open database and its
         * transactions.
         */
        private static ChatListHelper mInstance = null;

        private ChatListHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        public static synchronized ChatListHelper getInstance(Context context) {
            if (mInstance == null) {
                mInstance = new ChatListHelper(context);
            }
            return mInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            final String sql = "CREATE TABLE IF NOT EXISTS tb_chatlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "gid INTEGER NOT NULL, type INTEGER NOT NULL, target INTEGER NOT NULL, "
                    + "json TEXT , lasttime INTEGER,pinyin TEXT, top TEXT DEFAULT '', draft TEXT DEFAULT '', readonly INTEGER DEFAULT 0)";
            db.execSQL(sql);
            // The unique index allows at most one row per (gid, type, target). index_pinyin below
            // covers (top, lasttime), not pinyin.
            db.execSQL("CREATE UNIQUE INDEX myindex ON tb_chatlist (gid, type, target)");
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_lastquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "gid INTEGER NOT NULL,ts INTEGER)");
            db.execSQL("CREATE INDEX index_pinyin ON tb_chatlist (top, lasttime)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A database older than version 5 loses both tables and every cached row; onCreate
            // then rebuilds them empty.
            if (oldVersion < 5) {
                db.execSQL(" DROP TABLE IF EXISTS " + ChatColumns.TABLES_NAME[0]);
                db.execSQL(" DROP TABLE IF EXISTS " + ChatColumns.TABLES_NAME[1]);
            }
            onCreate(db);
        }
    }
}
