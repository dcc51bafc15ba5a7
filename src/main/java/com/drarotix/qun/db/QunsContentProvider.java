/*
 * Keeps each account's group list in a local SQLite database and serves it through a content
 * provider plus static helpers, which reach the tables only through the ContentResolver. Group
 * rows live in tb_quns, one per (gid, qunid); tb_channels holds each group's channels, tb_fix
 * holds a kind and sub-class flag per group id, and tb_lastquery holds a timestamp per gid, while
 * the qunEx path reads tb_quns left-joined to tb_fix. The provider's query, insert, update, delete
 * and applyBatch are synchronized on the provider instance and notify observers when rows change.
 * setQunInfo is the main write path: it replaces a group's channels in one batch, derives the
 * notice and homework flags from them, upserts the group row, broadcasts, and then upserts the
 * tb_fix row. The list readers parse the stored JSON text and filter it with QunSrcUtil predicates
 * and filterByCategory.
 */
package com.drarotix.qun.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.model.qun.QunBean;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.xson.Xson;
import com.drarotix.qun.utils.xson.XsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QunsContentProvider extends ContentProvider {

    /**
     * Match codes returned by URI_MATCHER. QUNS and QUNS_TS also serve as indexes into
     * QunColumns.TABLES_NAME, so their values must stay 0 and 1 to line up with that array's
     * order.
     */
    private static final int QUNS = 0;
    private static final int QUNS_TS = 1;
    private static final int CHANNELS = 2;
    private static final int QUN_FIX = 3;
    private static final int QUNS_EX = 4;

    /**
     * These private URIs are built in the static block and used only by this class's own helpers:
     * clean, updateQunFix, fixProperties, putTs and queryTs.
     */
    private static final String URI_QUNS_TS;
    private static final String URI_QUN_FIX;
    /**
     * Maps the five table paths under AUTHORITY to the match codes above. Any other path yields
     * NO_MATCH, which getTableName rejects with IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * Column names of tb_channels. Each row is one channel of one group (qunid) as seen by one
     * account (gid), and setQunInfo replaces a group's rows as a set.
     */
    public static final class ChannelColumns implements BaseColumns {
        public static final String GID = "gid";
        public static final String QID = "qunid";
        public static final String CHANNEL_ID = "channelid";
        public static final String NAME = "name";
        public static final String READONLY = "readonly";
        public static final String PARENT_ID = "parent";
        public static final String FULLNAME = "fullname";

        static final String[] TABLES_NAME = new String[] {"tb_channels"};

        /**
         * The order matters: getChannel reads columns by position, with 3 as channelid through 7
         * as fullname, so any reordering here must be mirrored there.
         */
        static final String[] PROJECTION = new String[]{_ID, GID, QID, CHANNEL_ID, NAME, READONLY, PARENT_ID, FULLNAME};
    }

    /**
     * Column names of tb_fix. Rows are keyed by qun_id alone, with no gid, so one row serves a
     * group for every account on the device.
     */
    public static final class FixColumns implements BaseColumns {
        public static final String QID = "qun_id";
        public static final String KIND = "kind";
        public static final String IS_SUB_CLASS = "is_sub_class";
    }

    public static final class QunColumns implements BaseColumns {
        public static final String GID = "gid";
        public static final String QID = "qunid";
        public static final String TYPE = "type";
        public static final String JSON = "json";
        public static final String LAST_TIME = "lasttime";
        static final String LAST_TIME_FULL = "lasttime_full";
        public static final String PINYIN = "pinyin";
        public static final String TOP = "top";
        public static final String TOP_TIME = "top_time";
        public static final String WEIBO_PUSH = "weibo_push";
        public static final String HAS_CHAT = "haschat";
        public static final String ONLY_CHAT = "onlychat";
        public static final String IS_MEMBER = "ismember";
        public static final String ACCESS_MEMBER = "accessmember";
        public static final String INVITE_MEMBER = "invitemember";
        public static final String ENABLE_NOTICE = "enablenotice";
        public static final String ENABLE_HOMEWORK = "enablework";
        static final String ROLE = "role";
        static final String JSON_FULL = "json_full";
        public static final String BELONG = "belong";
        public static final String SCHOOL_ID = "schoolId";

        /**
         * Position 0 is tb_quns, 1 is tb_lastquery (the per-gid timestamp table) and 2 is tb_fix;
         * the URIs, the matcher and getTableName all index this array by position.
         */
        final static String[] TABLES_NAME = new String[] {"tb_quns","tb_lastquery","tb_fix"};

        /**
         * The trailing index comments give positions, but this file reads these columns by name
         * through getColumnIndex, so no code here depends on them.
         */
        public static final String[] PROJECTION = new String[]{
                _ID,            //0
                GID,            //1
                QID,            //2
                TYPE,           //3
                JSON,           //4
                LAST_TIME,      //5
                PINYIN,         //6
                TOP,            //7
                BELONG,         //8
                JSON_FULL,      //9
                LAST_TIME_FULL, //10
                WEIBO_PUSH,     //11
                TOP_TIME,       //12
                ROLE           //13
        };
    }

    /**
     * Values of tb_quns.type. setQunInfo gives TYPE_SEARCHED to a group that has no row yet, and
     * never writes the json column of a row of that type; most list readers select type=1 only.
     */
    private static final int TYPE_SEARCHED = 3;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ADVICE = 2;

    private static final String TABLE_QUN_EX = "qunEx";
    /**
     * Projection for the qunEx join. _id is qualified because both tb_quns and tb_fix have an _id
     * column, which would otherwise be ambiguous in the join.
     */
    public static final String[] COLUMN_EX = new String[]{
            "tb_quns." + QunColumns._ID,
            QunColumns.JSON,
            QunColumns.TOP_TIME,
            QunColumns.BELONG,
            QunColumns.QID,
            "tb_fix." + FixColumns.KIND
    };

    /**
     * Every URI here is built on this authority, and the static helpers pass it to
     * ContentResolver.applyBatch so their batches reach this provider.
     */
    public static final String AUTHORITY = "com.drarotix.qun.qunlist";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String URI_QUNS;
    public static final String URI_CHANNELS;
    public static final String URI_QUN_EX;

    private static final String DB_NAME = "qunlist.db";
    /**
     * Schema version handed to SQLiteOpenHelper; onUpgrade covers old versions below 9 and exactly
     * 9, so raising it needs a new branch there.
     */
    private static final int VERSION = 10;

    public static final String KIND = "kind";
    /**
     * Ready-made WHERE fragments for callers of query: the first matches rows whose belong is NULL
     * or empty, the second rows whose schoolId is the text '0'.
     */
    public static final String SELECTION_USER_UNGROUP = " (belong IS NULL OR belong='' )";
    public static final String SELECTION_NO_SCHOOL_GROUP = " (schoolId='0' )";
    /**
     * Pinned rows first: a top of 'x' makes (top>'') equal 1, while the default '' gives 0, so it
     * sorts first in DESC. Ties fall to newer lasttime, then to newer tb_quns._id; the qualified
     * _id keeps this usable on the qunEx join.
     */
    public static final String SORT_ORDER = " (top>'') DESC, lasttime DESC, tb_quns._id DESC";

    /**
     * Set once in onCreate from the process-wide QunListHelper singleton, so every provider call
     * shares one database connection.
     */
    private QunListHelper mHelper;

    /**
     * Categories accepted by filterByCategory; any other value makes it remove every entry.
     */
    public static final int CATEGORY_CLASS = 1;     //班级
    private static final int CATEGORY_NORMAL = 2;    //普通群
    private static final int CATEGORY_SCHOOL = 3;   //教师群
    public static final int CATEGORY_COURSE = 4;    //课程
    public static final int CATEGORY_SYSTEM = 5;

    static {
        URI_QUNS = CONTENT_URI + "/" + QunColumns.TABLES_NAME[QUNS];
        URI_CHANNELS = CONTENT_URI + "/" + ChannelColumns.TABLES_NAME[0];
        URI_QUN_EX = CONTENT_URI + "/" + TABLE_QUN_EX;
        URI_QUNS_TS = CONTENT_URI + "/" + QunColumns.TABLES_NAME[QUNS_TS];
        URI_QUN_FIX = CONTENT_URI + "/" + QunColumns.TABLES_NAME[2];

        // getType returns a MIME type for the four real tables only; qunEx is matched here but has
        // no type.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, QunColumns.TABLES_NAME[QUNS], QUNS);
        URI_MATCHER.addURI(AUTHORITY, QunColumns.TABLES_NAME[QUNS_TS], QUNS_TS);
        URI_MATCHER.addURI(AUTHORITY, QunColumns.TABLES_NAME[2], QUN_FIX);
        URI_MATCHER.addURI(AUTHORITY, ChannelColumns.TABLES_NAME[0], CHANNELS);
        URI_MATCHER.addURI(AUTHORITY, TABLE_QUN_EX, QUNS_EX);
    }

    /**
     * Empties all four tables for every account, because the selection is null. Each delete goes
     * through the resolver, so observers are notified for each table that had rows.
     */
    public static void clean(Context cxt) {
        Uri uri;
        uri = Uri.parse(URI_QUNS);
        cxt.getContentResolver().delete(uri, null, null);
        uri = Uri.parse(URI_QUN_FIX);
        cxt.getContentResolver().delete(uri, null, null);
        uri = Uri.parse(URI_QUNS_TS);
        cxt.getContentResolver().delete(uri, null, null);
        uri = Uri.parse(URI_CHANNELS);
        cxt.getContentResolver().delete(uri, null, null);
    }

    /**
     * Opens qunlist.db. getInstance is synchronized and keeps the first instance it creates, so
     * later contexts passed in are ignored.
     */
    public static class QunListHelper extends SQLiteOpenHelper {

        private static QunListHelper mInstance;

        static synchronized QunListHelper getInstance(Context ctx) {
            if (null == mInstance) {
                mInstance = new QunListHelper(ctx);
            }

            return mInstance;
        }

        private QunListHelper(Context ctx) {
            super(ctx, DB_NAME, null, VERSION);
        }

        /**
         * Builds the full version-10 schema; it is also rerun by onUpgrade after old tables are
         * dropped.
         */
        @SuppressWarnings("StringBufferReplaceableByString")
        @Override
        public void onCreate(SQLiteDatabase db) {
            {
                // role defaults to -1, which getQunList treats as a role still to be worked out.
                // top defaults to '', so the (top>'') test in SORT_ORDER is false for unpinned
                // rows.
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                sb.append(QunColumns.TABLES_NAME[QUNS]).append(" (");
                sb.append(QunColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                sb.append(QunColumns.GID).append(" INTEGER NOT NULL,");
                sb.append(QunColumns.QID).append(" INTEGER NOT NULL, ");
                sb.append(QunColumns.TYPE).append(" INTEGER NOT NULL, ");
                sb.append(QunColumns.JSON).append(" TEXT , ");
                sb.append(QunColumns.LAST_TIME).append(" INTEGER, ");
                sb.append(QunColumns.JSON_FULL).append(" TEXT , ");
                sb.append(QunColumns.LAST_TIME_FULL).append(" INTEGER, ");
                sb.append(QunColumns.PINYIN).append(" TEXT, ");
                sb.append(QunColumns.TOP).append(" TEXT default '', ");
                sb.append(QunColumns.TOP_TIME).append(" INTEGER, ");
                sb.append(QunColumns.WEIBO_PUSH).append(" INTEGER, ");
                sb.append(QunColumns.ONLY_CHAT).append(" INTEGER, ");
                sb.append(QunColumns.HAS_CHAT).append(" INTEGER, ");
                sb.append(QunColumns.IS_MEMBER).append(" INTEGER, ");
                sb.append(QunColumns.ACCESS_MEMBER).append(" INTEGER,");
                sb.append(QunColumns.INVITE_MEMBER).append(" INTEGER, ");
                sb.append(QunColumns.ENABLE_NOTICE).append(" INTEGER, ");
                sb.append(QunColumns.ENABLE_HOMEWORK).append(" INTEGER, ");
                sb.append(QunColumns.BELONG).append(" TEXT, ");
                sb.append(QunColumns.ROLE).append(" INTEGER default -1, ");
                sb.append("schoolID").append(" INTEGER)");
                db.execSQL(sb.toString());
                // At most one row per (gid, qunid). A second insert of the same pair fails:
                // SQLiteDatabase.insert returns -1 and the provider's insert returns null, which
                // is why setQunInfo and the other writers look the row up first.
                db.execSQL("CREATE UNIQUE INDEX myindex ON tb_quns (gid, qunid)");
            }
            {
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                // tb_lastquery has no unique index on gid; putTs keeps one row per gid by updating
                // the first match instead of inserting.
                sb.append(QunColumns.TABLES_NAME[QUNS_TS]).append(" (");
                sb.append(QunColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                sb.append(QunColumns.GID).append(" INTEGER NOT NULL, ");
                sb.append("ts").append(" INTEGER)");
                db.execSQL(sb.toString());
            }
            {
                // Unlike the tables, this index is created without IF NOT EXISTS, so onUpgrade
                // must drop it before rerunning onCreate or this statement would fail.
                db.execSQL("CREATE INDEX index_pinyin ON tb_quns (top, lasttime)");
            }
            {
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                // channelid is TEXT and NOT NULL. parent and fullname feed ChannelData.extra and
                // prefix in getChannel.
                sb.append(ChannelColumns.TABLES_NAME[0]).append(" (");
                sb.append(ChannelColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                sb.append(ChannelColumns.GID).append(" INTEGER NOT NULL,");
                sb.append(ChannelColumns.QID).append(" INTEGER NOT NULL, ");
                sb.append(ChannelColumns.CHANNEL_ID).append(" TEXT NOT NULL, ");
                sb.append(ChannelColumns.NAME).append(" TEXT, ");
                sb.append(ChannelColumns.READONLY).append(" INTEGER, ");
                sb.append(ChannelColumns.PARENT_ID).append(" TEXT, ");
                sb.append(ChannelColumns.FULLNAME).append(" TEXT)");
                db.execSQL(sb.toString());
            }
            // tb_fix is created last; addTableFix is also the whole upgrade from version 9.
            addTableFix(db);
        }

        private void addTableFix(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(QunColumns.TABLES_NAME[2]).append(" (");
            sb.append(FixColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(FixColumns.QID).append(" INTEGER NOT NULL,");
            sb.append(FixColumns.KIND).append(" INTEGER NOT NULL, ");
            sb.append(FixColumns.IS_SUB_CLASS).append(" INTEGER)");
            db.execSQL(sb.toString());
        }

        /**
         * Below version 9 the group, timestamp and channel tables and the pinyin index are dropped
         * and rebuilt, losing their data. tb_fix is not dropped, but onCreate's IF NOT EXISTS lets
         * it survive or be created. Version 9 only gains tb_fix.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 9) {
                db.execSQL("Drop TABLE IF EXISTS " + QunColumns.TABLES_NAME[QUNS]);
                db.execSQL("Drop TABLE IF EXISTS " + QunColumns.TABLES_NAME[QUNS_TS]);
                db.execSQL("Drop TABLE IF EXISTS " + ChannelColumns.TABLES_NAME[0]);
                db.execSQL("DROP INDEX IF EXISTS index_pinyin ");

                onCreate(db);
            } else if (oldVersion == 9) {
                addTableFix(db);
            }
        }
    }

    /**
     * Only fetches the helper; the database file is opened lazily by the first getReadableDatabase
     * or getWritableDatabase call in query, insert, update or delete.
     */
    @Override
    public boolean onCreate() {
        mHelper = QunListHelper.getInstance(getContext());
        return mHelper != null;
    }

    /**
     * Every table is exposed as a directory type, e.g. vnd.android.cursor.dir/tb_quns. qunEx and
     * unmatched URIs return null.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        int match = URI_MATCHER.match(uri);
        String prefix = "vnd.android.cursor.dir/";
        switch (match) {
            case QUNS:
            case QUNS_TS:
                return prefix + QunColumns.TABLES_NAME[match];
            case CHANNELS:
                return prefix + ChannelColumns.TABLES_NAME[0];
            case QUN_FIX:
                return prefix + QunColumns.TABLES_NAME[2];
            default:
                break;
        }
        return null;
    }

    /**
     * Synchronized with insert, update, delete, bulkInsert and applyBatch on the provider
     * instance, so calls run one at a time. If the database cannot be opened, null is returned,
     * and callers treat a null cursor as no data.
     */
    @Override
    public synchronized Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        SQLiteDatabase db;
        try {
            db = mHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            return null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int match = URI_MATCHER.match(uri);
        // qunEx must be handled before getTableName, which throws for it.
        if (match == QUNS_EX) {
            return queryQunEx(db, projection, selection, selectionArgs, sortOrder);
        }

        String tableStr = getTableName(uri, match);
        qb.setTables(tableStr);

        // selection and sortOrder are passed through unchanged; an unknown URI has already thrown
        // IllegalArgumentException from getTableName, outside any catch.
        Cursor cursor =
                qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        try {
            if (getContext() != null) {
                // Registers the cursor for change notifications on the queried URI, so a
                // notifyChange from insert, update or delete on that table lets observers
                // re-query.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns the row URI with the new id appended, e.g. .../tb_quns/42. It returns null when the
     * insert fails, for example on the unique (gid, qunid) index, or when SQLException is raised.
     */
    @Override
    public synchronized Uri insert(@NonNull Uri uri, ContentValues values) {
        int match = URI_MATCHER.match(uri);

        String tableName = getTableName(uri, match);
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            long rowId = db.insert(tableName, null, values);
            // SQLiteDatabase.insert returns -1 on failure, so only positive ids count as success.
            if (rowId > 0) {
                // The notification goes to the row URI, not the table URI; cursors registered on
                // the table URI also receive it because they listen for descendants.
                Uri ar = ContentUris.appendId(uri.buildUpon(), rowId).build();
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(ar, null);
                }
                return ar;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The selection is applied as given; observers are notified only when at least one row
     * changed.
     */
    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);

        int count = 0;
        String tableName = getTableName(uri, match);

        SQLiteDatabase db = mHelper.getWritableDatabase();
        count = db.update(tableName, values, selection, selectionArgs);
        if (count > 0 && getContext() != null) {
            try {
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return count;
    }

    /**
     * Maps the four table match codes to table names. QUNS_EX and NO_MATCH throw, so insert,
     * update and delete cannot target the qunEx join.
     */
    private String getTableName(@NonNull Uri uri, int match) {
        String tableName = "";
        switch (match) {
            case QUNS:
            case QUNS_TS:
                tableName = QunColumns.TABLES_NAME[match];
                break;
            case QUN_FIX:
                tableName = QunColumns.TABLES_NAME[2];
                break;
            case CHANNELS:
                tableName = ChannelColumns.TABLES_NAME[0];
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        return tableName;
    }

    /**
     * A null selection deletes every row of the table, as clean and fixProperties rely on;
     * observers are notified only when rows were removed.
     */
    @Override
    public synchronized int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        String tableStr = getTableName(uri, match);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int rowCount = db.delete(tableStr, selection, selectionArgs);
        if (rowCount > 0 && getContext() != null) {
            try {
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return rowCount;
    }

    /**
     * Each row goes through insert, which gets the same writable database from the helper, so all
     * rows join this transaction and commit together. Each successful row still sends its own
     * notification. The return value is the number of values passed in, not the number of rows
     * inserted.
     */
    @Override
    public synchronized int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase db = null;
        int size = 0;
        try {
            db = mHelper.getWritableDatabase();
            db.beginTransaction();
            size = values.length;
            for (int i = 0; i < size; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return size;
    }

    /**
     * Wraps the base implementation, which dispatches each operation to this provider's insert,
     * update or delete, in one transaction. The batches built by setQunInfo, updateRoleList and
     * fixProperties are therefore committed as a whole. An exception from an operation ends the
     * transaction without marking it successful.
     */
    @NonNull
    @Override
    public synchronized ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = null;
        ContentProviderResult[] retResultArray = null;
        try {
            db = mHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                retResultArray = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // Only the first operation's URI gets this extra notification; the rows written by
            // later operations rely on the per-call notifications from insert, update and delete.
            Uri uri = operations.get(0).getUri();
            try {
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (retResultArray == null) {
            return super.applyBatch(operations);
        }
        return retResultArray;
    }

    /**
     * Stores the server JSON of one group for account uid and brings its channels, notice and
     * homework flags and tb_fix row in line with it. The method is synchronized on the class, not
     * on the provider instance. A NullPointerException anywhere ends it silently, skipping the
     * broadcast, and the finally block still closes the cursor.
     */
    public static synchronized void setQunInfo(@NonNull Context context, long uid, long qunId, @NonNull JSONObject jsQun) {
        Cursor cursor = null;
        try {
            log2sd("setQunInfo: qunId=" + qunId + " " + SJ.getString(jsQun, "name") + " utime=" + SJ.getLongByKeys(jsQun, "utime", "ctime"));
            // dbId -1 means no row exists for (uid, qunId). type starts as TYPE_SEARCHED, so a new
            // group is inserted as type 3.
            long dbId = -1;
            int type = TYPE_SEARCHED;
            Uri uri = Uri.parse(URI_QUNS);
            String selection = QunColumns.GID + "=" + uid + " AND " + QunColumns.QID + "=" + qunId;
            cursor = context.getContentResolver().query(uri, QunColumns.PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                dbId = cursor.getLong(cursor.getColumnIndex(QunColumns._ID));
            }
            // This line is reached only after moveToFirst succeeded, so the cursor is non-null and
            // on the row that dbId came from.
            if (dbId >= 0) {
                type = cursor.getInt(cursor.getColumnIndex(QunColumns.TYPE));
            }

            ContentValues values = new ContentValues();
            // markApiGetQun is applied to jsQun before it is serialized, so whatever it adds is
            // part of both stored JSON columns.
            QunSrcUtil.markApiGetQun(jsQun);
            values.put(QunColumns.JSON_FULL, jsQun.toString());
            // Both flags start false, so a group without a channel list, or without a known notify
            // or work channel, has both cleared.
            boolean enablenotice = false;
            boolean enablework = false;
            JSONArray channels = jsQun.optJSONArray("channel_list");
            ArrayList<ContentProviderOperation> list = new ArrayList<>();
            // Old channel rows are replaced only when the server sent a non-empty channel_list; a
            // missing or empty list leaves them unchanged.
            if (T.isNonEmptyJsonArray(channels)) {
                // The delete is placed first so the batch removes this group's old channels for
                // uid before whatever operations HomeDataManager.insertChannels appends. The whole
                // list then runs in the provider's single transaction.
                list.add(ContentProviderOperation.newDelete(Uri.parse(URI_CHANNELS))
                        .withSelection("gid=" + uid + " AND qunid=" + qunId, null)
                        .withYieldAllowed(true)
                        .build());
                HomeDataManager.insertChannels(uid, qunId, "", "", channels, list);
                // For each known-type channel, a notify channel sets enablenotice to its
                // writability and a work channel sets enablework. A later channel of the same kind
                // overwrites an earlier one: a readonly notify channel followed by a writable one
                // gives true, and the reverse order gives false.
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channelJs = channels.optJSONObject(i);
                    if (T.isNonEmptyJsonObject(channelJs)) {
                        ChannelData channel = new ChannelData(channelJs);
                        if (channel.isKnownType()) {
                            if (channel.isNotify()) {
                                enablenotice = !channel.readonly;
                            }
                            if (channel.isWork()) {
                                enablework = !channel.readonly;
                            }
                        }
                    }
                }
            }
            if (T.isNonEmptyArrayList(list)) {
                try {
                    context.getContentResolver().applyBatch(AUTHORITY, list);
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
            // The booleans are stored as 1 or 0; getWritedNoticeQuns and getWritedHomeworkQuns
            // select on =1.
            values.put(QunColumns.ENABLE_NOTICE, enablenotice);
            values.put(QunColumns.ENABLE_HOMEWORK, enablework);
            // json_full is always written, but the json column that the list readers parse is
            // written only when the row is not of the searched type. A newly inserted group
            // therefore has no json until its type is changed elsewhere.
            if (type != TYPE_SEARCHED) {
                values.put(QunColumns.JSON, jsQun.toString());
            }
            // A new row gets its key columns and type. An existing row is updated by _id, which
            // also keeps its type unchanged.
            if (dbId < 0) {
                values.put(QunColumns.QID, qunId);
                values.put(QunColumns.GID, uid);
                values.put(QunColumns.TYPE, type);
                context.getContentResolver().insert(uri, values);
            } else {
                selection = QunColumns._ID + "=" + dbId;
                context.getContentResolver().update(uri, values, selection, null);
            }
            // The broadcast is sent after the group row is written, so a receiver reading it sees
            // the new values; tb_fix is updated afterwards.
            context.sendBroadcast(new Intent(Constants.ACTION_QUN_INFO_UPDATED).putExtra("qid", qunId));
            // label_int becomes tb_fix.kind and is_sub_class becomes tb_fix.is_sub_class for this
            // group.
            long label = SJ.getLong(jsQun, "label_int");
            int subClass = SJ.getInt(jsQun, "is_sub_class");
            updateQunFix(context, qunId, label, subClass);
        } catch (NullPointerException e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Does nothing unless AppLife reports logging as enabled; otherwise it stamps and appends the
     * message under a fixed request-path key.
     */
    private static void log2sd(String msg) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        final String s = "/v1/weibo/QunsCont";
        RequestServerUtil.logTimestamp(s);
        RequestServerUtil.writeLog(s, "\r\n" + msg + "\r\n");
    }

    /**
     * Upserts the tb_fix row for qid. The lookup uses qun_id only, so the row is shared by every
     * account. The update selects by _id, the same column name as FixColumns._ID.
     */
    private static synchronized void updateQunFix(@NonNull Context context, long qid, long kind, int isSubClass) {
        Uri uri = Uri.parse(URI_QUN_FIX);
        String selection = FixColumns.QID + "=" + qid;
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            Cursor cursor = cr.query(uri, new String[]{FixColumns._ID}, selection, null, null);
            long id = -1;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        id = cursor.getLong(cursor.getColumnIndex(FixColumns._ID));
                    }
                } finally {
                    cursor.close();
                }
            }
            ContentValues values = new ContentValues();
            values.put(FixColumns.KIND, kind);
            values.put(FixColumns.IS_SUB_CLASS, isSubClass);
            if (id < 0) {
                values.put(FixColumns.QID, qid);
                cr.insert(uri, values);
            } else {
                selection = QunColumns._ID + "=" + id;
                cr.update(uri, values, selection, null);
            }
        }
    }

    /**
     * Returns the first type-1 group of the logged-in account whose tb_fix.kind is 11, parsed from
     * its json column into a QunBean by Xson. It returns null when there is no match or on
     * NullPointerException. No sort order is given, so with several matches the row returned is
     * not defined.
     */
    @Nullable
    public static QunBean findCompany(@NonNull Context context) {
        String[] projection = new String[]{QunColumns.JSON, "tb_fix." + FixColumns.KIND};
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_QUN_EX);
        // gid and type exist only in tb_quns, so they stay unqualified in the join, while kind is
        // qualified to tb_fix.
        String selection = QunColumns.GID + "=" + AppUtils.getLoginUid() + " AND "
                + QunColumns.TYPE + "=1 AND tb_fix." + FixColumns.KIND + "=11";
        try (Cursor cursor = resolver.query(uri, projection, selection, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Xson xson = new Xson();
                return xson.fromJsonClass(cursor.getString(0), QunBean.class);
            }
        } catch (NullPointerException e) {
            return null;
        }
        return null;
    }

    /**
     * Counts the rows of account gid with the given type. COUNT(*) always yields one row, so -1
     * comes back only when the query returns no cursor or throws NullPointerException.
     */
    public static synchronized int getQunCount(@NonNull Context context, long gid, int type) {
        int count = -1;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_QUNS);
        try {
            String selection = QunColumns.GID + "=" + gid + " AND "
                    + QunColumns.TYPE + "=" + type;
            try (Cursor cursor = resolver.query(uri, new String[]{"COUNT(*)"}, selection, null, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the json_full text of the (gid, qid) row, as last written by setQunInfo, or null
     * when there is no row or the stored text fails the T.isNotEmpty check.
     */
    @Nullable
    public static synchronized String getQunInfo(@NonNull Context context, long gid, long qid) {
        Cursor cursor = null;
        try {
            String selection = QunColumns.GID + "=" + gid + " AND "
                    + QunColumns.QID + "=" + qid;
            cursor = context.getContentResolver().query(
                    Uri.parse(URI_QUNS), QunColumns.PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String ret = cursor.getString(cursor.getColumnIndex(QunColumns.JSON_FULL));
                if (T.isNotEmpty(ret)) {
                    return ret;
                }
            }
        } catch (NullPointerException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Edits one key of the stored json_full and writes the result back. A null val removes the
     * key; any other value is stored as a string. Because the write goes through setQunInfo,
     * channels, flags, the json column and tb_fix are refreshed as well. Nothing happens when the
     * group has no stored json_full.
     */
    public static synchronized void updateQunInfo(@NonNull Context context, long uid, long qid,
                                                  @NonNull String key, @Nullable String val) {
        String ret = getQunInfo(context, uid, qid);
        if (!T.isNotEmpty(ret)) {
            return;
        }
        try {
            JSONObject js = new JSONObject(ret);
            if (val == null) {
                js.remove(key);
            } else {
                js.put(key, val);
            }
            setQunInfo(context, uid, qid, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the json column, which is the list-display copy and not json_full. It returns null
     * when the row is missing, the text is empty or it does not parse, and it always closes the
     * cursor it gets from getCursor.
     */
    @Nullable
    public static JSONObject getQunJSON(@NonNull Context context, long gid, long qid) {
        Cursor cursor = getCursor(context, gid, qid);
        String jsonStr = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(QunColumns.JSON);
                if (idx >= 0) {
                    jsonStr = cursor.getString(idx);
                }
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks between the json and json_full copies of the row. If only one is non-empty, that one
     * is parsed and returned; null when both are empty or parsing fails.
     */
    public static JSONObject getInfo(@NonNull Context context, long gid, long qid) {
        Cursor cursor = getCursor(context, gid, qid);
        String str = null;
        String js = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(QunColumns.JSON);
                if (idx >= 0) {
                    str = cursor.getString(idx);
                }
                idx = cursor.getColumnIndex(QunColumns.JSON_FULL);
                if (idx >= 0) {
                    js = cursor.getString(idx);
                }
            }
            cursor.close();
        }
        try {
            if (TextUtils.isEmpty(str)) {
                if (TextUtils.isEmpty(js)) {
                    return null;
                } else {
                    return new JSONObject(js);
                }
            } else {
                if (TextUtils.isEmpty(js)) {
                    return new JSONObject(str);
                }

                // With both present, the one with the larger utime wins and ties go to json_full:
                // a full copy with utime 200 beats a json copy with 150, and both at 150 also
                // return the full copy.
                JSONObject jsonObject = new JSONObject(js);
                JSONObject jsonObject2 = new JSONObject(str);

                long utime_1 = SJ.getLong(jsonObject, "utime");
                long utime_2 = SJ.getLong(jsonObject2, "utime");
                return utime_1 >= utime_2 ? jsonObject : jsonObject2;
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parsed form of getQunInfo, that is the json_full copy; null when it is absent or does not
     * parse.
     */
    @Nullable
    public static synchronized JSONObject getJson(@NonNull Context context, long gid, long qid) {
        String info = getQunInfo(context, gid, qid);
        if (T.isNotEmpty(info)) {
            try {
                return new JSONObject(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the (uid, qunId) row with the full QunColumns.PROJECTION, or null. The caller owns
     * the cursor and must close it.
     */
    @Nullable
    public static synchronized Cursor getCursor(@NonNull Context context, long uid, long qunId) {
        String selection = QunColumns.GID + "=" + uid + " AND "
                + QunColumns.QID + "=" + qunId;
        return context.getContentResolver().query(Uri.parse(URI_QUNS),
                QunColumns.PROJECTION, selection, null, null);
    }

    /**
     * Reads the role column of the row, returning 0 when there is no row. A row never given a role
     * holds the column default -1.
     */
    public static synchronized int getMyRole(@NonNull Context context, long uid, long qid) {
        Cursor cursor = null;
        try {
            String selection = QunColumns.GID + "=" + uid + " AND "
                    + QunColumns.QID + "=" + qid;
            cursor = context.getContentResolver().query(
                    Uri.parse(URI_QUNS), QunColumns.PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(QunColumns.ROLE));
            }
        } catch (NullPointerException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Writes role to the (uid, qid) row; qid is spliced into the SQL as given, and a missing row
     * is left unchanged.
     */
    public static synchronized void updateRole(@NonNull Context context, long uid, @NonNull String qid, int role) {
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + uid + " AND "
                + QunColumns.QID + "=" + qid;
        ContentValues values = new ContentValues();
        values.put(QunColumns.ROLE, role);
        context.getContentResolver().update(uri, values, selection, null);
    }

    /**
     * Sets role for every group the account has cached as teacher (1), parent (3) or student (2),
     * in one batch. Operations run in list order inside one transaction, so a qid in several lists
     * keeps the last value: one in both the teacher and student lists ends at 2. Groups in no list
     * keep their current role.
     */
    public static synchronized void updateRoleList(@NonNull Context context, long uid) {
        Uri uri = Uri.parse(URI_QUNS);
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        List<String> qidlist;
        ContentProviderOperation.Builder builder;
        String selection;
        ContentValues values;

        //老师
        qidlist = CacheMyAccountInfo.getQidListAsTeacher(context, uid);
        for (String qid : qidlist) {
            selection = QunColumns.GID + "=" + uid + " AND "
                    + QunColumns.QID + "=" + qid;
            values = new ContentValues();
            values.put(QunColumns.ROLE, 1);
            builder = ContentProviderOperation.newUpdate(uri)
                    .withSelection(selection, null)
                    .withValues(values)
                    .withYieldAllowed(false);
            list.add(builder.build());
        }

        //家长
        qidlist = CacheMyAccountInfo.getQidListAsParent(context, uid);
        for (String qid : qidlist) {
            selection = QunColumns.GID + "=" + uid + " AND "
                    + QunColumns.QID + "=" + qid;
            values = new ContentValues();
            values.put(QunColumns.ROLE, 3);
            builder = ContentProviderOperation.newUpdate(uri)
                    .withSelection(selection, null)
                    .withValues(values)
                    .withYieldAllowed(false);
            list.add(builder.build());
        }

        //学生
        qidlist = CacheMyAccountInfo.getQidListAsStudent(context, uid);
        for (String qid : qidlist) {
            selection = QunColumns.GID + "=" + uid + " AND "
                    + QunColumns.QID + "=" + qid;
            values = new ContentValues();
            values.put(QunColumns.ROLE, 2);
            builder = ContentProviderOperation.newUpdate(uri)
                    .withSelection(selection, null)
                    .withValues(values)
                    .withYieldAllowed(false);
            list.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch(AUTHORITY, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "1" and "0" strings land in an INTEGER column, where SQLite's integer affinity stores
     * them as 1 and 0, so the ENABLE_HOMEWORK=1 selection in getWritedHomeworkQuns matches them.
     */
    public static synchronized void enableWritedHomeworkQun(@NonNull Context context, long gid, long qid, boolean enable) {
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + gid + " AND "
                + QunColumns.QID + "=" + qid;
        ContentValues values = new ContentValues();
        values.put(QunColumns.ENABLE_HOMEWORK, enable ? "1" : "0");
        context.getContentResolver().update(uri, values, selection, null);
    }

    /**
     * Same conversion as the homework flag; the stored 1 or 0 is what getWritedNoticeQuns selects
     * on.
     */
    public static synchronized void enableWritedNoticeQun(@NonNull Context context, long gid, long qid, boolean enable) {
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + gid + " AND "
                + QunColumns.QID + "=" + qid;
        ContentValues values = new ContentValues();
        values.put(QunColumns.ENABLE_NOTICE, enable ? "1" : "0");
        context.getContentResolver().update(uri, values, selection, null);
    }

    /**
     * Builds a ChannelData from the current row by position, following ChannelColumns.PROJECTION;
     * readonly is true only for the stored value 1. When the T.isNotEmpty check on parent passes,
     * prefix is the part of fullname before the first slash, so "A/B/C" gives "A". Any exception,
     * such as a null fullname, returns null.
     */
    @Nullable
    private static ChannelData getChannel(@NonNull Cursor cursor) {
        try {
            ChannelData channel = new ChannelData();
            channel.channelId = cursor.getString(3);
            channel.name = cursor.getString(4);
            channel.readonly = cursor.getInt(5) == 1;
            channel.extra = cursor.getString(6);
            if (T.isNotEmpty(channel.extra)) {
                String[] ary = cursor.getString(7).split("/");
                channel.prefix = ary[0];
            }
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the parsed json of every type-1 group of gid that QunSrcUtil.canInvite accepts. Rows
     * whose json is null or does not parse are skipped, and the order is whatever the query
     * returns.
     */
    @NonNull
    public static synchronized List<JSONObject> getCanInviteQuns(@NonNull Context context, long gid) {
        List<JSONObject> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + gid + " AND "
                + QunColumns.TYPE + "=1";
        try {
            try (Cursor cursor = resolver.query(uri, new String[]{QunColumns.JSON}, selection, null, null)) {
                if (cursor == null) {
                    return list;
                }
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
                // runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        JSONObject js = new JSONObject(cursor.getString(0));
                        if (QunSrcUtil.canInvite(js)) {
                            list.add(js);
                        }
                    } catch (NullPointerException e) {
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
        } catch (NullPointerException e) {
        }
        return list;
    }

    /**
     * Same scan as getCanInviteQuns, but for the gid from OnlineData.getCurrentGidFor and keeping
     * the groups QunSrcUtil.isQunAdmin accepts. Unlike most helpers here, it is not synchronized
     * on the class.
     */
    public static List<JSONObject> getListAmAdmin(@NonNull Context context) {
        long gid = OnlineData.getCurrentGidFor();
        List<JSONObject> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + gid + " AND "
                + QunColumns.TYPE + "=1";
        try {
            try (Cursor cursor = resolver.query(uri, new String[]{QunColumns.JSON}, selection, null, null)) {
                if (cursor == null) {
                    return list;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        JSONObject js = new JSONObject(cursor.getString(0));
                        if (QunSrcUtil.isQunAdmin(js)) {
                            list.add(js);
                        }
                    } catch (NullPointerException e) {
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
        } catch (NullPointerException e) {
        }
        return list;
    }

    /**
     * Narrows getListAmAdmin's result to groups that also pass QunSrcUtil.isLabelOne.
     */
    @NonNull
    public static List<JSONObject> getPureClassListAmAdmin(@NonNull Context context) {
        long gid = OnlineData.getCurrentGidFor();
        List<JSONObject> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + gid + " AND "
                + QunColumns.TYPE + "=1";
        try {
            try (Cursor cursor = resolver.query(uri, new String[]{QunColumns.JSON}, selection, null, null)) {
                if (cursor == null) {
                    return list;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        JSONObject js = new JSONObject(cursor.getString(0));
                        if (QunSrcUtil.isQunAdmin(js) && QunSrcUtil.isLabelOne(js)) {
                            list.add(js);
                        }
                    } catch (NullPointerException e) {
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
        } catch (NullPointerException e) {
        }
        return list;
    }

    /**
     * Returns the parsed json of every group of gid with the given type, in SORT_ORDER. Each row
     * joins the list whenever its json parses. For type 1, a row whose role is still negative also
     * starts a role update while being read.
     */
    public static synchronized List<JSONObject> getQunList(@NonNull Context context, long gid, int qunType) {
        List<JSONObject> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + gid + " AND "
                + QunColumns.TYPE + "=" + qunType;
        try {
            try (Cursor cursor = resolver.query(uri, new String[]{QunColumns.JSON,QunColumns.ROLE, QunColumns.QID}, selection, null, SORT_ORDER)) {
                if (cursor == null) {
                    return list;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        JSONObject js = new JSONObject(cursor.getString(0));
                        list.add(js);
                        // Column 1 is role from this query's projection; the -1 column default is
                        // what makes this test true for groups never given a role.
                        if (qunType == 1 && cursor.getInt(1) < 0) {
                            startUpdateRole(context, gid, js);
                        }
                    } catch (NullPointerException e) {
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
        } catch (NullPointerException e) {
        }
        return list;
    }

    @NonNull
    public static synchronized List<JSONObject> getQunListByCategory(@NonNull Context context, long gid, int category) {
        // The category filter runs on the type-1 list, so getQunList's role updates happen here as
        // well.
        return filterByCategory(category, getQunList(context, gid, 1), false);
    }

    private static void startUpdateRole(@NonNull Context context, long gid, @NonNull JSONObject js) {
        // The group id comes from SJ.getLongByKeys with the keys "qid" and "id"; a non-positive
        // result ends the update.
        long qid = SJ.getLongByKeys(js, "qid", "id");
        if (qid <= 0) {
            return;
        }
        // Classes and courses are queued with DbQunMember.addTask. Any other group gets role 0, so
        // its role is no longer negative and the next getQunList does not start an update for it
        // again.
        if (QunSrcUtil.isClassOrCourse(js)) {
            DbQunMember.addTask(String.valueOf(qid));
        } else {
            updateRole(context, gid, String.valueOf(qid), 0);
        }
    }

    /**
     * Reads the json column of the cursor's current row by name, without moving or closing the
     * cursor. It returns null when the projection lacks that column or the read throws.
     */
    @Nullable
    public static String getData(@NonNull Cursor cursor) {
        try {
            int idx = cursor.getColumnIndex(QunColumns.JSON);
            if (idx >= 0) {
                return cursor.getString(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the json text of the (gid, qunId) row, or null when there is none; the cursor is
     * always closed.
     */
    public static synchronized String getData(@NonNull Context context, long gid, long qunId) {
        Cursor cursor = null;
        try {
            String selection = QunColumns.GID + "=" + gid + " AND "
                    + QunColumns.QID + "=" + qunId;
            cursor = context.getContentResolver().query(
                    Uri.parse(URI_QUNS), QunColumns.PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return getData(cursor);
            }
        } catch (NullPointerException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * SQLite's LIKE(X, Y) means Y LIKE X, so this pre-filters on pinyin LIKE '%name%': "abc"
     * becomes the pattern "%abc%", and any % or _ in name also act as wildcards. Among those rows
     * the first whose JSON full_name equals name exactly is returned. A row with a null json
     * column ends the search with null.
     */
    @Nullable
    public static synchronized String getData(@NonNull Context context, long gid, @NonNull String name) {
        Cursor cursor = null;
        try {
            String selection = QunColumns.GID + "=" + gid + " AND "
                    + "LIKE(?, pinyin)";
            String[] selArg = new String[]{"%" + name + "%"};
            cursor = context.getContentResolver().query(
                    Uri.parse(URI_QUNS), QunColumns.PROJECTION, selection, selArg, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String js = getData(cursor);
                if (js == null) {
                    return null;
                }
                try {
                    JSONObject jo = new JSONObject(js);
                    if (name.equals(jo.getString("full_name"))) {
                        return js;
                    }
                } catch (NullPointerException e) {
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
        } catch (NullPointerException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Rebuilds tb_fix from the logged-in account's type-1 groups: one delete with no selection,
     * which clears the rows of every account, then one insert per row whose JSON parses to a
     * QunBean, using its id, kind and sub-class flag. All of it goes in one batch, so the provider
     * runs it inside a single transaction.
     */
    public static void fixProperties(@NonNull Context context) {
        String[] projection = new String[]{QunColumns.JSON, "tb_fix." + FixColumns.KIND};
        ContentResolver resolver = context.getContentResolver();
        long uid = AppUtils.getLoginUid();
        String selection = QunColumns.GID + "=" + uid + " AND " + QunColumns.TYPE + "=1";
        Uri uri = Uri.parse(URI_QUN_EX);
        Cursor cursor = resolver.query(uri, projection, selection, null, null);
        if (cursor == null) {
            return;
        }
        Uri uriFix = Uri.parse(URI_QUN_FIX);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newDelete(uriFix).withYieldAllowed(false).build());
        String jsonStr;
        QunBean qun;
        try {
            ContentValues values = new ContentValues();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                jsonStr = cursor.getString(0);
                // When fromJsonClass returns null the row is skipped, so that group is left
                // without a tb_fix row.
                qun = new XsonBuilder().build().fromJsonClass(jsonStr, QunBean.class);
                if (qun != null) {
                    values.clear();
                    values.put(FixColumns.QID, qun.getId());
                    values.put(FixColumns.KIND, qun.getKind());
                    values.put(FixColumns.IS_SUB_CLASS, qun.getIsSubClass());
                    ops.add(ContentProviderOperation.newInsert(uriFix).withValues(values).withYieldAllowed(false).build());
                }
            }
            resolver.applyBatch(AUTHORITY, ops);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the parsed json of every group of gid whose homework flag is 1, of any type. A null
     * cursor gives an empty list, and rows that do not parse are skipped.
     */
    @NonNull
    public static synchronized List<JSONObject> getWritedHomeworkQuns(@NonNull Context context, long gid) {
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + gid + " AND "
                + QunColumns.ENABLE_HOMEWORK + "=1";
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{QunColumns.JSON}, selection, null, null);
        if (cursor != null) {
            List<JSONObject> list = new ArrayList<>();
            int idx = cursor.getColumnIndex(QunColumns.JSON);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    JSONObject js = new JSONObject(cursor.getString(idx));
                    list.add(js);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * The user's groups that have a writable channel (readonly 0) whose id is one of channelIds, or,
     * when channelIds is null, whose name is one of channelNames.
     */
    @NonNull
    public static synchronized List<JSONObject> getWritedQuns(@NonNull Context context, long gid,
                                                            String[] channelIds, String[] channelNames) {
        // Ids take precedence: if channelIds is non-null, it is used even when empty, and an empty
        // array returns an empty list without falling back to names. For {"12","15"}, marks
        // becomes "?,?" and the two ids are bound as selection arguments.
        String column = channelIds != null ? ChannelColumns.CHANNEL_ID : ChannelColumns.NAME;
        String[] values = channelIds != null ? channelIds : channelNames;
        List<JSONObject> list = new ArrayList<>();
        if (values == null || values.length == 0) {
            return list;
        }
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        // The subquery keeps only channels of the same gid with readonly 0. gid is spliced in as a
        // number, while the channel values are bound through selectionArgs.
        String selection = QunColumns.GID + "=" + gid + " AND " + QunColumns.QID + " IN (SELECT "
                + ChannelColumns.QID + " FROM " + ChannelColumns.TABLES_NAME[0] + " WHERE "
                + ChannelColumns.GID + "=" + gid + " AND " + ChannelColumns.READONLY + "=0 AND "
                + column + " IN (" + marks + "))";
        Cursor cursor = context.getContentResolver().query(Uri.parse(URI_QUNS),
                new String[]{QunColumns.JSON}, selection, values, null);
        if (cursor != null) {
            int idx = cursor.getColumnIndex(QunColumns.JSON);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    list.add(new JSONObject(cursor.getString(idx)));
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    //可发作业
    public static synchronized List<JSONObject> getWritedHomeworkQuns(@NonNull Context context, long uid, int category) {
        // The homework list is filtered with isHomework true, so CATEGORY_CLASS also drops the
        // groups that QunSrcUtil.isLabel6Qun accepts.
        List<JSONObject> list = getWritedHomeworkQuns(context, uid);
        return filterByCategory(category, list, true);
    }

    //可发布
    @NonNull
    public static synchronized List<JSONObject> getWritedNoticeQuns(@NonNull Context context, long uid) {
        // Returns the parsed json of every group of uid whose notice flag is 1, of any type. A
        // null cursor gives an empty list, and rows that do not parse are skipped.
        Uri uri = Uri.parse(URI_QUNS);
        String selection = QunColumns.GID + "=" + uid + " AND "
                + QunColumns.ENABLE_NOTICE + "=1";
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{QunColumns.JSON}, selection, null, null);
        if (cursor != null) {
            List<JSONObject> list = new ArrayList<>();
            int idx = cursor.getColumnIndex(QunColumns.JSON);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    JSONObject js = new JSONObject(cursor.getString(idx));
                    list.add(js);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return new ArrayList<>();
    }

    public static synchronized List<JSONObject> getWritedNoticeQuns(@NonNull Context context, long uid, int category) {
        // Unlike the homework variant, the class category keeps label-6 groups here because
        // isHomework is false.
        List<JSONObject> list = getWritedNoticeQuns(context, uid);
        return filterByCategory(category, list, false);
    }

    /**
     * Returns the writable channels whose name is writable in all the given groups, as rows of the
     * first group qids[0]. Of those, only channels that are weibo, or that have a numeric id and
     * no items, are kept. It returns null for a null or empty qids array or a null cursor.
     */
    @Nullable
    public static synchronized List<ChannelData> getWritedChannelsByQuns(@NonNull Context context, long gid, long[] qids) {
        if (qids == null || qids.length == 0) {
            return null;
        }
        Uri uri = Uri.parse(URI_CHANNELS);
        // This first builder produces " qunid=5 OR  qunid=7" for qids {5, 7} and is then wrapped
        // in parentheses inside the second one.
        StringBuilder sb = new StringBuilder();
        for (long qid : qids) {
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append(" ").append(ChannelColumns.QID).append("=").append(qid);
        }
        // The GROUP BY keeps the names with at least qids.length writable rows among the listed
        // groups. For {5, 7}, a name writable in both groups has count 2 and passes, while a name
        // writable only in group 7 has count 1 and fails.
        sb = new StringBuilder(ChannelColumns.GID + "=" + gid + " AND "
                + ChannelColumns.QID + "=" + qids[0] + " AND "
                + ChannelColumns.READONLY + "=0 AND "
                + ChannelColumns.NAME + " IN ( SELECT " + ChannelColumns.NAME + " FROM "
                + ChannelColumns.TABLES_NAME[0] + " WHERE "
                + ChannelColumns.GID + "=" + gid + " AND "
                + ChannelColumns.READONLY + "=0 AND ("
                + sb + ") GROUP BY " + ChannelColumns.NAME + " HAVING Count(" + ChannelColumns.NAME + ")>=" + qids.length + ")");
        Cursor cursor = context.getContentResolver().query(uri,
                ChannelColumns.PROJECTION, sb.toString(), null, null);
        if (cursor != null) {
            List<ChannelData> list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChannelData channel = getChannel(cursor);
                if (channel != null) {
                    if (channel.isWeibo() || (channel.isNumericId() && channel.hasNoItems())) {
                        list.add(channel);
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * Converts each JSON object to a QunItem, dropping those parseQunJSON rejects; a null list
     * gives an empty result.
     */
    @NonNull
    public static List<QunItem> parseJSON(@Nullable List<JSONObject> list) {
        List<QunItem> ret = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject js = list.get(i);
                QunItem o = parseQunJSON(js);
                if (o != null) {
                    ret.add(o);
                }
            }
        }
        return ret;
    }

    /**
     * Serves the qunEx URI. The LEFT OUTER JOIN keeps groups without a tb_fix row, with a null
     * kind. The cursor observes URI_QUNS, so writes to tb_quns refresh it, while tb_fix writes
     * notify URI_QUN_FIX, which this cursor does not observe.
     */
    private synchronized Cursor queryQunEx(SQLiteDatabase db, String[] projection,
                                           String selection, String[] selectionArgs,
                                           String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(QunColumns.TABLES_NAME[0] + " LEFT OUTER JOIN "
                + QunColumns.TABLES_NAME[2] + " ON ("
                + QunColumns.TABLES_NAME[2] + "." + FixColumns.QID
                + " = " + QunColumns.TABLES_NAME[0] + "." + QunColumns.QID + ")");

        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        try {
            if (getContext() != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), Uri.parse(URI_QUNS));
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Upserts the single timestamp kept for gid in tb_lastquery: the first row found is updated,
     * otherwise a new row is inserted. Errors are only printed, and the log line is written
     * whether or not the write succeeded.
     */
    public static synchronized void putTs(@NonNull Context context, long gid, long ts) {
        ContentValues values = new ContentValues();
        values.put(QunColumns.GID, gid);
        values.put("ts", ts);
        try {
            ContentResolver resolver = context .getContentResolver();
            Uri uri = Uri.parse(URI_QUNS_TS);
            String selection = QunColumns.GID + "=" + gid;
            Cursor cr = resolver.query(uri, new String[]{QunColumns._ID, "ts"}, selection, null, null);
            if (cr != null) {
                if (cr.moveToFirst()) {
                    selection = QunColumns._ID + "=" + cr.getInt(0);
                    resolver.update(uri, values, selection, null);
                } else {
                    resolver.insert(uri, values);
                }
                cr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        log2sd("gid=" + gid + " ts=" + ts);
    }

    /**
     * Returns the timestamp stored for gid, or 0 when there is none or the query fails.
     */
    public static long queryTs(Context context, long gid) {
        long ts = 0;
        try {
            Uri uri = Uri.parse(URI_QUNS_TS);
            String selection = QunColumns.GID + "=" + gid;
            Cursor cr = context.getContentResolver().query(uri, new String[]{"ts"},
                    selection, null, null);
            if (cr != null && cr.moveToFirst()) {
                ts = cr.getLong(0);
            }
            if (cr != null) {
                cr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    @NonNull
    private static List<JSONObject> filterByCategory(int category, List<JSONObject> list, boolean isHomework) {
        // Walking indexes backwards lets remove(i) run without shifting the entries still to be
        // visited. The list passed in is changed in place and returned, null entries are always
        // removed, and for [class A, normal group B] CATEGORY_CLASS leaves [A].
        for (int i = list.size() - 1; i >= 0; --i) {
            JSONObject jso = list.get(i);
            boolean filtered;
            switch (category) {
                case CATEGORY_CLASS:
                    //班级
                    filtered = jso != null && QunSrcUtil.isClass(jso);
                    if (filtered && isHomework) {
                        filtered = !QunSrcUtil.isLabel6Qun(jso);
                    }
                    break;
                case CATEGORY_NORMAL:
                    //普通群
                    filtered = jso != null && QunSrcUtil.isOtherQun(jso);
                    break;
                case CATEGORY_SCHOOL:
                    //教师群
                    filtered = jso != null && QunSrcUtil.isSchool(jso);
                    break;
                case CATEGORY_COURSE:
                    //课程
                    filtered = jso != null && QunSrcUtil.hasLabelTypeB(jso);
                    break;
                case CATEGORY_SYSTEM:
                    filtered = jso != null && QunSrcUtil.hasLabelTypeA(jso);
                    break;
                default:
                    filtered = false;
                    break;
            }
            if (!filtered) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Wraps a group's JSON in a QunItem with id, name and icon, each defaulting to "". A null or
     * empty object returns null.
     */
    @Nullable
    public static QunItem parseQunJSON(@Nullable JSONObject js) {
        if (js != null && js.length() != 0) {
            QunItem dc = new QunItem();
            dc.setId(js.optString("id", ""));
            dc.setName(js.optString("name", ""));
            dc.setIcon(js.optString("icon", ""));
            dc.setJsonObject(js);
            return dc;
        }
        return null;
    }

    /**
     * Fetches one group from /v1/weibo/get_qun on a new background thread, using the synchronous
     * request. When errcode is 0 (or absent, since optInt defaults to 0), it stores the "qun"
     * object under the current gid from OnlineData. A missing response or body ends the thread
     * silently.
     */
    public static void startUpdateThread(long qid) {
        new Thread(() -> {
            // The application instance serves as the Context for setQunInfo, since the thread has
            // no caller context.
            final Xnw app = Xnw.getInstance();
            final ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/weibo/get_qun");
            b.addLong("qid", qid);
            Response response = ApiEnqueue.executeSync(b);
            if (response == null || response.body() == null) {
                return;
            }
            try {
                String body = response.body().string();
                JSONObject json = new JSONObject(body);
                int errcode = json.optInt("errcode");
                if (errcode == 0) {
                    json = json.optJSONObject("qun");
                    long uid = OnlineData.getCurrentGidFor();
                    setQunInfo(app, uid, qid, json);
                }
            } catch (NullPointerException | IOException | JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
