/*
 * Keeps the local list of groups (quns) for the signed-in account id (gid) in step with the
 * server's get_home_data endpoint, writing group rows, channel trees, pin state, team names and
 * school links through QunsContentProvider. Every public sync entry point ends in syncHomeData,
 * which records the request time and either asks syncRunner to queue a fresh MyRunnable on the
 * single-thread executor or, when gid is not the current account or has no passport, reports
 * failure and starts a login. MyRunnable.run picks a full sync when no stored ts or no type-1 rows
 * exist, otherwise an incremental one. Results go out as broadcasts and to a weakly held listener.
 */
package com.drarotix.qun.controller;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.main.store.QunHomeStore;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.activity.weibo.model.WallpaperFlag;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.net.SingleRunner;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.engine.prefetch.PrefetchClassMembers;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群/班级/讨论组列表
 */
public final class HomeDataManager {
    // 同步请求经SingleRunner调度，在单线程池中执行
    private final SingleRunner syncRunner = new SingleRunner(1, new Runnable() {
        // Reads the current gid when SingleRunner fires, not when the sync was asked for;
        // MyRunnable.run compares it again before doing any work.
        @Override
        public void run() {
            long gid = OnlineData.getCurrentGidFor();
            executor.execute(new MyRunnable(gid));
        }
    });
    /**
     * One worker thread, so MyRunnable runs never overlap and listener callbacks from a run arrive
     * on this thread.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("HomeDataManager"));
    /**
     * The listener is held weakly so the manager does not keep it alive; readers check both the
     * reference and get() for null before calling it.
     */
    private WeakReference listenerRef;
    /**
     * Written by syncHomeData on the caller's thread and read by getLastQueryTime from any thread,
     * hence volatile.
     */
    private volatile long lastQueryTime;
    private static HomeDataManager instance;

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setListener(OnSyncQunsListener l) {
        listenerRef = l == null ? null : new WeakReference<>(l);
    }

    /**
     * All state for one sync lives in this object, and a new instance is queued for each run, so
     * nothing here carries over between runs.
     */
    static class MyRunnable implements Runnable {
        private final long groupId;
        /**
         * Rows that applyQunBatch bulk-inserts; addQunValues appends to it page after page during
         * a full sync.
         */
        final List qunValues = new ArrayList<>();
        /**
         * Operations for the single applyBatch at the end: channel deletes and inserts, pin and
         * belong updates, stale-row deletes and the schoolId reset.
         */
        final ArrayList operations = new ArrayList<>();
        /**
         * Stays -1 until a first response is parsed; during paging qunCount is the number of rows
         * received so far and totalCount what the server reported.
         */
        int totalCount = -1;
        int qunCount = -1;
        final SparseArray schoolNames = new SparseArray<>();
        final List schoolIds = new ArrayList<>();
        private boolean isFirstSync;
        private final Context context;
        /**
         * Holds -6543 until parseResponse reads an errcode; broadcastResult and the finally block
         * in run read it.
         */
        int errCode;
        String errMsg;
        JSONArray groupList;
        JSONArray schoolList;
        JSONObject qunTopDict;
        private JSONArray fullQidList;
        /**
         * Filled only during a first sync, and only up to five ids; run hands them to
         * PrefetchClassMembers after a successful sync.
         */
        private List prefetchIds;
        private List noPushList;
        /**
         * The latest parsed page; every request overwrites it, so applyQunBatch reads ts from the
         * last page fetched.
         */
        private JSONObject response;

        MyRunnable(long gid) {
            groupId = gid;
            isFirstSync = false;
            context = Xnw.getInstance().getApplicationContext();
        }

