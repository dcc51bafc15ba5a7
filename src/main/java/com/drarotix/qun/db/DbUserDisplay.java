/*
 * Stores per-account display details (name, account, icon URL and a last-seen time) for users
 * within a qun in a SQLite table, served through a content provider. The static put and get
 * helpers build a filter from the logged-in uid (stored as gid), the user uid and the qun id, then
 * go through the ContentResolver to this provider's own query, insert and update. Every provider
 * method shares one process-wide UserDisplayHelper that onCreate obtains. Both registered paths
 * reach the same table; the single-row path only adds LIMIT 1 to queries. Changed rows trigger a
 * change notification on the URI that was used.
 */
package com.drarotix.qun.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.Objects;

public final class DbUserDisplay extends ContentProvider {

    public static final String AUTHORITY = "com.drarotix.qun.userdisplay";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String DB_NAME = "usrdisplay.db";
    private static final int VERSION = 3;
    public static final String TB_NAME = "tb_display";
    public static final String URI_USER_DISPLAY_ONE = CONTENT_URI + "/" + 1 + TB_NAME;
    /**
     * Match codes returned by sUriMatcher; query also uses them to decide whether to add a row
     * limit.
     */
    private static final int USER_DISPLAY = 0;
    private static final int USER_DISPLAY_ONE = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set in onCreate; query, insert, update and delete all read it without a null check.
     */
    private UserDisplayHelper mHelper;

    static {
        // Both paths point at the same table, so every operation accepts either one.
        sUriMatcher.addURI(AUTHORITY, TB_NAME, USER_DISPLAY);
        sUriMatcher.addURI(AUTHORITY, 1 + TB_NAME, USER_DISPLAY_ONE);

    }

    final public static class UserDisplayColumns implements BaseColumns {
        public static final String QUNID = "qunid";
        public static final String NAME = "name";
        public static final String ACCOUNT = "account";
        public static final String GID = "gid";
        public static final String UID = "uid";
        public static final String ICONURL = "iconurl";
        public static final String LASTTIME = "lasttime";
        /**
         * Column order used by put and get, which look columns up by name rather than by position.
         */
        public static final String[] PROJECTION = new String[]{
                _ID,
                GID,
                UID,
                QUNID,
                NAME,
                ACCOUNT,
                ICONURL,
                LASTTIME
        };
    }

    /**
     * Opens usrdisplay.db at VERSION; getInstance keeps one shared instance for the process.
     */
    public static class UserDisplayHelper extends SQLiteOpenHelper {

        private static UserDisplayHelper sUserDisplayHelper;

        public UserDisplayHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }


        /**
         * Synchronized so concurrent first calls build a single helper; the context from the first
         * call is the one that is kept.
         */
        public static synchronized UserDisplayHelper getInstance(final Context context) {
            if (sUserDisplayHelper == null) {
                sUserDisplayHelper = new UserDisplayHelper(context, DB_NAME, null, VERSION);
            }
            return sUserDisplayHelper;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // gid, uid and name must be non-null, so an insert without any of them fails; put
            // always supplies gid and uid.
            db.execSQL("CREATE TABLE " + TB_NAME + " (" + UserDisplayColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + UserDisplayColumns.GID + " INTEGER NOT NULL, "
                    + UserDisplayColumns.UID + " INTEGER NOT NULL, "
                    + UserDisplayColumns.QUNID + " INTEGER, "
                    + UserDisplayColumns.NAME + " TEXT NOT NULL, "
                    + UserDisplayColumns.ACCOUNT + " TEXT ,"
                    + UserDisplayColumns.ICONURL + " TEXT,"
                    + UserDisplayColumns.LASTTIME + " TIMESTAMP " + ")");

            // Covers the gid and qunid columns that every put and get filter includes.
            db.execSQL("CREATE INDEX index_qunid ON " + TB_NAME + " (" + UserDisplayColumns.GID + ", " + UserDisplayColumns.QUNID + ")");

        }


        /**
         * Any version change drops the table and recreates it, so all stored rows are lost rather
         * than migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String sql = " DROP TABLE IF EXISTS " + TB_NAME;
            db.execSQL(sql);
            onCreate(db);
        }

    }

    /**
     * Result of get; uid is copied from the argument, not read from the row.
     */
    public static class UserDisplay {
        public long uid;
        public String name;
        public String account;
        public String iconUrl;
    }

