/*
 * Keeps the signed-in user's local friends table in step with the server and offers helpers that
 * edit it through the content provider. A refresh goes through refreshForUser. That method either
 * fires syncRunner or starts a login. syncRunner posts a FriendsRunnable onto a single-thread
 * executor, so syncs run one after another off the calling thread. The runnable does an
 * incremental sync when a stored timestamp exists and a paged full sync otherwise. It writes
 * friend rows, team labels and the star list, saves the new timestamp and broadcasts
 * ACTION_FRIENDS_CHANGED. The static helpers delete a friend, set or clear a team, read or write
 * the per-user timestamp and register receivers, and the block at the end forwards other names to
 * them.
 */
package com.drarotix.qun.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import androidx.collection.ArrayMap;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.teams.AddGroupActivity;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.datadefine.GroupData;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.SingleRunner;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendsManager {

    /**
     * Runs queued FriendsRunnable tasks strictly in submission order, one at a time, so two syncs
     * for the same gid never write rows at the same moment.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Each firing builds a new FriendsRunnable for whoever is signed in at that moment, not for
     * the uid that was passed to refreshForUser.
     */
    private final SingleRunner syncRunner = new SingleRunner(1, new Runnable() {
        @Override
        public void run() {
            executor.execute(new FriendsRunnable(OnlineData.getCurrentGidFor()));
        }
    });

    /**
     * Syncs only when uid is the signed-in user and the passport check for it passes; any other
     * case calls tryLogin instead. For example, passing another account's id never syncs that
     * account's friends.
     */
    private void refreshForUser(long uid) {
        if (OnlineData.getCurrentGidFor() == uid
                && T.isNotEmpty(PassportData.getPassport(uid))) {
            syncRunner.runIfDue();
        } else {
            OnlineData.getInstance().tryLogin(Xnw.getInstance());
        }
    }

    /**
     * Deletes the rows of friendId under owner fid. Every exception is swallowed, so the caller
     * gets no failure signal, and no ACTION_FRIENDS_CHANGED broadcast is sent.
     */
    public static synchronized void deleteFriend(Context context, long fid, long friendId) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            final Uri url = Uri.parse(FriendsContentProvider.URI_FRIENDS);
            String where = "gid=" + fid + " AND uid=" + friendId;
            resolver.delete(url, where, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Holds the one lazily created manager; a second instance would bring its own executor and
     * runner, and syncs could then overlap.
     */
    private static FriendsManager instance;

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance.
     */
    public static synchronized FriendsManager getInstance() {
        if (null == instance) {
            instance = new FriendsManager();
        }
        return instance;
    }

    /**
     * An intent without an action gives false, because equals is called on the constant; a null
     * intent throws.
     */
    public static boolean isFriendsAction(Intent intent) {
        return Constants.ACTION_FRIENDS_CHANGED.equals(intent.getAction());
    }

    /**
     * Sent only at the end of a successful FriendsRunnable sync; the static edit helpers never
     * call it.
     */
    private static void sendFriendsBroadcast(Context context) {
        Intent intent = new Intent(Constants.ACTION_FRIENDS_CHANGED);
        context.sendBroadcast(intent);
    }

    /**
     * Sets the team of one friend row; provider exceptions are not caught here and reach the
     * caller.
     */
    public static void updateTeam(Context context, long fid, String team, long friendId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(FriendsContentProvider.URI_FRIENDS);
        ContentValues values = new ContentValues();
        values.put("team", team);

        String where = "gid=" + fid + " AND uid=" + friendId;
        resolver.update(uri, values, where, null);
    }

    /**
     * Takes the team name away from every row of fid that holds it, then gives it back to each
     * listed uid. Example: team "Work" held by uids 5 and 7 with uidArray [7, 9] leaves 5 blank,
     * sets 7, and sets 9 only if a row for 9 exists.
     */
    private static void updateTeamForUids(Context context, long fid, String team, JSONArray uidArray) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(FriendsContentProvider.URI_FRIENDS);

        String where = "gid=" + fid + " AND team=?";
        ContentValues values = new ContentValues();
        values.put("team", "");
        // The team name goes in as a selection argument, so quotes in a name do not change the
        // where clause.
        resolver.update(uri, values, where, new String[]{team});

        // When this array check fails, the team stays cleared on every row.
        if (T.isNonEmptyJsonArray(uidArray)) {

            // The same ContentValues is reused, now carrying the team name for every queued
            // update.
            values.put("team", team);
            for (int i = 0; i < uidArray.length(); i++) {
                String where2 = "gid=" + fid + " AND uid=" + uidArray.optLong(i);
                operations.add(ContentProviderOperation.newUpdate(uri)
                        .withSelection(where2, null)
                        .withValues(values)
                        .withYieldAllowed(true)
                        .build());
            }
            if (!operations.isEmpty()) {
                try {
                    // All updates go to the provider in one batch; yield points let it pause
                    // between them. A failure is only printed, and the earlier clearing step is
                    // not undone.
                    resolver.applyBatch("com.drarotix.qun.friends", operations);
                } catch (RemoteException | OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a follow request for the given user. A -1 error with a live activity opens the
     * verification screen. Success opens AddGroupActivity for a result and refreshes friends.
     */
    public static class AddFriendWorkflow extends ApiWorkflow {
        private final String uid;
        private final String name;
        private final int requestCode;

        public AddFriendWorkflow(BaseActivity act, String friendId, String name, int requestCode) {
            super("", false, true, act, null);
            this.uid = friendId;
            this.name = name;
            this.requestCode = requestCode;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.addFollow(mCallback, uid, "", name));
        }

        @Override
        protected void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {
            final Activity ctx = getLiveActivity();
            // Only errCode -1 with a live activity takes the verify path; Long.parseLong throws
            // NumberFormatException if uid is not numeric. Every other case goes to the base
            // failure handling.
            if (null != ctx && errCode == -1) {
                stopAnimation();
                FriendVerifyActivity.start(ctx, Long.parseLong(uid));
            } else {
                super.onFailedInUiThread(json, errCode, errMsg);
            }
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            // Base success handling runs first. The group picker then starts for a result, so
            // requestCode comes back to this activity's onActivityResult.
            super.onSuccessInUiThread(json);
            final Activity ctx = getLiveActivity();
            if (null != ctx) {
                final Intent intent = new Intent();
                intent.setClass(ctx, AddGroupActivity.class);
                intent.putExtra("isFromAddFriend", true);
                intent.putExtra("userid", uid);
                ctx.startActivityForResult(intent, requestCode);
            }
            // Runs even when the activity is gone, so a successful follow still triggers a friends
            // refresh.
            FriendsManager.refreshOnlineUser();
        }
    }

    /**
     * Upserts the timestamp row for groupId: it updates by _id when a row exists and inserts
     * otherwise. A null cursor writes nothing, and errors are only printed.
     */
    public static void saveTimestamp(Context context, long groupId, long ts) {
        ContentValues values = new ContentValues();
        values.put("gid", groupId);
        values.put("ts", ts);

        try {
            final ContentResolver resolver = context.getContentResolver();
            final Uri url = Uri.parse(FriendsContentProvider.URI_FRIENDS_TS);
            String[] projection = {"_id", "ts"};
            String selection = "gid=" + groupId;
            Cursor cursor = resolver.query(url, projection, selection, null, null);
            if (null != cursor) {
                boolean hasRecord = cursor.moveToFirst();
                if (hasRecord) {
                    // When several rows share this gid, only the first one returned is updated.
                    selection = "_id=" + cursor.getInt(0);
                    resolver.update(url, values, selection, null);
                } else {
                    resolver.insert(url, values);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no row, the cursor is null or the query throws; FriendsRunnable.run
     * treats 0 or less as a first sync and does a full download.
     */
    public static long getTimestamp(Context context, long groupId) {
        long ts = 0;
        try {
            final ContentResolver resolver = context.getContentResolver();
            final Uri url = Uri.parse(FriendsContentProvider.URI_FRIENDS_TS);
            String[] projection = {"ts"};
            String selection = "gid=" + groupId;
            Cursor cursor = resolver.query(url, projection, selection, null, null);
            if (null != cursor) {
                boolean hasRecord = cursor.moveToFirst();
                if (hasRecord) {
                    ts = cursor.getLong(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    public static void registerFriendsReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(Constants.ACTION_FRIENDS_CHANGED);
        // The receiver stays registered until the caller unregisters it with the same Context.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Blanks the team on every row of gid whose team equals the given name. Both values go in as
     * selection arguments, with gid converted to text.
     */
    public static void clearTeam(Context context, long gid, String team) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(FriendsContentProvider.URI_FRIENDS);
        ContentValues values = new ContentValues();
        values.put("team", "");
        String where = "gid=? And team=?";

        resolver.update(uri, values, where, new String[]{gid + "", team});
    }

    /**
     * One sync pass for uid. contentValuesList gathers whole rows for a full sync; operations
     * gathers queued updates, inserts and deletes for an incremental sync. totalCount and
     * loadedCount drive paging, and groupList and starUidList keep the lists from the response
     * that carried them. Fields only grow during run, so each instance serves one pass.
     */
    private static class FriendsRunnable extends IncreaseRunnable {
        final List contentValuesList = new ArrayList<>();
        final ArrayList operations = new ArrayList<>();
        /**
         * Both stay -1 until a response sets them. If the first page has no friend list,
         * loadedCount stays -1 and the paging loop still starts at page 2.
         */
        int totalCount = -1;
        int loadedCount = -1;
        private JSONArray groupList;
        private JSONArray starUidList;

        public FriendsRunnable(long uid) {
            super(uid);
        }

        /**
         * An entry that is not an object is printed and skipped; the others are appended in order.
         */
        private void addFriendsFromArray(JSONArray array) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                try {
                    JSONObject friend = array.getJSONObject(i);
                    ContentValues values = toContentValues(friend);
                    contentValuesList.add(values);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Queues a delete for every stored row of uid whose friend id is not in newUidList; ids of
         * zero or less are dropped from the list. Each id is removed from the list once it is
         * matched, so duplicate rows beyond the first are deleted. Example: list [5, 7] with
         * stored uids 5, 5, 9 keeps the first 5 and deletes the second 5 and the 9. The deletes
         * are only queued; saveFriendsToDb applies them.
         */
        private synchronized void removeStaleFriends(final long uid, JSONArray newUidList, final ArrayList operations) {
            final List<Long> uids = new ArrayList<>();
            try {
                for (int idx = 0; idx < newUidList.length(); ++idx) {
                    long uid1 = newUidList.optLong(idx);
                    if (uid1 > 0) {
                        uids.add(uid1);
                    }
                }
            } catch (NullPointerException ignored) {
                // A null list throws inside the loop and ends the method without queuing anything.
                return;
            }

            try {
                // 检查是否需要删除数据库中不在好友列表的数据
                final ContentResolver resolver = context.getContentResolver();
                final Uri url = Uri.parse(FriendsContentProvider.URI_FRIENDS);
                String[] projection = {"_id", "uid"};
                String selection = "gid=" + uid;
                Cursor cursor = resolver.query(url, projection, selection, null, null);
                if (null != cursor) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Long value = cursor.getLong(1);
                        if (!uids.contains(value)) { // 不在好友列表，使用操作队列删除
                            operations.add(ContentProviderOperation.newDelete(url)
                                    .withSelection("_id=" + cursor.getInt(0), null)
                                    .withYieldAllowed(true)
                                    .build());
                        } else { // 已处理过的要过滤掉
                            uids.remove(value);
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps one server friend object to a row owned by uid. pinyin comes from the server, or
         * from account when that is empty. pinyinex is the remark's pinyin, a comma and the remark
         * when there is a remark, otherwise the pinyin. Example: no remark and pinyin "9lives"
         * gives "9LIVES", then ".9LIVES".
         */
        private ContentValues toContentValues(JSONObject friend) {
            if (null == friend) {
                return null;
            }
            ContentValues values = new ContentValues();

            int userId = friend.optInt("id");
            values.put("gid", uid);
            values.put("uid", userId);
            values.put("nickname", friend.optString("nickname"));
            values.put("account", friend.optString("account"));
            values.put("icon", friend.optString("icon"));
            String pinyin = friend.optString("pinyin");
            if (!T.isNotEmpty(pinyin)) {
                pinyin = PingYinUtil.getPingYin(friend.optString("account"));
            }
            // Locale.US keeps upper-casing free of locale rules such as the Turkish dotted i.
            values.put("pinyin", pinyin.toUpperCase(Locale.US));
            String remark = friend.optString("remark");
            values.put("remark", remark);

            String pinyinex = T.isNotEmpty(remark) ? PingYinUtil.getPingYin(remark) + "," + remark : pinyin;

            pinyinex = pinyinex.toUpperCase(Locale.US);
            // 不以字母开头的加 "." 前缀
            if (T.isNotEmpty(pinyinex)
                    && (pinyinex.charAt(0) < 'A' || pinyinex.charAt(0) > 'Z')) {
                pinyinex = "." + pinyinex;
            }
            values.put("pinyinex", pinyinex);
            values.put("is_follow", friend.optString("is_follow"));
            values.put("ctime", friend.optString("ctime"));
            values.put("gender", friend.optString("gender"));
            values.put("description", friend.optString("description"));
            JSONObject group = friend.optJSONObject("group");
            // A missing group object gives an empty team rather than null.
            String team = null == group ? null : group.optString("name");
            if (null == team) {
                team = "";
            }
            values.put("team", team);
            return values;
        }

        private void notifyProgress(int loaded, int total) {
            if (null != getListener()) {
                getListener().onProgress(loaded, total);
            }
        }

        private void notifySyncDone() {
            // The unread broadcast goes out on success and on failure, before any listener call.
            UnreadMgr.sendUnreadBroadcast(context, false);
            if (null != getListener()) {
                getListener().onCompleted();
            }
        }

        private void notifySyncFailed() {
            UnreadMgr.sendUnreadBroadcast(context, false);
            if (null != getListener()) {
                getListener().onFailed(errorCode, errorMsg);
            }
        }

        /**
         * A non-zero parse result stops the pass with only the failure notices and no database
         * write. Otherwise all of uid's rows are deleted and this response's friends inserted,
         * then groups and stars are saved and the broadcast goes out.
         */
        private void syncAllPages() {
            // This refetches page 1 with size 9999, so totalCount and loadedCount are reset from
            // this response and its friends replace those already collected from the first
            // 60-row page.
            String jason = WeiBoData.listGroupsByName(Long.toString(uid),
                    "/v1/weibo/get_friend_list", null, "1", "9999");

            if (0 != parseResponse(jason)) {
                notifySyncFailed();
                return;
            }

            // 一页完成的数据库操作
            totalCount = SJ.getInt(response, "total");
            contentValuesList.clear();
            JSONArray friendList = response.optJSONArray("friend_list");
            if (T.isNonEmptyJsonArray(friendList)) {
                loadedCount = friendList.length();
                addFriendsFromArray(friendList);
            }
            // 同步分组
            groupList = response.optJSONArray("group_list");
            starUidList = response.optJSONArray("star_uid_list");

            saveFriendsToDb(true);

            if (T.isNonEmptyJsonArray(groupList)) {
                saveGroups(groupList);
            }
            if (null != starUidList) {
                StarFriendsMgr.saveStarFriendsList(context, starUidList);
            }

            sendFriendsBroadcast(context);
            notifySyncDone();
        }

        /**
         * Fetches pages 2 onward, 60 per request, while loadedCount is below totalCount, and
         * reports progress before each request. Example: total 150 takes page 1 (60), page 2 (120)
         * and page 3 (150), then stops. A page without friends ends the loop early. A failed page
         * returns before any write, so the old rows and timestamp stay and the next run is again a
         * first sync.
         */
        private void syncRemainingPages() {
            // 请求后续的页面
            for (int pageIndex = 2; loadedCount < totalCount; ++pageIndex) {
                notifyProgress(loadedCount, totalCount);
                String jason = WeiBoData.listGroupsByName(Long.toString(uid),
                        "/v1/weibo/get_friend_list", null, Integer.toString(pageIndex), "60");

                if (0 != parseResponse(jason)) {
                    notifySyncFailed();
                    return;
                }

                JSONArray friendList = response.optJSONArray("friend_list");
                if (!T.isNonEmptyJsonArray(friendList)) {
                    break;
                }
                loadedCount += friendList.length();
                addFriendsFromArray(friendList);
            }

            // Writes all collected pages at once after the old rows are deleted. The saved
            // timestamp is read from response, which now holds the last page.
            saveFriendsToDb(true);

            // groupList and starUidList still come from the first page; later pages are not read
            // for them.
            if (T.isNonEmptyJsonArray(groupList)) {
                saveGroups(groupList);
            }
            if (null != starUidList) {
                StarFriendsMgr.saveStarFriendsList(context, starUidList);
            }
            sendFriendsBroadcast(context);
            notifySyncDone();
        }

        /**
         * Order: optionally delete uid's rows, bulk insert the collected rows, apply queued
         * operations, then store the timestamp. An exception in the delete or insert skips the
         * timestamp, so the next run syncs in full again. A batch failure is caught inside, and
         * the timestamp is still stored.
         */
        private void saveFriendsToDb(boolean clearFirst) {
            final ContentResolver resolver = context.getContentResolver();
            final Uri url = Uri.parse(FriendsContentProvider.URI_FRIENDS);
            try {
                if (clearFirst) {
                    // 先删除原来的好友记录
                    resolver.delete(url, "gid=" + uid, null);
                }
                if (!contentValuesList.isEmpty()) {
                    ContentValues[] contentValues = new ContentValues[contentValuesList.size()];
                    // The raw List needs this cast back to ContentValues[].
                    resolver.bulkInsert(url, (ContentValues[]) contentValuesList.toArray(contentValues));
                }

                if (T.isNonEmptyArrayList(operations)) {
                    try {
                        resolver.applyBatch("com.drarotix.qun.friends", operations);
                    } catch (RemoteException | OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }

                long ts = response.optLong("ts");
                // Only a positive ts is stored; without one the next run stays a first sync.
                if (ts > 0) {
                    saveTimestamp(context, uid, ts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true when this pass has finished, either after a failure or because every friend
         * fit in the first 60-row page. Returns false when more pages must be fetched. The request
         * time in ms divided by 64 goes to updateSpeed; for example 640 ms gives 10.
         */
        private boolean syncFirstPage() {
            // 先请求第一页数据
            long ts = System.currentTimeMillis();
            String jason = WeiBoData.listGroupsByName(Long.toString(uid),
                    "/v1/weibo/get_friend_list", null, "1", "60");
            long dt = System.currentTimeMillis() - ts;
            NetCheck.getInstance().updateSpeed((int) (dt / 64));
            if (0 != parseResponse(jason)) {
                notifySyncFailed();
                return true;
            }

            totalCount = SJ.getInt(response, "total");
            JSONArray friendList = response.optJSONArray("friend_list");
            if (T.isNonEmptyJsonArray(friendList)) {
                loadedCount = friendList.length();
                addFriendsFromArray(friendList);
            }

            // 同步分组
            groupList = response.optJSONArray("group_list");
            starUidList = response.optJSONArray("star_uid_list");

            // 如果这次同步到底了，结束处理
            if (totalCount <= 60) {
                saveFriendsToDb(true);

                if (T.isNonEmptyJsonArray(groupList)) {
                    saveGroups(groupList);
                }

                if (null != starUidList) {
                    StarFriendsMgr.saveStarFriendsList(context, starUidList);
                }

                sendFriendsBroadcast(context);
                notifySyncDone();
                return true;
            }
            return false;
        }

        /**
         * Stores the group list, then relabels each group's members. A group without uid_list
         * throws at getJSONArray and ends the loop, so later groups keep their old labels.
         */
        private void saveGroups(JSONArray groups) {
            GroupData.saveGroups(context, uid, groups, groups.length());
            try {
                for (int i = 0; i < groups.length(); ++i) {
                    JSONObject group = groups.getJSONObject(i);
                    String groupName = group.optString("name");
                    JSONArray uidGroup = group.getJSONArray("uid_list");
                    updateTeamForUids(context, uid, groupName, uidGroup);
                }
            } catch (NullPointerException | JSONException ignored) {
            }
        }

        // runs in ExecuteThread
        @Override
        public void run() {
            // The runnable may wait in the executor while the account changes; a pass built for a
            // user who is no longer signed in writes nothing.
            if (OnlineData.getCurrentGidFor() != uid) {
                return;
            }

            long ts = FriendsManager.getTimestamp(context, uid);
            // A stored timestamp of 0, which getTimestamp also returns on any error, selects the
            // full download below.
            firstSync = ts <= 0;

            if (!firstSync) {
                Map<String, String> query = new ArrayMap<>();
                query.put("ts", Long.toString(ts - 1));
                String resurt = WeiBoData.sendRequestWithParams(Long.toString(uid),
                        "/v1/weibo/get_friend_list", query);
                if (0 != parseResponse(resurt)) {
                    notifySyncFailed();
                    return;
                }

                // 直接更新数据库
                final ContentResolver resolver = context.getContentResolver();
                final Uri url = Uri.parse(FriendsContentProvider.URI_FRIENDS);

                // Each changed friend is looked up by gid and uid: a found row gets an update by
                // _id, otherwise an insert is queued. Nothing is written until
                // saveFriendsToDb(false) applies the batch.
                JSONArray friendList = response.optJSONArray("friend_list");
                if (T.isNonEmptyJsonArray(friendList)) {
                    int count = friendList.length();
                    for (int i = 0; i < count; i++) {
                        try {
                            JSONObject friend = friendList.getJSONObject(i);
                            ContentValues values = toContentValues(friend);
                            int userId = values.getAsInteger("uid");

                            ContentProviderOperation operation;
                            String selection = "gid=" + uid + " AND uid=" + userId;
                            Cursor cursor = resolver.query(url, new String[]{"_id"}, selection, null, null);
                            // A null cursor skips this friend without queuing anything.
                            if (null != cursor) {
                                if (cursor.moveToFirst()) {
                                    selection = "_id=" + cursor.getInt(0);
                                    operation = ContentProviderOperation.newUpdate(url)
                                            .withSelection(selection, null)
                                            .withValues(values)
                                            .withYieldAllowed(true)
                                            .build();
                                } else {
                                    operation = ContentProviderOperation.newInsert(url)
                                            .withValues(values)
                                            .withYieldAllowed(true)
                                            .build();
                                }
                                operations.add(operation);
                                cursor.close();
                            }
                        } catch (NullPointerException ignored) {
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 检查是否需要删除数据库中不在好友列表的数据
                JSONArray uidList = response.optJSONArray("full_uid_list");
                if (T.isNonEmptyJsonArray(uidList)) {
                    removeStaleFriends(uid, uidList, operations);
                }

                groupList = response.optJSONArray("group_list");
                starUidList = response.optJSONArray("star_uid_list");

                // false keeps the existing rows; only the queued operations change the table.
                saveFriendsToDb(false);

                if (T.isNonEmptyJsonArray(groupList)) {
                    saveGroups(groupList);
                }

                if (null != starUidList) {
                    StarFriendsMgr.saveStarFriendsList(context, starUidList);
                }

                sendFriendsBroadcast(context);
                notifySyncDone();
                return;
            }

            // From here on there is no usable timestamp: page 1 is fetched, and the pass may end
            // there.
            if (syncFirstPage()) {
                return;
            }

            // 快速网络先处理剩下的所有好友，否则慢速网络分页处理
            if (totalCount > 60 * 2 && NetCheck.getInstance().getSpeed() == 1) {
                syncAllPages();
            } else {
                syncRemainingPages();
            }
        }

        /**
         * Returns null, so progress, completion and failure reach no listener; the broadcasts are
         * the only completion signal.
         */
        public OnSyncListListener getListener() {
            return null;
        }
    }

    /**
     * The uid passed is the current gid itself, so only the passport check decides between a sync
     * and a login.
     */
    public static synchronized void refreshOnlineUser() {
        getInstance().refreshForUser(OnlineData.getCurrentGidFor());
    }

    // ---- the same work under the names the screens call it by

    /** Syncs the friend list of gid (the signed-in user) now; force is not needed by this sync. */
    public void start(Context context, long gid, boolean force) {
        refreshForUser(gid);
    }

    /**
     * A gid other than the signed-in user's causes a login attempt, not a sync of that gid.
     */
    public static void refreshFriends(Context context, long gid) {
        getInstance().refreshForUser(gid);
    }

    /** Refreshes the signed-in user's friends. */
    public static void requestUpdate() {
        refreshOnlineUser();
    }

    /**
     * This method and isFriendsChanged both give the same answer as isFriendsAction.
     */
    public static boolean isAction(Intent intent) {
        return isFriendsAction(intent);
    }

    public static boolean isFriendsChanged(Intent intent) {
        return isFriendsAction(intent);
    }

    public static void removeFriend(Context context, long fid, long friendId) {
        deleteFriend(context, fid, friendId);
    }

    public static void putTeam(Context context, long fid, String team, long friendId) {
        updateTeam(context, fid, team, friendId);
    }

    public static void removeTeam(Context context, long gid, String team) {
        clearTeam(context, gid, team);
    }

    public static void registerFilter(Context context, BroadcastReceiver receiver) {
        registerFriendsReceiver(context, receiver);
    }
}
