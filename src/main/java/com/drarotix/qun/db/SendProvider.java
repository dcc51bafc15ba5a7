/*
 * Stores queued outgoing messages and their attachments, parameters, pictures, audio and log
 * entries in a SQLite database, and exposes six of its tables through a content provider. A URI
 * path is matched to a code, getTable turns the code into a table name, and every data method
 * holds both the instance monitor and a static lock, so access is serialized across provider
 * instances. Insert, update and delete log failures and return null or 0 instead of throwing,
 * while query lets the exception for an unmatched URI escape. The database comes from a singleton
 * helper that retries opening once before it gives up.
 */
package com.drarotix.qun.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.AppUtils;

public final class SendProvider extends ContentProvider {
    public static final String AUTHORITY = "com.drarotix.qun.sendprovider";
    public static final String CONT_ID = "contid";
    private static final String DB_NAME = "sending.db";
    /**
     * Any database below version 5 is dropped and rebuilt empty by onUpgrade.
     */
    private static final int VERSION = 5;

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Match codes that also index TABLES_NAME; getTable and getType map each one explicitly.
     */
    private static final int SEND_RECORD = 0;
    private static final int SEND_PARAMS = 1;
    private static final int SEND_ATTACH = 2;
    private static final int SEND_PICTURE = 3;
    private static final int SEND_AUDIO = 4;
    private static final int SEND_LOG = 5;

    /**
     * tb_completed, which the helper also creates, is absent here, so no URI reaches it.
     */
    private static final String[] TABLES_NAME = new String[]{
            "tb_sending",
            "tb_params",
            "tb_attached",
            "tb_pictures",
            "tb_audios",
            "tb_log",
    };

    public static final String URI_SEND_RECORD = CONTENT_URI + "/" + TABLES_NAME[SEND_RECORD];

    public static final String URI_PARAM = CONTENT_URI + "/" + TABLES_NAME[SEND_PARAMS];

    public static final String URI_ATTACH = CONTENT_URI + "/" + TABLES_NAME[SEND_ATTACH];
    public static final String URI_PICTURE = CONTENT_URI + "/" + TABLES_NAME[SEND_PICTURE];
    public static final String URI_AUDIO = CONTENT_URI + "/" + TABLES_NAME[SEND_AUDIO];
    public static final String URI_LOG = CONTENT_URI + "/" + TABLES_NAME[SEND_LOG];

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * 同步锁，防止并发访问数据库
     */
    private static final Object sProviderLock = new Object();

    static {
        sUriMatcher.addURI(AUTHORITY, TABLES_NAME[SEND_RECORD], SEND_RECORD);
        sUriMatcher.addURI(AUTHORITY, TABLES_NAME[SEND_PARAMS], SEND_PARAMS);
        sUriMatcher.addURI(AUTHORITY, TABLES_NAME[SEND_ATTACH], SEND_ATTACH);
        sUriMatcher.addURI(AUTHORITY, TABLES_NAME[SEND_PICTURE], SEND_PICTURE);
        sUriMatcher.addURI(AUTHORITY, TABLES_NAME[SEND_AUDIO], SEND_AUDIO);
        sUriMatcher.addURI(AUTHORITY, TABLES_NAME[SEND_LOG], SEND_LOG);
    }

