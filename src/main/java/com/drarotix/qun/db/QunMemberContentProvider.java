/*
 * Exposes a SQLite database of group members and per-member timestamps through a content provider,
 * and adds static helpers that read and write the timestamp table through the ContentResolver
 * rather than touching SQLite directly. Each URI path is matched to a code that is also the
 * position of its table in QunMemberColumns.TABLES_NAME, so the match codes, the name array and
 * the URI strings must stay in step. Insert, update and delete notify observers when rows change,
 * and query registers the URI on the returned cursor so that it can be refreshed. The static
 * helpers lock on the class and the provider methods lock on the instance.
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
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class QunMemberContentProvider extends ContentProvider {


    public static final String AUTHORITY = "com.drarotix.qun.qunmember";
    /**
     * Raising this number makes onUpgrade run; for any stored version below 2 it drops both tables
     * and rebuilds them empty.
     */
    private static final int VERSION = 2;
    /**
     * Match codes; each is also the index of its table name in QunMemberColumns.TABLES_NAME, and
     * every switch below relies on that.
     */
    private static final int QUN_MEMBER = 0;
    private static final int LOCAL_TM = 1;
    public static final String DB_NAME = "qunmember.db";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String URI_QUN_MEMBER = CONTENT_URI + "/" + QunMemberColumns.TABLES_NAME[QUN_MEMBER];
    public static final String URI_LOCAL_TM = CONTENT_URI + "/" + QunMemberColumns.TABLES_NAME[LOCAL_TM];

    /**
     * UPPER makes the sort ignore letter case, so keys "abc" and "ABC" sort together; pinyinCard
     * exists only in tb_qun_member.
     */
    public static final String ORDER_BY_PINYIN_CARD = "UPPER(pinyinCard) ASC";
    public static final String ORDER_BY = "pinyin ASC";

    private QunMemberHelper mHelper;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, QunMemberColumns.TABLES_NAME[QUN_MEMBER], QUN_MEMBER);
        sUriMatcher.addURI(AUTHORITY, QunMemberColumns.TABLES_NAME[LOCAL_TM], LOCAL_TM);
    }

    /**
     * Writes tm = 0 into every tb_local_tm row of the group, whatever its qid, by updating with a
     * gid filter; gid is also put into the values, which leaves it unchanged. If no row matches,
     * nothing is inserted. SQL failures are printed and swallowed, so callers cannot tell whether
     * the reset happened.
     */
    public static synchronized void cleatTm(@NonNull final Context context, final long gid) {
        final ContentValues val = new ContentValues();
        val.put(QunMemberColumns.GID, gid);
        final long tm = 0;
        val.put("tm", tm);
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = Uri.parse(QunMemberContentProvider.URI_LOCAL_TM);
        final String where = QunMemberColumns.GID + "=" + gid;
        try {
            resolver.update(uri, val, where, null);
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the json column of the cursor's current row, or null when the cursor has no such
     * column or reading it throws; the caller positions the cursor and keeps ownership of it.
     */
    public static String getData(@NonNull final Cursor cursor) {
        try {
            final int col = cursor.getColumnIndex(QunMemberColumns.JSON);
            if (col >= 0) {
                return cursor.getString(col);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Upserts the timestamp for one member of one group. The stored value never goes below what
     * DbQunMember.getMemberTm reports for the qid: with tm = 100 and 150 from there, 150 is
     * written; with tm = 200, 200 is written.
     */
    public static synchronized void putTm(@NonNull final Context context, final long gid, final long qid, long tm) {
        final long tm2 = DbQunMember.getMemberTm(String.valueOf(qid));
        if (tm < tm2) {
            tm = tm2;
        }
        final ContentValues val = new ContentValues();
        val.put(QunMemberColumns.GID, gid);
        val.put(QunMemberColumns.QID, qid);
        val.put("tm", tm);

        Cursor cursor = null;
        try {
            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = Uri.parse(QunMemberContentProvider.URI_LOCAL_TM);
            final String where = QunMemberColumns.GID + "=" + gid + " AND " + QunMemberColumns.QID + "=" + qid;
            // Looks up the row id first so that an existing gid/qid pair is updated in place
            // rather than duplicated; if several rows match, only the first is updated.
            cursor = resolver.query(uri, new String[]{QunMemberColumns._ID}, where, null, null);
            // A null cursor skips both update and insert, so the call writes nothing. Any
            // exception is printed and dropped.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    resolver.update(uri, val, QunMemberColumns._ID + "=" + cursor.getInt(0), null);
                } else {
                    resolver.insert(uri, val);
                }
                cursor.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the tm stored for the gid/qid pair, or 0 when there is no row, the cursor is null or
     * the query throws, so 0 means both "cleared" and "unknown".
     */
    public static synchronized long queryTm(@NonNull final Context context, final long gid, final long qid) {
        Cursor cursor = null;
        long tm = 0;
        try {
            final Uri uri = Uri.parse(QunMemberContentProvider.URI_LOCAL_TM);
            final String where = QunMemberColumns.GID + "=" + gid + " AND " + QunMemberColumns.QID + "=" + qid;
            cursor = context.getContentResolver().query(uri, new String[]{"tm"}, where, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    tm = cursor.getLong(0);
                }
                cursor.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return tm;
    }

    @NonNull
    @Override
    public synchronized ContentProviderResult[] applyBatch(@NonNull final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Only the first operation's URI is notified at the end, so a batch that touches both
        // tables signals just that one. An empty list throws here before any transaction starts.
        final Uri uri = operations.get(0).getUri();
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentProviderResult[] cpResult = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return cpResult;
        } catch (final SQLiteException e) {
            e.printStackTrace();
            throw new OperationApplicationException(e);
        } finally {
            db.endTransaction();
            // Runs in finally, so observers are notified even when the batch was rolled back.
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public synchronized int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] values) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final int length;
        db.beginTransaction();
        try {
            length = values.length;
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
    public synchronized int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        // Unmatched URIs throw before anything is deleted; a null selection deletes every row of
        // the table, as SQLiteDatabase.delete does.
        final int flag = sUriMatcher.match(uri);
        final String table;
        switch (flag) {
            case QUN_MEMBER:
            case LOCAL_TM:
                table = QunMemberColumns.TABLES_NAME[flag];
                break;

            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        final int column = db.delete(table, selection, selectionArgs);
        // Notifies only when at least one row was removed, so deletes that change nothing do not
        // wake observers.
        if (column > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return column;
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        final int flag = sUriMatcher.match(uri);
        switch (flag) {
            case QUN_MEMBER:
            case LOCAL_TM:
                // Both tables are described as directories of rows; no row-level URI is
                // registered, so there is no item type.
                return "vnd.android.cursor.dir/" + QunMemberColumns.TABLES_NAME[flag];
            default:
                return null;
        }
    }

    @Override
    public synchronized Uri insert(@NonNull final Uri uri, final ContentValues values) {
        final int flag = sUriMatcher.match(uri);
        final String table;
        switch (flag) {
            case QUN_MEMBER:
            case LOCAL_TM:
                table = QunMemberColumns.TABLES_NAME[flag];
                try {
                    final SQLiteDatabase db = mHelper.getWritableDatabase();
                    // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at
                    // 1, so row > 0 means that a row was written.
                    final long row = db.insert(table, null, values);
                    if (row > 0) {
                        final Uri CONTENT_URI_NEW = ContentUris.appendId(
                                CONTENT_URI.buildUpon(), row).build();
                        getContext().getContentResolver().notifyChange(uri, null);
                        return CONTENT_URI_NEW;
                    }
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only obtains the helper; SQLiteOpenHelper opens the database file on the first
        // get...Database call.
        mHelper = QunMemberHelper.getInstance(getContext());
        if (null != mHelper) {
            return true;
        }
        return false;
    }

    @Override
    public synchronized Cursor query(@NonNull final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                                     final String sortOrder) {
        SQLiteDatabase db;
        try {
            // If the database cannot be opened for reading, callers get null instead of an
            // exception.
            db = mHelper.getReadableDatabase();
        } catch (final SQLiteException e) {
            return null;
        }
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        final String table;
        final int flag = sUriMatcher.match(uri);
        switch (flag) {
            case QUN_MEMBER:
            case LOCAL_TM:
                table = QunMemberColumns.TABLES_NAME[flag];
                qb.setTables(table);
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        // Arguments pass straight through, with no group-by or having clause.
        final Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        try {
            // 设置ContentContext，以接受工作数据更新的信息
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public synchronized int update(@NonNull final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final String table;
        final int flag = sUriMatcher.match(uri);
        switch (flag) {
            case QUN_MEMBER:
            case LOCAL_TM:
                table = QunMemberColumns.TABLES_NAME[flag];
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final int column = db.update(table, values, selection, selectionArgs);
        if (column > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return column;
    }

    /**
     * Column names shared by both tables; the order of TABLES_NAME must match the QUN_MEMBER and
     * LOCAL_TM codes.
     */
    public static final class QunMemberColumns implements BaseColumns {

        public static final String[] TABLES_NAME = new String[]{
                "tb_qun_member",
                "tb_local_tm",
        };

        public static final String QID = "qid";
        public static final String GID = "gid";
        public static final String UID = "uid";
        public static final String JSON = "json";
        public static final String SEQ = "seq";

        public static final String PINYIN="pinyin";
        /**
         * Default column set for member queries; it leaves out pinyin and pinyinCard.
         */
        public static final String[] PROJECTION = new String[]{QunMemberColumns._ID, GID, QunMemberColumns.QID, SEQ, UID, JSON};
    }

    /**
     * Process-wide helper; it keeps the first Context passed to getInstance for as long as it
     * exists.
     */
    public static class QunMemberHelper extends SQLiteOpenHelper {

        private static QunMemberHelper mInstance;

        private QunMemberHelper(final Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        /**
         * Synchronized on the class so that concurrent first calls create only one helper; later
         * calls ignore their context argument.
         */
        public static synchronized QunMemberHelper getInstance(final Context context) {
            if (null == mInstance) {
                mInstance = new QunMemberHelper(context);
            }
            return mInstance;
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // Member table: gid and qid are required, and the other columns default to 0 or an
            // empty string, so inserts may omit them.
            StringBuilder tb_qun_member = new StringBuilder();
            tb_qun_member.append("CREATE TABLE ").append(QunMemberColumns.TABLES_NAME[QUN_MEMBER]).append(" (");
            tb_qun_member.append(QunMemberColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_qun_member.append(QunMemberColumns.GID).append(" INTEGER NOT NULL,");
            tb_qun_member.append(QunMemberColumns.QID).append(" INTEGER NOT NULL,");
            tb_qun_member.append(QunMemberColumns.UID).append(" INTEGER NOT NULL DEFAULT 0");
            tb_qun_member.append(","+QunMemberColumns.SEQ).append(" INTEGER NOT NULL DEFAULT 0");
            tb_qun_member.append(","+QunMemberColumns.PINYIN).append(" TEXT NOT NULL DEFAULT ''");
            tb_qun_member.append(","+QunMemberColumns.JSON).append(" TEXT NOT NULL DEFAULT ''");
            tb_qun_member.append(",pinyinCard").append(" TEXT NOT NULL DEFAULT ''");
            tb_qun_member.append(")");
            db.execSQL(tb_qun_member.toString());

            // Creates indexes named seq, on (gid, seq), and pinyin, on (gid, qid, pinyinCard).
            db.execSQL("CREATE INDEX "+QunMemberColumns.SEQ+" ON "+QunMemberColumns.TABLES_NAME[QUN_MEMBER]+" ("+QunMemberColumns.GID+", "+QunMemberColumns.SEQ+")");
            db.execSQL("CREATE INDEX "+QunMemberColumns.PINYIN+" ON "+QunMemberColumns.TABLES_NAME[QUN_MEMBER]+" ("+QunMemberColumns.GID+", "+QunMemberColumns.QID+", pinyinCard)");

            // Timestamp table: the (gid, qid) index is not unique, so the rule of one row per pair
            // depends on putTm checking before it inserts; qid and tm may be null.
            StringBuilder tb_local_tm = new StringBuilder();
            tb_local_tm.append("CREATE TABLE ").append(QunMemberColumns.TABLES_NAME[LOCAL_TM]).append(" (");
            tb_local_tm.append(QunMemberColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_local_tm.append(QunMemberColumns.GID).append(" INTEGER NOT NULL, ");
            tb_local_tm.append(QunMemberColumns.QID).append(" INTEGER, ");
            tb_local_tm.append("tm").append(" INTEGER");
            tb_local_tm.append(")");
            db.execSQL(tb_local_tm.toString());
            final String index = "CREATE INDEX "+QunMemberColumns.QID +"_index ON " + QunMemberColumns.TABLES_NAME[LOCAL_TM] + " ("+QunMemberColumns.GID+", "+QunMemberColumns.QID+")";
            db.execSQL(index);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Any database older than version 2 is rebuilt from scratch and loses its rows.
            if (oldVersion < 2) {
                final String drop_tb_qun_member = "Drop TABLE IF EXISTS " + QunMemberColumns.TABLES_NAME[QUN_MEMBER];
                final String drop_tb_local_tm = "Drop TABLE IF EXISTS " + QunMemberColumns.TABLES_NAME[LOCAL_TM];
                db.execSQL(drop_tb_qun_member);
                db.execSQL(drop_tb_local_tm);
                onCreate(db);
            }
        }

    }
}
