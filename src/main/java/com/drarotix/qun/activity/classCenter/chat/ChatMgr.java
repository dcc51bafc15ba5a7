package com.drarotix.qun.activity.classCenter.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.db.DbUserDisplay;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SharedChatHelper;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points that turn server chat lists into calls on a ChatSendMgr and keep sync
 * requests from piling up; all state lives in static maps shared by every caller.
 */
public final class ChatMgr {

    /**
     * Keyed by "type,id" (plus "a" for data-only runs); guarded by synchronizing on the map itself
     * in both the add and remove paths.
     */
    private static final ArrayMap<String, TaskInfo> taskMap = new ArrayMap<String, TaskInfo>();
    private static final SparseArray<UploadInfo> syncStates = new SparseArray<ChatMgr.UploadInfo>();
    /**
     * Download task id to local file path for audio already being fetched, so the same url is not
     * downloaded twice; entries are only ever added here.
     */
    private static final SparseArray<String> audioPaths = new SparseArray<String>();

    static void reportChatMgr(String msg)
    {
        sendChatMgrRequest(msg);
    }

    /**
     * Prefetches a voice clip: if the cached file exists it makes sure a ".wav" sibling exists,
     * otherwise it starts a download and records the task. Empty or invalid urls do nothing.
     */
    static void playCachedAudio(String url){
        if(T.isValid(url)){
            // A url already tied to a pending download returns early, so repeated messages with
            // the same clip start at most one download.
            for(int i = 0; i < audioPaths.size();++i){
                final String value = audioPaths.valueAt(i);
                if(url.equals(value)){
                    return;
                }
            }
            String filePath = CacheAudio.getPath(url);
            final File file = new File(filePath);;
            if(file.exists()){
                final File wavTemp = new File(filePath + ".wav");
                if(!wavTemp.exists()){
                    VoicePlayManager.convertToWav(getXnwInstance(), filePath);
                }
            }
            else{
                final int taskId = AppUtils.downloadFile(filePath, url);
                // A negative task id means no download started, so nothing is recorded and a later
                // call may try again.
                if(taskId >= 0){
                    audioPaths.append(taskId, filePath);
                }
            }
        }
    }

    private static class UploadInfo {
    }

    static Xnw getAppContext() {
        return getXnwInstance();
    }

    private static void removeTaskInfo(int type, long id) {
        synchronized (taskMap) {
            final String key =buildTaskKey(type, id);
            taskMap.remove(key);
        }
    }

    static void clearTaskInfo(int type, long id) {
        removeTaskInfo(type, id);
    }

    private static Xnw getXnwInstance() {
        return Xnw.getInstance();
    }

    private static class TaskInfo {
        public int targetType;
        public long targetId;
        public Object task;
        public long timestamp;
    }

    /**
     * Type 2 and id 7 give "2,7"; the comma keeps keys like (1,23) and (12,3) apart.
     */
    private static String buildTaskKey(final int type, final long id)
    {
        return type + "," + id;
    }

    private static void sendChatMgrRequest(String msg) {

        // Reports are dropped entirely unless the app enables them.
        if (!AppLife.INSTANCE.getLogEnabled())
            return ;

        String url = "/api/chatmgr";

        String message = "\r\n " + msg;

        RequestServerUtil.writeLog(url, message);

    }

    public static void startChatSend(ChatSendMgr sendMgr, long qunId,final int type,final long targetId) {
        new ChatSendThread(sendMgr, qunId, type, targetId).start();
    }

    private static void executeSyncTask(ChatSyncNewTask task){
        executeSyncTaskThrottled(task, false);
    }

    /**
     * Runs a sync unless it is throttled. A key is refused when three or more entries are already
     * in the map, or when the same key started less than 1000 ms ago. With limitData the task gets
     * 1 as its parameter and runs data-only.
     */
    private static void executeSyncTaskThrottled(final ChatSyncNewTask task, final boolean limitData){
        synchronized (taskMap) {
            // The "a" suffix lets a data-only sync and a normal sync for the same target be
            // tracked separately.
            final String key = buildTaskKey(ChatSyncNewTask.getTargetType(task),ChatSyncNewTask.getTargetId(task)) + (limitData ? "a" : "") ;

            // Once three entries are held, every new request is dropped silently until
            // onPostExecute clears one; nothing is queued for later.
            if (taskMap.size() < 3) {
                TaskInfo info = taskMap.get(key);
                final long nowValue = System.currentTimeMillis();
                // An entry stamped at 5000 blocks the same key until 6000; from then on it is
                // replaced and the task runs again.
                if(info == null || (info.timestamp+1000) <= nowValue){
                    info = new TaskInfo();
                    info.targetType = ChatSyncNewTask.getTargetType(task);
                    info.targetId = ChatSyncNewTask.getTargetId(task);
                    info.task = task;
                    info.timestamp = nowValue;
                    taskMap.put(key, info);
                    if(limitData) {
                        task.execute(1);
                    }
                    else{
                        task.execute();
                    }
                }
            }
        }
    }

    static void queueChatSync(ChatSendMgr sendMgr, long qunId,final int type,final long targetId) {

        executeSyncTask(new ChatSyncNewTask(sendMgr, qunId, type,targetId));
    }

