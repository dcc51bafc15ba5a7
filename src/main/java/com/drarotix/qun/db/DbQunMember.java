/*
 * Caches each group's member list in a content provider, keyed by the current gid and a group id,
 * and refreshes it from the server in the background. Every read method returns whatever rows are
 * cached right now and may queue a refresh when the cache is empty or its stored timestamp is
 * older than the group's member time from getMemberTm. A refresh runs GetMemberThread on a shared
 * three-thread pool: it fetches page 1 with up to 500 members, replaces the group's rows through
 * writeMemberDb, stores the new timestamp and broadcasts the result code. Callers get fresh data
 * only by listening for that broadcast and reading again.
 */
package com.drarotix.qun.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DbQunMember
{
    private static final String TAG = DbQunMember.class.getSimpleName();
    /**
     * Created lazily by getInstance; the pool it owns is shared by every refresh.
     */
    private static DbQunMember sInstance;
    private final ScheduledThreadPoolExecutor mThreadPool;

    /**
     * Package-level access to the notice-group test, used by GetMemberThread.
     */
    static boolean isNoticeGroupId(String qid)
    {
        return isNoticeGroup(qid);
    }

    public DbQunMember()
    {
        super();
        // Three core threads, so refreshes of up to three groups can run in parallel; tasks passed
        // to execute start without delay.
        mThreadPool = new ScheduledThreadPoolExecutor(3, new NameThreadFactory(DbQunMember.class
                .getSimpleName()));
    }

    /**
     * Nothing checks whether a fetch for the same qid is already queued, so repeated reads can
     * queue several fetches of one group.
     */
    public static void addTask(String qid)
    {
        getInstance().appendTask(qid);
    }

    private void appendTask(String qid)
    {
        mThreadPool.execute(new GetMemberThread(qid));
    }

    /**
     * Queues a refresh only when the stored timestamp is behind the group's member time; unlike
     * several readers, it does not refresh when the cache is empty.
     */
    private static void checkUpdate(long qid)
    {
        String qstrid = String.valueOf(qid);
        Long qunLocalTm = getQunMemberLocalTm(qstrid);
        if (qunLocalTm < getMemberTm(qstrid)) {
            addTask(qstrid);
        }
    }

    private static synchronized DbQunMember getInstance()
    {
        if (sInstance == null) {
            sInstance = new DbQunMember();
        }
        return sInstance;
    }

    /**
     * Counts the cached rows by fetching only _id; the sort order has no effect on the count.
     */
    public static int getMemberCount(@NonNull String qid)
    {
        int count = 0;
        final long gid = OnlineData.getCurrentGidFor();
        String where = "gid=" + gid + " AND qid=" + qid ;
        final Uri uri = Uri.parse(QunMemberContentProvider.URI_QUN_MEMBER);
        final String[] cols = {"_id"};
        final Cursor cursor = Xnw.getInstance().getContentResolver()
                .query(uri, cols, where, null, "pinyin ASC");
        try {
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (NullPointerException e) {
            // count stays 0
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        final Long qunLocalTime = getQunMemberLocalTm(qid);
        // Refreshes when nothing is cached or the cache is older than the member time, but still
        // returns the stale count at once.
        if (count < 1 || qunLocalTime < getMemberTm(qid)) {
            addTask(qid);
        }
        return count;
    }

    /**
     * Returns the stored JSON of one member, or null if that uid is not cached, and then runs the
     * timestamp check.
     */
    public static String getMemberInfo(Context context, long gid, long qid, long uid)
    {
        String json = null;
        final String where = "gid=" + gid + " AND qid=" + qid + " AND uid=" + uid;
        final Uri uri = Uri.parse(QunMemberContentProvider.URI_QUN_MEMBER);
        final String[] cols = {"json"};
        final Cursor cursor = context.getContentResolver()
                .query(uri, cols, where, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
            cursor.close();
        }
        checkUpdate(qid);
        return json;
    }

    /**
     * An empty or null pinyin returns every cached member in pinyin order; otherwise only rows
     * that pass memberFilter are kept, and rows whose JSON does not parse are skipped.
     */
    public static List<JSONObject> getMemberList(Context context, long gid, long qid, String pinyin)
    {
        List<JSONObject> list = new ArrayList<>();
        if (context != null) {
            final String where = "gid=" + gid + " AND qid=" + qid;
            final Uri uri = Uri.parse(QunMemberContentProvider.URI_QUN_MEMBER);
            final String[] cols = {"json"};
            final Cursor cursor = context.getContentResolver()
                    .query(uri, cols, where, null, "pinyin ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    JSONObject json;
                    try {
                        json = new JSONObject(cursor.getString(0));
                        if (!ValueUtil.isNotEmpty(pinyin)) {
                            list.add(json);
                        } else if (memberFilter(json, pinyin)) {
                            list.add(json);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            String qstrid = "" + qid;
            Long qunLocalTime = getQunMemberLocalTm(qstrid);
            // The emptiness test runs after filtering, so a search that matches nobody also queues
            // a refresh.
            if (list.isEmpty() || qunLocalTime < getMemberTm(qstrid)) {
                addTask(qstrid);
            }
        }
        return list;
    }

    /**
     * Keeps members whose role from QunMemberUtil equals role, in case-insensitive order of the
     * display-name pinyin stored as pinyinCard.
     */
    public static List<JSONObject> getMemberListByRole(Context context, long gid, long qid, int role)
    {
        List<JSONObject> list = new ArrayList<>();
        if (context != null) {
            final String where = "gid=" + gid + " AND qid=" + qid;
            final Uri uri = Uri.parse(QunMemberContentProvider.URI_QUN_MEMBER);
            final String[] cols = {"json"};
            final Cursor cursor = context.getContentResolver()
                    .query(uri, cols, where, null, "UPPER(pinyinCard) ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    JSONObject json;
                    try {
                        json = new JSONObject(cursor.getString(0));
                        if (QunMemberUtil.getMemberRole(json) == role) {
                            list.add(json);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            checkUpdate(qid);
        }
        return list;
    }

    /**
     * For a normal group, reads member_utime from the cached group JSON, falling back to ctime
     * when member_utime is 0 or missing. For example, member_utime 0 and ctime 1500 returns 1500.
     */
    public static Long getMemberTm(String qid)
    {
        if (!isNoticeGroup(qid)) {
            String json = HomeDataManager.queryQunData(OnlineData.getCurrentGidFor(), qid);
            if (json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    long memberTm = object.optLong("member_utime");
                    return memberTm == 0 ? object.optLong("ctime") : memberTm;
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Used for notice groups, for groups with no cached data and when the JSON does not parse:
        // the current time in seconds minus 60. Because the local time of a notice group is always
        // 0, every read of a notice group queues a refresh.
        return System.currentTimeMillis() / 1000 - 60;
    }

    /**
     * Returns the cached members as User objects in pinyin order, leaving out uids found in the
     * blacklist. For example, blacklist "12,345" becomes ",12,345,", which excludes uid 345 but
     * not uid 34.
     */
    public static ArrayList<User> getMembers(String qid, String blacklist, long localTime)
    {
        ArrayList<User> list = new ArrayList<>();
        final String where = "gid=" + OnlineData.getCurrentGidFor() + " AND qid=" + qid;
        Uri uri = Uri.parse(QunMemberContentProvider.URI_QUN_MEMBER);
        final String[] cols = {"uid", "json"};
        Cursor cursor = Xnw.getInstance().getContentResolver()
                .query(uri, cols, where, null, "pinyin ASC");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String uid = cursor.getString(0);
                // The blacklist is a comma-separated uid string. It is wrapped in commas so that
                // ",uid," matches whole entries only, including the first and last ones.
                if (ValueUtil.isNotEmpty(blacklist)
                        && ("," + blacklist + ",").contains("," + uid + ",")) {
                    // uid is excluded
                } else {
                    final User user = new User(cursor.getLong(0), false, cursor.getString(1));
                    list.add(user);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // A positive localTime is a time the caller requires the cache to have reached; if the
        // cache is older, a refresh is queued and the usual member-time check is skipped.
        if (localTime > 0) {
            if (getQunMemberLocalTm(qid) < localTime) {
                addTask(qid);
                return list;
            }
        }
        if (getQunMemberLocalTm(qid) < getMemberTm(qid)) {
            addTask(qid);
        }
        return list;
    }

    /**
     * Returns 0 for a null or non-numeric id, so a notice-group id such as "ng.5" maps to 0.
     */
    private static long getQunId(String qid)
    {
        long qunid = 0;
        try {
            qunid = Long.parseLong(qid);
        } catch (final NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
        return qunid;
    }

    /**
     * Returns 0 for notice groups and for ids that are not numbers, which makes any positive
     * member time look newer.
     */
    private static Long getQunMemberLocalTm(String qid)
    {
        Long localTime = 0L;
        try {
            if (!isNoticeGroup(qid)) {
                Xnw xnw = Xnw.getInstance();
                localTime = QunMemberContentProvider.queryTm(xnw, OnlineData.getCurrentGidFor(), Long.parseLong(qid));
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return localTime;
    }

    /**
     * Scans the cached members and stops at the first one QunMemberUtil reports as never logged
     * in. The refresh check still runs if the scan throws, using the count read before the scan.
     */
    public static boolean hasNeverLoginMember(@NonNull String qid)
    {
        boolean has = false;
        String where = "gid=" + OnlineData.getCurrentGidFor() + " AND qid=" + qid;
        final Uri uri = Uri.parse(QunMemberContentProvider.URI_QUN_MEMBER);
        final String[] cols = {"json"};
        final Cursor cursor = Xnw.getInstance().getContentResolver()
                .query(uri, cols, where, null, "pinyin ASC");
        int count = 0;
        try {
            if (cursor != null) {
                count = cursor.getCount();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String s = cursor.getString(0);
                    JSONObject json = new JSONObject(s);
                    if (QunMemberUtil.isNeverLogin(json)) {
                        has = true;
                        break;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (count < 1 || getQunMemberLocalTm(qid) < getMemberTm(qid)) {
            addTask(qid);
        }
        return has;
    }

    private static boolean isNoticeGroup(String qid)
    {
        // Notice groups are marked by the "ng." prefix; GetMemberThread strips those three
        // characters before calling the server.
        return (qid != null) && qid.startsWith("ng.");
    }

    /**
     * The query is upper-cased first. Each of pinyin, remark and nickname is first tested as
     * stored; remark and nickname are also converted to pinyin and upper-cased, so query "zh"
     * matches a nickname whose pinyin contains "ZH". Missing fields read as empty strings.
     */
    private static boolean memberFilter(JSONObject json, String pinyin)
    {
        String[] searchs = {"pinyin", "remark", "nickname"};
        String keys = pinyin.toUpperCase(Locale.US);
        for (int i = 0; i < 3; ++i) {
            final String s = json.optString(searchs[i]);
            if (s.contains(keys)) {
                return true;
            }
            if (i != 0) {
                String st = PingYinUtil.getPingYin(s).toUpperCase(Locale.US);
                if (st.contains(keys)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * err is 0 on success, -1 when the response is empty, unreadable or has no errcode, -100 when
     * writeMemberDb refuses the list, and otherwise the server's errcode.
     */
    public static void sendBroadcast(String qid, int result)
    {
        final Intent intent = new Intent(Constants.QUN_MEMBER_UPDATE_ACTION);
        intent.putExtra("qid", qid);
        intent.putExtra("err", result);
        Xnw.getInstance().sendBroadcast(intent);
    }

    /**
     * Refreshes each group in the list one after another on the caller's thread, keyed by each
     * entry's "id".
     */
    public static void updateAllQunFansList(long loginUserId, List<JSONObject> qunInfoList)
    {
        if (ValueUtil.isListNotEmpty(qunInfoList)) {
            for (JSONObject qunInfo : qunInfoList) {
                final long qid = SafeJson.getLong(qunInfo, "id");
                updateQunFansList(loginUserId, qid);
            }
        }
    }

    /**
     * Synchronous refresh that runs on the caller's thread and sends no broadcast. It returns null
     * on success, on an empty response or when parsing throws; it returns the server's msg for a
     * nonzero errcode and a localized read-failure text when the write is refused.
     */
    public static String updateQunFansList(long loginUserId, long qid)
    {
        String msg = null;
        String result = WeiBoData.listQunMembersPaged("" + loginUserId,
                "/v1/weibo/get_qun_fans_list", qid + "", "1", "500");
        if (!ValueUtil.isNotEmpty(result)) {
            return null;
        }
        try {
            final JSONObject json = new JSONObject(result);
            final int errcode = json.optInt("errcode", -1);
            if (errcode == 0) {
                final JSONArray arrayJson = json.getJSONArray("user_list");
                final boolean ret = writeMemberDb(qid + "", arrayJson);
                if (!ret) {
                    msg = Xnw.getInstance().getString(R.string.server_read_fail);
                }
            } else {
                msg = SafeJson.getString(json, "msg");
            }
        } catch (final NullPointerException | NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Replaces all cached rows of the group with the given list in one batch and records the sync
     * time. It returns false only for an empty list whose qid is not a positive number (for
     * example an empty notice group); an empty list for a numeric group clears its rows.
     */
    public static boolean writeMemberDb(String qid, JSONArray membersJson)
    {
        int size = membersJson.length();
        if (size <= 0 && getQunId(qid) <= 0) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long gid = OnlineData.getCurrentGidFor();
        Uri uri = Uri.parse(QunMemberContentProvider.URI_QUN_MEMBER);
        // The delete is placed first in the batch so that the inserts below replace the group's
        // old rows instead of adding to them.
        final String where = "gid=" + gid + " AND qid=?";
        operations.add(ContentProviderOperation
                .newDelete(uri)
                .withSelection(where, new String[]{qid})
                .withYieldAllowed(true).build());
        if (size > 0) {
            final ContentValues values = new ContentValues();
            for (int i = 0; i < size; ++i) {
                final JSONObject json = membersJson.optJSONObject(i);
                long uid = SafeJson.getLong(json, "id");
                values.put("gid", Long.valueOf(gid));
                values.put("qid", qid);
                values.put("uid", Long.valueOf(uid));
                // seq keeps the server's order; the readers sort by pinyin or pinyinCard instead.
                values.put("seq", Integer.valueOf(i));
                values.put("json", json.toString());
                values.put("pinyin", json.optString("pinyin"));
                String name = QunMemberUtil.getMemberName(json);
                values.put("pinyinCard", PingYinUtil.getPingYin(name));
                operations.add(ContentProviderOperation
                        .newInsert(uri).withValues(values)
                        .withYieldAllowed(true)
                        .build());
                // When a member's uid equals the current gid, that member's role is also written
                // to the group record through QunsContentProvider.
                if (uid == gid) {
                    int role = QunMemberUtil.getMemberRole(json);
                    Xnw xnw = Xnw.getInstance();
                    QunsContentProvider.updateRole(xnw, gid, qid, role);
                }
            }
        }
        try {
            Xnw xnw = Xnw.getInstance();
            xnw.getContentResolver()
                    .applyBatch("com.drarotix.qun.qunmember", operations);
            // The stored time is the member time at this moment, so later checks see equal values
            // and skip refreshing until the group's member_utime moves on. If getMemberTm falls
            // back to now minus 60, the stored value falls behind within a second, and the next
            // read refreshes again.
            if (!isNoticeGroup(qid)) {
                long tm = getMemberTm("" + qid);
                Xnw xnw2 = Xnw.getInstance();
                QunMemberContentProvider.putTm(xnw2, OnlineData.getCurrentGidFor(),
                        getQunId(qid), tm);
            }
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        // A failed applyBatch is only logged; the method still returns true.
        return true;
    }

    /**
     * Background refresh of one group: fetch, write, then always broadcast the result code, even
     * after an exception.
     */
    private static class GetMemberThread implements Runnable
    {
        private final String qunId;

        GetMemberThread(String qunId)
        {
            super();
            this.qunId = qunId;
        }

        @Override
        public void run()
        {
            String result;
            if (DbQunMember.isNoticeGroupId(qunId)) {
                result = WeiBoData.listWeiboPaging("" + AppUtils.getLoginUid(),
                        "/v1/weibo/get_notice_group_user_list", qunId.substring(3), "1", "500");
            } else {
                result = WeiBoData.listQunMembersPaged("" + AppUtils.getLoginUid(),
                        "/v1/weibo/get_qun_fans_list", qunId, "1", "500");
            }
            int code = -1;
            if (ValueUtil.isNotEmpty(result)) {
                try {
                    final JSONObject json = new JSONObject(result);
                    code = json.optInt("errcode", -1);
                    if (code == 0) {
                        final JSONArray arrayJson = json.getJSONArray("user_list");
                        final boolean ret = DbQunMember.writeMemberDb(qunId, arrayJson);
                        if (!ret) {
                            code = -100;
                        }
                    }
                } catch (final NullPointerException | NumberFormatException | JSONException e) {
                    e.printStackTrace();
                }
            }
            DbQunMember.sendBroadcast(qunId, code);
        }
    }

    /**
     * One cached member as read by getMembers; checked is a mutable flag and is the only field a
     * caller can change.
     */
    public static class User
    {
        public final long uid;
        public boolean checked;
        public final String json;

        /**
         * Copies all three fields from another User.
         */
        public User(User user)
        {
            uid = user.uid;
            checked = user.checked;
            json = user.json;
        }

        public String getJson()
        {
            return json;
        }

        public User(long uid, boolean checked, String json)
        {
            super();
            this.uid = uid;
            this.checked = checked;
            this.json = json;
        }
    }
}
