/*
 * Keeps a local SQLite queue of stat points in table tb_point of statPoint.db. insertReport
 * appends a row with a code, a params string and a timestamp in seconds. queryReports reads every
 * row, oldest first, into StatReport objects. deleteReportsUpToId removes rows up to a given _id
 * once they have been sent. All three share one static handle that getDatabase opens lazily and
 * reopens if it has been closed, and each statement runs while holding the lock object.
 */
package com.drarotix.qun.engine.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.stat.model.StatReport;
import com.drarotix.qun.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class DbStatReport {

	/**
	 * Column order read back by queryReports: row id, code, params, ts.
	 */
	static final class ReportColumns implements BaseColumns {
		static final String[] columns = { BaseColumns._ID, "code", "params", "ts" };
	}

	/**
	 * Held around every statement on the shared handle; getDatabase synchronizes on the class
	 * instead, so opening the handle and using it are guarded by different monitors.
	 */
	private final static Object lock = new Object();
	/**
	 * Cached handle, reused while isOpen() is true; stays null until an open succeeds.
	 */
	private static SQLiteDatabase database;

	/**
	 * Schema version 1; onUpgrade does nothing, so the version-1 table layout is kept as is.
	 */
	static class StatReprotHelper extends SQLiteOpenHelper {
		StatReprotHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
                         final int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			// ts is written by insertReport as whole seconds; code is declared TEXT but receives
			// an int.
			db.execSQL("CREATE TABLE tb_point (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			        + "code TEXT NOT NULL, params TEXT NOT NULL, ts INTEGER)");
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

		}
	}

	/**
	 * Deletes every row whose _id is at most lastId, so lastId "42" removes rows 1 to 42 and keeps
	 * rows inserted after the batch was read. The id is concatenated straight into the where
	 * clause. The shared handle is closed afterwards, so the next getDatabase call opens a new
	 * one.
	 */
	public static void deleteReportsUpToId(final String lastId) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}
		synchronized (lock) {
			try {
				db.delete("tb_point", BaseColumns._ID + "<=" + lastId, null);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			db.close();
		}
	}

	/**
	 * Returns the cached handle while it is open; otherwise it builds a helper on the application
	 * context and opens it writable, which creates the table on first use. On any exception it
	 * logs and returns null, and every caller treats null as "do nothing".
	 */
	private static synchronized SQLiteDatabase getDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}

		StatReprotHelper dh = new StatReprotHelper(Xnw.getInstance(), "statPoint.db", null, 1);
		try {
			database = dh.getWritableDatabase();
			return database;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.logError("statPoint.db", "ERROR: db exception");
		}

		return null;
	}

	static void insertReport(final int code, final String params) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}
		final ContentValues contentvalues = new ContentValues();
		contentvalues.put("code", code);
		contentvalues.put("params", params);
		// Milliseconds divided down to whole seconds, e.g. 12345678 ms is stored as 12345.
		contentvalues.put("ts", System.currentTimeMillis() / 1000);
		synchronized (lock) {
			try {
				// A failed insert is only printed, so that point is dropped.
				db.insert("tb_point", null, contentvalues);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a raw List of StatReport sorted by ascending _id, so its last element carries the
	 * largest id. StatManager relies on this and uses that id as the delete bound. The list is
	 * empty when no handle can be opened or the query yields no cursor.
	 */
	static List queryReports() {
		final List list = new ArrayList();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		synchronized (lock) {
			Cursor cursor = null;
			try {
				// Reads the whole table with no row limit.
				cursor = db.query("tb_point", ReportColumns.columns, null, null, null, null, BaseColumns._ID + " ASC");
				if (cursor == null) {
					return list;
				}
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					final StatReport report = new StatReport();
					// The id is kept as a string so it can be passed back unchanged to
					// deleteReportsUpToId.
					report.id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
					report.code = cursor.getInt(cursor.getColumnIndex("code"));
					report.params = cursor.getString(cursor.getColumnIndex("params"));
					report.timestamp = cursor.getLong(cursor.getColumnIndex("ts"));
					list.add(report);
				}
				// On success the method returns here after finally closes the cursor, so the
				// db.close() below is reached only after a caught exception.
				return list;
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			db.close();
		}
		return list;
	}
}
