/*
 * Queues, uploads and posts outgoing chat messages, and writes fetched incoming messages into the
 * per-conversation store held by ChatSendMgr. The public send helpers first write a pending row
 * through a ChatSendMgr. Then submitSend queues a ChatSendThread pass on one shared single-thread
 * executor, so passes for every conversation run one after another. A pass walks the pending rows.
 * A file or picture row starts an upload registered in the static uploads map under its transfer
 * id, and the pass ends. finishUploadWithPaths or failUpload later record the outcome and queue a
 * new pass, while other rows are posted to the server and marked committed or failed. A pass that
 * drains its queue ends by running a ChatWorkFlow through a one-second throttle per conversation,
 * and UnReadLocateSyncTask separately fetches a page of messages, stores it and reports to a
 * Handler.
 */
package com.drarotix.qun.activity.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.api.ChatWorkFlow;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.chat.utils.ChatCancelPreferencesUtil;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.db.DbUserDisplay;
import com.drarotix.qun.db.SentPhoto;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WakeLockUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专用户处理 聊天消息的 接收和发送
 */
public final class ChatMgr {

    /**
     * One worker thread serves every send pass. A pass that sleeps, such as the 300 ms per row or
     * 500 ms per text message, delays all conversations. ChatSendThread objects are passed in as
     * Runnables, so their own threads are never started, and the getId() they log belongs to the
     * Thread object rather than the worker.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Source-retention marker with no members; it leaves nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TargetType {
    }

    /**
     * Fetches page 1 of a conversation's messages on a background thread, then on the main thread
     * (as AsyncTask runs onPostExecute) stores them with saveToChatList and sends one Handler
     * message. syncUnreadLocate is the only shown creator, and it always passes bottom = true.
     */
    private static class UnReadLocateSyncTask extends AsyncTask<Integer, Void, JSONObject> {
        private final long   gid;
        private final int    type;
        private final long   targetId;
        /**
         * When true, rows at or below the last synced id are treated as already stored; when
         * false, rows at or above the first synced id are.
         */
        private final boolean bottom;
        private final ChatSendMgr   sendMgr;
        private final Handler handler;
        /**
         * Sent as last_read_mid only when positive.
         */
        private final long lastReadId;
        /**
         * Chooses both the page size requested (20 or 0) and which Handler message onPostExecute
         * sends.
         */
        private final boolean hasMessage;

        UnReadLocateSyncTask(long id_gid,
                int send_type, long targetid, Handler handler, long uncommit,
                boolean bBottom, boolean bHasMessage, ChatSendMgr smgr) {
            gid = id_gid;
            type = send_type;
            targetId = targetid;
            bottom = bBottom;
            sendMgr = smgr;
            this.handler = handler;
            lastReadId = uncommit;
            hasMessage = bHasMessage;
        }

        /**
         * Builds the request for the chosen endpoint and returns the parsed JSON only when
         * CqObjectUtils.isSuccess accepts it. It returns null for an unknown sendType, for an
         * unparseable body, or for a rejected reply, which is logged.
         */
        private JSONObject requestServer20(long id_gid,
                int sendType, long targetid, long id) {
            final ArrayList<BasicStringPair> params = new ArrayList<>();
            params.add(new BasicStringPair("gid", Long.toString(id_gid)));
            params.add(new BasicStringPair("passport", AppUtils.getPassport()));
            // A zero or negative id leaves last_read_mid out of the request entirely.
            if (id > 0) {
                params.add(new BasicStringPair("last_read_mid", Long.toString(id)));
            }

            String url;

            // Type 1 asks the message-list endpoint with a target parameter; types 0 and 2 both
            // use the group-chat endpoint with qid; any other type returns null before any request
            // is made.
            switch (sendType) {
                case 1:
                    url = "/v1/weibo/get_message_list";
                    params.add(new BasicStringPair("target", Long.toString(targetid)));
                break;
                case 0:
                case 2:
                    url = "/v1/weibo/get_groupchat_msg_list";
                    params.add(new BasicStringPair("qid", Long.toString(targetid)));
                break;
                default:
                    url = null;
                break;
            }
            if (url == null) {
                return null;
            }

            // Always page 1. With hasMessage false the limit is 0, so the reply is read for its
            // unread and total fields rather than its list.
            params.add(new BasicStringPair("page", "1"));
            if (hasMessage) {
                params.add(new BasicStringPair("limit", "20"));
            } else {
                params.add(new BasicStringPair("limit", "0"));
            }

            // Blocking network call; this runs only from doInBackground.
            final String response = RequestServerUtil.request(url, params);
            if (T.isNotEmpty(response)) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                // A parsed reply that fails the success check is logged with its full body and
                // then treated like no reply.
                if (CqObjectUtils.isSuccess(json)) {
                    return json;
                }
                AppUtils.logWarn("Qun", "requestServer20 " + response);
            }
            return null;
        }

