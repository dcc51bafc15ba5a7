/*
 * Reads a group's friend list through the app's friends content provider and turns it into uid
 * lists or JSON objects for display. getFriends builds JSON objects from the provider rows,
 * sortFriends filters them by a comma-separated uid list and sorts them by the "pinyinex" key with
 * PinyinexComparator. FriendColumns gives the column names used in those queries.
 * UserDisplayHelper is a single shared SQLiteOpenHelper that creates the tb_friends and
 * tb_lastquery tables of "db_friends", and on any upgrade from below version 7 drops and rebuilds
 * them.
 */
package com.drarotix.qun.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DbFriends {

    public static final String DB_NAME = "db_friends";

    private static final int VERSION = 7;

    /**
     * Column names of tb_friends; _ID comes from BaseColumns.
     */
    public static final class FriendColumns implements BaseColumns {

        public static final String GID = "gid";
        public static final String UID = "uid";
        public static final String NICKNAME = "nickname";
        public static final String ACCOUNT = "account";
        public static final String ICON = "icon";
        public static final String PINYIN = "pinyin";
        public static final String PINYINEX = "pinyinex";
        public static final String REMARK = "remark";
        public static final String IS_FOLLOW = "is_follow";

        public static final String CTIME = "ctime";
        public static final String GENDER = "gender";
        public static final String DESCRIPTION = "description";
        public static final String TEAM = "team";

        /**
         * getFriends looks columns up by name, so their order here does not affect it.
         */
        public static final String[] PROJECTION = new String[]{
                FriendColumns._ID,
                FriendColumns.GID,
                FriendColumns.UID,
                FriendColumns.NICKNAME,
                FriendColumns.ACCOUNT,
                FriendColumns.ICON,
                FriendColumns.PINYIN,
                FriendColumns.REMARK,
                FriendColumns.IS_FOLLOW,
                FriendColumns.CTIME,
                FriendColumns.GENDER,
                FriendColumns.DESCRIPTION,
                FriendColumns.TEAM,
                FriendColumns.PINYINEX
        };
    }


    /** Whether uid is in gid's local friend list. */
    public static boolean isFriend(long gid, long uid) {
        // gid and uid are longs written directly into the selection, so no selection arguments are
        // needed.
        Cursor cursor = Xnw.getInstance().getContentResolver().query(Uri.parse(FriendsContentProvider.URI_FRIENDS),
                new String[]{FriendColumns.UID}, FriendColumns.GID + "=" + gid + " AND " + FriendColumns.UID + "=" + uid,
                null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
    /** Uids of gid's friends as stored locally (narrowed to int, as the nearby list compares them). */
    public static java.util.List<Integer> getFriendUids(int gid) {
        java.util.List<Integer> uids = new java.util.ArrayList<Integer>();
        Cursor cursor = Xnw.getInstance().getContentResolver().query(Uri.parse(FriendsContentProvider.URI_FRIENDS),
                new String[]{FriendColumns.UID}, FriendColumns.GID + "=" + gid, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                uids.add(cursor.getInt(0));
            }
            cursor.close();
        }
        return uids;
    }

    /**
     * noExistIds is treated as a comma-separated list of uids to skip. Each entry must match a
     * uid exactly: "12,34" excludes uids 12 and 34 only.
     */
    public static JSONArray getFriends(long gid, String noExistIds) {
        JSONArray ja = new JSONArray();
        String selection = FriendColumns.GID + "=" + gid;
        Cursor cursor = Xnw.getInstance().getContentResolver().query(Uri.parse(FriendsContentProvider.URI_FRIENDS), FriendColumns.PROJECTION, selection, null, null);
        if (cursor != null) {
            // On an empty result the cursor ends up after the last row, so the loop body does not
            // run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int idx = cursor.getColumnIndex(FriendColumns.UID);
                String uid = cursor.getString(idx);
                // The list is wrapped in commas so every entry, first and last included, is
                // matched only with commas on both sides.
                if (ValueUtil.isNotEmpty(noExistIds) && ("," + noExistIds + ",").contains("," + uid + ",")) {

                } else {

                    // "id" carries the uid as a string and "uid" carries it as a number, so
                    // readers can use either key.
                    JSONObject item = null;
                    try {
                        item = new JSONObject();
                        item.put("id", uid);
                        item.put("uid", cursor.getInt(cursor.getColumnIndex(FriendColumns.UID)));
                        item.put("nickname", cursor.getString(cursor.getColumnIndex(FriendColumns.NICKNAME)));
                        item.put("account", cursor.getString(cursor.getColumnIndex(FriendColumns.ACCOUNT)));
                        idx = cursor.getColumnIndex(FriendColumns.ICON);
                        item.put("icon", cursor.getString(idx));
                        // The icon value is stored under both "icon" and "iconurl".
                        item.put("iconurl", cursor.getString(idx));
                        item.put("pinyin", cursor.getString(cursor.getColumnIndex(FriendColumns.PINYIN)));
                        item.put("pinyinex", cursor.getString(cursor.getColumnIndex(FriendColumns.PINYINEX)));

                    } catch (JSONException e) {
                    } catch (NullPointerException e) {
                    }
                    ja.put(item);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return ja;
    }

    /**
     * Drops entries whose uid (or "id" when "uid" is empty) is in the comma-separated list ex,
     * then sorts the rest by "pinyinex".
     */
    public static List<JSONObject> sortFriends(JSONArray ja, String ex) {
        List<JSONObject> friendList = new ArrayList<JSONObject>();
        try {
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    String uid = json.optString("uid");
                    if (!ValueUtil.isNotEmpty(uid)) {
                        uid = json.optString("id");
                    }
                    // ex is wrapped in commas like in getFriends: ex "7,8" drops uid 7 but keeps
                    // uid 78.
                    if (!ValueUtil.isNotEmpty(ex) || !("," + ex + ",").contains("," + uid + ",")) {
                        friendList.add(json);
                    }
                }
            }
            // The list is sorted through an array and refilled in sorted order.
            Object[] ary = friendList.toArray();
            Arrays.sort(ary, new PinyinexComparator());
            friendList.clear();
            for (Object obj : ary) {
                friendList.add((JSONObject) obj);
            }
        } catch (JSONException e) {
        } catch (NullPointerException e) {
        }
        return friendList;
    }

    /**
     * Orders JSON objects by their "pinyinex" string; an object without it, or one that is not a
     * JSONObject, compares as "".
     */
    public static class PinyinexComparator implements Comparator<Object> {
        private static final String key = "pinyinex";

        @Override
        public int compare(Object lhs, Object rhs) {

            String m = "", k = "";
            try {
                /* 获取内容 */
                JSONObject a = (JSONObject) lhs;
                m = a.optString(PinyinexComparator.key);
                JSONObject b = (JSONObject) rhs;
                k = b.optString(PinyinexComparator.key);
            } catch (Exception e) {
            }
            // Plain String.compareTo, so ordering is case-sensitive: "Bai" sorts before "an"
            // because 'B' (66) is below 'a' (97).
            return m.compareTo(k);
        }
    }

    /**
     * One helper per process, built on the first getInstance call and reused afterwards.
     */
    public static class UserDisplayHelper extends SQLiteOpenHelper {

        private static UserDisplayHelper mInstance = null;

        /**
         * The two tables onCreate creates.
         */
        public static final String[] TABLES_NAME = {
                "tb_friends",
                "tb_lastquery"
        };

        private UserDisplayHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        public static synchronized UserDisplayHelper getInstance(Context ct) {
            if (mInstance == null) {
                mInstance = new UserDisplayHelper(ct);
            }
            return mInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid INTEGER NOT NULL, uid INTEGER NOT NULL, nickname TEXT NOT NULL, account TEXT ,icon TEXT,pinyin TEXT, remark TEXT, is_follow INTEGER, ctime INTEGER, gender INTEGER, description TEXT, team TEXT, pinyinex TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_lastquery (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid INTEGER NOT NULL,ts INTEGER)");

            db.execSQL("CREATE INDEX index_pinyin ON tb_friends (pinyinex)");
            // The unique index allows only one row per (gid, uid) pair, so the same friend cannot
            // appear twice in a group.
            db.execSQL("CREATE UNIQUE INDEX index_uid ON tb_friends (gid, uid)");
            db.execSQL("CREATE INDEX index_team ON tb_friends (team)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Upgrading from any version below 7 deletes the stored friends and query times, which
            // are then recreated empty; tb_notice and tb_notice_index are dropped and not
            // recreated.
            if (oldVersion < 7) {
                db.execSQL(" DROP TABLE IF EXISTS tb_friends");
                db.execSQL(" DROP TABLE IF EXISTS tb_notice_index");
                db.execSQL(" DROP TABLE IF EXISTS tb_notice");
                db.execSQL(" DROP TABLE IF EXISTS tb_lastquery");
                onCreate(db);
            }
        }
    }
}