    private static void queueChatSyncWithCursor(ChatSendMgr sendMgr, long qunId,final int type,final long targetId,long lastMid) {
        final ChatSyncNewTask task = new ChatSyncNewTask(sendMgr, qunId, type,targetId,lastMid);
        executeSyncTask(task);
    }

    public static void startChatSendWithId(ChatSendMgr sendMgr, long qunId,final int type,final long targetId, long lastMid) {
        new ChatSendThread(sendMgr, qunId, type, targetId, lastMid).start();
    }

    static void queueChatSyncWithHandler(ChatSendMgr sendMgr, long qunId,final int type,final long targetId,final Handler handler) {
        final ChatSyncNewTask task=new ChatSyncNewTask(sendMgr,qunId,type,targetId,handler,false,true);
        executeSyncTask(task);
    }

    static void queueChatSyncWithHandlerId(ChatSendMgr sendMgr, long qunId,final int type,final long targetId,final Handler handler,long locateId) {
        final ChatSyncNewTask task=new ChatSyncNewTask(sendMgr,qunId,type,targetId,handler, locateId, false);
        executeSyncTask(task);
    }

    static void queueChatSendCursor(ChatSendMgr sendMgr, long qunId,final int type, final long targetId,long lastMid) {
        queueChatSyncWithCursor(sendMgr, qunId, type, targetId, lastMid);
    }