    /**
     * Maps a match code to its table and throws IllegalArgumentException, naming the URI, for
     * NO_MATCH (-1) or any other unknown code; each caller decides whether that exception escapes.
     */
    private String getTable(Uri uri, int flag) {
        switch (flag) {
            case SEND_RECORD:
                return TABLES_NAME[SEND_RECORD];
            case SEND_PARAMS:
                return TABLES_NAME[SEND_PARAMS];
            case SEND_ATTACH:
                return TABLES_NAME[SEND_ATTACH];
            case SEND_PICTURE:
                return TABLES_NAME[SEND_PICTURE];
            case SEND_AUDIO:
                return TABLES_NAME[SEND_AUDIO];
            case SEND_LOG:
                return TABLES_NAME[SEND_LOG];
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
    }

    @Override
    public synchronized int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        synchronized (sProviderLock) {
            try {
                final SendingHelper helper = SendingHelper.getInstance(getContext());
                if (helper != null) {
                    final SQLiteDatabase db = helper.getWritableDatabase();
                    final int flag = sUriMatcher.match(uri);
                    // Sits inside the try, so an unmatched URI is logged and reported as 0 rows
                    // instead of being thrown.
                    final String table = getTable(uri, flag);
                    final int column = db.delete(table, selection, selectionArgs);
                    // Observers are notified only when rows were removed and a Context is still
                    // attached.
                    if (column > 0 && getContext() != null) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                    return column;
                } else {
                    Log.e("SendProvider", "delete: SendingHelper is null");
                    return 0;
                }
            } catch (Exception e) {
                Log.e("SendProvider", "delete error: " + uri, e);
                return 0;
            }
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Every table is advertised as a directory type; the matcher registers only table paths,
        // so a URI with a row id appended, like those insert returns, matches nothing.
        final int flag = sUriMatcher.match(uri);
        switch (flag) {
            case SEND_RECORD:
                return "vnd.android.cursor.dir/" + TABLES_NAME[SEND_RECORD];
            case SEND_PARAMS:
                return "vnd.android.cursor.dir/" + TABLES_NAME[SEND_PARAMS];
            case SEND_ATTACH:
                return "vnd.android.cursor.dir/" + TABLES_NAME[SEND_ATTACH];
            case SEND_PICTURE:
                return "vnd.android.cursor.dir/" + TABLES_NAME[SEND_PICTURE];
            case SEND_AUDIO:
                return "vnd.android.cursor.dir/" + TABLES_NAME[SEND_AUDIO];
            case SEND_LOG:
                return "vnd.android.cursor.dir/" + TABLES_NAME[SEND_LOG];
            default:
                return null;
        }
    }

    @Override
    public synchronized Uri insert(@NonNull Uri uri, ContentValues values) {
        synchronized (sProviderLock) {
            try {
                final SendingHelper helper = SendingHelper.getInstance(getContext());
                if (helper != null) {
                    final int flag = sUriMatcher.match(uri);
                    final String table = getTable(uri, flag);
                    final SQLiteDatabase db = helper.getWritableDatabase();
                    // Returns -1 on failure, and AUTOINCREMENT ids start at 1, so row > 0 means
                    // that a row was written.
                    final long row = db.insert(table, null, values);
                    // When a row was written but no Context is attached, this branch is skipped
                    // and control falls through to the null return.
                    if (row > 0 && getContext() != null) {
                        // Builds the table URI plus the new id, for example .../tb_sending/7, and
                        // notifies that URI; under ContentResolver rules, observers of the bare
                        // table URI receive it only if they registered with notifyForDescendants
                        // set to true.
                        final Uri CONTENT_URI_NEW = ContentUris.appendId(
                                uri.buildUpon(), row).build();
                        getContext().getContentResolver().notifyChange(CONTENT_URI_NEW, null);
                        return CONTENT_URI_NEW;
                    }
                } else {
                    Log.e("SendProvider", "insert: SendingHelper is null");
                }
            } catch (Exception e) {
                Log.e("SendProvider", "insert error: " + uri, e);
            }
            // On any failure this returns null, so callers can tell failure from success by
            // checking for null.
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        // Returns false when there is no Context; otherwise it builds the helper now, though the
        // file is opened only on the first database call.
        if (getContext() == null) {
            return false;
        }
        SendingHelper.getInstance(getContext());
        return true;
    }

    @Override
    public synchronized Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        synchronized (sProviderLock) {
            // Only the helper lookup is guarded here; getTable below is outside any try, so an
            // unmatched URI throws IllegalArgumentException to the caller, unlike in the other
            // data methods.
            SendingHelper helper = null;
            try {
                helper = SendingHelper.getInstance(getContext());
                if (helper == null) {
                    Log.e("SendProvider", "query: SendingHelper is null");
                    return null;
                }
            } catch (Exception e) {
                Log.e("SendProvider", "query: failed to get SendingHelper", e);
                return null;
            }
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String table;
            final int flag = sUriMatcher.match(uri);
            table = getTable(uri, flag);
            qb.setTables(table);
            try {
                // The trailing null is the limit, so all matching rows come back; a failure to
                // open the database or a bad selection is logged and yields null.
                final Cursor cursor = qb.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                        null, null, sortOrder, null);
                if (getContext() != null) {
                    // 设置ContentContext，以接受工作数据更新的信息
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            } catch (Exception e) {
                Log.e("SendProvider", "query error: uri=" + uri + " table=" + table, e);
                return null;
            }
        }
    }

    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (sProviderLock) {
            try {
                final SendingHelper helper = SendingHelper.getInstance(getContext());
                if (helper != null) {
                    final int flag = sUriMatcher.match(uri);
                    final String table = getTable(uri, flag);
                    final SQLiteDatabase db = helper.getWritableDatabase();
                    final int column = db.update(table, values, selection, selectionArgs);
                    if (column > 0 && getContext() != null) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                    return column;
                } else {
                    Log.e("SendProvider", "update: SendingHelper is null");
                    return 0;
                }
            } catch (Exception e) {
                Log.e("SendProvider", "update error: " + uri, e);
                return 0;
            }
        }
    }

