/*
 * Exposes two SQLite tables through a content provider and wraps common friend lookups as static
 * helpers. Each URI path maps to a match code that also indexes TABLES_NAME, so query, insert,
 * update and delete share one routing step, and successful writes notify observers of the affected
 * URI. The static helpers build selections scoped by the gid column, usually the logged-in uid,
 * query through the ContentResolver, and turn the resulting cursors into counts, FriendData
 * objects or an in-memory cursor. Batch and bulk writes wrap their individual writes in a
 * transaction on the helper's writable database.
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
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.datadefine.FriendGroup;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class FriendsContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.drarotix.qun.friends";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Index 0 of TABLES_NAME is the friends table and index 1 the second table; these strings are
     * parsed into a Uri again on each use.
     */
    public static final String URI_FRIENDS = CONTENT_URI + "/"
            + DbFriends.UserDisplayHelper.TABLES_NAME[0];
    public static final String URI_FRIENDS_TS = CONTENT_URI + "/"
            + DbFriends.UserDisplayHelper.TABLES_NAME[1];

    /**
     * These codes double as indices into TABLES_NAME, so their values must stay 0 and 1, in the
     * same order as that array.
     */
    private static final int FRIENDS = 0;
    private static final int LAST_QUERY = 1;

    // Maps each table path to its index in TABLES_NAME.
    private static final UriMatcher sUriMatcher;

    static {
        // An unknown URI matches as NO_MATCH, which each method handles differently: delete
        // throws, query and insert return null, update returns -1 and getType returns null.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, DbFriends.UserDisplayHelper.TABLES_NAME[0], FRIENDS);
        sUriMatcher.addURI(AUTHORITY, DbFriends.UserDisplayHelper.TABLES_NAME[1], LAST_QUERY);
    }

    /**
     * Assigned in onCreate; every provider method opens its readable or writable database through
     * it.
     */
    private DbFriends.UserDisplayHelper mHelper;

    /**
     * Asks for count(*) as the only column, so the single result row holds the number of rows
     * whose gid equals the given value; returns 0 when the resolver gives no cursor or no row.
     */
    public static synchronized int allCountQuery(@NonNull Context context, long gid) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(URI_FRIENDS);
        String where = "gid=" + gid;
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[]{"count(*)"}, where, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                   return cursor.getInt(0);
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * A null selection removes every row from both tables; each delete notifies only if it
     * actually removed rows.
     */
    public static synchronized void clean(@NonNull Context context) {
        Uri uri = Uri.parse(URI_FRIENDS);
        context.getContentResolver().delete(uri,null,null);
        uri =  Uri.parse(URI_FRIENDS_TS);
        context.getContentResolver().delete(uri,null,null);

    }

    @Nullable
    public static FriendData getData(@NonNull Cursor cursor) {
        FriendData result = null;
        try {
            result  = new FriendData();
            int index = cursor.getColumnIndex("account");
            if(index >= 0){
                result .account = cursor.getString(index);
            }
            index = cursor.getColumnIndex("ctime");
            if(index >= 0){
                result .ctime = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("description");
            if(index >= 0){
                result .description = cursor.getString(index);
            }
            index = cursor.getColumnIndex("gender");
            if(index >= 0){
                result .gender = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("icon");
            if(index >= 0){
                result .icon = cursor.getString(index);
            }
            index = cursor.getColumnIndex("is_follow");
            if(index >= 0){
                result .is_follow = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("nickname");
            if(index >= 0){
                result .nickname = cursor.getString(index);
            }
            index = cursor.getColumnIndex("pinyin");
            if(index >= 0){
                result .setPinyin(cursor.getString(index));
            }
            index = cursor.getColumnIndex("remark");
            if(index >= 0){
                result .remark = cursor.getString(index);
            }
            index = cursor.getColumnIndex("team");
            if(index >= 0){
                result .team = cursor.getString(index);
            }
            index = cursor.getColumnIndex("pinyinex");
            if(index >= 0){
                result .pinyinEx = cursor.getString(index);
            }
            index = cursor.getColumnIndex("uid");
            if(index >= 0){
                result .uid = cursor.getLong(index);
            }
        }catch (NullPointerException e){
            return null;
        }
        return result ;
    }

    @NonNull
    public static synchronized MatrixCursor getMatrixCursor(@NonNull Context context, @NonNull List<Long> uids) {
        ContentResolver resolver = context.getContentResolver();
        MatrixCursor addressCursor = new MatrixCursor(DbFriends.FriendColumns.PROJECTION);
        String where = "gid=" + AppUtils.getLoginUid() + " AND uid=?";
        int columnCount = DbFriends.FriendColumns.PROJECTION.length;
        for (int i = 0; i < uids.size(); i++) {
            String[] args = {String.valueOf(uids.get(i).longValue())};
            // The resource block closes each per-uid cursor; if a NullPointerException is caught,
            // addRow is skipped and that uid gets no row.
            try (Cursor cursor = resolver.query(Uri.parse(FriendsContentProvider.URI_FRIENDS),
                    DbFriends.FriendColumns.PROJECTION, where, args,
                     " pinyinex")) {
                Object[] temp = new Object[columnCount];
                if (null != cursor && cursor.moveToFirst()) {
                    for (int j = 0; j < columnCount; j++) {
                        temp[j] = cursor.getString(j);
                    }
                }
                addressCursor.addRow(temp);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return addressCursor;

    }

    /**
     * Binds display twice so it matches either the account or the remark column; with several
     * matches the first row returned wins, since no sort order is given. Returns -1 when nothing
     * matches.
     */
    public static synchronized long getUidByDisplay(@NonNull Context context, @NonNull String display) {
        long uid = -1;
        ContentResolver cr = context.getContentResolver();
        String where = "gid=" + AppUtils.getLoginUid() + " AND (account=? OR remark=? )";
        String[] args = {display, display};
        try (Cursor cursor = cr.query(Uri.parse(URI_FRIENDS), new String[]{"uid"}, where, args, null)) {
            if (null != cursor && cursor.moveToFirst()) {
                uid = cursor.getLong(0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return uid;
    }

    @NonNull
    public static synchronized List<FriendGroup> groupCountQuery(@NonNull Context context, @Nullable List<GroupInfo> groupInfos) {
        List<FriendGroup> groups = new ArrayList<>();
        if (null == groupInfos) {
            return groups;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(URI_FRIENDS);
        int size = groupInfos.size();
        for (int i = 0; i < size; i++) {
            Cursor cursor;
            String teamName = groupInfos.get(i).getName();
            String gid = String.valueOf(AppUtils.getLoginUid());
            if (TeamAdapter.newcomerLabel.equals(teamName)) {
                // Counts friends that belong to no team
                String where = "gid=? And NOT(IFNULL(team,'')>'')";
                cursor = cr.query(uri, new String[]{"count(*)"}, where, new String[]{gid}, null);
            } else {
                String[] args = {gid, teamName};
                String where = "gid=? And team=?";
                cursor = cr.query(uri, new String[]{"count(*)"}, where, args, null);
            }
            // The group is added only once a row is read, so groups whose count query returns no
            // cursor or no row are left out of the result.
            FriendGroup group = new FriendGroup();
            if (null != cursor && cursor.moveToFirst()) {
                group.setCount(cursor.getInt(0));
                group.setName(teamName);
                groups.add(group);
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * True when at least one row has gid equal to owerUid and the given uid; both ids are written
     * into the selection as numbers. False when the resolver returns no cursor.
     */
    public static synchronized boolean isFriend(@NonNull Context context, long owerUid, long uid) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(URI_FRIENDS);
        String where = "gid=" + owerUid + " AND uid=" + uid;
        Cursor cursor = null;
        try {
            cursor = cr.query(uri,
                    DbFriends.FriendColumns.PROJECTION,
                    where,
                    null, null);
            if (cursor != null) {
                return cursor.moveToFirst();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    @NonNull
    public synchronized ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) {
        Uri uri = operations.get(0).getUri();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } catch (SQLiteException e) {
            return new ContentProviderResult[]{};
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return new ContentProviderResult[]{};
        }finally {
            db.endTransaction();
            // Runs whatever the outcome and notifies only the first operation's URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public synchronized int bulkInsert(@NonNull Uri uri, ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            count = values.length;
            for (int i = 0; i < count; i++) {
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public synchronized int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            case FRIENDS:
            case LAST_QUERY:
                int delete = db.delete(DbFriends.UserDisplayHelper.TABLES_NAME[uriType], selection, selectionArgs);
                if (delete > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return delete;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        int match = sUriMatcher.match(uri);
        if (match == FRIENDS || match == LAST_QUERY) {
            return "vnd.android.cursor.dir/" + DbFriends.UserDisplayHelper.TABLES_NAME[match];
        } else {
            return null;
        }
    }

    @Override
    public synchronized Uri insert(@NonNull Uri uri, ContentValues values) {
        int match = sUriMatcher.match(uri);
        if (match == FRIENDS || match == LAST_QUERY) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            long rowId = db.insert(DbFriends.UserDisplayHelper.TABLES_NAME[match], null, values);
            if (rowId > 0) {
                Uri relationUri = ContentUris.appendId(uri.buildUpon(), rowId).build();
                getContext().getContentResolver().notifyChange(relationUri, null);
                return relationUri;
            }
            return uri;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        mHelper = DbFriends.UserDisplayHelper.getInstance(getContext());
        return mHelper != null;
    }

    @Override
    public synchronized Cursor query(@NonNull Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db;
        try {
            db = mHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            case FRIENDS:
            case LAST_QUERY:
                qb.setTables(DbFriends.UserDisplayHelper.TABLES_NAME[uriType]);
                break;
            default:
                return null;
        }
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        try {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (IllegalArgumentException illegal) {
        }
        return cursor;
    }

    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            case FRIENDS:
            case LAST_QUERY:
                try {
                    SQLiteDatabase db = mHelper.getWritableDatabase();
                    int row = db.update(DbFriends.UserDisplayHelper.TABLES_NAME[uriType], values, selection, selectionArgs);
                    if (row > 0) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                    return row;
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                return 0;
            default:
                break;

        }
        return -1;
    }

    @Nullable
    public static synchronized FriendData getData(@NonNull Context context, long owerUid, long uid) {
        FriendData friend = null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_FRIENDS);
        String where = "gid=" + owerUid + " AND uid=" + uid;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri,
                    DbFriends.FriendColumns.PROJECTION,
                    where,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    friend = getData(cursor);
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return friend;
    }
}