    /**
     * Turns one parsed message into the matching ChatSendMgr add call by numeric type; a null
     * manager or an unlisted type does nothing.
     */
    static void dispatchChatData(ChatSendMgr sendMgr, ChatData chatData) {
        if (sendMgr == null) {
            return;
        }
        switch (chatData.getType()) {
            case 1:
                // A text message whose action is "recall" is stored as a recall rather than as
                // text.
                if("recall".equals(chatData.contentType)){
                    sendMgr.addRecall(chatData.getSrvId(), chatData.getSendGid(), chatData.getSendTime(), chatData.getContent(), 1, 1);
                    return;
                }
                sendMgr.addText(chatData.getSrvId(), chatData.getSendGid(), chatData.getSendTime(), chatData.getContent(), 1,1,1);
                return;
            case 2:
            case 12:
                sendMgr.addText(chatData.getSrvId(), chatData.getSendGid(), chatData.getSendTime(), chatData.getContent(), 1,1,1);
                return;
            case 3:
                // Besides storing the audio entry, this starts caching the clip so playback has a
                // local file.
                sendMgr.addVoice(chatData.getSrvId(), chatData.getSendGid(), chatData.getSendTime(), chatData.getFileUrl(), chatData.getContent(), chatData.fileId, chatData.duration, 1, 1);
                playCachedAudio(chatData.getFileUrl());
                return;
            case 7:
            case 8:
                sendMgr.addCard(chatData.getSrvId(), chatData.getSendGid(), chatData.getSendTime(), chatData.nameCardId, chatData.getContent(), chatData.nameCardIcon, chatData.nameCardName, chatData.nameCardQunName, chatData.nameCardName, 1, 1, chatData.getType(),-1,null);
                return;
            case 9:
                sendMgr.addCard(chatData.getSrvId(),chatData.getSendGid(),chatData.getSendTime(),chatData.nameCardId,chatData.content,chatData.nameCardIcon,chatData.nameCardName,chatData.nameCardQunName,chatData.json, 1, 1, chatData.getType(), chatData.weiboCardType,chatData.json);
                break;
            case 10:
                sendMgr.addJsonMessage(chatData.srvId,chatData.sendGid,chatData.sendTime,chatData.json,chatData.content,1,1);
                return;
            case 13:
            case 14: {
                final Bundle b = new Bundle();
                b.putLong("srvid", chatData.srvId);
                b.putLong("gid", chatData.sendGid);
                b.putLong("sendtime", chatData.sendTime);
                b.putString("content", chatData.content);
                // The sender's own system messages are stored as read.
                b.putInt("unread", (AppUtils.getUserId() == chatData.sendGid ? 0 : 1));
                b.putInt("uncommit", 1);
                if (T.isValid(chatData.extraInfo)) {
                    b.putString("json", chatData.extraInfo);
                }
                sendMgr.addFromBundle(b);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Thread that only queues a cursor sync; the AsyncTask itself is started from this thread.
     */
    private static class ChatSendThread extends Thread {
        private final ChatSendMgr sendMgr;
        private final long groupId;
        private final int targetType;
        private final long targetId;
        /**
         * Stays 0 when the four-argument constructor is used, and that value is passed on as the
         * cursor.
         */
        private long lastMid;

        ChatSendThread(ChatSendMgr sendMgr, long qunId, int type, final long targetId) {
            groupId = qunId;
            targetType = type;
            this.targetId = targetId;
            this.sendMgr = sendMgr;
        }

        ChatSendThread(ChatSendMgr sendMgr, long qunId, int type,final long targetId, long lastMid) {
            groupId = qunId;
            targetType = type;
            this.targetId = targetId;
            this.lastMid = lastMid;
            this.sendMgr = sendMgr;
        }

        @Override
        public void run() {
            queueChatSendCursor(sendMgr, groupId, targetType, targetId, lastMid);
        }
    }

    /**
     * Requests the page around the last read message; the reply goes back through the handler as
     * 170, 171 or 172.
     */
    public static void startUnreadLocateSync(ChatSendMgr sendMgr,long groupId, int type, long targetId, Handler handler, long lastReadMid,final boolean fullPull) {
        final UnReadLocateSyncTask task=new UnReadLocateSyncTask(groupId, type, targetId, handler, lastReadMid, true,fullPull,sendMgr);
        task.execute();
    }


    private static class UnReadLocateSyncTask extends AsyncTask<Integer, Void, JSONObject> {
        private final long groupId;
        private final int targetType;
        private final long targetId;
        private final boolean newer;
        private final Handler handler;
        private final long lastReadMid;
        private final boolean fullPage;
        private final ChatSendMgr sendMgr;

        UnReadLocateSyncTask(long qunId, final int type,final long targetId ,final Handler handler,final long lastMid,boolean newer,final boolean fullPage,final ChatSendMgr sendMgr) {
            this.groupId = qunId;
            this.targetType = type;
            this.targetId = targetId;
            this.newer = newer;
            this.sendMgr = sendMgr;
            this.handler = handler;
            this.lastReadMid = lastMid;
            this.fullPage = fullPage;
        }

        /**
         * Types 0 and 2 query the group chat list by qid, type 1 the message list by target; any
         * other type returns null without a request.
         */
        private JSONObject requestLocateData(long qunId, int type,final long targetId ,long lastReadMid) {
            final List<BasicStringPair> pl = new ArrayList<BasicStringPair>();
            pl.add(new BasicStringPair("gid", Long.toString(qunId)));
            pl.add(new BasicStringPair("passport", AppUtils.getPassport()));
            // A read id of 0 or less leaves the parameter out, so the server picks the starting
            // point.
            if(lastReadMid > 0L)
                pl.add(new BasicStringPair("last_read_mid", Long.toString(lastReadMid)));

            String api = null;
            switch (type) {
                case 0:
                case 2:
                    pl.add(new BasicStringPair("qid", Long.toString(targetId)));
                    api ="/v1/weibo/get_groupchat_msg_list";
                    break;
                case 1:
                    pl.add(new BasicStringPair("target", Long.toString(targetId)));
                    api = "/v1/weibo/get_message_list";
                    break;
                default:
                    return null;
            }
            pl.add(new BasicStringPair("page", "1"));
            // fullPage asks for 20 items; otherwise limit 0 is sent, which the unread-count-only
            // path in onPostExecute relies on.
            if (fullPage) {
                pl.add(new BasicStringPair("limit", "20"));
            }
            else{
                pl.add(new BasicStringPair("limit", "0"));
            }
            try {
                final String json = RequestServerUtil.request(api, pl);
                if (T.isValid(json)) {
                    final JSONObject jobject = new JSONObject(json);
                    if (CqObjectUtils.isSuccess(jobject)) {
                        return jobject;
                    }
                    else{
                        AppUtils.log("Qun", "requestServer20 " + json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Stores non-picture items from a located page and widens the manager's fetched range. It
         * shares the id-window logic of saveChatMessages but has no batch calls, and it stops at
         * the first bad item or picture.
         */
        private void saveLocateMessages(ChatSendMgr sendMgr,JSONArray datalist,final int type,final int total) {
            if (!T.isValidArray(datalist) || sendMgr == null) {
                return;
            }

            long id = 0;
            long lastRead = sendMgr.getLastReadMid();
            // A stored 0 is mapped to -1 so "nothing read or fetched yet" is told apart from a
            // real id in the comparisons below.
            if (lastRead == 0) {
                lastRead = -1;
            }
            long lastFetched = sendMgr.getLastFetchedMid();
            if (lastFetched == 0) {
                lastFetched = -1;
            }
            // With newer set, the minimum starts unset (-1) and the maximum at 0. Otherwise the
            // range seeds from the stored bounds, so it only grows.
            long minFetchMid = newer ? -1 : lastFetched;
            long maxFetchMid = newer ? 0 : lastRead;

            for (int i = 0; i < datalist.length(); ++i) {
                try
                {
                    final JSONObject jobject = datalist.getJSONObject(i);
                    id = jobject.getLong("id");

                    if (maxFetchMid < id) {
                        maxFetchMid = id;
                    }
                    // A negative minimum means unset, so the first id always takes it.
                    if (minFetchMid > id || minFetchMid < 0) {
                        minFetchMid = id;
                    }
                    // Ids are still counted into the range before skipping: newer pages drop ids
                    // at or below the last read one, older pages drop ids at or above the last
                    // fetched one.
                    if (newer && id <= lastRead) {
                        continue;
                    }
                    if (!newer && id >= lastFetched) {
                        continue;
                    }
                    String name = "", account = "";
                    long senderId = 0;
                    long qid = 0;
                    String icon = "";
                    long ctime = 0;
                    if (type == 2) {
                        qid = jobject.getLong("qid");
                    }
                    if (type == 1) {
                        // In this path type 1 needs cuser with id, nickname and icon; a missing
                        // field throws JSONException and ends the loop.
                        final JSONObject usObj = jobject.getJSONObject("cuser");
                        senderId = usObj.getLong("id");
                        name = usObj.getString("nickname");
                        account = usObj.optString("account");
                        icon = usObj.getString("icon");
                        ctime = usObj.optLong("ctime");
                    } else if (type == 2) {
                        senderId = jobject.getLong("uid");
                        name = jobject.optString("user_name");
                        account = jobject.optString("account");
                        icon = jobject.optString("user_icon");
                        ctime = jobject.optLong("ctime");
                    }
                    // The own user and entries without a profile time are not written to the
                    // display cache.
                    if (senderId != AppUtils.getUserId() && ctime>0) {
                        DbUserDisplay.put(getAppContext(),senderId,qid,ctime,name,account,icon);
                    }
                    long sendtime = jobject.getLong("ctime");
                    String content = jobject.getString("content");
                    String picUrl = jobject.optString("pic");
                    if (T.isValid(picUrl)) {
                        String bigPic = jobject.getString("big_pic");
                        String smallPic = jobject.optString("source_s_thumb");
                        if (!T.isValid(smallPic)) {
                            smallPic = jobject.getString("small_pic");
                        }
                        String cloudPic = jobject.optString("big_and_thumb_pic");
                        if (!T.isValid(cloudPic)) {
                            cloudPic = jobject.optString("cloud_pic");
                        }

                        // Comma-separated list: the first entry is the big picture, the second the
                        // small one when there are three or more, and the last the picture url.
                        // For "b,s,p" that gives bigPic b, smallPic s and picUrl p.
                        final String[] array = cloudPic.split(",");

                        final int c = array.length;
                        if (c > 0) {
                            bigPic = array[0];
                        }
                        if (c > 2) {
                            smallPic = array[1];
                        }
                        if (c > 1) {
                            picUrl = array[c - 1];
                        }
                        final String strContentType = jobject.optString("content_type");
                        JSONObject emotionInfo;
                        if (T.isValid(strContentType) && "emotion".equals(strContentType)) {
                            emotionInfo = SJ.getObject(jobject, "emotion");
                            smallPic = emotionInfo.optString("big");
                            bigPic = emotionInfo.optString("medium");
                        }
                        // picture messages are not stored here; processing stops at the first one
                        break;
                    } else {
                        JSONObject audioInfo = SJ.getObject(jobject, "audio_info");
                        if (T.isValidObject(audioInfo)) {
                            final String audioPath = audioInfo.optString("audio");
                            final String strDuration = audioInfo.optString("duration");
                            playCachedAudio(audioPath);
                            long duration = 0;
                            try {
                                // A bad duration leaves 0 and is logged; the message is still
                                // stored.
                                duration = Integer.parseInt(strDuration);
                            } catch (NumberFormatException e) {
                                AppUtils.log("ChatMgr", audioInfo.toString());
                                e.printStackTrace();
                            }
                            sendMgr.addVoice(id, senderId, sendtime, audioPath, null, "", duration, AppUtils.getUserId() == senderId ? 0 : 1, 1);
                        } else {
                            audioInfo = SJ.getObject(jobject, "attach_info");
                            if (T.isValidObject(audioInfo)) {
                                final String audioPath = audioInfo.optString("filename");
                                final String strFileId = audioInfo.optString("fileid");
                                long fileSize = audioInfo.optLong("filesize");
                                sendMgr.addFile(id, senderId, sendtime, "newapi", strFileId, audioPath, fileSize, AppUtils.getUserId() == senderId ? 0 : 1, 1);
                            } else {
                                final JSONObject attachmentInfo = SJ.getObject(jobject, "attachment_info");
                                if (T.isValidObject(attachmentInfo)) {
                                    final String audioPath = attachmentInfo.optString("filename");
                                    final String strFileId = attachmentInfo.optString("id");
                                    long fileSize = attachmentInfo.optLong("filesize");
                                    sendMgr.addFile(id, senderId, sendtime, attachmentInfo.optString("dl_url"), strFileId, audioPath, fileSize, AppUtils.getUserId() == senderId ? 0 : 1, 1);
                                } else {
                                    final String audioPath = jobject.optString("filename");
                                    if (T.isValid(audioPath)) {
                                        final String strFileId = jobject.optString("attachment_md5");
                                        sendMgr.addFile(id, senderId, sendtime, jobject.optString("cloud_dl"), strFileId, audioPath, jobject.optLong("file_size"), AppUtils.getUserId() == senderId ? 0 : 1, 1);
                                    } else {
                                        sendMgr.addText(id, senderId, sendtime, content, AppUtils.getUserId() == senderId ? 0 : 1, 1, -1);
                                    }
                                }
                            }
                        }
                    }

                }catch (NullPointerException e) {
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // A full page of 20 newer items, all past a known read id, may leave a gap below, so
            // the fetched mark moves to the page's lowest id. For example, read 100 with ids
            // 150..169 sets the mark to 150.
            if (newer && datalist.length() == 20 && minFetchMid > lastRead && lastRead != -1) {
                sendMgr.setLastFetchedMid(minFetchMid);
                lastFetched = minFetchMid;
            }
            // If the page sits entirely inside the range already known, the manager is left alone.
            if (maxFetchMid <= lastRead && minFetchMid >= lastFetched && lastFetched >= 0) {
                return;
            }
            sendMgr.updateFetchedRange(minFetchMid, maxFetchMid, total);
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            if (sendMgr == null) {
                return null;
            }
            return requestLocateData(groupId, targetType, targetId, lastReadMid);
        }

        @Override
        protected void onPostExecute(final JSONObject jobject) {
            super.onPostExecute(jobject);
            // A failed or empty reply sends nothing to the handler.
            if (T.isValidObject(jobject)) {
                final JSONArray datalist = jobject.optJSONArray("data_list");
                final int unreadCount = SJ.getInt(jobject, "unread", 0);

                long unreadMid = 0;
                if (T.isValidArray(datalist)) {
                    // The first item's id is taken as the unread anchor sent with message 170.
                    final JSONObject unreadLocateFirstObj = datalist.optJSONObject(0);
                    if (T.isValidObject(unreadLocateFirstObj)) {
                        unreadMid = SJ.getLong(unreadLocateFirstObj, "id");
                    }
                    // Locks the manager so it is not filled by two tasks at once.
                    synchronized (sendMgr) {
                        saveLocateMessages(sendMgr,datalist, targetType, jobject.optInt("total"));
                    }
                }
                if (fullPage) {
                    if (unreadCount > 0) {
                        final Message hm = Message.obtain();
                        hm.obj = unreadMid;
                        hm.what = 170;
                        handler.sendMessage(hm);
                    } else {
                        handler.sendEmptyMessage(171);
                    }
                } else {
                    final Message hm = Message.obtain();
                    hm.obj = unreadCount;
                    hm.what = 172;
                    handler.sendMessage(hm);
                }
            }
        }
    }

    /**
     * Pulls a page of chat messages into a ChatSendMgr, clears unread counts unless run data-only,
     * and signals completion by handler or broadcast. It always frees its throttle slot at the
     * end.
     */
    private static class ChatSyncNewTask extends AsyncTask<Integer, Void, JSONObject> {
        private final long groupId;
        private final int targetType;
        private final long targetId;
        private final boolean newer;
        private final Handler handler;
        private long lastFetchedMid;
        private long lastReadMid;
        private boolean pullDown;
        private long locateId;
        private int unreadCount;
        /**
         * Set from the execute parameter; 1 skips the chat list refresh and the unread clearing.
         */
        private int dataOnly;
        private final ChatSendMgr sendMgr;

        ChatSyncNewTask(ChatSendMgr sendMgr,long qunId,int type,final long targetId, long lastMid) {
            groupId = qunId;
            targetType = type;
            this.targetId = targetId;
            newer = true;
            this.sendMgr = sendMgr;
            dataOnly = 0;
            handler = null;
            lastReadMid = lastMid;
            pullDown = false;
        }

        /**
         * lastReadMid stays 0 here, so no last_read_mid is sent.
         */
        ChatSyncNewTask(ChatSendMgr sendMgr,long qunId,int type,final long targetId) {
            groupId=qunId;
            targetType = type;
            this.targetId = targetId;
            newer = true;
            this.sendMgr = sendMgr;
            dataOnly = 0;
            handler=null;
            pullDown = false;
        }

        ChatSyncNewTask(ChatSendMgr sendMgr,long qunId,int type,final long targetId,final Handler handler,boolean newer,final boolean pullDown) {
            this.groupId=qunId;
            this.targetType = type;
            this.targetId = targetId;
            this.newer=newer;
            this.sendMgr = sendMgr;
            dataOnly=0;
            this.handler=handler;
            this.pullDown=pullDown;
        }

        /**
         * pullDown stays false; a positive locateId makes onPostExecute answer with 24 or 25.
         */
        ChatSyncNewTask(ChatSendMgr sendMgr,long qunId,int type,final long targetId,final Handler handler,long locateId,boolean newer) {
            this.groupId=qunId;
            this.targetType = type;
            this.targetId = targetId;
            this.newer=newer;
            this.sendMgr=sendMgr;
            dataOnly=0;
            this.locateId=locateId;
            this.handler=handler;
        }

        static int getTargetType(final ChatSyncNewTask task) {
            return task.targetType;
        }

        static long getTargetId(final ChatSyncNewTask task) {
            return task.targetId;
        }

        private void broadcastUpdate() {
            sendUnreadBroadcast(false);
        }

        /**
         * The sendBroadcast failure is caught so a broadcast problem does not crash the task.
         */
        private void sendUnreadBroadcast(boolean isOnPullDown) {
            final Intent intent = new Intent(Constants.CHAT_UPDATE_ACTION);
            intent.putExtra("target_type", targetType);
            intent.putExtra("target_id", targetId);
            intent.putExtra("newer", newer);
            intent.putExtra("unread_count", unreadCount);
            intent.putExtra("isOnPullDown", isOnPullDown);
            try {
                getXnwInstance().sendBroadcast(intent);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        private boolean isPartnerContent(final JSONObject messageObj){
            final String content_type = SJ.getString(messageObj, "content_type");
            return "partner".equals(content_type);
        }

        /**
         * Unlike the locate request, type 0 is rejected here. The query is either the newest 20
         * above a limit id, or the 20 older than the fetched mark.
         */
        private JSONObject requestChatPage(ChatSendMgr sendMgr,long groupId,final int type,final long targetId,long lastReadMid)
        {
            final List<BasicStringPair> pl = new ArrayList<BasicStringPair>();
            pl.add(new BasicStringPair("gid", Long.toString(groupId)));
            pl.add(new BasicStringPair("passport", AppUtils.getPassport()));
            if(lastReadMid > 0L)
                pl.add(new BasicStringPair("last_read_mid", Long.toString(lastReadMid)));
            String api = null;
            switch (type) {
                case 2:
                    pl.add(new BasicStringPair("qid", Long.toString(targetId)));
                    api = "/v1/weibo/get_groupchat_msg_list";
                    break;
                case 1:
                    pl.add(new BasicStringPair("target", Long.toString(targetId)));
                    api = "/v1/weibo/get_message_list";
                    break;
                default:
                    return null;
            }

            long lastMid = sendMgr.getLastReadMid();
            if (lastMid == 0)
                lastMid = -1;
            long lastFetchedMid = sendMgr.getLastFetchedMid();
            if (lastFetchedMid == 0)
                lastFetchedMid = -1;

            // The newest page is used when asked for, or when no older mark exists (0 is mapped to
            // -1 above).
            if (newer || lastFetchedMid <= 0) {
                pl.add(new BasicStringPair("page", "1"));
                pl.add(new BasicStringPair("limit", "20"));

                // Uses whichever is higher, the manager's read id or the persisted last id, so
                // messages already shown are not asked for again.
                long midTemp = Math.max(lastMid,
                        SharedChatHelper.getClearChatTarget(getAppContext(), this.groupId, "" + targetId,
                                type));
                if (midTemp > 0)
                    pl.add(new BasicStringPair("limit_id", Long.toString(midTemp)));
            } else {
                pl.add(new BasicStringPair("mid", Long.toString(lastFetchedMid)));
                pl.add(new BasicStringPair("old_count", "20"));
            }
            if (dataOnly == 1) {
                pl.add(new BasicStringPair("data_only", "1"));
            }
            try {
                final String json = RequestServerUtil.request(api, pl);

                if (T.isValid(json)) {
                    final JSONObject jobject = new JSONObject(json);
                    if (CqObjectUtils.isSuccess(jobject)) {
                        // Data-only pulls leave the chat list as it is.
                        if (dataOnly != 1) {
                            ChatListManager.refresh(getAppContext(), groupId);
                        }
                        return jobject;
                    }
                    else{
                        AppUtils.log("Qun", "requestServer20 " + json);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Adds a page of messages to the manager between beginBatch and endBatch and updates the
         * fetched range. A bad item is skipped, but a picture message ends the loop.
         */
        private void saveChatMessages(ChatSendMgr sendMgr,JSONArray datalist,final int type,final int total){
            if (!T.isValidArray(datalist) || sendMgr == null) {
                return;
            }

            long id = 0;
            long lastRead = sendMgr.getLastReadMid();
            if (lastRead == 0) {
                lastRead = -1;
            }
            long lastFetched = sendMgr.getLastFetchedMid();
            if (lastFetched == 0) {
                lastFetched = -1;
            }
            // Kept in a field because onPostExecute compares locateId against it.
            lastFetchedMid = lastFetched;
            long minFetchMid = newer ? -1 : lastFetched;
            long maxFetchMid = newer ? 0 : lastRead;

            sendMgr.beginBatch();

            for (int i = 0; i < datalist.length(); ++i) {
                try
                {
                    final JSONObject jobject = datalist.getJSONObject(i);
                    id = jobject.getLong("id");

                    if (maxFetchMid < id) {
                        maxFetchMid = id;
                    }
                    if (minFetchMid > id || minFetchMid < 0) {
                        minFetchMid = id;
                    }
                    if (newer && id <= lastRead) {
                        continue;
                    }
                    if (!newer && id >= lastFetched) {
                        continue;
                    }
                    String name = "", account = "";
                    long senderId = 0;
                    long qid = 0;
                    String icon = "";
                    long ctime = 0;
                    if (type == 2) {
                        qid = jobject.getLong("qid");
                    }
                    ctime = SJ.getLong(jobject, "ctime");
                    if (type == 1) {
                        final JSONObject usObj = SJ.getObject(jobject, "cuser");
                        senderId = SJ.getLong(usObj, "id");
                        name = SJ.getString(usObj, "nickname");
                        account = SJ.getString(usObj, "account");
                        icon = SJ.getString(usObj, "icon");
                    } else if (type == 2) {
                        JSONObject cuser = SJ.getObject(jobject, "cuser");
                        if(T.isValidObject(cuser)) {
                            name = jobject.optString("user_name");
                            if( !T.isValid(name) ) {
                                name = cuser.optString("remark");
                                if (!T.isValid(name)) {
                                    name = cuser.optString("nickname");
                                }
                            }
                            else{
                                // A server-given user_name is marked with this prefix; the remark
                                // or nickname fallbacks are not.
                                name = "[\u0398*u@+n!]"+name;
                            }

                            senderId = SJ.getLong(cuser,"id");
                            account = SJ.getString(cuser,"account");
                            icon = SJ.getString(cuser,"icon");
                        }
                        else{
                            senderId = SJ.getLong(jobject, "uid");
                            account = SJ.getString(jobject, "account");
                            icon = SJ.getStringEither(jobject,"icon","user_icon");
                            name = "";
                        }
                    }

                    if (senderId != AppUtils.getUserId() && ctime > 0) {
                        DbUserDisplay.put(getAppContext(),senderId,qid,ctime,name,account,icon);
                    }
                    long sendtime = jobject.getLong("ctime");
                    String content = jobject.getString("content");
                    String strContentType;
                    int needUpdate = jobject.optInt("need_update");
                    // Items flagged need_update are stored as plain text with the last flag set to
                    // 0, whatever their content type.
                    if (1 == needUpdate) {
                        sendMgr.addText(id, senderId, sendtime, content, AppUtils.getUserId() == senderId ? 0 : 1,1,0);
                    } else {
                        if(isPartnerContent(jobject)){
                            sendMgr.addJsonMessage(id, senderId, sendtime, SJ.getString(jobject.optJSONObject("partner"), "message_extra"), content, AppUtils.getUserId() == senderId ? 0 : 1,1);
                            // continue skips the picture, audio and file checks for partner
                            // messages.
                            continue;
                        }
                        final JSONObject picInfo = SJ.getObject(jobject, "pic_info");
                        final boolean hasPicInfo = T.isValidObject(picInfo);
                        String picUrl = hasPicInfo ? picInfo.optString("pic") :null;
                        // Picture fields come from pic_info when it has a pic; otherwise from
                        // top-level fields, with pic_wxh falling back to pic_info.
                        if (T.isValid(picUrl) || T.isValid(jobject.optString("pic"))) {
                            String bigPic;
                            String smallPic;
                            String cloudPic;
                            String strPicWxH;
                            if (T.isValid(picUrl)) {
                                bigPic = picInfo.getString("big_pic");
                                smallPic = picInfo.optString("source_s_thumb");
                                if (!T.isValid(smallPic)) {
                                    smallPic = picInfo.getString("small");
                                }
                                cloudPic = picInfo.optString("big_and_thumb_pic");
                                if (!T.isValid(cloudPic)) {
                                    cloudPic = picInfo.optString("cloud_pic");
                                }
                                strPicWxH = picInfo.optString("pic_wxh");
                            } else {
                                bigPic = jobject.getString("big_pic");
                                smallPic = jobject.optString("source_s_thumb");
                                if (!T.isValid(smallPic)) {
                                    smallPic =jobject.getString("small_pic");
                                }
                                cloudPic = jobject.optString("big_and_thumb_pic");
                                if (!T.isValid(cloudPic)) {
                                    cloudPic = jobject.optString("cloud_pic");
                                }
                                strPicWxH = jobject.optString("pic_wxh");
                                if (!T.isValid(strPicWxH)) {
                                    if( hasPicInfo ) {
                                        strPicWxH = picInfo.optString("pic_wxh");
                                    }
                                }
                            }
                            strContentType = jobject.optString("content_type");
                            JSONObject emotionInfo;
                            if (T.isValid(strContentType) && "emotion".equals(strContentType)) {
                                emotionInfo = SJ.getObject(jobject, "emotion");
                                smallPic = emotionInfo.optString("big");
                                bigPic = emotionInfo.optString("medium");
                            } else {
                                if (T.isValid(strContentType) && "location".equals(strContentType)) {
                                    final JSONObject locObj = SJ.getObject(jobject, "location");

                                    if (T.isValidObject(locObj)) {
                                        final LocationiInfoBean locationI = new LocationiInfoBean();
                                        locationI.name = locObj.optString("address");
                                        locationI.address = locObj.optString("latitude");
                                        locationI.city = locObj.optString("longitude");
                                    }
                                }
                            }

                            // Same list layout as above: first entry big, second small when there
                            // are three or more, and the last one is the url.
                            final String[] array = cloudPic.split(",");

                            final int c = array.length;
                            if (c > 0) {
                                bigPic = array[0];
                            }
                            if (c > 2) {
                                smallPic = array[1];
                            }
                            if (c > 1) {
                                picUrl = array[c - 1];
                            }
                            // picture messages are not stored here; processing stops at the first one
                            break;
                        } else {
                            final JSONObject audioInfo = SJ.getObject(jobject, "audio_info");
                            if (T.isValidObject(audioInfo)) {
                                final String audioPath = audioInfo.optString("audio");
                                final String strDuration = audioInfo.optString("duration");
                                playCachedAudio(audioPath);
                                long duration = 0;
                                try {
                                    duration = Integer.parseInt(strDuration);
                                } catch (NumberFormatException e) {
                                    AppUtils.log("ChatMgr", audioInfo.toString());
                                    e.printStackTrace();
                                }
                                sendMgr.addVoice(id, senderId, sendtime, audioPath, null, "", duration, AppUtils.getUserId() == senderId ? 0 : 1, 1);
                            } else {
                                final JSONObject attachInfo = SJ.getObject(jobject, "attach_info");
                                if (T.isValidObject(attachInfo)) {
                                    final String fileName = attachInfo.optString("filename");
                                    final String strFileId = attachInfo.optString("fileid");
                                    long fileSize = attachInfo.optLong("filesize");
                                    sendMgr.addFile(id, senderId, sendtime, attachInfo.optString("cloud_dl"), strFileId, fileName, fileSize, AppUtils.getUserId() == senderId ? 0 : 1, 1);
                                } else {
                                    // Direct chats read file fields from the message itself, group
                                    // chats from attachment_info; continue stops them being stored
                                    // again as text.
                                    if (type == 1) {
                                        final String fileName = jobject.optString("filename");
                                        if (T.isValid(fileName)) {
                                            final String strFileId = jobject.optString("attachment_md5");
                                            sendMgr.addFile(id, senderId, sendtime, jobject.optString("cloud_dl"), strFileId, fileName, jobject.optLong("file_size"), AppUtils.getUserId() == senderId ? 0 : 1, 1);
                                            continue;
                                        }
                                    } else if (type == 2) {
                                        final JSONObject attachmentInfo = SJ.getObject(jobject, "attachment_info");
                                        if (T.isValidObject(attachmentInfo)) {
                                            final String fileName = attachmentInfo.optString("filename");
                                            final String strFileId = attachmentInfo.optString("id");
                                            long fileSize = attachmentInfo.optLong("filesize");
                                            sendMgr.addFile(id, senderId, sendtime, attachmentInfo.optString("dl_url"), strFileId, fileName, fileSize, AppUtils.getUserId() == senderId ? 0 : 1, 1);
                                            continue;
                                        }
                                    }
                                    strContentType = jobject.optString("content_type");
                                    if (T.isValid(strContentType) && "system".equals(strContentType)) {
                                        final Bundle b = new Bundle();
                                        b.putLong("srvid", id);
                                        b.putLong("gid", senderId);
                                        b.putLong("sendtime", sendtime);
                                        b.putString("content", content);
                                        b.putInt("unread", (AppUtils.getUserId() == senderId ? 0 : 1));
                                        b.putInt("uncommit", 1);
                                        JSONObject systemObj = SJ.getObject(jobject, "system");
                                        // System messages with a system object become type 14 and
                                        // carry its JSON; without one they are type 13.
                                        int msgType = 13;
                                        String strJson = null;
                                        if (T.isValidObject(systemObj)) {
                                            msgType = 14;
                                            strJson = systemObj.toString();
                                        }
                                        b.putInt("type", msgType);
                                        if (T.isValid(strJson)) {
                                            b.putString("json", strJson);
                                        }
                                        sendMgr.addFromBundle(b);
                                    } else {
                                        sendMgr.addText(id, senderId, sendtime, content, AppUtils.getUserId() == senderId ? 0 : 1,1,1);
                                    }
                                }
                            }
                        }
                    }

                }catch (NullPointerException e) {
                    // skip this item
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Always reached, because item errors are caught inside the loop, so the batch is
            // always closed.
            sendMgr.commitBatch();

            if (newer && datalist.length() == 20 && minFetchMid > lastRead && lastRead != -1) {
                sendMgr.setLastFetchedMid(minFetchMid);
                lastFetchedMid = minFetchMid;
            }
            if (maxFetchMid <= lastRead && minFetchMid >= lastFetchedMid && lastFetchedMid >= 0) {
                return;
            }
            sendMgr.updateFetchedRange(minFetchMid, maxFetchMid,total);
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            // The throttled path passes 1 for data-only; a plain execute() leaves the field as it
            // was.
            if (params.length > 0)
                dataOnly = params[0];

            ChatSendMgr sendMgr=this.sendMgr;
            if (sendMgr == null) {
                return null;
            }

            JSONObject jobject = requestChatPage(sendMgr,groupId,targetType,targetId,lastReadMid);
            if (T.isValidObject(jobject)) {
                final JSONArray datalist = jobject.optJSONArray("data_list");
                unreadCount = jobject.optInt("unread");
                if (T.isValidArray(datalist)) {
                    // Same lock as the locate path, so the two never fill one manager at the same
                    // time.
                    synchronized(sendMgr) {
                        saveChatMessages(sendMgr,datalist, targetType, jobject.optInt("total"));
                    }
                }
                // Clears and refreshes the direct or group unread counters only after a successful
                // request.
                if (dataOnly != 1 ){
                    switch(targetType){
                        case 1:{
                            UnreadMgr.clearChat(getAppContext(), targetId);
                            UnreadMgr.refreshChatUnread(getAppContext());
                            reportChatMgr("UnreadMgr.clearChat "+targetId);
                        }break;
                        case 2:{
                            UnreadMgr.clearGroupChat(getAppContext(), targetId);
                            UnreadMgr.refreshGroupChatUnread(getAppContext(), targetId);
                        }
                        break;
                    }

                    UnreadMgr.refreshUnread(getAppContext(), false);
                }
            }
            return jobject;

        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            super.onPostExecute(result);
            if (handler != null) {
                if (locateId > 0) {
                    // 24 means the located id lies below the fetched mark and is already loaded;
                    // 25 means it is not.
                    if (locateId < lastFetchedMid) {
                        handler.sendEmptyMessage(24);
                    } else {
                        handler.sendEmptyMessage(25);
                    }
                } else {
                    if (pullDown) {
                        sendUnreadBroadcast(true);
                    } else {
                        handler.sendEmptyMessage(22);
                    }
                }
            } else {
                broadcastUpdate();
            }
            // Frees the throttle slot so the next request for this target can run; only the plain
            // "type,id" key is removed.
            clearTaskInfo(targetType, targetId);
        }
    }

}
