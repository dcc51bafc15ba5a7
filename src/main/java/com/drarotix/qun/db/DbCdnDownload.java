/*
 * Keeps the state of file downloads in a private SQLite table, one row per fileid with a local
 * path, a transfer id trid and a priority. A trid of 0 or more marks a running transfer and -1 a
 * paused one. pause, resume and delete all go through put, which inserts, updates or deletes the
 * row for the fileid. Each call opens the database through getDatabase and closes it when done.
 * The methods that touch the database are synchronized on the class, because they share one static
 * handle.
 */
package com.drarotix.qun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public final class DbCdnDownload {
    private static final String DB_NAME = "cdn_dl.db";
    private static final String TB_NAME = "tb_download";
    private static final int VERSION = 1;
    /**
     * Priority levels stored with a row; getDownloadList, getPausedList and pauseAll filter by one
     * exact value.
     */
    public static final int PRI_LOW = 1;
    public static final int PRI_NORMAL = 5;
    public static final int PRI_FOREGROUND = 9;
    /**
     * Not a stored priority: passing it to put makes put remove the existing row.
     */
    private static final int PRI_DELETE = -10;
    private static SQLiteDatabase mDatabase;
    /**
     * Static, so the table is emptied once per process, not on each reopen.
     */
    private static boolean mCleared;

    public static void delete(@NonNull final String fileId) {
        put(fileId, null, -1, PRI_DELETE);
    }

    private synchronized static void drop(@NonNull final SQLiteDatabase db) {
        try {
            // A null where clause removes all rows but keeps the table.
            db.delete(TB_NAME, null, null);
        } catch (final SQLiteFullException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static DownloadState get(@NonNull final String fileId) {
        final String where = "fileid=?";
        final String[] whereArgs = {fileId};
        // Only the first row is returned when several share the fileid.
        final List<DownloadState> list = query(where, whereArgs, null);
        if (ValueUtil.isNonEmptyList(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * The first open in a process clears the whole table, so download state does not survive a
     * restart.
     */
    @Nullable
    private static synchronized SQLiteDatabase getDatabase() {
        // Reused only while still open. put, query and pauseAll close it after each call, so most
        // calls build a new helper and reopen.
        if (null != mDatabase && mDatabase.isOpen()) {
            return mDatabase;
        }
        final SQLiteOpenHelper helper = new CdnDownloadHelper(Xnw.getInstance(), DB_NAME, null, VERSION);
        try {
            final SQLiteDatabase db = mDatabase = helper.getWritableDatabase();
            if (!mCleared) {
                drop(db);
                mCleared = true;
            }
            return mDatabase;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        AppUtils.logError(DB_NAME, "ERROR: db exception");
        return null;
    }

    @Nullable
    public static List<DownloadState> getDownloadList(final int priority) {
        final String where = "trid>=0 AND priority=" + priority;
        // "0+trid" forces a numeric ordering, so running transfers come back in ascending trid,
        // e.g. 2, 5, 11.
        return query(where, null, "0+" + CdnColumns.TRID + " ASC");
    }

    @Nullable
    public static List<DownloadState> getPausedList(final int priority) {
        final String where = "trid<0 AND priority=" + priority;
        // "_id+0 DESC" lists paused rows with the most recently inserted first.
        return query(where, null, "_id+0 DESC");
    }

    public static boolean isDownloading(@NonNull final String fileId) {
        final String where = "fileid=?";
        final String[] whereArgs = {fileId};
        final List<DownloadState> list = query(where, whereArgs, null);
        if (ValueUtil.isNonEmptyList(list)) {
            for (final DownloadState state : list) {
                if (state.trid >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void pause(@NonNull final String fileId) {
        // trid -1 marks the row paused. The priority argument -1 is not above zero, so the stored
        // priority stays.
        put(fileId, null, -1, -1);
    }

    public synchronized static void pauseAll(final int priority) {
        final SQLiteDatabase db = getDatabase();
        if (null == db) {
            return;
        }
        pauseAll(db, priority);
        // Closed after use, so the next call reopens it through getDatabase.
        db.close();
    }

    public synchronized static void put(@NonNull final String fileId, @Nullable final String local,
                                        final int trid, final int priority) {
        final SQLiteDatabase db = getDatabase();
        if (null == db) {
            return;
        }
        try {
            int _id = 0;
            // The schema does not make fileid unique; only the first matching row's _id is used.
            final Cursor cursor = db.query(TB_NAME, CdnColumns.PROJECTION, CdnColumns.FILEID + "=?", new String[]{fileId}, null, null, null);
            if (cursor.moveToFirst()) {
                _id = cursor.getInt(0);
            }
            cursor.close();
            final ContentValues values = new ContentValues();
            if (null != local) {
                values.put(CdnColumns.LOCAL, local);
            }
            values.put(CdnColumns.TRID, trid);
            // Priorities of zero or less, including -1 and PRI_DELETE, leave the stored priority
            // unchanged on update.
            if (priority > 0) {
                values.put(CdnColumns.PRIORITY, priority);
            }
            // When no row exists, a new one is inserted whatever the priority, since the delete
            // branch is only reached for an existing row.
            if (_id <= 0) {
                values.put(CdnColumns.FILEID, fileId);
                db.insert(TB_NAME, null, values);
            } else {
                // Example: delete("f1") passes trid -1 and PRI_DELETE, so an existing row for f1
                // is removed rather than updated.
                if (priority == PRI_DELETE) {
                    db.delete(TB_NAME, "_id=" + _id, null);
                } else {
                    db.update(TB_NAME, values, "_id=" + _id, null);
                }
            }
        } catch (final SQLiteException e) {
            e.printStackTrace();
        }
        // Closing here means the next call reopens the database.
        db.close();
    }

    @Nullable
    private synchronized static List<DownloadState> query(@Nullable final String where,
                                                          @Nullable final String[] whereArgs, @Nullable final String orderBy) {
        final SQLiteDatabase db = getDatabase();
        if (null == db) {
            // null means the database could not be opened. A failed query instead returns the rows
            // read so far, often an empty list.
            return null;
        }
        final List<DownloadState> list = new ArrayList<>();
        try {
            final Cursor cursor = db.query(TB_NAME, CdnColumns.PROJECTION, where, whereArgs, null, null, orderBy);
            // Every matching row is read into the list.
            while (cursor.moveToNext()) {
                final DownloadState item = new DownloadState();
                item.fileid = cursor.getString(cursor.getColumnIndex(CdnColumns.FILEID));
                item.local = cursor.getString(cursor.getColumnIndex(CdnColumns.LOCAL));
                item.trid = cursor.getInt(cursor.getColumnIndex(CdnColumns.TRID));
                item.priority = cursor.getInt(cursor.getColumnIndex(CdnColumns.PRIORITY));
                list.add(item);
            }
            cursor.close();
        } catch (final SQLiteException e) {
            e.printStackTrace();
        } catch (final IllegalStateException e) {
            e.printStackTrace();
        }
        db.close();
        return list;
    }

    public static void resume(@NonNull final String fileId, final int trid) {
        // Priority -1 keeps the stored priority while trid is set to the given transfer id.
        put(fileId, null, trid, -1);
    }

    private static void pauseAll(@NonNull final SQLiteDatabase db, final int priority) {
        final String where = CdnColumns.PRIORITY + "=" + priority;
        final ContentValues values = new ContentValues();
        // Every row with this priority is marked paused, whatever its current trid.
        values.put(CdnColumns.TRID, -1);
        db.update(TB_NAME, values, where, null);
    }

    public static final class CdnColumns implements BaseColumns {
        public static final String FILEID = "fileid";
        public static final String LOCAL = "local";
        public static final String TRID = "trid";
        public static final String PRIORITY = "priority";

        public static final String[] PROJECTION = {_ID, FILEID, LOCAL, TRID, PRIORITY};
    }

    public static class CdnDownloadHelper extends SQLiteOpenHelper {

        public CdnDownloadHelper(@Nullable final Context context, @Nullable final String name,
                                 @Nullable final SQLiteDatabase.CursorFactory factory, final int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(@NonNull final SQLiteDatabase db) {
            final String sql = "CREATE TABLE " + TB_NAME + " ("
                    + CdnColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + CdnColumns.FILEID + " TEXT NOT NULL, "
                    + CdnColumns.LOCAL + " TEXT NOT NULL, "
                    + CdnColumns.TRID + " INTEGER, "
                    + CdnColumns.PRIORITY + " INTEGER )";
            db.execSQL(sql);
            // The index on trid serves the trid>=0 and trid<0 filters used by the list queries.
            db.execSQL("CREATE INDEX index_trid ON " + TB_NAME + " (" + CdnColumns.TRID + ")");
        }

        /**
         * Nothing to migrate while VERSION is 1, since no older schema exists.
         */
        @Override
        public void onUpgrade(@NonNull final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        }
    }

    public static class DownloadState {
        public String fileid;
        public String local;
        public int trid;
        public int priority;
    }
}