        /**
         * Writes each item of one fetched page into the store, skipping those already held, and
         * then records the synced id range with saveSyncState. Nothing happens for an empty array
         * or a null sendMgr.
         */
        private void saveToChatList(ChatSendMgr sendMgr, JSONArray jsonArray,int sendType,int total) {
            if (!T.hasItems(jsonArray) || sendMgr == null) {
                return;
            }
            // A stored value of 0 becomes -1 so it can never match or bound a real id; with -1 the
            // bottom skip below never fires.
            long uncommit       = sendMgr.queryLastSyncedId();
            if (uncommit == 0) {
                uncommit = -1;
            }
            long last_local_db_id        = sendMgr.queryFirstSyncedId();
            if (last_local_db_id == 0){
                last_local_db_id = -1;
            }
            // In bottom mode the running maximum starts at 0 and the running minimum at -1
            // (meaning unset), so both are taken from this page alone.
            long latest_srv_id  = (bottom ? 0 : uncommit);
            long earliest_srv_id       = (bottom ? -1 : last_local_db_id);
            String sAccount     = "";
            String   icon         = "";
            String nickname        = "";
            long     id           = 0;
            long     userid       = 0;
            long ctime = 0;

            try {
                JSONArray jsonArr = jsonArray;
                // Items are handled in array order. The first item that throws
                // NullPointerException or JSONException ends the loop, but the sync-state step
                // below still runs with the range gathered so far.
                for (int i = 0, len = jsonArr.length(); i < len; ++i) {
                    final JSONObject item = jsonArr.getJSONObject(i);
                    // The range is widened before the skip test, so already-stored items still
                    // count toward latest_srv_id and earliest_srv_id.
                    final long srvId = item.getLong("id");

                    // 记录本地最大的id
                    if (latest_srv_id < srvId) {
                        latest_srv_id = srvId;
                    }
                    // 记录本地最小的id
                    if ((earliest_srv_id > srvId) || (earliest_srv_id < 0)) {
                        earliest_srv_id = srvId;
                    }
                    // Example in bottom mode with last synced id 100: an item with id 100 or 97 is
                    // skipped, while 101 is stored.
                    if ((srvId <= uncommit && bottom) || (srvId >= last_local_db_id && !bottom)) {
                        continue;
                    }

                    // 存储对方的群昵称和头像
                    if (sendType == 1) {
                        // nickname, account, icon, userid and ctime are declared outside the loop.
                        // For a sendType other than 1 or 2 they keep their starting values, so
                        // ctime stays 0 and the display put below is skipped.
                        final JSONObject cuser = item.getJSONObject("cuser");
                        userid = cuser.getLong("id");
                        nickname = cuser.getString("nickname");
                        sAccount = cuser.optString("account");
                        icon = cuser.getString("icon");
                        ctime = cuser.optLong("ctime");
                    }
                    // For sendType 2, id takes the item's qid and is passed with the sender to
                    // DbUserDisplay.put; for sendType 1 it stays 0.
                    if (sendType == 2) {
                        id = item.getLong("qid");
                        userid = item.getLong("uid");

                        nickname = item.optString("user_name");
                        sAccount = item.optString("account");
                        icon = item.optString("user_icon");
                        ctime = item.optLong("ctime");
                    }

                    // Sender display data is stored only for other users and only when a positive
                    // ctime came with the item.
                    if (userid != AppUtils.getGid() && ctime > 0) {
                        DbUserDisplay.put(getApp(), userid, id, ctime, nickname, sAccount, icon);
                    }

                    // The message time comes from the item's own ctime, not from the cuser ctime
                    // read above.
                    final long sendtime = item.getLong("ctime");
                    final String content = item.getString("content");
                    String content_type = item.optString("content_type");
                    String path    = item.optString("pic");
                    // Branch order decides the stored kind. A pic value wins, then audio_info,
                    // attach_info, attachment_info, a bare filename, and finally plain text; each
                    // branch ends the item with continue.
                    if (T.isNotEmpty(path)) {
                        String bigId = item.getString("big_pic");
                        String smallId = item.optString("source_s_thumb");
                        // source_s_thumb is preferred as the small id; small_pic is read only when
                        // it is absent.
                        if (!T.isNotEmpty(smallId)) {
                            smallId = item.getString("small_pic");
                        }
                        String bigUrl = "";
                        String smallUrl = "";
                        String originalId = "";
                        // big_and_thumb_pic is used when present, otherwise cloud_pic.
                        String cloudPic = item.optString("big_and_thumb_pic");
                        if (!T.isNotEmpty(cloudPic)) {
                            cloudPic = item.optString("cloud_pic");
                        }
                        // Comma-separated parts map by count. "a,b,c" gives original a, big b and
                        // small c. "a,b" gives original a, no big and small b. "a" gives only the
                        // original. An empty string splits to one empty part, so every url stays
                        // empty.
                        final String[] picInfos = cloudPic.split(",");
                        if (picInfos.length > 0) {
                            originalId = picInfos[0];
                        }
                        if (picInfos.length > 2) {
                            bigUrl = picInfos[1];
                        }
                        if (picInfos.length > 1) {
                            smallUrl = picInfos[picInfos.length - 1];
                        }
                        String emotionBig = "";
                        String originUrl = "";
                        // Emotion urls are read only for content_type "emotion"; every other
                        // picture passes empty strings.
                        if (T.isNotEmpty(content_type) && "emotion".equals(content_type)) {
                            final JSONObject emotion = SJ.getObject(item, "emotion");
                            emotionBig = SJ.getString(emotion, "big");
                            originUrl = SJ.getString(emotion, "medium");
                        }

                        // The 0/1 argument is 0 when the sender is the current user's gid and 1
                        // otherwise, the same unread rule insertChatData uses for system messages.
                        sendMgr.insertPicMessage(srvId, userid, sendtime, "",
                                bigId,originalId, path, bigUrl, smallId,smallUrl,
                                (AppUtils.getGid() == userid ? 0 : 1),
                                "", 1, content_type, content, emotionBig, originUrl, null);
                        continue;
                    }
                    // The remote audio file is fetched or converted ahead of time through
                    // preloadVoice before the row is stored.
                    JSONObject audio_info = SJ.getObject(item,"audio_info");
                    if (T.isValid(audio_info)) {
                        String voice = audio_info.optString("audio");
                        String length = audio_info.optString("duration");
                        ChatMgr.preloadVoice(voice);
                        // A duration that does not parse as an int is logged and stored as 0.
                        int nlength = 0;
                        try {
                            nlength = Integer.parseInt(length);
                        } catch (final NumberFormatException e) {
                            AppUtils.logWarn("ChatMgr", audio_info.toString());
                            e.printStackTrace();
                        }
                        // The local path argument is null because the file has only been queued
                        // for download.
                        sendMgr.saveVoiceMessage(srvId, userid, sendtime, "", null, voice,
                                nlength,
                                (AppUtils.getGid() == userid ? 0 : 1), 1);
                        continue;
                    }
                    // attach_info rows store the literal "newapi" in the url slot with fileid,
                    // while attachment_info rows store dl_url and the attachment id.
                    JSONObject attach_info = SJ.getObject(item,"attach_info");
                    if (T.isValid(attach_info)) {
                        String filename = attach_info.optString("filename");
                        String fileid = attach_info.optString("fileid");
                        long filesize = attach_info.optLong("filesize");
                        sendMgr.saveFileMessage(srvId, userid, sendtime, "newapi", fileid, filename, filesize,
                                (AppUtils.getGid() == userid ? 0 : 1), 1);
                        continue;
                    }
                    JSONObject attachment_info = SJ.getObject(item,"attachment_info");
                    if (T.isValid(attachment_info)) {
                        String filename = attachment_info.optString("filename");
                        String md5 = attachment_info.optString("id");
                        String dl_url = attachment_info.optString("dl_url");
                        long filesize = attachment_info.optLong("filesize");
                        sendMgr.saveFileMessage(srvId, userid, sendtime, dl_url, md5, filename, filesize,
                                (AppUtils.getGid() == userid ? 0 : 1), 1);
                        continue;
                    }

                    // Older items carry file fields at top level: attachment_md5, cloud_dl and
                    // file_size.
                    String filename = item.optString("filename");
                    if (T.isNotEmpty(filename)) {
                        String md5 = item.optString("attachment_md5");
                        String dl_url = item.optString("cloud_dl");
                        long filesize = item.optLong("file_size");
                        sendMgr.saveFileMessage(srvId, userid, sendtime, dl_url,
                                md5, filename, filesize, (AppUtils.getGid() == userid ? 0 : 1), 1);
                        continue;
                    }

                    // Plain text is the fallback for anything not matched above.
                    sendMgr.saveTextMessage(srvId, userid, sendtime, content,
                            (AppUtils.getGid() == userid ? 0 : 1), 1, -1);
                }
            } catch (final NullPointerException e) {
                // 遇到空指针时停止解析
            } catch (final JSONException e) {
                // A NullPointerException is swallowed without logging, while a JSON error is
                // printed; both stop the loop at the failing item.
                e.printStackTrace();
            }
            // A full 20-item page whose oldest id is still above the last synced id leaves a gap
            // below it, so the range is saved and the lower bound is moved up. Example: synced
            // 100, page 130..111 saves (111, 130, total) here and again below, since 130 > 100.
            if (bottom && jsonArray.length()==20 && earliest_srv_id > uncommit && uncommit!=-1) {
                sendMgr.saveSyncState(earliest_srv_id, latest_srv_id, total);
                last_local_db_id = earliest_srv_id;
            }
            // State is kept only when the page lies inside the known range. With synced ids
            // 50..100 and a page of 91..100, latest 100 <= 100, earliest 91 >= 50 and 50 >= 0, so
            // nothing is saved; a page of 96..105 saves (96, 105, total).
            if (!(latest_srv_id <= uncommit && earliest_srv_id >= last_local_db_id && last_local_db_id >= 0)) {
                sendMgr.saveSyncState(earliest_srv_id, latest_srv_id, total);
            }
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            // With no store, no request is made and null goes to onPostExecute.
            if (sendMgr == null) return null;

            return requestServer20(gid, type, targetId, lastReadId);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            // The id passed on in message 170 is that of the first item in data_list, or 0 when
            // the list is empty or its first element is not an object.
            if (T.isValid(json)) {
                final JSONArray jsonArray = json.optJSONArray("data_list");
                int unread = SJ.getInt(json, "unread", 0);

                long uncommit       = 0;
                if (T.hasItems(jsonArray)) {
                    final JSONObject item = jsonArray.optJSONObject(0);
                    if (T.isValid(item)) {
                        final long srvId = SJ.getLong(item,"id");
                        uncommit= srvId;
                    }
                    // The whole page is written while holding the sendMgr monitor, so other code
                    // synchronizing on the same instance cannot interleave with it.
                    synchronized (sendMgr) {
                        saveToChatList(sendMgr, jsonArray,type,json.optInt("total"));
                    }
                }
                // With hasMessage the Handler gets 170 carrying the first id when unread is
                // positive, otherwise an empty 171. Without it, the Handler gets 172 carrying the
                // unread count.
                if (hasMessage) {
                    if (unread > 0) {
                        final Message msg = Message.obtain();
                        msg.obj = uncommit;
                        msg.what = 170;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(171);
                    }
                } else {
                    final Message msg = Message.obtain();
                    msg.obj = unread;
                    msg.what = 172;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /** 语音文件后缀 */
    private static final String KEY_VOICE_EXTENSION = ".g71";

    /**
     * 每个会话上次执行同步的时间(毫秒)
     */
    private static final ArrayMap lastSendTimes = new ArrayMap();
    /**
     * 上传任务 [trid, UploadInfo]
     */
    private static final SparseArray uploads = new SparseArray();
    /**
     * Maps a download key from AppUtils.downloadFile to the local cache path being filled.
     * preloadVoice adds entries and stopVoiceIfMatch removes them.
     */
    private static final SparseArray voicePaths = new SparseArray();

    /**
     * Compared in ChatSendThread with the value from querySendTime when judging a pending row's
     * age.
     */
    private static long currentSeconds() {
        // seconds
        return OnlineData.currentTime()/1000L;
    }

    /**
     * Key for lastSendTimes; type 2 with target 88 gives "2,88".
     */
    private static String buildKey(int type, long targetid) {
        return type +"," + targetid;
    }

    /**
     * 获取发送进度
     *
     * @param type
     *            , 聊天类型
     * @param targetId
     *            , 组织或者聊天对象的id
     * @param localid
     *            , 本地保存的实体id
     * @return 发送的进度
     */
    public static int getUploadProgress(int type, long targetId, long localid) {
        // -10 is returned when no upload matches. During an upload the value follows
        // updateUploadProgress (0 to 99) until the entry is removed.
        int ret = -10;
        synchronized (uploads) {
            for (int i = 0, size = uploads.size(); i < size; i++) {
                final UploadInfo ui = (UploadInfo)uploads.valueAt(i);
                if(ui!= null) {
                    if (ui.type == type && ui.targetId == targetId && ui.localId == localid) {
                        ret = ui.progress;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 是否存在上次的文件路径
     */
    public static boolean hasUploadPath(int type, long targetid, long localid) {
        // Returns whether the first entry matching type, target and local id has a url accepted by
        // T.isNotEmpty; false when none matches.
        boolean ret = false;

        for (int i = 0, size = uploads.size(); i < size; i++) {
            final UploadInfo ui = (UploadInfo)uploads.valueAt(i);
            if(ui != null) {
                if (ui.type == type && ui.targetId == targetid && ui.localId == localid) {
                    ret = T.isNotEmpty(ui.url);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 判断某个路径是否正在上传中
     */
    public static boolean isUploadingFile(int key, String path) {
        // A prefix match, so a picture entry whose path carries the "_a" suffix added for rotated
        // uploads still matches its base path.
        final UploadInfo p = (UploadInfo) uploads.get(key);
        return (p != null && p.path != null && p.path.startsWith(path));
    }
    /**
     * The application instance used for stores, file conversion and broadcasts.
     */
    private static Xnw getApp() {
        return Xnw.getInstance();
    }
    /**
     * 发送消息队列，上传的log
     *
     * @param content
     */
    public static void logChat(String content) {
        // Nothing is sent unless AppLife has logging enabled.
        if (!AppLife.INSTANCE.getLogEnabled()) {
            return;
        }
        // A CRLF and a space are prepended so successive entries start on new lines in the remote
        // log.
        content = "\r\n " + content;
        RequestServerUtil.sendLog("/api/chatmgr", content);
    }

    /**
     * 如果key值相同，采用停止播放音频
     */
    public static boolean stopVoiceIfMatch(int key, String path) {
        // Only when the stored path for key equals path is the entry removed and the file passed
        // to VoicePlayManager.convertToWav; the result tells the caller whether that happened.
        boolean ret = false;
        String v = (String) voicePaths.get(key);
        if (T.isNotEmpty(v) && v.equals(path)) {
            voicePaths.remove(key);
            VoicePlayManager.convertToWav(getApp(), v);
            ret = true;
        }
        return ret;
    }


    /**
     * 直播消息上传完成，通知结果
     */
    public static void finishLiveUpload(LiveUploadInfo ui, String thumbpathurl1,
            String thumbpathurl2) {
        // Progress is held at 99 here. The outcome is reported by posting a LiveMessageUploadFlag
        // on the event bus rather than through a ChatSendMgr.
        ui.progress = 99;
        sendBroadCast(ui);
        final LiveMessageUploadFlag flag = new LiveMessageUploadFlag();
        flag.setLocalId(ui.localId);
        flag.setCreateTime(ui.localId); // the live chat managers find the queued line by it (getCreateTime)
        flag.setGid(ui.gid);
        flag.setTargetId(ui.targetId);
        flag.setType(ui.type);
        // With no uploaded url the flag goes out as uploaded with status 3 and none of the file
        // fields.
        if (!T.isNotEmpty(ui.url)) {
            flag.setStatus(3);
            flag.setUploaded(true);
            EventBusUtils.post(flag);
            return;
        }
        // Only kinds 1 and 2 post a flag when a url is present; any other kind posts nothing.
        switch (ui.kind) {
        case 1:
            flag.setStatus(1);
            // Only a file with the voice extension is copied into the audio cache under its url,
            // so later playback by url finds it locally.
            if (ui.path != null && ui.path.endsWith(KEY_VOICE_EXTENSION)) {
                String voice = CacheAudio.getPath(ui.url);
                OpenFileUtils.copyFile(ui.path, voice);
                if (T.isNotEmpty(ui.path)) {
                    flag.setName(ui.path);
                }
            }
            flag.setContent(ui.url);
            flag.setUploaded(true);
            EventBusUtils.post(flag);
            break;
        case 2:
            flag.setStatus(1);
            flag.setName(ui.path);
            // The local file is copied into the image cache under the url and under each given
            // thumbnail url, so every key resolves to the same local image.
            String pic = CacheImages.getPath(ui.url);
            OpenFileUtils.copyFile(ui.path, pic);
            flag.setPath(ui.url);

            // A missing first thumbnail url falls back to the main url, which is already cached,
            // so no extra copy is made.
            if (!T.isNotEmpty(thumbpathurl1)) {
                thumbpathurl1 = ui.url;
            } else {
                String thumbs = CacheImages.getPath( thumbpathurl1);
                OpenFileUtils.copyFile(ui.path, thumbs);
            }
            // Each thumbnail url is passed on through the flag's thumb path, and the second one
            // through setMd5.
            flag.setThumbPath(thumbpathurl1);

            if (!T.isNotEmpty(thumbpathurl2)) {
                thumbpathurl2 = ui.url;
            } else {
                String thumbs2 = CacheImages.getPath(thumbpathurl2);
                OpenFileUtils.copyFile(ui.path, thumbs2);
            }
            // The second thumbnail url, or the main url when none was given, travels in the md5
            // field.
            flag.setMd5(thumbpathurl2);
            flag.setUploaded(true);
            EventBusUtils.post(flag);
            break;
        }
    }
    /**
     * 更新上传状态
     *
     * @param key
     *            , 唯一键
     */
    public static void finishUpload(int key) {
        // Same as finishUploadWithPaths with no thumbnail urls, so picture levels 1 and 2 fall
        // back to the main url.
        finishUploadWithPaths(key, null, null);
    }
    /**
     * 更新上传状态
     *
     * @param key
     *            , 唯一键
     */
    public static void finishUploadWithPaths(int key, String path1, String path2) {
        // The entry is taken out under the lock before any work, so later progress or url updates
        // for the same key find nothing.
        final UploadInfo p;
        synchronized (uploads) {
            p = (UploadInfo) uploads.get(key);
            uploads.delete(key);
        }
        // An unknown key is ignored.
        if (p != null) {
            if (p instanceof LiveUploadInfo) {
                finishLiveUpload((LiveUploadInfo) p, path1, path2);
                return;
            }
            // 99 marks the file as done. The progress broadcast of 100 comes only after the
            // message itself is posted in ChatSendThread.
            p.progress = 99;
            sendBroadCast(p);
            final ChatSendMgr sendMgr = ChatSendMgr.getInstance(getApp(), p.gid, p.targetId, p.type);
            if (sendMgr != null) {
                // setUploadPath must have run before this call. Without a recorded url the row is
                // marked failed and a pass is queued so the rest of the queue still moves.
                if (!T.isNotEmpty(p.url)) {
                    sendMgr.markFailed(p.localId);
                    submitSend(sendMgr, p.gid, p.type, p.targetId);
                    return;
                }
                // Kind 1 stores the url as the row's file id. Kind 2 stores three picture levels
                // (0, 1, 2), using the main url where a thumbnail url is missing.
                switch (p.kind) {
                case 1:
                    if (p.path != null && p.path.endsWith(KEY_VOICE_EXTENSION)) {
                        String voice = CacheAudio.getPath(p.url);
                        OpenFileUtils.copyFile(p.path, voice);
                    }
                    sendMgr.updateFileId(p.localId,p.url);
                    break;
                case 2:
                    String pic = CacheImages.getPath(p.url);
                    OpenFileUtils.copyFile(p.path, pic);
                    // Level 0 always gets the main url; levels 1 and 2 follow below with path1 and
                    // path2.
                    sendMgr.updatePicPath(p.localId,0,p.path,p.url);
                    if (!T.isNotEmpty(path1)) {
                        path1 = p.url;
                    } else {
                        String thumbs = CacheImages.getPath(path1);
                        OpenFileUtils.copyFile(p.path, thumbs);
                    }
                    sendMgr.updatePicPath(p.localId,1,p.path,path1);
                    if (!T.isNotEmpty(path2)) {
                        path2 = p.url;
                    } else {
                        String thumbs = CacheImages.getPath(path2);
                        OpenFileUtils.copyFile(p.path, thumbs);
                    }
                    sendMgr.updatePicPath(p.localId,2,p.path,path2);
                    break;
                }
                // Queues a pass so the row, now holding its uploaded ids, can be posted.
                submitSend(sendMgr, p.gid, p.type, p.targetId);
            }
        }
    }

    /**
     * 通知上传失败
     */
    public static void failUpload(int key, int code, String desc) {
        // A failure for an unknown key only removes nothing. A known one marks its row failed,
        // queues a pass, and broadcasts progress -1.
        final UploadInfo p = (UploadInfo) uploads.get(key);
        if (p != null) {
            final ChatSendMgr sendMgr = ChatSendMgr.getInstance(Xnw.getInstance(), p.gid, p.targetId, p.type);
            if (sendMgr != null) {
                sendMgr.markFailed(p.localId);
                AppUtils.logWarn("cdns", "upload fail(" + code + ") " + desc);
                submitSend(sendMgr, p.gid, p.type, p.targetId);
            }
            // -1 is the failure value the UI receives for this local id.
            p.progress = -1;
            sendBroadCast(p);
        }
        // The entry is removed last, after the failure broadcast.
        synchronized (uploads) {
            uploads.delete(key);
        }
    }

    /**
     * record the uploaded url
     */
    public static void setUploadPath(int key, String url) {
        // Keys with no registered upload are ignored.
        final UploadInfo p = (UploadInfo) uploads.get(key);
        if (p != null) {
            p.url = url;
        }
    }

    /**
     * Keeps progress monotonic and at most 99, yet broadcasts on every call. Holding 40, a report
     * of 30 stays at 40 and 120 becomes 99; both still send a broadcast.
     */
    public static void updateUploadProgress(int key, int progress) {
        final UploadInfo p = (UploadInfo) uploads.get(key);
        if (p != null) {
            if (progress > 99) {
                progress = 99;
            }
            if (p.progress < progress) {
                p.progress = progress;
            }
            sendBroadCast(p);
        }
    }

    /**
     * record the upload
     *
     * @param it
     *            , 对象内部有记录
     */
    public static void putUploadInfo(int key, UploadInfo it) {
        // The first registration for a transfer id wins; a second put with the same key leaves the
        // existing entry.
        synchronized (uploads) {
            if (uploads.get(key) ==null){
                uploads.put(key, it);
            }
        }
    }

    /**
     * 这个方法只有在前面做过文件上传后才会调用
     */
    public static void sendWithLocalId(final ChatSendMgr sendMgr, final long quid,
            final int type, final long targetId, final long local_db_id) {
        // A null store makes this a no-op.
        if (sendMgr == null)
            return;
        // Back to pending (commit_state 0, sent now, file ids cleared so a file is uploaded
        // again), then the send queue picks it up.
        sendMgr.resetForResend(local_db_id);
        submitSend(sendMgr, quid, type, targetId);
    }

    /**
     *  here send chat data
     */
    public static void sendSavedChat(final long user_id_gid, final int type, final long targetId,
            ChatData chat) {
        // Only marks the chat's server id as read in that conversation's store; nothing is queued
        // or posted.
        if (chat != null) {
            final ChatSendMgr sendMgr = ChatSendMgr.getInstance(getApp(),
                    user_id_gid, targetId, type);
            if (sendMgr != null) {
                sendMgr.markRead(chat.getSrvId());
            }
        }
    }

    /**
     * 消息发送队列，submit任务
     */
    public static void submitSend(final ChatSendMgr sendMgr, final long user_id_gid, final int type, final long targetId) {
        // Each call queues a new pass even when one is already waiting; a pass with nothing
        // pending ends almost at once.
        executor.execute(new ChatSendThread(sendMgr, user_id_gid, type, targetId));
    }

    public static void startSendThread(final ChatSendMgr sendMgr, final long user_id_gid, final int type, final long targetId,
            long lastunread) { //刚进入界面
        // This start runs on the single-thread executor, so it waits for a queued send
        // pass. It also carries the unread count through to the closing sync.
        final Thread thread = new ChatSendThread(sendMgr, user_id_gid, type, targetId, lastunread);
        // The closing ChatWorkFlow of this pass gets lastunread, while passes queued by submitSend
        // pass 0.
        executor.execute(thread);
    }

    /**
     * A type with no case here counts as having nothing pending, so idle pre-reading starts for
     * it.
     */
    public static void preloadIdle(final long user_id_gid, final int type, final long targetId) {
        boolean isConvend = false;
        switch (type) {
            case 1:
                isConvend = PushDataMgr.INSTANCE.hasPending(1, targetId);
                break;
            case 2:
                isConvend= PushDataMgr.INSTANCE.hasPending(2, targetId)
                        || PushDataMgr.INSTANCE.hasPending(3, targetId) ;
                break;
        }
        // Pre-reading is skipped while PushDataMgr holds pending data for the target: kind 1 for
        // type 1, kinds 2 or 3 for type 2.
        if (!isConvend) {
            IdlePrereadManager.INSTANCE.startPreread(user_id_gid, ChatListManager.toChatListType(type), targetId);
        }
    }

    /**
     * The lock stays held while the flow runs, so concurrent callers wait. The time is stored
     * before execute, so a flow that throws still blocks the key for a second.
     */
    private static void executeThrottled(ChatWorkFlow flow) {
        synchronized (lastSendTimes) {
            final String key = buildKey(flow.targetType, flow.targetId);
            Long lastTime = (Long)lastSendTimes.get(key);
            if(lastTime != null){
                // Example: a run at 5000 ms drops a call at 5800 ms; at 6000 ms, 6000 < 6000 is
                // false and it runs.
                if((lastTime + 1000)>OnlineData.currentTime()){
                    return;
                }
            }
            // clearSendTime removes this entry, letting the next call run at once.
            lastSendTimes.put(key, OnlineData.currentTime());
            flow.execute();
        }
    }

    /**
     * Every flow for the same type and target shares one throttle key, whichever constructor built
     * it.
     */
    static void scheduleFlow(final ChatSendMgr sendMgr, final long user_id_gid, final int type, final long targetId) {
        executeThrottled(new ChatWorkFlow(sendMgr, user_id_gid, type, targetId));
    }

    /**
     * The chat's members or settings changed on the server: fetch its new messages (the change
     * notices among them).
     */
    public static void updateChat(final long user_id_gid, final int type, final long targetId) {
        // getInstance's result goes straight into the flow without a null check here.
        scheduleFlow(ChatSendMgr.getInstance(getApp(), user_id_gid, targetId, type), user_id_gid, type, targetId);
    }

    /**
     * An empty path does nothing. A cached file with no ".wav" sibling is converted; a missing
     * file is downloaded and its key remembered.
     */
    public static void preloadVoice(String vodPath) {
        if (T.isNotEmpty(vodPath)) {
            // Returns early when vodPath equals a path already held in voicePaths.
            for (int i = 0, len = voicePaths.size(); i < len; i++) {
                final String path = (String) voicePaths.valueAt(i);
                if (path != null && vodPath.equals(path)) {
                    return;
                }
            }
            String path = CacheAudio.getPath(vodPath);
            File srcfile = new File(path);
            // The conversion output is detected by the cache path plus ".wav".
            if (srcfile.exists()) {
                File destFile = new File(path + ".wav");
                if (!destFile.exists()) {
                    VoicePlayManager.convertToWav(getApp(), path);
                }
            } else {
                // A negative key means no download was started, and nothing is recorded.
                int key = AppUtils.downloadFile(path, vodPath);
                if (key >= 0) {
                    voicePaths.append(key, path);// 保留着路径
                }
            }
        }
    }

    /**
     * Used only at the end of a send pass, carrying that pass's unread count into the flow.
     */
    private static void scheduleFlowWithCount(final ChatSendMgr sendMgr, final long user_id_gid, final int type, final long targetId, final long lastunread) {
        executeThrottled(new ChatWorkFlow(sendMgr, user_id_gid, type, targetId, lastunread));
    }

    /**
     * there is imp to clear the send time
     */
    public static void clearSendTime(int type, long targetId) {
        // Lets the next flow for this conversation skip the one-second throttle.
        synchronized (lastSendTimes) {
            lastSendTimes.remove(buildKey(type, targetId));
        }
    }

    /**
     * finishUploadWithPaths picks the event-bus path by checking for this type instead of the
     * ChatSendMgr path.
     */
    public static final class LiveUploadInfo extends UploadInfo {
        public int index;
    }

    /**
     * One registered transfer, keyed by its transfer id in uploads. kind picks the finish
     * handling, url is set when the transfer succeeds, and localId names the row to update.
     */
    public static class UploadInfo {
        public String url = null;
        public String path = null;
        public int kind = 0;// 1:音频 2:图片
        public long localId = 0;// local id
        /**
         * 0 at start, raised to at most 99 by updates, -1 after failUpload.
         */
        public int progress = 0;
        public long gid = 0;// user_id_gid
        public int type = 0;
        public long targetId = 0;
    }

    /**
     * One pass over a conversation's pending rows. It ends early to wait on an upload or a missing
     * passport, or ends after the queue drains and then runs the closing sync steps.
     */
    private static final class ChatSendThread extends Thread {
        private final long gid;// user_id_gid
        private final int type;
        private final long targetId;// targetId
        private final ChatSendMgr    sendMgr;
        /**
         * Static, so shared by every pass. Each pass resets it to false when it starts.
         */
        private static boolean stopRequested = false;
        /**
         * Set by sendMessage when the server rejected the message and the row was already handled
         * by markFailedIfNotCommitted, so run skips its own markFailed.
         */
        private boolean messageSent;
        /**
         * Stays 0 for passes built with the four-argument constructor.
         */
        private long lastUnread;

        /**
         * Used by submitSend; lastUnread keeps its default of 0.
         */
        ChatSendThread(ChatSendMgr sendMgr, long user_id_gid, int type, long targetId) {
            gid = user_id_gid;
            this.type = type;
            this.targetId = targetId;
            this.sendMgr = sendMgr;
        }

        ChatSendThread(ChatSendMgr sendMgr, long user_id_gid, int type,
                long targetId, long lastUnread) {
            gid = user_id_gid;
            this.type = type;
            this.targetId = targetId;
            this.lastUnread = lastUnread;
            this.sendMgr = sendMgr;
        }

        @Override
        public void run() {
            // Logged with the Thread object's id, which differs between passes even though they
            // share one worker.
            ChatMgr.logChat("thread=" + getId() + " target=" + targetId + " lastunread=" + lastUnread);
            try {
                if (sendMgr == null) {
                    return;
                }
                // Without a passport nothing is sent. When a user is logged in and matches this
                // pass's gid, the pass is retried in 10 seconds; otherwise it is dropped.
                final String passport = AppUtils.getPassport();
                if (!T.isNotEmpty(passport)) {
                    if (AppUtils.getGid() > 0
                            && AppUtils.getGid() == gid) {
                        sendDelayed(sendMgr, gid, type, targetId);
                    }
                    AppUtils.logWarn("Qun", "AutoSendThread Passport is null ");
                    return;
                }
                // Any earlier stop request is cleared for this pass as well as for other passes.
                stopRequested = false;
                long id = 0;
                while (!stopRequested) {
                    // The loop depends on each handled row leaving the pending set. markFailed,
                    // the commit calls and uploads must do so, or the same id is returned again.
                    id = sendMgr.queryFirstPendingId();
                    if (id <= 0) {
                        break;
                    }
                    // Acquired each time round. It is released only when the loop ended because no
                    // pending row remained, not on the returns that wait for uploads.
                    WakeLockUtil.acquire();
                    Thread.sleep(300);// wait 0.3s
                    sendSendingBroadcast(type, targetId, true);
                    ChatMgr.logChat("thread=" + getId() + " target=" + targetId + " queryFirst id="+id);
                    AppUtils.logDebug("Qun", "chat queryFirst id="+ id);
                    int msgType = sendMgr.queryMessageType(id);
                    //这里提前检测一下时间，超过300秒的消息直接标记失败
                    final long sendTime = sendMgr.querySendTime(id);
                    final long diff = currentSeconds() - sendTime;
                    // Rows older than 300 seconds are failed before any work. Sent at 1000 s and
                    // checked at 1301 s gives diff 301, so the row is failed.
                    if (diff >300){
                        AppUtils.logWarn("ChatMgr", "diff= "+diff+" ,send="+sendTime);
                        sendMgr.markFailed(id);
                        continue;
                    }
                    // Types 3, 4 and 5 need a file upload first. queryUploadState gives the local
                    // path, or "uploaded" once the file ids are stored.
                    if (msgType == 3 || msgType == 4 || msgType == 5) {
                        String path = sendMgr.queryUploadState(id);
                        if (!T.isNotEmpty(path)) {
                            AppUtils.logWarn("ChatMgr", "queryFile not exist id=" + id);
                            sendMgr.markFailed(id);
                            continue;
                        }
                        // "uploaded" skips this block, and the row is posted by sendMessage below.
                        if (!"uploaded".equals(path)) {
                            AppUtils.logDebug("ChatMgr", "queryFile " + path);
                            //如果文件大小为0则不上传
                            if (new File(path).length() == 0) {
                                // File.length() is 0 for both an empty and a missing file. The
                                // wait lasts until 10 s after the send time. Sent at 1000 s and
                                // first seen at 1004 s, the pass retries at about 1014 s; if still
                                // empty, 1014 > 1010 fails it.
                                if (currentSeconds() > sendTime + 10) {
                                    AppUtils.logWarn("ChatMgr", "fail: timeout " + path);
                                    sendMgr.markFailed(id);
                                    continue;
                                }
                                AppUtils.logDebug("ChatMgr", "wait compressed " + path);
                                sendDelayed(sendMgr, gid, type, targetId);
                                return;
                            }
                            String src_kind;
                            // Type 5 uploads as "raw"; types 3 and 4 as "audio".
                            if (5 == msgType) {
                                src_kind = "raw";
                            } else {
                                src_kind = "audio";
                            }
                            // A transfer id of 0 or less means the upload did not start, and the
                            // row is failed.
                            int trid = AppUtils.uploadFile(src_kind, path);
                            if (trid <= 0) {
                                AppUtils.logWarn("Qun", "Trid=" + trid + " ," + path);
                                sendMgr.markFailed(id);
                                continue;
                            }
                            // Registered as kind 1 for every file type, so finishUploadWithPaths
                            // stores the url via updateFileId.
                            UploadInfo it = new UploadInfo();
                            it.kind = 1;
                            it.localId = id;
                            it.progress = 0;
                            it.gid = gid;
                            it.type = type;
                            it.targetId = targetId;
                            it.path = path;
                            putUploadInfo(trid, it);
                            // The pass ends here. A new one is queued in 10 s, and
                            // finishUploadWithPaths or failUpload queue another when the transfer
                            // ends.
                            sendDelayed(sendMgr, gid, type, targetId);
                            return;
                        }
                    } else if (msgType == 2 || msgType == 12) {
                        int level = 1;
                        final SentPhoto ctd = sendMgr.querySentPhoto(id);
                        // querySentPhoto may return null, and then the row is posted directly.
                        if (ctd != null && ctd.photo.hasUploadFile()
                                && !T.isNotEmpty(ctd.idSmall)) {
                            if (ImageUtils.isValidImage(ctd.photo
                                    .getUploadPathFile())) {
                                XImageData cir = (XImageData) ctd.photo;
                                int angle = cir.getAngle();
                                // Type 12 skips compression and uploads the original file with its
                                // own angle.
                                if (msgType != 12) {
                                    if (msgType == 12) {
                                        level = 3;
                                    }
                                    final String thumb_pw_ph_string= ImageUtils.compressImageData(cir, level);
                                    // null: nothing to compress or no readable file, the original
                                    // is uploaded; another path than the original's is a
                                    // compressed copy, already oriented, so the angle is reset.
                                    if (thumb_pw_ph_string != null && !thumb_pw_ph_string.equals(cir.getPath())) {
                                        cir = XImageData.fromPath(thumb_pw_ph_string, 0);
                                        angle = 0;
                                    }
                                }
                                ChatMgr.logChat(ctd.photo.toValue() + " >>chat_pic>> " + cir.getPath());
                                // Requests two server thumbnails; a positive angle adds a third
                                // size and the angle so the server can rotate.
                                String param = "thumb=860x470&thumb1=290x150";
                                if (angle > 0) {
                                    param = "thumb=860x470&thumb1=290x150&thumb2=30000x30000&angle=" + angle;
                                }

                                // The transfer id becomes the uploads key used by the upload
                                // callbacks.
                                final int trid = AppUtils.uploadImage(cir.getPath(), param);

                                if (trid > 0) {
                                    final UploadInfo it = new UploadInfo();
                                    it.kind = 2;
                                    it.localId = ctd.id;
                                    it.progress = 0;
                                    it.gid = gid;
                                    it.type = type;
                                    it.targetId = targetId;
                                    it.path = cir.getPath();
                                    // The "_a" suffix on a rotated upload's path is why
                                    // isUploadingFile matches by prefix.
                                    if (angle > 0) {
                                        it.path += "_a";
                                    }
                                    putUploadInfo(trid, it);
                                    sendDelayed(sendMgr, gid, type, targetId);
                                    return;
                                }
                                // Reached only when uploadImage gave no transfer id; an invalid
                                // image file is failed in the else branch without an upload
                                // attempt.
                                AppUtils.logWarn("Qun", "Trid=" + trid + " ," + ctd.photo.toValue());
                                sendMgr.markFailed(id);
                            } else {
                                sendMgr.markFailed(id);
                            }
                            continue;
                        }
                    }
                    // Success broadcasts 100 for the row; failure broadcasts -1.
                    if (sendMessage(id, gid, type, targetId)) {
                        sendProgressBroadcast(type, targetId, id, 100);
                    } else {
                        // A row the server rejected was already handled by
                        // markFailedIfNotCommitted, so only the flag is reset; any other failure
                        // marks the row failed here.
                        if (!messageSent) {
                            sendMgr.markFailed(id);
                        } else {
                            messageSent = false;
                        }
                        sendProgressBroadcast(type, targetId, id, -1);
                    }
                } // while
                // Tells listeners the conversation stopped sending. Early returns above skip this,
                // as well as the steps below.
                sendSendingBroadcast(type, targetId, false);

                // id is the value that ended the loop, so a pass that drained its queue releases
                // the wake lock.
                if (id <= 0) {
                    // 没有数据了，马上停止
                    WakeLockUtil.release();
                }
            } catch (final InterruptedException e) {
                e.printStackTrace();
                sendSendingBroadcast(type, targetId, false);
            }
            //移除用户阅后即焚的数据
            if (sendMgr.isSyncing()) {
                ChatCancelPreferencesUtil.clear(targetId);
                sendMgr.setSyncing(false);
            }
            // Goes through the one-second throttle, so it may be dropped when a flow for the same
            // conversation ran within the last second.
            scheduleFlowWithCount(sendMgr, this.gid, this.type, this.targetId, lastUnread);
        }

        /**
         * 私聊发送成功后，会话列表中没有该会话时刷新
         */
        private void ensureChatListItem() {
            // Only for type 1: when ChatListManager has no item for the conversation, it is
            // refreshed and the worker waits 500 ms, which delays every queued pass.
            if (type == 1 && !T.isNotEmpty(ChatListManager.getItemJson(getApp(), gid, type, targetId))) {
                ChatListManager.refresh(getApp(), gid);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         *
         * @param id
         *            ，本地存放的条目记录
         */
        private boolean sendMessage(long id, long user_id_gid, int type, long targetId) {
            // Posts one pending row and records the server's answer in the store. true means it
            // was committed, including the errcode 7 case.
            if (sendMgr == null)
                return false;
            ArrayList<BasicStringPair> params = new ArrayList<>();
            String apiName;
            // Both types send target; type 2 also sends the same id as qid.
            params.add(new BasicStringPair("gid", Long.toString(user_id_gid)));
            params.add(new BasicStringPair("passport", AppUtils.getPassport()));
            params.add(new BasicStringPair("target", Long.toString(targetId)));
            // A type other than 1 or 2 returns false without a request, and run then marks the row
            // failed.
            switch (type) {
            case 1:
                apiName = "/v1/weibo/add_msg";
                break;
            case 2:
                params.add(new BasicStringPair("qid", Long.toString(targetId)));
                apiName = "/v1/weibo/add_qun_chat_msg";
                break;
            default:
                return false;
            }
            // Each message type adds its own parameters. A fill method that returns false makes
            // the call return false, so run marks the row failed.
            final int msgType = sendMgr.queryMessageType(id);
            switch (msgType) {
            case 1: {
                try {
                    // A -1 progress broadcast and a 500 ms pause come before any type 1 message is
                    // filled.
                    sendProgressBroadcast(this.type, this.targetId, id, -1);
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!sendMgr.fillContentParam(params, id)) {
                    return false;
                }
                break;
            }
            case 2: {
                if (!sendMgr.fillPicParams(params, id, false)) {
                    return false;
                }
                break;
            }
            case 3: {
                // Only fillFileParams decides failure for type 3; the result of fillContentParam
                // is not checked.
                sendMgr.fillContentParam(params, id);
                if(!sendMgr.fillFileParams(params, id)){
                    return false;
                }
                break;
            }
            case 4:
            case 5: {
                if (!sendMgr.fillAudioParams(params, id)) {
                    return false;
                }
                break;
            }
            case 7:
            case 8:
            case 9:
            case 14:
            case 15:
            case 17: {
                if (!sendMgr.fillCardParams( params, id, msgType)) {
                    return false;
                }
                break;
            }
            case 12:
                if (!sendMgr.fillPicParams(params, id, true)) {
                    return false;
                }
                break;
            case 16: {
                if (!sendMgr.fillInviteParams(params, id)) {
                    return false;
                }
                break;
            }
            default:
                return false;
            }

            String response = "";
            // Up to three immediate attempts with no delay, stopping at the first non-empty reply.
            for (int i = 0; i < 3; ++i) {// 尝试3次
                response = RequestServerUtil.request(apiName, params);
                if (T.isNotEmpty(response)) {
                    break;
                }
            }
            if (T.isNotEmpty(response)) {
                AppUtils.logInfo("Qun", response + " << \n" + apiName);
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // A reply without errcode throws JSONException, which marks the row failed.
                    final int errCode = jsonObject.getInt("errcode");
                    if (0 == errCode) {
                        long id_msg = 0;
                        // For type 1, the server id is read from top-level id, falling back to
                        // data.id; type 2 reads only data.id. A missing id is stored as 0.
                        if (type == 1) {
                            id_msg = jsonObject.optLong("id");
                            if (id_msg == 0) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (T.isValid(data)) {
                                    id_msg = data.optLong("id");
                                }
                            }
                        } else if (type == 2) {// 群聊相关
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                id_msg = data.optLong("id");
                            }
                        }
                        // Picture types 2 and 12 commit through markFileCommitted; every other
                        // type uses markCommitted.
                        if (msgType == 2 || msgType == 12) {
                            sendMgr.markFileCommitted(id, id_msg);
                        } else {
                            sendMgr.markCommitted(id, id_msg);
                        }
                        ensureChatListItem();
                    } else {  //处理错误
                        if(errCode==7){ //已经删除过
                            long id_msg =0;
                            if (msgType == 2 || msgType == 12) {
                                sendMgr.markFileCommitted(id, id_msg);
                            }
                            sendMgr.markCommitted(id, id_msg);
                        }else {
                            // Any errcode other than 0 or 7 ends here.
                            AppUtils.logWarn("Qun", "Send chat " + jsonObject.optString("msg"));
                            // Tells run the row is already settled, so it does not call markFailed
                            // as well.
                            messageSent = true;
                            sendMgr.markFailedIfNotCommitted(id, errCode, jsonObject.optString("msg"));
                            return false;
                        }
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    // The row is marked failed here; because messageSent is false, run marks it
                    // failed a second time.
                    sendMgr.markFailed(id);
                    return false;
                }
            } else {
                // No reply after three attempts fails the row.
                sendMgr.markFailed(id);
                return false;
            }

            return true;

        }

    }

    /**
     * Forwards the entry's current progress for its local id.
     */
    private static void sendBroadCast(UploadInfo pp) {
        sendProgressBroadcast(pp.type, pp.targetId, pp.localId, pp.progress);
    }
    /**
     * 延迟10秒重新提交发送
     */
    private static void sendDelayed(final ChatSendMgr sendMgr, final long user_id_gid, final int type, final long targetId) {
        // Each call creates its own Timer, whose thread runs submitSend after 10 000 ms.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                submitSend(sendMgr, user_id_gid, type, targetId);
            }
        };
        timer.schedule(task, 1000 * 10);
    }

    /**
     * Shares the throttle key of its type and target, so this flow is dropped when any flow for
     * that conversation ran less than a second ago.
     */
    static void scheduleFlowWithHandler(ChatSendMgr sendMgr,long user_id_gid, int mType, long targetId, Handler h) {
        executeThrottled(new ChatWorkFlow(sendMgr,user_id_gid, mType, targetId, h, false, true));
    }

    /**
     * Passes uncommit to the flow; throttled like the others.
     */
    static void scheduleFlowWithHandlerDelay(ChatSendMgr sendMgr,long user_id_gid,
                                               int mType, long targetId, Handler h, long uncommit) {
        executeThrottled(new ChatWorkFlow(sendMgr,user_id_gid, mType, targetId, h, uncommit, false));
    }

    /**
     * 把已有的聊天数据以未提交状态写入发送队列
     */
    static void insertChatData(ChatSendMgr sendMgr, ChatData data) {
        // Each branch writes the item with the unread and commit-state arguments set to 1. Kinds
        // with no case are ignored.
        if (sendMgr == null) {
            return;
        }
        // The cases switch on ChatData.getType(); its values are not the send-queue message types
        // used in ChatSendThread.
        switch (data.getType()) {
            case 1:
                // Type 1 content with content type "recall" is stored through saveRecallMessage
                // instead of as text.
                if ("recall".equals(data.contentType)) {
                    sendMgr.saveRecallMessage(data.getSrvId(), data.getSendGid(), data.getSendTime(), data.getContent(), 1, 1);
                    return;
                }
                sendMgr.saveTextMessage(data.getSrvId(), data.getSendGid(), data.getSendTime(), data.getContent(), 1, 1, 1);
                return;
            case 2:
            case 12:
                // Picture types with content type "location" are stored with a LocationiInfoBean
                // built from the data's address and coordinates.
                if ("location".equals(data.contentType)) {
                    LocationiInfoBean bean = new LocationiInfoBean();
                    bean.address = data.locationAddress;
                    bean.latitude = data.locationLat;
                    bean.longitude = data.locationLng;
                    sendMgr.insertLocationMessage(data.getSrvId(), data.getSendGid(), data.getSendTime(), "", data.getLargePicUrl(),
                            data.getIdLargePic(), data.getMiddlePicUrl(), data.getIdMiddlePic(), data.getSmallPicUrl(),
                            data.getIdSmallPic(), 1, data.getPicWxh(), 1, data.getContentType(), data.getContent(),
                            bean, null);
                    return;
                }
                sendMgr.insertPicMessage(data.getSrvId(), data.getSendGid(), data.getSendTime(), "", data.getLargePicUrl(),
                        data.getIdLargePic(), data.getMiddlePicUrl(), data.getIdMiddlePic(), data.getSmallPicUrl(), data.getIdSmallPic(),
                        1, data.getPicWxh(), 1, data.getContentType(), data.getContent(), data.getEmoBigUrl(),
                        data.getEmoMediumUrl(), null);
                return;
            case 3:
                // After storing, the remote voice file is fetched or converted ahead of time.
                sendMgr.saveVoiceMessage(data.getSrvId(), data.getSendGid(), data.getSendTime(), data.getFileUrl(), data.localPath,
                        data.getFileId(), data.getDuration(), 1, 1);
                preloadVoice(data.getFileUrl());
                return;
            case 7:
            case 8:
                // Types 7 and 8 pass the name-card name for both name slots; type 9 passes the
                // group name twice, along with its weibo card type and json.
                sendMgr.buildAndSaveChatData(data.getSrvId(), data.getSendGid(), data.getSendTime(), data.getNameCardId(),
                        data.getContent(), data.getNameCardIcon(), data.getNameCardName(), data.getNameCardName(),
                        data.getNameCardQunName(), 1, 1, data.getType(), -1, null);
                return;
            case 9:
                sendMgr.buildAndSaveChatData(data.getSrvId(), data.getSendGid(), data.getSendTime(), data.nameCardId, data.content,
                        data.nameCardIcon, data.nameCardName, data.nameCardQunName, data.nameCardQunName, 1, 1, data.getType(),
                        data.weiboCardType, data.json);
                return;
            case 10:
                // Score items pass their raw json alongside the content.
                sendMgr.saveScoreMessage(data.srvId, data.sendGid, data.sendTime, data.json, data.content, 1, 1);
                return;
            case 14:
            case 15:
            case 17:
                // These kinds carry no card id, icon or names; the json holds their data.
                sendMgr.buildAndSaveChatData(data.getSrvId(), data.getSendGid(), data.getSendTime(), 0L, data.getContent(),
                        null, null, null, null, 1, 1, data.getType(), -1, data.json);
                return;
            case 16:
            case 18:
            case 19:
                // These kinds are stored as the object itself, so its unread and commit-state fields
                // are changed here.
                data.unread = 1;
                data.commitState = 1;
                sendMgr.saveChatMessage(data);
                return;
            case 20:
            case 21:
                // Only ChatSystemData instances are stored; other objects of types 20 or 21 are
                // dropped. unread is 0 when the current user sent the message and 1 otherwise.
                if (data instanceof ChatSystemData) {
                    ChatSystemData systemData = (ChatSystemData) data;
                    Bundle bundle = new Bundle();
                    bundle.putLong("srvid", data.srvId);
                    bundle.putLong("gid", data.sendGid);
                    bundle.putLong("sendtime", data.sendTime);
                    bundle.putString("content", data.content);
                    bundle.putInt("unread", AppUtils.getGid() == data.sendGid ? 0 : 1);
                    bundle.putInt("uncommit", 1);
                    if (T.isNotEmpty(systemData.json)) {
                        bundle.putString("json", systemData.json);
                    }
                    sendMgr.saveSystemMessage(bundle);
                }
                break;
            default:
                break;
        }
    }

    public static void syncUnreadLocate(ChatSendMgr sendMgr, long user_id_gid, int type, long targetId, Handler handler,
            long uncommit, boolean hasMessage) {
        // Always runs in bottom mode; the Handler receives the result on the main thread.
        new UnReadLocateSyncTask(user_id_gid, type, targetId, handler, uncommit, true, hasMessage, sendMgr)
                .execute(new Integer[0]);
    }

    public static void sendWithText(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId, final String text, final long remove) {

        if (sendMgr == null)
            return;
        // Writes the row through sendVoice with text and remove, then queues a pass.
        sendMgr.sendVoice(text, remove);
        submitSend(sendMgr, user_id_gid, type, targetId);
    }
    /**
     * A null store makes this a no-op; otherwise one row is written and a pass queued.
     */
    public static void sendWithInfo(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId, final long idSmall, final String big,
            final String cloudDl, final int sourceSize, final String fileName) {

        if (sendMgr == null)
            return;
        sendMgr.sendCardMessage(idSmall, big, cloudDl, sourceSize, fileName);
        submitSend(sendMgr, user_id_gid,
                type, targetId);
    }

    public static void sendWithStrings(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId, final String big, final String cloud_dl, final String source_hash,
            final String source_size, final String content_type, final String fname) {

        // Requires a non-null sendMgr, as it is dereferenced without a check.
        sendMgr.sendEmotion(big, cloud_dl, source_hash, source_size, content_type, fname);
        submitSend(sendMgr, user_id_gid, type, targetId);
    }
    /**
     * Writes one row through sendFile, then queues a pass; a null store does nothing.
     */
    public static void sendWithSummary(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId, final String fileName, final String content_type,  final long idSmall,  final String content) {

        if (sendMgr == null)
            return;
        sendMgr.sendFile(fileName, content_type, idSmall, content);
        submitSend(sendMgr, user_id_gid,
                type, targetId);
    }
    /**
     * Writes one row through sendInviteCard, then queues a pass.
     */
    public static void sendWithMeta(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId,
            final long idSmall, final String cloudDl, final String fileName, final long sourceSize) {

        if (sendMgr == null)
            return;
        sendMgr.sendInviteCard(idSmall, cloudDl, fileName, sourceSize);
        submitSend(sendMgr, user_id_gid,
                type, targetId);
    }

    /**
     * Writes one row through sendTextMessage with path and idSmall, then queues a pass.
     */
    public static void sendWithCount(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId, final String path, final int idSmall) {

        if (sendMgr == null)
            return;
        sendMgr.sendTextMessage(path, idSmall);
        submitSend(sendMgr, user_id_gid,
                type, targetId);
    }
      /**
       * Writes one row through sendShareCard with a null last argument, then queues a pass.
       */
      public static void sendWithMedia(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId,
            final long idSmall, final String cloudDl, final String contentType, final String into,
            final String fileName, final String fileSize, final int length) {

        if (sendMgr == null)
            return;
        sendMgr.sendShareCard(idSmall, cloudDl, contentType, into, fileName, fileSize, length, null);
        submitSend(sendMgr, user_id_gid,
                type, targetId);
    }

    /**
     * Same as sendText with isTxt false.
     */
    public static void sendTextMessage(final ChatSendMgr sendMgr, final long user_id_gid,final int type,final long targetId,String content){
        sendText(sendMgr,user_id_gid,type,targetId,content,false);
    }
    /**
     * Requires a non-null sendMgr, which is used without a check.
     */
    public static void sendWithFields(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId,
            final String big, final String cloudDl, final String fileName, final String id, final String fileSize) {

        sendMgr.sendPhotoWithText(big, cloudDl, fileName, id, fileSize);
        submitSend(sendMgr, user_id_gid,
                type, targetId);
    }
    /**
     * Requires a non-null sendMgr. content and isTxt go to sendLocation with no location bean.
     */
    public static void sendText(final ChatSendMgr sendMgr, final long user_id_gid,final int type,final long targetId,String content, boolean isTxt){
        sendMgr.sendLocation(content,isTxt,null);
        submitSend(sendMgr,user_id_gid,type,targetId);
    }

    /**
     * One row per path, flagged by ImageUtils.isGif, then a single pass for all of them; an empty
     * list just queues an empty pass.
     */
    public static void sendImages(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId,
            final ArrayList<String> imagePaths) {

        if (sendMgr == null)
            return;
        for (String path : imagePaths) {
            sendMgr.sendLocation(path,ImageUtils.isGif(path),null);
        }
        submitSend(sendMgr, user_id_gid, type, targetId);
    }
    /**
     * Writes one row from the description, the needReg flag and the location bean, then queues a
     * pass.
     */
    public static void sendLocation(final ChatSendMgr sendMgr, final long user_id_gid,
                                   final int type, final long targetId,
                                   final String desc, final boolean needReg, final LocationiInfoBean locationBean) {

        if (sendMgr == null)
            return;

        sendMgr.sendLocation(desc,needReg,locationBean);


        submitSend(sendMgr, user_id_gid,
                type, targetId);
    }
    public static void updateLocalId(final ChatSendMgr sendMgr, final long local_db_id) {
        if (sendMgr == null) {
            return;
        }
        // Only resets the row; nothing runs it until a later submitSend or startSendThread.
        sendMgr.resetForResend(local_db_id);
    }

    /**
     * Writes one row through sendCardWithSubtype with the width and height, then queues a pass.
     */
    public static void sendWithAttach(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId, final long idSmall, final String big,
            final String cloudDl,final int width, final int height, final String name) {

        if (sendMgr == null)
            return;
        sendMgr.sendCardWithSubtype(idSmall, big, cloudDl, width, height, name);
        submitSend(sendMgr, user_id_gid, type, targetId);
    }

    /**
     * Writes one row through sendVideo, then queues a pass.
     */
    public static void sendWithIndex(final ChatSendMgr sendMgr, final long user_id_gid,
            final int type, final long targetId, final String path, final int idSmall) {
        if (sendMgr == null)
            return;
        sendMgr.sendVideo(path, idSmall);
        submitSend(sendMgr, user_id_gid, type, targetId);
    }

    /**
     * 切换界面通知UI
     *
     * @param type
     * @param targetid
     * @param state
     *            表示停止或开始
     */
    public static void sendSendingBroadcast(int type, long targetid, boolean state) {
        // Broadcast with type, targetid and the sending flag: true at each pending row, false when
        // a pass ends normally or is interrupted.
        Intent intent = new Intent(Constants.ACTION_CHAT_SENDING);
        intent.putExtra("type", type);
        intent.putExtra("targetid", targetid);
        intent.putExtra("sending", state);
        Xnw.getInstance().sendBroadcast(intent);
    }

    /**
     * 通知发送进度
     *
     * @param type
     * @param targetid
     * @param localid
     * @param fProgress
     */
    public static void sendProgressBroadcast(int type, long targetid, long localid,int fProgress) {
        // Values seen here are 0 to 99 during uploads, 100 after a post succeeds, and -1 on
        // failure or just before a text message is filled.
        Intent intent = new Intent(Constants.ACTION_CHAT_PROGRESS);
        intent.putExtra("type", type);
        intent.putExtra("targetid", targetid);
        intent.putExtra("localid", localid);
        intent.putExtra("progress", fProgress);
        Xnw.getInstance().sendBroadcast(intent);
    }
}