    /**
     * Single process-wide helper; all provider methods share the database it caches.
     */
    public static class SendingHelper extends SQLiteOpenHelper {

        /**
         * volatile lets the double-checked locking in getInstance publish a fully built helper to
         * other threads.
         */
        private static volatile SendingHelper sInstance;
        private static final Object sHelperLock = new Object();

        private SendingHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
            super(context, name, factory, version);
        }

        /**
         * Only the first call's context matters, and only its application context is kept; a null
         * context throws NullPointerException when the helper is first created.
         */
        public static SendingHelper getInstance(final Context context) {
            if (sInstance == null) {
                synchronized (sHelperLock) {
                    if (sInstance == null) {
                        // 使用Application Context避免Context泄漏
                        sInstance = new SendingHelper(context.getApplicationContext(), DB_NAME, null, VERSION);
                    }
                }
            }
            return sInstance;
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            try {
                return super.getReadableDatabase();
            } catch (Exception e) {
                Log.e("SendProvider", "getReadableDatabase failed, retrying", e);
                try {
                    return super.getReadableDatabase();
                } catch (Exception e2) {
                    Log.e("SendProvider", "getReadableDatabase retry also failed", e2);
                    throw e2;
                }
            }
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            try {
                return super.getWritableDatabase();
            } catch (Exception e) {
                Log.e("SendProvider", "getWritableDatabase failed, retrying", e);
                try {
                    return super.getWritableDatabase();
                } catch (Exception e2) {
                    Log.e("SendProvider", "getWritableDatabase retry also failed", e2);
                    throw e2;
                }
            }
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            AppUtils.logDebug("db", "create db sending ");
            // tb_sending: createtime defaults to the device's local time through SQLite
            // datetime('now', 'localtime'), and the progress columns cursize and totalsize start
            // at 0.
            final StringBuilder tb_sending = new StringBuilder();
            tb_sending.append("CREATE TABLE ").append(TABLES_NAME[SEND_RECORD]).append(" (");
            tb_sending.append(SendingColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            tb_sending.append(SendingColumns.GID).append(" INTEGER,");
            tb_sending.append(SendingColumns.ORDER_GROUP).append(" TEXT,");
            tb_sending.append(SendingColumns.TYPE).append(" INTEGER ,");
            tb_sending.append(SendingColumns.CREATE_TIME).append(" TIMESTAMP default (datetime('now', 'localtime')),");
            tb_sending.append(SendingColumns.CONTENT).append(" TEXT, ");
            tb_sending.append(SendingColumns.ID_IN_SERVER).append(" INTEGER default 0, ");
            tb_sending.append(SendingColumns.TO_QUN).append(" INTEGER default 0, ");
            tb_sending.append("tochannel").append(" TEXT default '',");
            tb_sending.append(SendingColumns.CUR_SIZE).append(" INTEGER default 0, ");
            tb_sending.append(SendingColumns.TOTAL_SIZE).append(" INTEGER default 0 ");
            tb_sending.append(")");
            db.execSQL(tb_sending.toString());

            // The attachment, parameter, picture and audio tables each carry a contid column; no
            // foreign key or index is declared on it.
            final StringBuilder tb_attached = new StringBuilder();
            tb_attached.append("CREATE TABLE ").append(TABLES_NAME[SEND_ATTACH]).append(" (");
            tb_attached.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_attached.append(CONT_ID).append(" INTEGER, ");
            tb_attached.append("path").append(" TEXT ,");
            tb_attached.append("fileid").append(" TEXT default '', ");
            tb_attached.append("filesize").append(" INTEGER");
            tb_attached.append(")");
            db.execSQL(tb_attached.toString());

            final StringBuilder tb_params = new StringBuilder();
            tb_params.append("CREATE TABLE ").append(TABLES_NAME[SEND_PARAMS]).append(" (");
            tb_params.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_params.append(CONT_ID).append(" INTEGER, ");
            tb_params.append("key").append(" TEXT NOT NULL,");
            tb_params.append("value").append(" TEXT");
            tb_params.append(")");
            db.execSQL(tb_params.toString());

            final StringBuilder tb_pictures = new StringBuilder();
            tb_pictures.append("CREATE TABLE ").append(TABLES_NAME[SEND_PICTURE]).append(" (");
            tb_pictures.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_pictures.append(CONT_ID).append(" INTEGER, ");
            tb_pictures.append("path").append(" TEXT ,");
            tb_pictures.append("fileid").append(" TEXT default '', ");
            tb_pictures.append("idmiddle").append(" TEXT default '',");
            tb_pictures.append("idsmall").append(" TEXT default ''");
            tb_pictures.append(")");
            db.execSQL(tb_pictures.toString());

            final StringBuilder tb_audios = new StringBuilder();
            tb_audios.append("CREATE TABLE ").append(TABLES_NAME[SEND_AUDIO]).append(" (");
            tb_audios.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_audios.append(CONT_ID).append(" INTEGER, ");
            tb_audios.append("path").append(" TEXT ,");
            tb_audios.append("audioId").append(" TEXT default '', ");
            tb_audios.append("url").append(" TEXT default '',");
            tb_audios.append("filename").append(" TEXT default '',");
            tb_audios.append("filetype").append(" TEXT default '', ");
            tb_audios.append("duration").append(" DOUBLE");
            tb_audios.append(")");
            db.execSQL(tb_audios.toString());

            // tb_log: begin defaults to local time at insert, end stays NULL unless it is set, and
            // state defaults to 0.
            final StringBuilder tb_log = new StringBuilder();
            tb_log.append("CREATE TABLE ").append(TABLES_NAME[SEND_LOG]).append(" (");
            tb_log.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_log.append("type").append(" INTEGER, ");
            tb_log.append("aid").append(" INTEGER, ");
            tb_log.append("begin").append(" TIMESTAMP default (datetime('now', 'localtime')), ");
            tb_log.append("end").append(" TIME default NULL, ");
            tb_log.append("state").append(" INTEGER default 0, ");
            tb_log.append("errormsg").append(" TEXT default ''");
            tb_log.append(")");
            db.execSQL(tb_log.toString());

            // tb_completed has the sending columns minus ordergroup, tochannel and the size
            // fields, plus completedtime, which is stamped on insert; srvid is BIGINT here.
            final StringBuilder tb_completed = new StringBuilder();
            tb_completed.append("CREATE TABLE ").append("tb_completed").append(" (");
            tb_completed.append(SendingColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            tb_completed.append(SendingColumns.GID).append(" INTEGER, ");
            tb_completed.append(SendingColumns.TYPE).append(" INTEGER ,");
            tb_completed.append(SendingColumns.CREATE_TIME).append(" TIMESTAMP ,");
            tb_completed.append("completedtime").append(" TIMESTAMP default (datetime('now', 'localtime')), ");
            tb_completed.append(SendingColumns.CONTENT).append(" TEXT, ");
            tb_completed.append(SendingColumns.ID_IN_SERVER).append(" BIGINT");
            tb_completed.append(")");
            db.execSQL(tb_completed.toString());
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Every version below 5 loses all queued data: the seven tables are dropped, errors
            // from the drops are printed and ignored, and onCreate rebuilds the tables empty.
            if (oldVersion < 5) {
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLES_NAME[SendProvider.SEND_RECORD]+" ");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLES_NAME[SendProvider.SEND_ATTACH]+" ");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLES_NAME[SendProvider.SEND_PARAMS]+" ");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLES_NAME[SendProvider.SEND_PICTURE]+" ");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLES_NAME[SendProvider.SEND_AUDIO]+" ");
                    db.execSQL("DROP TABLE IF EXISTS " + TABLES_NAME[SendProvider.SEND_LOG]+" ");
                    db.execSQL("DROP TABLE IF EXISTS " + "tb_completed"+" ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onCreate(db);
            }
        }
    }

    /**
     * Column names for tb_sending; tochannel is created in the schema but has no constant here.
     */
    public static final class SendingColumns implements BaseColumns {

        // 当前发送成功了多少
        public static final String CUR_SIZE = "cursize";
        // 共需要发送多少
        public static final String TOTAL_SIZE = "totalsize";
        // 发送到qun的id
        public static final String TO_QUN = "toqun";

        // 消息类型
        public static final String TYPE = "type";

        // 消息本身的内容
        public static final String CONTENT = "content";

        // 消息创建的时间
        public static final String CREATE_TIME = "createtime";

        // 对话组的ID
        public static final String GID = "gid";

        // 消息组的ID
        public static final String ORDER_GROUP = "ordergroup";

        // 在服务器的ID
        public static final String ID_IN_SERVER = "srvid";

        /**
         * Default projection; it leaves out srvid and tochannel.
         */
        public static final String[] PROJECTION = new String[]{_ID, GID, TYPE, CONTENT, CREATE_TIME, ORDER_GROUP, TO_QUN, CUR_SIZE,
                TOTAL_SIZE};
    }

}