        /**
         * Turns each entry of the current page's qun_list into a type-1 row with top cleared,
         * leaving pin state to buildTopUpdates; an entry that fails to parse is skipped.
         */
        private void addQunValues() {
            JSONArray array = response.optJSONArray("qun_list");
            int n = array.length();
            for (int i = 0; i < n; i++) {
                try {
                    JSONObject jobj = array.getJSONObject(i);
                    ContentValues values = buildQunValues(1, jobj, operations);
                    values.put("top", "");
                    qunValues.add(values);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Queues a delete for every stored type-1 row of gid whose qunid is not in qidList, and
         * clears that group's unread log straight away while the delete waits for applyBatch. A
         * matching qunid is removed from the list as it is met, so a second row with the same
         * qunid is deleted: with list [5,7] and rows 5,7,7,9, the second 7 and 9 go. Any exception
         * is swallowed, leaving only the deletes queued before it.
         */
        private synchronized void deleteStaleQuns(long gid, JSONArray qidList, ArrayList operations) {
            try {
                List qunIds = new ArrayList<>();
                for (int i = 0; i < qidList.length(); ++i) {
                    long id = qidList.optLong(i);
                    if (id > 0) {
                        qunIds.add(id);
                    }
                }
                ContentResolver resolver = context.getContentResolver();
                String where;
                where = "gid=" + gid + " AND type=1";
                Uri myUri = Uri.parse(QunsContentProvider.URI_QUNS);
                Cursor cursor = resolver.query(myUri, new String[]{"_id", "qunid"}, where, null, null);
                if (cursor != null) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        long qunId = cursor.getLong(1);
                        // Both sides are boxed Long values, so contains and remove(Object) compare
                        // by value here.
                        if (!qunIds.contains(qunId)) {
                            long id = cursor.getLong(0);
                            where = "_id=" + id;
                            ContentProviderOperation.Builder b;
                            b = ContentProviderOperation.newDelete(myUri)
                                    .withSelection(where, null)
                                    .withYieldAllowed(true);
                            operations.add(b.build());
                            UnreadMgr.clearQunLogUnread(context, qunId);
                        } else {
                            qunIds.remove(qunId);
                        }
                    }
                    cursor.close();
                }
            } catch (NullPointerException e) {
            } catch (Exception ignored) {
            }
        }

        /**
         * A server entry that carries channel_list is stored as sent; otherwise channel_list is
         * copied from the json already stored for the same gid and qun into jobj itself. Because
         * jobj is changed, buildQunValues then rewrites the channel rows from that restored list.
         * Returns "" when the JSON cannot be handled.
         */
        private String buildQunJson(JSONObject jobj) {
            try {
                if (jobj.has("channel_list")) {
                    return jobj.toString();
                }
                String json = queryQunData(groupId, SJ.getString(jobj, "id"));
                if (T.isNotEmpty(json)) {
                    JSONArray channelList = new JSONObject(json).optJSONArray("channel_list");
                    jobj.put("channel_list", channelList);
                }
                return jobj.toString();
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * With no response, returns the generic server error string, or "" when there is no
         * context; otherwise the response's msg field.
         */
        private static String getErrorMsg(Context context, JSONObject response_obj) {
            if (response_obj == null) {
                if (context != null) {
                    return context.getResources().getString(R.string.err_server_return_1);
                }
                return "";
            }
            return response_obj.optString("msg");
        }

        /**
         * Gives the group's own id when it is a school listed in schoolIds, else its school_qid
         * when that is listed, else 0. With school ids {100}: a school group with id 100 gives
         * 100, a group with school_qid 100 gives 100, and school_qid 200 gives 0. parseSchoolList
         * must already have run for this response.
         */
        private long findSchoolQid(JSONObject qun) {
            if (QunSrcUtil.isSchool(qun)) {
                long qid = SJ.getLong(qun, "id");
                if (schoolIds.contains(qid)) {
                    return qid;
                }
            }
            long qid = SJ.getLong(qun, "school_qid");
            if (schoolIds.contains(qid)) {
                return qid;
            }
            return 0;
        }

        /**
         * Builds one row for the groups table from a server entry and queues that group's channel
         * rows into operations. It also updates the group's unread count at once, outside the
         * batch. Returns null only for a null entry.
         */
        private ContentValues buildQunValues(int type, JSONObject jobj, ArrayList operations) {
            if (jobj == null) {
                return null;
            }
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("gid", groupId);
            int qunId = jobj.optInt("id");
            values.put("qunid", qunId);
            // weibo_push is written only when the no-push list is non-empty: 1 for a listed group,
            // 0 otherwise. With an empty list the key is left out, so an update keeps the stored
            // value.
            int isNoPush = -1;
            if (T.isNonEmptyList(noPushList)) {
                isNoPush = noPushList.contains((long) qunId) ? 1 : 0;
            }
            long lastTime = SJ.getLongFallback(jobj, "utime", "ctime");
            {
                long qId = qunId;
                UnreadMgr.updateQunUnread(context, qId, jobj);
            }
            String json = buildQunJson(jobj);
            values.put("lasttime", lastTime);
            values.put("json", json);
            values.put("pinyin", jobj.optString("pinyin"));
            if (isNoPush >= 0) {
                values.put("weibo_push", isNoPush);
            }
            values.put("onlychat", false);
            int disableQunChat = SJ.getInt(jobj, "disable_qun_chat");
            // haschat is false only when disable_qun_chat equals 1.
            values.put("haschat", (1 == disableQunChat) ? false : true);
            QunPermission qunRight = QunSrcUtil.buildPermission(groupId, jobj);
            values.put("ismember", true);
            values.put("accessmember", qunRight.canView);
            values.put("invitemember", qunRight.canInvite);
            boolean enablenotice = false;
            boolean enablework = false;
            qunRight = QunSrcUtil.buildPermission(groupId, jobj);
            JSONArray channelList = jobj.optJSONArray("channel_list");
            if (T.isNonEmptyJsonArray(channelList)) {
                long qId = qunId;
                Uri myUri = Uri.parse(QunsContentProvider.URI_CHANNELS);
                String where = "gid=" + groupId + " AND qunid=" + qunId;
                // The existing channel rows of this group are queued for deletion before the new
                // tree is queued, so the batch replaces the channels rather than adding to them.
                ContentProviderOperation.Builder b = ContentProviderOperation.newDelete(myUri)
                        .withSelection(where, null)
                        .withYieldAllowed(true);
                operations.add(b.build());
                insertChannels(groupId, qId, "", "", channelList, operations);
                // Each enabled notify or work channel overwrites the flag, so the last such
                // channel in the list decides it.
                for (int j = 0; j < channelList.length(); ++j) {
                    JSONObject jChannel = channelList.optJSONObject(j);
                    if (T.isNonEmptyJsonObject(jChannel)) {
                        QunLabelData labelData = new QunLabelData(jChannel);
                        if (labelData.enabled) {
                            if (labelData.isNotify()) {
                                enablenotice = labelData.canEdit(qunRight);
                            } else if (labelData.isWork()) {
                                enablework = labelData.canEdit(qunRight);
                            }
                        }
                    }
                }
            }
            values.put("enablenotice", enablenotice);
            values.put("enablework", enablework);
            values.put("schoolId", findSchoolQid(jobj));
            if (isFirstSync) {
                // During a first sync, at most five groups where the user is not owner and has a
                // custom role are collected for member prefetch.
                if (prefetchIds != null && prefetchIds.size() < 5 && !qunRight.isOwner && qunRight.isCustomRole()) {
                    prefetchIds.add(Long.valueOf(qunId));
                }
            }
            return values;
        }

        /**
         * Must run before any group row is built for this response, since buildQunValues reads
         * noPushList; the list is also saved with PushStatusMgr under type 4.
         */
        private void handleNoPushList() {
            JSONArray qlog_nopush_list = response.optJSONArray("qlog_nopush_list");
            PushStatusMgr.saveIdListForType(Xnw.getInstance(), 4, qlog_nopush_list);
            noPushList = HomeDataManager.parseLongList(qlog_nopush_list);
        }

        /**
         * Rebuilds schoolNames and schoolIds from school_list, skipping ids not above 0, and
         * updates SolutionManager only when the list is non-empty. Runs before group rows are
         * built because findSchoolQid reads schoolIds. Graduated and archived totals are stored in
         * either case.
         */
        private void parseSchoolList(JSONObject response_obj) {
            schoolList = response_obj.optJSONArray("school_list");
            schoolNames.clear();
            schoolIds.clear();
            if (T.isNonEmptyJsonArray(schoolList)) {
                for (int j = 0; j < schoolList.length(); ++j) {
                    JSONObject jSchool = schoolList.optJSONObject(j);
                    int id = SJ.getInt(jSchool, "id");
                    if (id > 0) {
                        String name = SJ.getString(jSchool, "name");
                        schoolNames.put(id, name);
                        schoolIds.add(Long.valueOf(id));
                    }
                }
                SolutionManager.updateSolutions(schoolList, false);
            }
            int graduated_total = SJ.getInt(response_obj, "graduated_total");
            QunHomeStore.setGraduatedTotal(graduated_total);
            int archived_total = SJ.getInt(response_obj, "archived_total");
            QunHomeStore.setArchivedTotal(archived_total);
        }

        private boolean hasFullQidList() {
            return this.fullQidList != null;
        }

        /**
         * Skipped when no groups came back, so the unread recount and broadcast happen only when
         * qunCount is above 0.
         */
        private void sendUnreadBroadcast() {
            if (qunCount > 0) {
                UnreadMgr.recountQunLogUnread(context);
                Intent intent = new Intent(Constants.ACTION_QUN_UNREAD_CHANGED);
                context.sendBroadcast(intent);
            }
        }

        private void postWallpaperFlag() {
            EventBusUtils.post(new WallpaperFlag(0));
        }

        /**
         * Called on the worker thread, so the listener must switch threads itself before touching
         * views.
         */
        private void notifyProgress(int count, int allCount) {
            if (HomeDataManager.getInstance().listenerRef != null && HomeDataManager.getInstance().listenerRef.get() != null) {
                OnSyncQunsListener l = (OnSyncQunsListener) HomeDataManager.getInstance().listenerRef.get();
                l.onProgress(count, allCount);
            }
        }

        /**
         * The unread and result broadcasts are sent before the listener hears about completion;
         * finishFailure keeps the same order.
         */
        private void finishSuccess() {
            UnreadMgr.sendUnreadBroadcast(context, false);
            broadcastResult();
            if (HomeDataManager.getInstance().listenerRef != null && HomeDataManager.getInstance().listenerRef.get() != null) {
                OnSyncQunsListener l = (OnSyncQunsListener) HomeDataManager.getInstance().listenerRef.get();
                l.onCompleted();
            }
        }

        private void finishFailure() {
            UnreadMgr.sendUnreadBroadcast(context, false);
            broadcastResult();
            if (HomeDataManager.getInstance().listenerRef != null && HomeDataManager.getInstance().listenerRef.get() != null) {
                OnSyncQunsListener l = (OnSyncQunsListener) HomeDataManager.getInstance().listenerRef.get();
                l.onFailed();
            }
        }

        /**
         * Used after the first batch when more than 40 groups exist and the network type is 1:
         * fetches everything again as one page with limit 9999. operations and qunValues are
         * cleared after the request succeeds, so all rows and channel operations gathered from the
         * first batch are dropped and rebuilt from this response.
         */
        private void syncFirstPage() {
            Map map = new ArrayMap<>(8);
            map.put("ts", "0");
            map.put("page", "1");
            map.put("limit", "9999");
            String jsonStr = WeiBoData.sendRequestWithParams(Long.toString(groupId), "/v1/weibo/get_home_data", map);
            int errCode = parseResponse(jsonStr);
            if (errCode != 0) {
                finishFailure();
                return;
            }
            operations.clear();
            qunValues.clear();
            totalCount = SJ.getInt(response, "total");
            qunCount = SJ.getInt(response, "count");
            parseSchoolList(response);
            handleNoPushList();
            JSONArray qunList = response.optJSONArray("qun_list");
            if (T.isNonEmptyJsonArray(qunList)) {
                addQunValues();
            }
            JSONArray recommendQuns = response.optJSONArray("recommend_qun_list");
            saveRecommendQuns(recommendQuns, operations);
            qunTopDict = response.optJSONObject("qun_top_dict");
            if (qunTopDict != null) {
                buildTopUpdates(groupId, qunTopDict, operations);
            }
            groupList = response.optJSONArray("group_list");
            if (T.isNonEmptyJsonArray(groupList)) {
                saveGroups(groupList, operations);
            }
            applyQunBatch(true);
            saveSchoolList(schoolList);
            sendUnreadBroadcast();
            finishSuccess();
        }

        /** 分页加载剩余 */
        private void syncPaged() {
            Map map = new ArrayMap<>(8);
            int nPage = 2;
            while (qunCount < totalCount) {
                {
                    // Progress is reported before each request, with the count received so far.
                    this.notifyProgress(qunCount, totalCount);
                }
                map.clear();
                map.put("ts", "0");
                map.put("page", Integer.toString(nPage));
                map.put("limit", Integer.toString(300));
                String jsonStr = WeiBoData.sendRequestWithParams(Long.toString(groupId), "/v1/weibo/get_home_data", map);
                int errCode = parseResponse(jsonStr);
                if (errCode != 0) {
                    finishFailure();
                    return;
                }
                qunCount += SJ.getInt(response, "count");
                JSONArray qunList = response.optJSONArray("qun_list");
                if (T.isNonEmptyJsonArray(qunList)) {
                    addQunValues();
                } else {
                    break;
                }
                ++nPage;
            }
            if (qunTopDict != null) {
                buildTopUpdates(groupId, qunTopDict, operations);
            }
            if (T.isNonEmptyJsonArray(groupList)) {
                saveGroups(groupList, operations);
            }
            applyQunBatch(true);
            saveSchoolList(schoolList);
            sendUnreadBroadcast();
            finishSuccess();
        }

        /**
         * Fetches only changes since the stored ts, sending one less than it, and updates or
         * inserts each returned group individually instead of clearing the table. Groups missing
         * from full_qid_list are removed afterwards, and when the response has no full_qid_list
         * nothing is removed.
         */
        private void syncIncremental(Map map, long ts) {
            long since = ts > 0 ? ts - 1 : ts;
            map.put("ts", Long.toString(since));
            map.put("page", "1");
            map.put("limit", "9999");
            map.put("log_tm", String.valueOf(System.currentTimeMillis()));
            String jsonStr = WeiBoData.sendRequestWithParams(Long.toString(groupId), "/v1/weibo/get_home_data", map);
            int errCode = parseResponse(jsonStr);
            if (errCode != 0) {
                finishFailure();
                return;
            }
            fullQidList = response.optJSONArray("full_qid_list");
            JSONArray qunList = response.optJSONArray("qun_list");
            parseSchoolList(response);
            handleNoPushList();
            JSONArray recommendQuns = response.optJSONArray("recommend_qun_list");
            saveRecommendQuns(recommendQuns, operations);
            if (T.isNonEmptyJsonArray(qunList)) {
                ContentResolver resolver = context.getContentResolver();
                Uri myUri = Uri.parse(QunsContentProvider.URI_QUNS);
                qunCount = qunList.length();
                for (int i = 0; i < qunCount; ++i) {
                    try {
                        JSONObject jobj = qunList.getJSONObject(i);
                        ContentValues values = buildQunValues(1, jobj, operations);
                        int qunId = values.getAsInteger("qunid");
                        String where;
                        where = "gid=" + groupId + " AND qunid=" + qunId;
                        // An existing row is updated by _id and keeps its top value; a new row is
                        // inserted with top cleared, and buildTopUpdates sets the pin state later
                        // in the same batch.
                        Cursor cursor = resolver.query(myUri, new String[]{"_id"}, where, null, null);
                        if (cursor != null) {
                            ContentProviderOperation operation;
                            if (cursor.moveToFirst()) {
                                int id = cursor.getInt(0);
                                where = "_id=" + id;
                                ContentProviderOperation.Builder b;
                                b = ContentProviderOperation.newUpdate(myUri)
                                        .withSelection(where, null)
                                        .withValues(values)
                                        .withYieldAllowed(true);
                                operation = b.build();
                            } else {
                                values.put("top", "");
                                ContentProviderOperation.Builder b;
                                b = ContentProviderOperation.newInsert(myUri)
                                        .withValues(values)
                                        .withYieldAllowed(true);
                                operation = b.build();
                            }
                            operations.add(operation);
                            cursor.close();
                        }
                    } catch (NullPointerException e) {
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Zero keeps sendUnreadBroadcast from recounting when nothing changed.
                qunCount = 0;
            }
            if (qunTopDict == null) {
                qunTopDict = response.optJSONObject("qun_top_dict");
            }
            if (qunTopDict != null) {
                buildTopUpdates(groupId, qunTopDict, operations);
            }
            if (hasFullQidList()) {
                CacheMyAccountInfo.saveFullQunIdList(context, fullQidList);
                deleteStaleQuns(groupId, fullQidList, operations);
            }
            groupList = response.optJSONArray("group_list");
            if (T.isNonEmptyJsonArray(groupList)) {
                saveGroups(groupList, operations);
            }
            // No truncate here and qunValues stays empty on this path, so every change reaches the
            // table through the queued operations.
            applyQunBatch(false);
            saveSchoolList(schoolList);
            sendUnreadBroadcast();
            finishSuccess();
        }

        /**
         * Runs after the batch has been applied; hands the school list to QunBySchoolManager, logs
         * it when logging is on and posts a WallpaperFlag event.
         */
        private void saveSchoolList(JSONArray school_list) {
            try {
                QunBySchoolManager schoolManager = QunBySchoolManager.getInstance(context);
                schoolManager.saveInfo(school_list);
                {
                    uploadLog("save school_list >>> \r\n" + (school_list == null ? "null" : school_list.toString()));
                }
                postWallpaperFlag();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * Hands the teams to QunTeamManager, then queues a reset of belong on every row of gid
         * followed by one update per team. Within a single batch, a group that is in no team ends
         * with an empty belong. A team without qid_list throws JSONException, which stops the
         * later teams from being queued.
         */
        private void saveGroups(JSONArray groups, ArrayList operations) {
            try {
                QunTeamManager.getInstance().saveGroups(groups);
                ContentValues values = new ContentValues();
                values.put("belong", "");
                Uri myUri = Uri.parse(QunsContentProvider.URI_QUNS);
                String where = "gid=" + groupId;
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(myUri)
                        .withSelection(where, null)
                        .withValues(values)
                        .withYieldAllowed(true);
                operations.add(builder.build());
                for (int g = 0; g < groups.length(); ++g) {
                    JSONObject group = groups.getJSONObject(g);
                    String name = group.optString("name");
                    JSONArray qidList = group.getJSONArray("qid_list");
                    buildBelongUpdates(groupId, name, qidList, operations);
                }
            } catch (NullPointerException | JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * With truncate set, every row for this gid except recommended quns (type 2), which
         * saveRecommendQuns replaces itself, is deleted first and then qunValues is bulk
         * inserted, so a full sync replaces the table instead of merging. The delete and the
         * insert run outside applyBatch, before the queued operations, so queued updates such as
         * top and belong land on the freshly inserted rows.
         */
        private void applyQunBatch(boolean truncate) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
            try {
                if (truncate) {
                    String where = "gid=" + groupId + " AND type<>2";
                    resolver.delete(uri, where, null);
                }
                if (!qunValues.isEmpty()) {
                    ContentValues[] values = new ContentValues[qunValues.size()];
                    resolver.bulkInsert(uri, (ContentValues[]) qunValues.toArray(values));
                }
                {
                    // Resets schoolId to 0 on type-1 rows whose school is no longer listed, which
                    // matters for rows an incremental sync did not rewrite. With schools 100 and
                    // 200 the selection ends in NOT schoolId IN(100,200); with no schools, every
                    // type-1 row of gid is reset.
                    String where = "gid=" + groupId + " AND type=1";
                    String joinedNum = "";
                    for (Object obj : schoolIds) {
                        long id = ((Long) obj).longValue();
                        if (joinedNum.length() > 0)
                            joinedNum += ",";
                        joinedNum += id;
                    }
                    if (joinedNum.length() > 0) {
                        where += " AND NOT schoolId IN(" + joinedNum + ") ";
                    }
                    ContentValues values = new ContentValues();
                    values.put("schoolId", 0L);
                    ContentProviderOperation.Builder b;
                    b = ContentProviderOperation.newUpdate(uri)
                            .withSelection(where, null)
                            .withValues(values)
                            .withYieldAllowed(false);
                    operations.add(b.build());
                }
                if (T.isNonEmptyArrayList(operations)) {
                    // All queued operations run here in the order they were added, after the
                    // direct delete and bulk insert above.
                    resolver.applyBatch("com.drarotix.qun.qunlist", operations);
                }
                {
                    // ts is saved only when the batch did not throw, so after a failure the next
                    // run starts again from the old mark.
                    long ts = response.optLong("ts");
                    if (ts > 0) {
                        QunsContentProvider.putTs(context, groupId, ts);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the role list is refreshed even when the batch fails.
            QunsContentProvider.updateRoleList(context, groupId);
        }

        /**
         * qun_count is attached only on success; errcode and msg come from the last parseResponse.
         */
        private void broadcastResult() {
            Intent intent = new Intent(Constants.ACTION_HOME_DATA_SYNCED);
            intent.putExtra("errcode", errCode);
            intent.putExtra("msg", errMsg);
            if (errCode == 0) {
                intent.putExtra("qun_count", qunCount);
            }
            context.sendBroadcast(intent);
        }

        /**
         * Fetches the first page of up to 300 groups and feeds the round-trip time into NetCheck
         * as elapsed ms divided by 64, so 1280 ms gives 20. Returns true when the run is finished,
         * either on failure or when all groups fit in this page. Returns false when more than 300
         * exist, leaving totals, schools, pins and teams in place for syncFirstPage or syncPaged.
         */
        private boolean syncFirstBatch() {
            long timeBegin = System.currentTimeMillis();
            Map map = new ArrayMap<>(8);
            map.put("ts", "0");
            map.put("page", "1");
            map.put("limit", String.valueOf(300));
            String jsonStr = WeiBoData.sendRequestWithParams(Long.toString(groupId), "/v1/weibo/get_home_data", map);
            long timeEnd = System.currentTimeMillis();
            int speedRate = (int) ((timeEnd - timeBegin) / 64);
            NetCheck.getInstance().setSpeedRate(speedRate);
            int errCode = parseResponse(jsonStr);
            if (errCode != 0) {
                finishFailure();
                return true;
            }
            totalCount = SJ.getInt(response, "total");
            qunCount = SJ.getInt(response, "count");
            parseSchoolList(response);
            handleNoPushList();
            JSONArray qunList = response.optJSONArray("qun_list");
            if (T.isNonEmptyJsonArray(qunList)) {
                addQunValues();
            }
            JSONArray recommendQuns = response.optJSONArray("recommend_qun_list");
            saveRecommendQuns(recommendQuns, operations);
            qunTopDict = response.optJSONObject("qun_top_dict");
            groupList = response.optJSONArray("group_list");
            fullQidList = response.optJSONArray("full_qid_list");
            // The full id list is cached here but no rows are deleted by it, since a full sync
            // truncates the table anyway.
            CacheMyAccountInfo.saveFullQunIdList(Xnw.getInstance(), fullQidList);
            if (totalCount > 300) {
                return false;
            }
            if (qunTopDict != null) {
                buildTopUpdates(groupId, qunTopDict, operations);
            }
            if (T.isNonEmptyJsonArray(groupList)) {
                saveGroups(groupList, operations);
            }
            applyQunBatch(true);
            saveSchoolList(schoolList);
            sendUnreadBroadcast();
            finishSuccess();
            return true;
        }

        /**
         * A null list leaves stored recommended rows alone. Any non-null list, even an empty one,
         * deletes them and bulk-inserts the new ones at once, outside the batch. Their channel
         * operations still go to operations, and applyQunBatch's truncate spares type 2, so these
         * rows survive a full sync.
         */
        private void saveRecommendQuns(JSONArray recommendQuns, ArrayList operations) {
            if (recommendQuns != null) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
                    {
                        String where = "gid=" + groupId + " AND type=2";
                        resolver.delete(uri, where, null);
                    }
                    int n = recommendQuns.length();
                    {
                        if (n > 0) {
                            ContentValues[] values = new ContentValues[n];
                            for (int i = 0; i < n; ++i) {
                                try {
                                    JSONObject jobj = recommendQuns.getJSONObject(i);
                                    ContentValues value = buildQunValues(2, jobj, operations);
                                    values[i] = value;
                                } catch (NullPointerException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            resolver.bulkInsert(uri, values);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Resets errCode, errMsg and response first, so a failed request never leaves an earlier
         * page's values behind. An empty string returns -6543 with errMsg null. Malformed JSON
         * also returns -6543 but with errMsg "". A parsed body without errcode returns -6543 as
         * well.
         */
        int parseResponse(String jsonStr) {
            errCode = -6543;
            errMsg = null;
            response = null;
            try {
                if (T.isNotEmpty(jsonStr)) {
                    errMsg = "";
                    response = new JSONObject(jsonStr);
                    errCode = response.optInt("errcode", -6543);
                    errMsg = getErrorMsg(context, response);
                }
            } catch (NullPointerException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return errCode;
        }

        @Override
        public void run() {
            // A run queued for an account that is no longer current exits without touching data or
            // the listener.
            long gid = OnlineData.getCurrentGidFor();
            if (gid != groupId) return;
            errCode = -6543;
            int count = QunsContentProvider.getQunCount(context, groupId, 1);
            try {
                Map map = new ArrayMap<>(8);
                long ts = QunsContentProvider.queryTs(context, groupId);
                // With no stored type-1 rows the stored ts is ignored, so a cleared table always
                // gets a full sync.
                if (count <= 0) {
                    ts = 0;
                }
                isFirstSync = ts <= 0;
                if (isFirstSync) {
                    PerformanceUtils.logElapsedTime("get_home_data begin", System.currentTimeMillis());
                    prefetchIds = new ArrayList<>();
                    if (syncFirstBatch()) return;
                    if (totalCount > 40 && NetCheck.getInstance().getNetworkType() == 1) {
                        syncFirstPage();
                    } else {
                        syncPaged();
                    }
                } else {
                    syncIncremental(map, ts);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                if (errCode == 0) {
                    if (isFirstSync) {
                        PerformanceUtils.logElapsedTime("get_home_data end", System.currentTimeMillis());
                    }
                    if (prefetchIds != null && !prefetchIds.isEmpty()) {
                        PrefetchClassMembers.schedulePrefetch(groupId, prefetchIds);
                    }
                }
            }
        }
    }

    /**
     * Callbacks from a sync run arrive on the worker thread, but handleSyncFailure calls onFailed
     * on the thread that requested the sync.
     */
    public interface OnSyncQunsListener {
        void onProgress(int offset, int total);

        void onFailed();

        void onCompleted();
    }

    public static synchronized HomeDataManager getInstance() {
        if (instance == null) {
            instance = new HomeDataManager();
        }
        return instance;
    }

    /**
     * Treats the account as signed in when gid is the current account and its passport is
     * non-empty, and then hands the sync to syncRunner. Otherwise the listener is told the sync
     * failed and a login is started.
     */
    private void handleSyncFailure(Context context, long gid) {
        boolean relogined = gid == OnlineData.getCurrentGidFor() && T.isNotEmpty(PassportData.getPassport(gid));
        if (relogined) {
            syncRunner.runIfDue();
        } else {
            if (listenerRef != null && listenerRef.get() != null) {
                OnSyncQunsListener l = (OnSyncQunsListener) listenerRef.get();
                l.onFailed();
            }
            OnlineData.getInstance().tryLogin(Xnw.getInstance());
        }
    }

    /**
     * Queues one insert per channel in pre-order, a parent before its children, recursing into
     * child_list with the parent's channel_id as parent and its full name as the path prefix.
     * Top-level calls pass "" for both. Any exception silently stops the remaining channels, and
     * the inserts already queued stay queued.
     */
    public static void insertChannels(long gid, long qunId, String parent, String cpath, JSONArray channelList, ArrayList operations) {
        if (T.isNonEmptyJsonArray(channelList)) {
            try {
                Uri myUri = Uri.parse(QunsContentProvider.URI_CHANNELS);
                for (int i = 0; i < channelList.length(); ++i) {
                    JSONObject jChannel = (JSONObject) channelList.get(i);
                    ContentValues values = new ContentValues();
                    values.put("gid", gid);
                    values.put("qunid", qunId);
                    values.put("parent", parent);
                    values.put("channelid", jChannel.optString("channel_id"));
                    String name = jChannel.optString("custom_name");
                    values.put("name", name);
                    int readonly = SJ.getInt(jChannel, "readonly");
                    values.put("readonly", readonly);
                    String fullName = ChannelData.joinPath(cpath, name);
                    values.put("fullname", fullName);
                    ContentProviderOperation.Builder b;
                    b = ContentProviderOperation.newInsert(myUri)
                            .withValues(values)
                            .withYieldAllowed(true);
                    operations.add(b.build());
                    JSONArray childList = jChannel.optJSONArray("child_list");
                    if (T.isNonEmptyJsonArray(childList)) {
                        String channelId = jChannel.optString("channel_id");
                        insertChannels(gid, qunId, channelId, fullName, childList, operations);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Queues one belong update per id in qidList; an entry may be an object with an id field or a
     * plain string, and the id is passed as a selection argument.
     */
    private static void buildBelongUpdates(long gid, String name, JSONArray qidList, ArrayList operations) {
        if (T.isNonEmptyJsonArray(qidList)) {
            ContentValues values = new ContentValues();
            Uri myUri = Uri.parse(QunsContentProvider.URI_QUNS);
            values.put("belong", name);
            for (int i = 0; i < qidList.length(); ++i) {
                Object obj = qidList.opt(i);
                String id = (obj instanceof JSONObject) ? SJ.getString((JSONObject) obj, "id") : (String) obj;
                String where = "gid=" + gid + " AND qunid=?";
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(myUri)
                        .withSelection(where, new String[]{String.valueOf(id)})
                        .withValues(values)
                        .withYieldAllowed(true);
                operations.add(builder.build());
            }
        }
    }

    /**
     * Queues a reset of top on every row of gid, then one update per key that sets top and copies
     * the key's value into top_time. Applied in order, this leaves pinned exactly the groups named
     * in the map. A key that is not a number throws NumberFormatException out of here.
     */
    private static void buildTopUpdates(long gid, JSONObject qunTopDict, ArrayList operations) {
        if (qunTopDict != null) {
            ContentValues values = new ContentValues();
            Uri myUri = Uri.parse(QunsContentProvider.URI_QUNS);
            String where = "gid=" + gid;
            values.put("top", "");
            ContentProviderOperation.Builder b;
            b = ContentProviderOperation.newUpdate(myUri)
                    .withSelection(where, null)
                    .withValues(values)
                    .withYieldAllowed(true);
            operations.add(b.build());
            for (Iterator<String> itr = qunTopDict.keys(); itr.hasNext(); ) {
                String key = (String) itr.next();
                long qunid = Long.parseLong(key);
                if (qunid > 0) {
                    ContentValues values2 = new ContentValues();
                    values2.put("top", "top");
                    values2.put("top_time", qunTopDict.optString(qunid + ""));
                    Uri uri2 = Uri.parse(QunsContentProvider.URI_QUNS);
                    where = "gid=" + gid + " and qunid=" + qunid;
                    b = ContentProviderOperation.newUpdate(uri2)
                            .withSelection(where, null)
                            .withValues(values2)
                            .withYieldAllowed(true);
                    operations.add(b.build());
                }
            }
        }
    }

    /**
     * 清除群内容
     */
    public static void deleteQun(Context ctx, long gid, long qunid) {
        {
            Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
            String where = "gid=" + gid + " AND qunid=" + qunid;
            ctx.getContentResolver().delete(uri, where, null);
        }
        {
            Uri uri = Uri.parse(QunsContentProvider.URI_CHANNELS);
            String where = "gid=" + gid + " AND qunid=" + qunid;
            ctx.getContentResolver().delete(uri, where, null);
        }
    }

    /**
     * Does nothing unless logging is enabled.
     */
    private static void uploadLog(String log) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        RequestServerUtil.writeLog("/api/homedata", "\r\n " + log);
    }

    /**
     * Writes belong straight to the table for every row of gid with that qunid.
     */
    public static void setBelong(Context ctx, long gid, String name, long qunId) {
        ContentResolver resolver = ctx.getContentResolver();
        Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
        ContentValues values = new ContentValues();
        values.put("belong", name);
        String where = "gid=" + gid + " AND qunid=" + qunId;
        resolver.update(uri, values, where, null);
    }

    /**
     * 同步主页课群讨论组列表
     */
    public static synchronized void syncHomeData(Context ctx, long gid) {
        HomeDataManager manager = HomeDataManager.getInstance();
        manager.lastQueryTime = System.currentTimeMillis();
        manager.handleSyncFailure(ctx, gid);
    }

    // The same sync under the names that the app's callers use.

    public void start(Context ctx, long gid, Handler handler, boolean showProgress) {
        syncHomeData(ctx, gid);
    }

    /** When the last sync was asked for (ms), 0 before the first. */
    public long getLastQueryTime() {
        return lastQueryTime;
    }

    public static void reload(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void refresh(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    /**
     * Runs the full home sync; unread counts are refreshed inside it through UnreadMgr.
     */
    public static void refreshUnread(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void notifyRefresh(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void notifyChanged(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void update(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void requestRefresh(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void requestHomeData(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void reloadHomeData(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void init(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    public static void initForUser(Context ctx, long gid) {
        syncHomeData(ctx, gid);
    }

    /**
     * Updates the stored belong at once instead of waiting for a sync.
     */
    public static void updateBelong(Context ctx, long gid, String belong, long qunId) {
        setBelong(ctx, gid, belong, qunId);
    }

    /**
     * Returns the column from the first matching row as a string, or null when no row matches or
     * no cursor is returned.
     */
    private static String queryColumn(Context ctx, long gid, long qunId, String column) {
        String value = null;
        Cursor cursor = ctx.getContentResolver().query(Uri.parse(QunsContentProvider.URI_QUNS),
                new String[]{column}, "gid=" + gid + " AND qunid=" + qunId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }

    /** The name of the team that holds the group, or null. */
    public static String getTeamName(Context ctx, long gid, long qunId) {
        return queryColumn(ctx, gid, qunId, "belong");
    }

    /**
     * Reads the same belong column as getTeamName.
     */
    public static String getGroupName(Context ctx, long gid, long qunId) {
        return getTeamName(ctx, gid, qunId);
    }

    public static String getTeam(Context ctx, long gid, long qunId) {
        return getTeamName(ctx, gid, qunId);
    }

    /** When the group was pinned (ms), 0 when it is not. */
    public static long getTopTime(Context ctx, long gid, long qunId) {
        // top_time holds the string copied from the server's pin map, so a value that does not
        // parse as a number yields 0.
        String value = queryColumn(ctx, gid, qunId, "top_time");
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses each entry via its string form; the first entry that fails stops the loop, so
     * ["3","x","5"] yields [3]. A null or empty array yields an empty list.
     */
    private static List parseLongList(JSONArray ids) {
        List list = new ArrayList();
        try {
            if (T.isNonEmptyJsonArray(ids)) {
                for (int i = 0; i < ids.length(); ++i) {
                    long id = Long.parseLong(ids.getString(i));
                    list.add(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A positive top_time marks the group pinned and 0 or less unpins it, with top_time stored as
     * given. Only the first row found for gid and qunId is updated, and nothing happens when none
     * exists.
     */
    public static void setTop(Context context, long gid, long qunId, long top_time) {
        try {
            String where = "gid=" + gid + " AND qunid=" + qunId;
            ContentValues values = new ContentValues();
            values.put("top", (top_time > 0) ? "top" : "");
            values.put("top_time", top_time);
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
            Cursor cursor = cr.query(uri, new String[]{"_id"}, where, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(0);
                    String whereId = "_id=" + id;
                    cr.update(uri, values, whereId, null);
                }
                cursor.close();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Uses the application context and returns null when the group has no stored row; buildQunJson
     * relies on this to restore channel lists.
     */
    public static String queryQunData(long gid, String qunid) {
        Cursor cursor;
        String json = null;
        try {
            Context ctx = Xnw.getInstance();
            Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
            String where = "gid=" + gid + " AND qunid=?";
            cursor = ctx.getContentResolver().query(uri, QunsContentProvider.QunColumns.PROJECTION, where, new String[]{String.valueOf(qunid)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    json = QunsContentProvider.getData(cursor);
                }
                cursor.close();
            }
        } catch (NullPointerException e) {
        }
        return json;
    }
}