    /**
     * Upserts one row for the current login, user and qun; synchronized on the class so the lookup
     * and the later write do not interleave with another put or get.
     */
    public static synchronized void put(final Context context, final long uid, final long qunId, final long time, final String name, final String account, String strUrl) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(URI_USER_DISPLAY_ONE);
            // Values are concatenated directly into the filter; all three are numbers, so no
            // quoting is needed.
            String where = UserDisplayColumns.GID + "=" + AppUtils.getLoginUid() + " AND " + UserDisplayColumns.UID + "=" + uid + " AND " + UserDisplayColumns.QUNID + "=" + qunId;
            cursor = context.getContentResolver().query(uri, UserDisplayColumns.PROJECTION, where, null, null);
            // Zero means no matching row, because AUTOINCREMENT ids start at 1.
            int _id = 0;
            long oldTime = 0;
            String accountName = "";
            if (null != cursor && cursor.moveToFirst()) {
                _id = cursor.getInt(cursor.getColumnIndex(UserDisplayColumns._ID));
                oldTime = cursor.getLong(cursor.getColumnIndex(UserDisplayColumns.LASTTIME));
                accountName = cursor.getString(cursor.getColumnIndex(UserDisplayColumns.ACCOUNT));
            }
            // Only these four columns are written on update, so the key columns of an existing row
            // never change.
            ContentValues values = new ContentValues();
            values.put(UserDisplayColumns.LASTTIME, time);
            values.put(UserDisplayColumns.NAME, name);
            values.put(UserDisplayColumns.ACCOUNT, account);
            values.put(UserDisplayColumns.ICONURL, strUrl);

            // A new row also needs its key columns, otherwise the NOT NULL constraints on gid and
            // uid reject it.
            if (_id <= 0) {
                values.put(UserDisplayColumns.QUNID, qunId);
                values.put(UserDisplayColumns.UID, uid);
                values.put(UserDisplayColumns.GID, AppUtils.getLoginUid());
                resolver.insert(uri, values);
            } else {
                // Rewrites only newer data or rows with no stored account, e.g. stored time 100,
                // incoming 90, account "abc" skips; the same with an empty account updates.
                if (time > oldTime || !ValueUtil.isNotEmpty(accountName)) {
                    where = UserDisplayColumns._ID + "=" + _id;
                    // Narrows the write to the one row found above instead of the three-column
                    // filter.
                    resolver.update(uri, values, where, null);
                }
            }
        } catch (NullPointerException | SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when no row matches or when the lookup throws.
     */
    public static synchronized UserDisplay get(final Context context, final long uid, final long qunId) {
        Cursor cursor = null;
        UserDisplay display = null;
        Uri uri = Uri.parse(URI_USER_DISPLAY_ONE);
        try {
            String where = UserDisplayColumns.GID + "=" + AppUtils.getLoginUid() + " AND " + UserDisplayColumns.UID + "=" + uid + " AND " + UserDisplayColumns.QUNID + "=" + qunId;
            cursor = context.getContentResolver().query(uri, UserDisplayColumns.PROJECTION, where, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                display = new UserDisplay();
                display.uid = uid;
                display.name = cursor.getString(cursor.getColumnIndex(UserDisplayColumns.NAME));
                display.account = cursor.getString(cursor.getColumnIndex(UserDisplayColumns.ACCOUNT));
                display.iconUrl = cursor.getString(cursor.getColumnIndex(UserDisplayColumns.ICONURL));
            }
        } catch (NullPointerException | SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return display;
    }

    /**
     * Both paths query the whole table with the caller's selection; only the single-row path caps
     * the result at one row.
     */
    @Override
    public synchronized Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        final SQLiteDatabase db = mHelper.getReadableDatabase();
        int j = sUriMatcher.match(uri);
        switch (j) {
            case USER_DISPLAY:
            case USER_DISPLAY_ONE:
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        qb.setTables(TB_NAME);
        String limit = (j == USER_DISPLAY_ONE ? "1" : null);
        try {
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
            // Registers the cursor for the URI so notifyChange calls from insert, update or delete
            // reach its observers.
            c.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both paths report the directory type, including the single-row one.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case USER_DISPLAY:
            case USER_DISPLAY_ONE:
                return "vnd.android.cursor.dir/" + TB_NAME;
            default:
                return null;
        }
    }

    /**
     * Rejects unknown paths before opening the database, so an invalid URI never triggers creation
     * or upgrade.
     */
    @Override
    public synchronized Uri insert(@NonNull Uri uri, ContentValues values) {
        int j = sUriMatcher.match(uri);
        switch (j) {
            case USER_DISPLAY:
            case USER_DISPLAY_ONE:
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        long id = db.insert(TB_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure; the input URI then comes back unchanged and
        // no notification is sent.
        if (id > 0) {
            Uri postUri = ContentUris.appendId(CONTENT_URI.buildUpon(), id).build();
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
            return postUri;
        }
        return uri;
    }

    @Override
    public synchronized int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // The writable database is opened before the path is checked, unlike insert and update.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int j = sUriMatcher.match(uri);
        switch (j) {
            case USER_DISPLAY:
            case USER_DISPLAY_ONE:
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        // A null selection deletes every row in the table.
        int count = db.delete(TB_NAME, selection, selectionArgs);
        if (count > 0) {
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Same path check as insert; put relies on it for its single-row writes.
     */
    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int j = sUriMatcher.match(uri);
        switch (j) {
            case USER_DISPLAY:
            case USER_DISPLAY_ONE:
                break;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The selection is passed unchanged, so a null selection updates every row.
        int count = db.update(TB_NAME, values, selection, selectionArgs);
        if (count > 0) {
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Only fetches the shared helper; the database file is opened lazily on the first read or
     * write.
     */
    @Override
    public boolean onCreate() {
        mHelper = UserDisplayHelper.getInstance(getContext());
        if (mHelper != null) {
            return true;
        }
        return false;
    }

}
