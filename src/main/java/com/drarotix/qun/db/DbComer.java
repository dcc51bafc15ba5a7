/*
 * Keeps a per-group list of users in a private SQLite database ("comer.db") and serves it to a
 * list view by position. Every call shares one connection, one cached cursor over the current
 * group's tb_user rows and the current group id sGid, all guarded by mLock. notifyChanged must run
 * first to select a group, because getCount, getItem, queryUnreadCount and setLocalAddress all
 * read sGid. Writers use the dbOpen/dbClose pair, which opens the connection on demand and holds
 * the lock between the two calls. getItem adds a local display name by matching the row's phone
 * number against tb_local, which setLocalAddress fills.
 */
package com.drarotix.qun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DbComer {

    /**
     * One tb_user row as read by getItem, plus phoneName taken from tb_local; unread and isfriend
     * hold 0 or 1 as written by put, readAll and becomeFriend.
     */
    public static class Comer {

        public long   uid;
        public String phoneNumber;
        public String name;
        public String account;
        public String iconUrl;
        public String phoneName;
        public int    isfriend;
        public int    unread;
    }

    private static final Lock   mLock  = new ReentrantLock();
    private static final int    VERSION        = 2;
    /**
     * Shared by getCount and getItem so a position counted by one means the same row in the other;
     * only notifyChanged and uninit close it.
     */
    private static       Cursor mCursorForAdapter;
    private static SQLiteDatabase mDb = null;
    /**
     * Group whose rows the cached cursor covers; 0 means none is selected, and queryForAdapter
     * then returns null.
     */
    private static long sGid = 0;

    /**
     * If opening fails, mDb stays null and dbOpen reports the failure to its caller.
     */
    private static void init(Context context) {
        ComerHelper oh = new ComerHelper(context, "comer.db", null, VERSION);
        try {
            mDb = oh.getWritableDatabase();
        } catch (SQLiteException e) {
            AppUtils.logError("comer", "ERROR: db exception");
        }
    }

    /**
     * Switches to group gid, drops the old cursor under the lock, then rebuilds it at once so the
     * next getCount sees the new group.
     */
    public static void notifyChanged(long gid) {
        mLock.lock();
        sGid = gid;
        if (mCursorForAdapter != null) {
            if (!mCursorForAdapter.isClosed()) {
                mCursorForAdapter.close();
            }
            mCursorForAdapter = null;
        }
        mLock.unlock();
        // true means the database could not be opened and the lock is already released; false
        // means the lock is held until dbClose.
        if (dbOpen()) return;
        queryForAdapter();
        dbClose();
    }

    public static int getCount() {
        // queryForAdapter runs under the lock and needs mDb to be open already. The cursor is
        // cached until notifyChanged or uninit closes it.
        mLock.lock();
        Cursor cursor = queryForAdapter();
        int count = cursor != null ? cursor.getCount() : 0;
        mLock.unlock();
        return count;
    }

    /**
     * Returns null for a negative or out-of-range position, or when no group is selected.
     */
    public static Comer getItem(int position) {
        if (position < 0) return null;
        Comer comer = null;

        mLock.lock();
        Cursor cursor = queryForAdapter();
        if ((cursor != null) && (cursor.getCount() > position)) {
            try {
                if (cursor.moveToPosition(position)) {
                    comer = new Comer();
                    // Column indexes follow the projection order in queryForAdapter: uid,
                    // phonenumber, name, account, iconurl, unread, isfriend.
                    long uid = cursor.getLong(0);
                    comer.uid = uid;
                    comer.phoneNumber = cursor.getString(1);
                    comer.name = cursor.getString(2);
                    comer.account = cursor.getString(3);
                    comer.iconUrl = cursor.getString(4);
                    comer.unread = cursor.getInt(5);
                    comer.isfriend = cursor.getInt(6);
                    comer.phoneName = "";

                    // Takes at most one local name for this phone number in the current group; if
                    // none matches, phoneName stays "".
                    Cursor localCursor = mDb.query("tb_local", new String[]{"localname"},
                            "gid=" + sGid + " AND phonenumber=?", new String[]{comer.phoneNumber},
                            null, null, null, "1");
                    if (localCursor.moveToFirst()) {
                        comer.phoneName = localCursor.getString(0);
                    }
                    localCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mLock.unlock();
        return comer;
    }

    /**
     * Removes every tb_user row of gid; the cached adapter cursor is only rebuilt by
     * notifyChanged.
     */
    public static void clear(long gid) {
        if (dbOpen()) return;
        if (mDb != null) {
            mDb.delete("tb_user", "gid=" + gid, null);
        }
        dbClose();
    }

    /**
     * Inserts the user into group gid, or overwrites the existing row with the same uid and gid.
     */
    public static void put(long gid, long uid, String phoneNumber, String name, String account, String iconUrl) {
        if (dbOpen()) return;
        try {
            int id = 0;

            // id stays 0 when no row exists for this uid and gid, which selects the insert branch.
            Cursor cursor = mDb.query("tb_user", new String[]{"_id"}, "uid=" + uid + " AND gid=" + gid,
                    null, null, null, null, "1");
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();

            ContentValues cv = new ContentValues();

            cv.put("phonenumber", phoneNumber);
            cv.put("name", name);
            cv.put("account", account);
            cv.put("iconurl", iconUrl);
            // Every put marks the user unread and sets isfriend back to 0, also when an existing
            // row is updated.
            cv.put("unread", 1);
            cv.put("isfriend", 0);
            if (id <= 0) {
                cv.put("gid", gid);
                cv.put("uid", uid);
                mDb.insert("tb_user", null, cv);
            } else {
                // An existing row is changed only when account is non-empty: put(5, 9, "123", "A",
                // "", null) on an existing uid 9 leaves that row as it was.
                if (ValueUtil.isNotEmpty(account)) {
                    mDb.update("tb_user", cv, "_id=" + id, null);
                }
            }
        } finally {
            dbClose();
        }
    }

    /**
     * Sets isfriend to 1 on the row matching both gid and uid; a missing row leaves the table
     * unchanged.
     */
    public static void becomeFriend(long gid, long uid) {
        if (dbOpen()) return;
        if (mDb != null) {
            ContentValues cv = new ContentValues();
            cv.put("isfriend", 1);
            mDb.update("tb_user", cv, "gid=" + gid + " AND uid=" + uid, null);
        }
        dbClose();
    }

    /**
     * Clears the unread flag on every row of gid.
     */
    public static void readAll(long gid) {
        if (dbOpen()) return;
        if (mDb != null) {
            ContentValues cv = new ContentValues();
            cv.put("unread", 0);
            mDb.update("tb_user", cv, "gid=" + gid, null);
        }
        dbClose();
    }


    /**
     * Counts rows with unread=1 in the group chosen by notifyChanged; returns 0 if the database
     * cannot be opened or the query fails.
     */
    public static int queryUnreadCount() {
        if (dbOpen()) return 0;

        int count = 0;
        try {
            Cursor cursor = mDb.query("tb_user", new String[]{"COUNT(*)"},
                    "unread=1 AND gid=" + sGid, null, null, null, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLiteException e) {
        } catch (NullPointerException e) {
        }
        dbClose();
        return count;
    }

    /**
     * Pairs phone numbers with local names by index and stores them for the current group; returns
     * without change when either list is null or no group is selected.
     */
    public static void setLocalAddress(List<String> listPhoneNumber, List<String> listLocalName) {
        if ((listPhoneNumber == null) || (listLocalName == null)) return;
        if (sGid <= 0) return;
        if (dbOpen()) return;

        try {
            // The group's old entries are deleted first, so each call replaces the whole set
            // instead of adding to it.
            mDb.delete("tb_local", "gid=" + sGid, null);
            for (int i = 0; i < listPhoneNumber.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("gid", sGid);
                cv.put("phonenumber", listPhoneNumber.get(i));
                // Missing names are stored as "": with three numbers and two names, the third
                // number gets "".
                cv.put("localname", i < listLocalName.size() ? listLocalName.get(i) : "");
                mDb.insert("tb_local", null, cv);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
        dbClose();
    }

    /**
     * Closes the cached adapter cursor and the shared connection under mLock. The next dbOpen
     * reopens it.
     */
    public static void uninit() {
        mLock.lock();
        if (mCursorForAdapter != null) {
            mCursorForAdapter.close();
            mCursorForAdapter = null;
        }
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
        mLock.unlock();
    }

    /**
     * Returns true on failure, having released the lock; returns false on success with the lock
     * still held for the caller.
     */
    private static boolean dbOpen() {
        mLock.lock();
        if (mDb == null) {
            init(Xnw.getInstance());
        }
        if (mDb == null) {
            mLock.unlock();
            return true;
        }
        return false;
    }

    /**
     * Releases the lock taken by a dbOpen that returned false; it must be called exactly once per
     * such dbOpen.
     */
    private static void dbClose() {
        mLock.unlock();
    }

    /**
     * Callers hold mLock and expect mDb to be open; the cursor lists the current group's users
     * newest first (_id DESC).
     */
    private static Cursor queryForAdapter() {
        if (sGid == 0) {
            AppUtils.logDebug("DbComer", "sGid=0");
            return null;
        }
        // A cached cursor that is still open is reused, so repeated getCount and getItem calls run
        // no new query.
        if ((mCursorForAdapter == null) || mCursorForAdapter.isClosed()) {
            mCursorForAdapter = null;
            try {
                mCursorForAdapter = mDb.query("tb_user", new String[]{
                                "uid", "phonenumber", "name", "account", "iconurl", "unread", "isfriend"},
                        "gid=" + sGid, null, null, null, "_id DESC");
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return mCursorForAdapter;
    }

    /**
     * Creates the tb_user and tb_local tables of "comer.db" and upgrades them from version 1.
     */
    public static class ComerHelper extends SQLiteOpenHelper {
        public ComerHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                           int databaseVersion) {
            super(context, databaseName, factory, databaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppUtils.logDebug("db", "create ComerHelper ");
            // tb_local is indexed on gid and phonenumber, the two columns getItem and
            // setLocalAddress filter on.
            db.execSQL("CREATE TABLE tb_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid BIGINT NOT NULL, uid INTEGER NOT NULL, phonenumber TEXT, name TEXT NOT NULL, account TEXT ,iconurl TEXT, unread INTEGER, isfriend INTEGER)");
            db.execSQL("CREATE TABLE tb_local (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid BIGINT NOT NULL, phonenumber TEXT NOT NULL, localname TEXT NOT NULL)");
            db.execSQL("CREATE INDEX index_gid ON tb_local (gid)");
            db.execSQL("CREATE INDEX index_phonenumber ON tb_local (phonenumber)");
            AppUtils.logDebug("db", "create ComerHelper end");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 is upgraded; existing isfriend values start at 0, and localname in
            // the new tb_local is nullable, unlike on a fresh install.
            if (oldVersion == 1) {
                try {
                    db.execSQL("ALTER TABLE tb_user ADD isfriend INTEGER default 0");
                    db.execSQL("CREATE TABLE tb_local (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid BIGINT NOT NULL, phonenumber TEXT NOT NULL, localname TEXT)");
                    db.execSQL("CREATE INDEX index_gid ON tb_local (gid)");
                    db.execSQL("CREATE INDEX index_phonenumber ON tb_local (phonenumber)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
