/*
 * Queues outgoing items in the DbSending and DbSendToFolder stores and drives their upload through
 * one shared instance and a single-thread scheduled executor. The static queueType and send
 * helpers each write one row with its params, files, pictures, audios and send mode, then call
 * startSend; startSend checks a rate limiter and video-compression idleness, and startRun then
 * hands an AutoSendThread to the executor. Upload callbacks (onUploadFileId, onUploading,
 * onUploadCompleted, onUploadFail) update progress and byte counters, write results back to the
 * database, and call startRun again so the queue moves on. State shared across these calls is
 * contId, progress, the attachment, photo and audio fields, cdnProgress and uploadingProvider;
 * clearUpload resets them. Results reach other code through ACTION_AUTO_SEND and
 * ACTION_UPLOAD_IMAGE_RESULT broadcasts, the notifyCount live data and an optional log Handler.
 */
package com.drarotix.qun.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.tencent.bugly.crashreport.CrashReport;
import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.ad.TooFastUtil;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.model.UploadingProvider;
import com.drarotix.qun.controller.videocompress.CompressState;
import com.drarotix.qun.controller.videocompress.OnCompressFinishListener;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.db.AudioDbData;
import com.drarotix.qun.db.DbSendToFolder;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.db.SentAttachment;
import com.drarotix.qun.db.SentPhoto;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.cdn.CdnUploadProgress;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.pojo.AutoSendFlag;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.pojo.StringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.NetDiag;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.log.LogWriteBlog;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoSend {

    /**
     * Created on the first getInstance call and never replaced afterwards, so every static helper
     * works on the same state.
     */
    private static AutoSend instance;
    /**
     * Optional receiver for log lines: postLogMessage sends each one as a message with what 0 and
     * the text as obj, and reportNetwork passes it to NetDiag. While it is null, log lines go only
     * to logcat and the SD log.
     */
    private static Handler messageHandler;
    /**
     * Rate limiter consulted by startSend and restartIfReady; when it reports too fast, both
     * return without starting anything.
     */
    private final TooFastUtil tooFastUtil = new TooFastUtil();
    /**
     * Set to true by startSend before the compression check, so it is already true when sending is
     * deferred by delayStart.
     */
    final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Byte counters for the item being sent: totalBytes holds finished chunks and chunkBytes the
     * chunk in flight. onUploading stores totalBytes plus the in-flight share, onUploadCompleted
     * commits the chunk, and clearUpload resets both.
     */
    final CdnUploadProgress cdnProgress = new CdnUploadProgress();
    /**
     * Holds the single current upload task (task id, type, local path, returned url, start time);
     * every upload callback reads it and clear or stopTask ends it.
     */
    final UploadingProvider uploadingProvider = new UploadingProvider();
    /**
     * Pending-item count for observers; queryNotifyCount fills it with postValue, so it can be
     * updated from the executor thread.
     */
    public final MutableLiveData<Integer> notifyCount = new MutableLiveData<>();
    /**
     * Highest percent reached for the current item; updateProgress only raises it and clearContId
     * resets it to 0.
     */
    private int progress;
    SentAttachment attachment;
    private ScheduledThreadPoolExecutor executor;
    /**
     * Local id of the item being sent; 0 means nothing is in progress, and onUploading and
     * onUploadFail skip item updates in that case.
     */
    long contId;
    /**
     * Total size passed to the latest onUploading call, read back by getTotalSize.
     */
    long totalSize;
    SentPhoto photo;
    AudioDbData audio;
    /**
     * Time in milliseconds of the latest upload activity, refreshed by startSend deferral and by
     * each upload callback.
     */
    long lastActiveTime;

    /**
     * Only a notification whose JSON "type" is "transcoding" produces a broadcast, with local -10
     * and errcode 0, so isSendSuccessBroadcast returns true for it. Malformed JSON is printed and
     * otherwise ignored.
     */
    public static void notifyTranscoding(NotifyData notifyData) {
        try {
            JSONObject json = new JSONObject(notifyData.getJsonData());
            String type = json.optString("type");
            if (type.equals("transcoding")) {
                sendBroadcast2(-10, 0, "transcoding");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void uploadVideo(String videoPath) {
        log("uploadVideo :" + DbSending.getVideoPath(videoPath) + " src= " + videoPath);
        // Uses the attachment field for the task key, so the current attachment must be set before
        // a video upload starts; the path first goes through DbSending.getVideoPath.
        uploadingProvider.newVideoTask(attachment.getId(), DbSending.getVideoPath(videoPath));
    }

    /**
     * Returns the value of the first "channel_id" pair in list order. When the list is null, an
     * element is null or no such pair exists, the caught NullPointerException or the end of the
     * loop leads to the default "weibo".
     */
    private static String getChannelId(ArrayList params) {
        try {
            for (int i = 0; i < params.size(); ++i) {
                if ("channel_id".equals(((StringPair) params.get(i)).getName())) {
                    return ((StringPair) params.get(i)).getValue();
                }
            }
        } catch (NullPointerException e) {
            // ignore
        }
        return "weibo";
    }

    /**
     * Scans pairs in list order and returns the first id found. A "target_list" value gives its
     * first comma-separated part, so "12,34" yields 12; a "qid" pair is parsed directly. A null
     * target_list value is skipped and scanning goes on, while a non-numeric value such as "" ends
     * the scan and returns 0, as does a missing pair or a null list.
     */
    static long getTargetQid(ArrayList params) {
        try {
            for (int i = 0; i < params.size(); ++i) {
                if ("target_list".equals(((StringPair) params.get(i)).getName())) {
                    try {
                        String[] a = ((StringPair) params.get(i)).getValue().split(",");
                        if (a.length > 0) {
                            return Long.parseLong(a[0]);
                        }
                    } catch (NullPointerException e) {
                        // ignore
                    }
                }

                if ("qid".equals(((StringPair) params.get(i)).getName())) {
                    return Long.parseLong(((StringPair) params.get(i)).getValue());
                }
            }
        } catch (NullPointerException e) {
            // ignore
        } catch (NumberFormatException e) {
            // ignore
        }

        return 0;
    }

    /**
     * Queues a single audio item as type 1 with content id 0. The target comes from the "qid" pair
     * built here, and the audio list holds exactly one AudioInfo with filetype "g71".
     */
    public static void sendAudio(long cid, String fileId, long duration) {
        ArrayList<StringPair> params = new ArrayList<>();
        params.add(new BasicStringPair("qid", Long.toString(cid)));

        AudioInfo info = new AudioInfo();
        info.audioId = fileId;
        info.filetype = "g71";
        info.setDuration(duration);
        ArrayList<AudioInfo> audios = new ArrayList<>();
        audios.add(info);

        AutoSend.queueType1Default("", params, null, null, audios, 0);
    }

    public static void sendAttachments(long cid, String fileId, String fileName, long fileSize) {
        ArrayList<StringPair> params = new ArrayList<>();
        params.add(new BasicStringPair("qid", Long.toString(cid)));

        // Builds a one-element JSON array by string concatenation; fileId is written as both
        // file_path and file_id, and fileName as both orig_filename and file_name.
        String sb = "[" + "{\"content\":\"\", "
                + "\"file_size\":" + fileSize
                + ", \"file_path\":\"" + fileId + "\", "
                + "\"orig_filename\":\"" + fileName + "\""
                + ", \"file_id\":\"" + fileId + "\", "
                + "\"file_name\":\"" + fileName + "\""
                + "}";
        String attachmentsJSON = sb + "]";

        params.add(new BasicStringPair("atts_info", attachmentsJSON));

        AutoSend.queueType1Default("", params, null, null, null, 0);
    }

    public static void sendPictures(long cid, String fileId, String smallid, String min_id, int width, int high, boolean append) {
        ArrayList<StringPair> params = new ArrayList<>();
        params.add(new BasicStringPair("qid", Long.toString(cid)));

        // Builds a one-element pics_info array in which fileId is always pic_max and is also
        // pic_orig when append is true. For width 640 and high 480, pic_wxh is "640x480"; if
        // either is 0 or less, it is left as an empty string. degree is always "0".
        String sb = "[" + "{\"content\":\"\", ";

        if (append) {
            sb += "\"pic_orig\":\"" + fileId + "\",";
        }
        sb += "\"pic_max\":\"" + fileId + "\", "
                + "\"pic_thumb\":\"" + smallid + "\", "
                + "\"pic_min_thumb\":\"" + min_id + "\", "
                + "\"pic_wxh\":\"";
        if (width > 0 && high > 0) {
            sb += String.valueOf(width) + "x" + String.valueOf(high);
        }
        sb += "\", " + "\"degree\": \"" + "0" + "\"}";
        String picsJSON = sb + "]";

        params.add(new BasicStringPair("pics_info", picsJSON));

        AutoSend.queueType1Default("", params, null, null, null, 0);
    }

    public static void sendContent(long cid, String content) {
        ArrayList<StringPair> params = new ArrayList<>();
        params.add(new BasicStringPair("qid", Long.toString(cid)));

        // Text-only item: no file, picture or audio lists, queued as type 1 with content id 0.
        AutoSend.queueType1Default(content, params, null, null, null, 0);
    }

    public static AutoSend getInstance() {
        // Lazy creation with no locking; the first caller creates the instance.
        if (instance == null) {
            instance = new AutoSend();
        }

        return instance;
    }

    public static long getTotalSize() {
        return getInstance().totalSize;
    }

    private int getNotifyCount() {
        // Prefers the value already in the live data; only when nothing has been posted yet does
        // it query the database, which also posts the result.
        Integer count = (Integer) notifyCount.getValue();
        if (count != null)
            return count;
        else
            return queryNotifyCount(new DbSending());
    }

    public static int getPhotoCount(long contId) {
        // Photo counters belong to the item being sent, so asking about any other content id
        // returns 0.
        if (getInstance().isCurrentCont(contId)
                && getInstance().photo != null) {
            return getInstance().photo.count;
        }
        return 0;
    }

    public static long getContId() {
        return getInstance().contId;
    }

    public static int getPhotoPosition(long contId) {
        if (getInstance().isCurrentCont(contId)
                && getInstance().photo != null) {
            return getInstance().photo.position;
        }
        return 0;
    }

    public static int getProgress() {
        // Capped so callers never see 100 while an item is still in flight: a stored 100 is
        // reported as 99.
        return getInstance().progress >= 100 ? 99 : getInstance().progress;
    }

    /**
     * One worker thread, so sends, delayed starts and the 3-second wait in pauseWhenNetChanged2
     * all run one after another in submission order. Synchronized together with shutdownExecutor
     * so the field is never swapped while it is being read.
     */
    private synchronized ScheduledThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1,
                    new NameThreadFactory("AutoSend"));
        }
        return executor;
    }

    public static long getPendingCount() {
        return getInstance().getNotifyCount();
    }

    /**
     * A missing errcode reads as -1 and therefore counts as failure. The reset broadcast from
     * sendResetBroadcast also carries -1, so it matches here too.
     */
    public static boolean isSendFailBroadcast(Intent i) {
        return null != i
                && Constants.ACTION_AUTO_SEND.equals(i.getAction())
                && (0 != i.getIntExtra("errcode", -1));
    }

    /**
     * Success means an errcode extra of exactly 0, which includes the transcoding broadcast from
     * notifyTranscoding.
     */
    public static boolean isSendSuccessBroadcast(Intent i) {
        return null != i
                && Constants.ACTION_AUTO_SEND.equals(i.getAction())
                && (0 == i.getIntExtra("errcode", -1));
    }

    private boolean isCurrentCont(long contId) {
        return (this.contId == contId);
    }

    /**
     * shutdownNow interrupts the running task and drops queued ones; a fresh executor is created
     * right away, so later execute calls still succeed.
     */
    public static void resetExecutor() {
        getInstance().shutdownExecutor();
    }

    public static void log(String msg) {
        // Logging is skipped entirely while AppLife reports it disabled, including the Handler
        // copy.
        if (!AppLife.getLogEnabled())
            return;

        postLogMessage(msg);

        Log.w("AutoSend", msg);
        SdLogUtils.writeLog("AutoSend", "\r\n " + msg);
    }

    /**
     * Every queue method follows the same steps: add a row with the type code, the content id, the
     * target id and channel from getTargetQid and getChannelId, store the four lists, set the send
     * mode, then call startSend. They differ only in the type code, whether contId or 0 is stored,
     * whether target and channel are taken from params, and whether the row id is returned.
     */
    public static void queueType7(long contId, String content,
                                  ArrayList params, ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 7, contId, getTargetQid(params),
                getChannelId(params));
        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static long queueType19(long contId, String content,
                                   ArrayList params, ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        // Types 19, 18, 21, 12 and 22 store target 0 and a null channel instead of reading them
        // from params.
        long id = sender.add(content, 19, contId, 0, null);

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    public static long queueType18(long contId, String content,
                                   ArrayList params, ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 18, contId, 0, null);

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    public static long queueType1(long contId, String content,
                                  ArrayList params, ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {

        DbSending sender = new DbSending();
        long id = sender.add(content, 1, contId, getTargetQid(params),
                getChannelId(params));

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    /** A quick log (type 2): sent to add_quicklog, or modify_quicklog when it has a server id. */
    public static long queueType2(long contId, String content,
                                  ArrayList params, ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {
        // Same steps as queueType1 with type code 2.
        DbSending sender = new DbSending();
        long id = sender.add(content, 2, contId, getTargetQid(params),
                getChannelId(params));

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    private void onSendError(int errcode, String msg) {
        // Records the failure against the current contId and also reports it to the crash
        // reporter, so each send error appears in both places.
        new DbSending().sentFail(contId, errcode, msg);
        reportException("err=" + errcode + "," + msg);
    }

    public static long queueType6(long contId, String content, ArrayList params,
                                  ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {
        // Unlike the other queue methods, this one skips addParams when params is null; target and
        // channel still fall back to 0 and "weibo".
        DbSending sender = new DbSending();
        long id = sender.add(content, 6, contId, getTargetQid(params),
                getChannelId(params));
        if (params != null)
            sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    public static void queueType9(String content, ArrayList params,
                                  ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        // Types 9, 3, 25, 24, 23 and 4, as well as queueType1Default, store content id 0 instead
        // of a caller-supplied one.
        long id = sender.add(content, 9, 0, getTargetQid(params),
                getChannelId(params));
        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static void queueType8(long contId, String content, ArrayList params,
                                  ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {

        DbSending sender = new DbSending();
        long id = sender.add(content, 8, contId, getTargetQid(params),
                getChannelId(params));
        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static long queueType21(long contId, String content,
                                   ArrayList params, ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 21, contId, 0, null);
        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    public static void pauseSend2(long localid) {
        // Stops the running upload before marking the row paused, then calls startSend so the next
        // queued item can proceed.
        getInstance().uploadingProvider.stopTask();
        new DbSending().pauseSend(localid);
        AutoSend.startSend();
    }

    public static void queueType3(String content, ArrayList params,
                                  ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        // Type 3 stores a target id but passes a null channel, like type 4.
        long id = sender.add(content, 3, 0, getTargetQid(params), null);

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static void pauseSendById(long localid) {
        // Same steps as pauseSend2: stop the upload, pause the row, restart the queue.
        getInstance().uploadingProvider.stopTask();
        new DbSending().pauseSend(localid);
        AutoSend.startSend();
    }

    public static void queueType25(String content, ArrayList params,
                                   ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 25, 0, getTargetQid(params),
                getChannelId(params));

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    static void pauseSendWhenNotWifi2(long contId) {
        // Marks the given item as paused for lack of wifi rather than paused by the user.
        getInstance().uploadingProvider.stopTask();
        new DbSending().pauseSendWhenNotWifi(contId);
        AutoSend.startSend();
    }

    public static long queueType20(long contId, String content,
                                   ArrayList params, ArrayList pic_params, int mode) {
        DbSending sender = new DbSending();
        // Type 20 has no file or audio lists; only params and pictures are stored.
        long id = sender.add(content, 20, contId, getTargetQid(params),
                getChannelId(params));
        sender.addParams(id, params);
        sender.addPictures(id, pic_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    public static void pauseWhenNetChanged2() {
        // Stops the upload and, if an item was in progress, marks it paused for lack of wifi and
        // clears contId. The restart waits 3 seconds on the executor thread, which also holds back
        // any other task queued behind it, and then goes through restartIfReady.
        getInstance().uploadingProvider.stopTask();
        log("pauseWhenNetChanged() mContId=" + getInstance().contId);
        if (getInstance().contId > 0) {
            new DbSending().pauseSendWhenNotWifi(getInstance().contId);
            getInstance().contId = 0;
        }
        getInstance().getExecutor().execute(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            restartIfReady();
        });
    }

    public static long addFolderSend(long folder_id, String title, String note,
                                     String bodyjson, ArrayList files) {
        // Folder sends go to a separate store but still wake the same queue.
        DbSendToFolder sender = new DbSendToFolder();
        long id = sender.add(folder_id, title, note, bodyjson, files);
        AutoSend.startSend();
        return id;
    }

    public static String getPauseNotWifiText() {
        return ValueUtil.getStringById(R.string.send_pause_not_wifi);
    }

    public static String getPausedText() {
        return ValueUtil.getStringById(R.string.send_paused);
    }

    public static void queueType24(String content, ArrayList params,
                                   ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 24, 0, getTargetQid(params),
                getChannelId(params));

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static String getAutoSendTitle() {
        return ValueUtil.getStringById(R.string.XNW_AutoSend_1);
    }

    public static void queueType23(String content, ArrayList params,
                                   ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 23, 0, getTargetQid(params),
                getChannelId(params));

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static void resendCommitFail(long contId) {
        DbSending sender = new DbSending();
        // Only an id greater than 0 counts as found; otherwise nothing is resent and the queue is
        // not woken.
        long id = sender.getCommitFailHomework(contId);
        if (id > 0) {
            sender.reSent(id);
            AutoSend.startSend();
        }
    }

    public static long queueType12(long contId, String content,
                                   ArrayList params, ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 12, contId, 0, null);

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    public static void resendTask(long localid) {
        // Marks the row for resending and wakes the queue; resendTaskAgain and resendTaskById do
        // the same.
        new DbSending().reSent(localid);
        AutoSend.startSend();
    }

    public static void queueType1Default(String content, ArrayList params,
                                         ArrayList file_params, ArrayList pic_params,
                                         ArrayList audio_params, int mode) {

        DbSending sender = new DbSending();
        // Type 1 with content id 0, used by the sendAudio, sendAttachments, sendPictures and
        // sendContent helpers.
        long id = sender.add(content, 1, 0, getTargetQid(params),
                getChannelId(params));

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static void resendTaskAgain(long localid) {
        new DbSending().reSent(localid);
        AutoSend.startSend();
    }

    public static void queueType4(String content, ArrayList params,
                                  ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {
        DbSending sender = new DbSending();
        long id = sender.add(content, 4, 0, getTargetQid(params), null);
        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    public static long queueType22(long contId, String content,
                                   ArrayList params, ArrayList file_params, ArrayList pic_params,
                                   ArrayList audio_params, int mode) {

        DbSending sender = new DbSending();
        long id = sender.add(content, 22, contId, 0, null);

        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);

        sender.setSendMode(id, mode);
        AutoSend.startSend();
        return id;
    }

    public static void restartIfReady() {
        // All three checks must pass: network up, a non-empty passport for the current gid, and
        // the rate limiter not tripped. The database restart comes first and startRun is then
        // called directly, bypassing the compression check in startSend.
        if (NetCheck.isNetworkAvailable()
                && Macro.isNotEmptyString(PassportData.getPassport(OnlineData.getCurrentGidFor()))
                && !getInstance().tooFastUtil.isTooFast()) {

            DbSending sender = new DbSending();
            sender.reStart();

            getInstance().startRun();
        }
    }

    static void sendResetBroadcast() {
        // Carries local -1 and errcode -1, so receivers see it as a failure broadcast by
        // isSendFailBroadcast.
        sendBroadcast2(-1, -1, "");
    }

    public static void resendTaskById(long localid) {
        new DbSending().reSent(localid);
        AutoSend.startSend();
    }

    static void sendBroadcast2(long local, int errcode, String msg) {
        // Receivers read "local", "errcode" and "msg" from the intent.
        Intent i = new Intent(Constants.ACTION_AUTO_SEND);
        i.putExtra("local", local);
        i.putExtra("errcode", errcode);
        i.putExtra("msg", msg);
        Xnw.getInstance().sendBroadcast(i);
    }

    private static void postLogMessage(String msg) {
        Handler handler = AutoSend.messageHandler;
        if (handler != null) {
            String result = msg;
            Message message = handler
                    .obtainMessage(0, result);
            handler.sendMessage(message);
        }
    }

    private static void broadcastUploadResult(int trid, int err,
                                              String fileId, String large_id, String small_id) {
        // Extras are mapped by position: fileId goes out as large_id, the large_id argument as
        // middle_id and small_id as small_id. Receivers tell their upload apart by trid.
        Intent i = new Intent(Constants.ACTION_UPLOAD_IMAGE_RESULT);
        i.putExtra("trid", trid);

        i.putExtra("errcode", err);
        i.putExtra("large_id", fileId);
        i.putExtra("middle_id", large_id);
        i.putExtra("small_id", small_id);

        Xnw.getInstance().sendBroadcast(i);
    }

    public static void setMessageHandler(Handler messageHandler) {
        AutoSend.messageHandler = messageHandler;
    }

    public static void reportException(String path) {
        // Wraps the text with an "AutoSend " prefix in a new IllegalAccessException that is only
        // posted to the crash reporter, never thrown.
        CrashReport.postCatchedException(new IllegalAccessException("AutoSend "
                + path));
    }

    private void updateProgress(int percent) {
        // Spreads progress over all items of the current send. With an attachment at position 1 of
        // 2 and no photo, percent 50 gives position 1*99/2 = 49 and percent 50/2 + 49 = 74.
        // Integer division is used throughout and the result is capped at 99.
        int position = 0;
        int count = 0;

        if (attachment != null && attachment.getCount() > 0) {
            position += attachment.getPosition();
            count += attachment.getCount();
        }
        if (photo != null && photo.count > 0) {
            position += photo.position;
            count += photo.count;
        }

        // with several items, the overall progress is spread over all of them
        if (count > 0) {
            position = position * 99 / count;
            percent = percent / count + position;
            if (percent > 99) {
                percent = 99;
            }
        }
        // Progress only moves forward; a lower value from a later call is ignored until
        // clearContId resets it.
        if (progress < percent) {
            progress = percent;
        }
    }

    public static void queueType5(long contId, String content,
                                  ArrayList params, ArrayList file_params, ArrayList pic_params,
                                  ArrayList audio_params, int mode) {

        DbSending sender = new DbSending();
        long id = sender.add(content, 5, contId, getTargetQid(params),
                getChannelId(params));
        sender.addParams(id, params);
        sender.addFiles(id, file_params);
        sender.addPictures(id, pic_params);
        sender.addAudios(id, audio_params);
        sender.setSendMode(id, mode);
        AutoSend.startSend();
    }

    private synchronized void shutdownExecutor() {
        if (executor != null) {
            // Interrupts the running task and discards queued tasks.
            executor.shutdownNow();
        }

        executor = null;
        // Recreates the executor at once so later submissions are accepted.
        getExecutor(); // init
    }

    public static void startSend() {
        log("start() ");

        // Returns before setting running or posting the event, so a throttled start leaves no
        // trace.
        if (getInstance().tooFastUtil.isTooFast())
            return;
        EventBusUtils.post(AutoSendFlag.class);
        getInstance().running.set(true);

        // While a video compression is running, the start is deferred by 30 seconds instead of
        // starting a second send next to it.
        if (!FFMpegUtils.isCompressIdle()) {
            log("start() return cannot compress");
            getInstance().updateLastActiveTime();
            getInstance().delayStart();
            return;
        }
        getInstance().startRun();
    }

    private void startRun() {
        // Both the network check and the passport check only log and return; nothing is queued, so
        // a later startSend or restartIfReady is needed.
        if (!NetCheck.isNetworkAvailable()) {
            log("startRun RETURN net break");
            return;
        }
        if (!Macro.isNotEmptyString(PassportData.getPassport(OnlineData.getCurrentGidFor()))) {
            log("startRun RETURN passport null");
            return;
        }
        try {
            log("startRun new ");
            getExecutor().execute(new AutoSendThread(this));
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    public static void deleteCommitFail(long contId) {
        DbSending sender = new DbSending();
        // Deletes only when a matching row exists (id greater than 0), and does not wake the
        // queue.
        long id = sender.getCommitFailHomework(contId);
        if (id > 0) {
            sender.delete(id);
        }
    }

    public static int uploadImage(String path) {
        log("uploadImage " + path);
        XImageData data = new XImageData(path);
        // Starts an image task directly, without a database row; the returned task id is the trid
        // that later appears in the ACTION_UPLOAD_IMAGE_RESULT broadcast.
        getInstance().uploadingProvider.newImageTask(-102, data);
        return getInstance().uploadingProvider.getTaskId();
    }

    public boolean matchTrid(int trid, String path) {
        // The log lines only compare ids; the result comes from matchesTask, which also gets the
        // path.
        if (trid == uploadingProvider.getTaskId()) {
            log("match : " + trid);
        } else {
            log("NOT match : trid=" + trid + " , send trid="
                    + uploadingProvider.getTaskId());
        }
        return uploadingProvider.matchesTask(trid, path);
    }

    public void onUploadCompleted(int trid, String middleId, String smallId,
                                  long size) {
        log("onUploadCompleted> trid=" + trid + " idMiddle=" + middleId
                + " idSmall=" + smallId);

        // Callbacks for any task other than the current one are ignored without touching state.
        if (trid != uploadingProvider.getTaskId())
            return;
        // Without a url from onUploadFileId there is nothing to store; this path returns before
        // the finally block, so the task is neither cleared nor followed by startRun.
        if (!ValueUtil.isNotEmpty(uploadingProvider.getUrl())) {
            String msg = "onUploadCompleted> trid=" + trid + "file id is null";
            log(msg);
            reportException(msg);
            return;
        }
        updateLastActiveTime();

        // Commits the finished chunk before updateUploadSize, so the stored size includes it.
        cdnProgress.commitChunk();
        log("onUploadCompleted> trid=" + trid + " type="
                + uploadingProvider.getType());
        try {
            DbSending sender = new DbSending();
            sender.updateUploadSize(contId, cdnProgress.totalBytes);
            switch (uploadingProvider.getType()) {
                case 1:
                    sender.updateFile(uploadingProvider.getStartTime(),
                            uploadingProvider.getUrl(), size);
                    break;
                case 2:
                    // Missing ids fall back in a chain: an empty middleId becomes the url and an
                    // empty smallId becomes middleId, so with both empty all three ids are the
                    // url.
                    if (!ValueUtil.isNotEmpty(middleId))
                        middleId = uploadingProvider.getUrl();
                    if (!ValueUtil.isNotEmpty(smallId)) {
                        smallId = middleId;
                    }
                    // The isStopped flag decides which table receives the picture ids: the folder
                    // store when it is false, the sending store when it is true.
                    if (!uploadingProvider.isStopped()) {
                        new DbSendToFolder().updatePicture(
                                uploadingProvider.getStartTime(),
                                uploadingProvider.getUrl(), middleId, smallId);
                    } else {
                        sender.updatePicture(uploadingProvider.getStartTime(),
                                uploadingProvider.getUrl(), middleId, smallId);
                        log("onUploadCompleted> attach="
                                + uploadingProvider.getStartTime() + " >>"
                                + uploadingProvider.getUrl() + ", " + middleId
                                + ", " + smallId);
                    }

                    LogWriteBlog.logText("AutoSend.onUploadCompleted path="
                            + uploadingProvider.getPath() + " fileId="
                            + uploadingProvider.getUrl());

                    LogWriteBlog.logImageInfo(uploadingProvider.getPath());

                    // write to file link
                    String cachePath = CacheImages
                            .getOrCreateImagePath(uploadingProvider.getUrl());
                    // Links the local file to the cache path for the new url, then reports success
                    // with errcode 0 to listeners of the image result broadcast.
                    OpenFileUtils.updateLinkFile(uploadingProvider.getPath(),
                            cachePath);

                    broadcastUploadResult(uploadingProvider.getTaskId(), 0,
                            uploadingProvider.getUrl(), middleId, smallId);
                    break;
                case 11:
                    // A url that is not a braced id fails the video: onUploadFail(69) stores error
                    // code 70 - 69 = 1, clears the upload and calls startRun before the finally
                    // block and the closing startRun here also run.
                    if (!CqObjectUtils.isBracedId(uploadingProvider.getUrl())) {
                        onUploadFail(69,
                                ValueUtil.getStringById(R.string.XNW_AutoSend_7));
                        break;
                    }

                    if (!CqObjectUtils.isBracedId(middleId)) {
                        // A middleId that is not a braced id is replaced by this fixed braced id
                        // before being stored.
                        middleId = "{90e10667-9d19-8321-411b-2253bbd6767b}";
                    }

                    sender.updateVideo(uploadingProvider.getStartTime(),
                            uploadingProvider.getUrl(), middleId);

                    File orig = new File(uploadingProvider.getPath());

                    String localPath = VideoPlayUtil.buildDownloadPath(
                            uploadingProvider.getUrl(), orig.getName());
                    OpenFileUtils.updateLinkFile(uploadingProvider.getPath(),
                            localPath);
                    break;
                case 12:
                    // Both updates can run: one keyed by the task's start time when it is
                    // positive, one by the audio row id when that is positive.
                    if (uploadingProvider.getStartTime() > 0) {
                        sender.updateAudio(uploadingProvider.getStartTime(),
                                uploadingProvider.getUrl());
                    }
                    if (audio != null && audio.dbId > 0) {
                        sender.updateAudio(audio.dbId,
                                uploadingProvider.getUrl());
                    }

                    OpenFileUtils.updateLinkFile(uploadingProvider.getPath(),
                            CacheAudio
                                    .getAudioPath(uploadingProvider.getUrl()));
                    break;
                default:
                    break;
            }
        } finally {
            // Runs even if a database update throws, so a failed write cannot leave the old task
            // in place.
            uploadingProvider.clear();
        }
        getInstance().startRun();
    }

    public void onUploadFail(int errorCode, String msg) {
        // The stored error code is 70 - errorCode, so errorCode -1 becomes 71 and 69 becomes 1.
        msg = "upload fail(" + errorCode + ") " + msg;
        AppUtils.logError("cdn", msg);

        log("cdn " + msg);
        reportException(msg);
        if (0 < contId) {
            // Error -10 while the network is up is retried: the task is cleared and startRun is
            // called without marking the item failed.
            if (NetCheck.isNetworkAvailable() && errorCode == -10) {
                uploadingProvider.clear();
                getInstance().startRun();
                return;
            }
            // Both branches record the same error; only a stopped task also schedules
            // reportNetwork on the executor thread.
            if (uploadingProvider.isStopped()) {
                onSendError(70 - errorCode, ValueUtil.getStringById(R.string.XNW_AutoSend_7));
                getExecutor().execute(this::reportNetwork);
            } else {
                onSendError(70 - errorCode, ValueUtil.getStringById(R.string.XNW_AutoSend_7));
            }

            sendResetBroadcast();

            // Image uploads (type 2) also get a failure result broadcast with errcode -1 and empty
            // ids.
            if (uploadingProvider.getType() == 2) {
                broadcastUploadResult(uploadingProvider.getTaskId(), -1, uploadingProvider.getUrl(), "", "");
            }
        }

        // Runs even when contId is 0, so a failed direct image upload still clears state and wakes
        // the queue.
        clearUpload();
        getInstance().startRun();
    }

    public void onUploadFileId(String fileId) {
        // The url must arrive here before onUploadCompleted, which rejects an empty url.
        uploadingProvider.setUrl(fileId);
        updateLastActiveTime();
        log("onUploadFileID : " + fileId);
    }

    public void onUploading(int progress, long totalSize) {
        log("onUploading : trid=" + uploadingProvider.getTaskId() + " progress="
                + progress);

        // Progress for direct uploads with no item in progress is only logged.
        if (this.contId <= 0)
            return;

        updateLastActiveTime();
        this.totalSize = totalSize;
        updateProgress(progress);

        // Stored size is committed bytes plus the in-flight share: totalBytes 1000, chunkBytes 400
        // and progress 50 give 1000 + 200 = 1200.
        new DbSending().updateUploadSize(contId, cdnProgress.totalBytes
                + cdnProgress.chunkBytes * progress / 100);
        sendResetBroadcast();
    }

    public void updateLastActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    // runs the network diagnosis at most once per hour
    void reportNetwork() {
        // Throttled through SharedPreferences: a run within 3600 * 1000 ms (one hour) of the
        // stored time returns early.
        final SharedPreferences pref = Xnw
                .getInstance().getSharedPreferences(
                        "autosend_report_network",
                        Context.MODE_PRIVATE);
        long lastTime = pref.getLong("last_time", 0);
        if (lastTime + 3600 * 1000 > System.currentTimeMillis()) {
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        // The time is saved before diagnosing, so even a failing diagnosis counts toward the
        // hourly limit.
        editor.putLong("last_time", System.currentTimeMillis());
        editor.apply();
        NetDiag.getInstance().diagnose(messageHandler, "autosend");
    }

    void clearContId() {
        log("clearSending contId=" + contId);
        // Synchronized on the instance; clearUpload calls this while already holding the same
        // lock, which Java allows because the lock is reentrant.
        synchronized (this) {
            contId = 0;
            progress = 0;
        }
    }

    void clearUpload() {
        log("clearUpload");
        synchronized (this) {
            // Resets contId and progress first, then stops the task and zeroes the byte counters,
            // all under one lock.
            clearContId();

            uploadingProvider.stopTask();
            cdnProgress.reset();
        }
    }

    /**
     * Returns true only while compression is still running, meaning the caller should wait for the
     * listener; false means an upload task has been started.
     */
    boolean compressAndUpload(Context context, String path) {
        // Compression type 0 uploads the original file directly.
        if (0 == DbSending.getVideoCompressType(path)) {
            uploadVideo(path);
            return false;
        }

        log("compressUploadVideo() " + path);

        // The task is added before its state is read, so the state below reflects this request;
        // when compression ends, onFinish calls startRun.
        FFMpegUtils.addCompressTask(context, path, new OnCompressFinishListener() {
            @Override
            public void onFinish() {
                startRun();
            }
        });

        CompressState cs = FFMpegUtils.getCompressState(path);
        // Without any compression state the original file is uploaded.
        if (cs == null) {
            uploadVideo(path);
            return false;
        }
        // States 10 and 11 upload the compressed output cs.desName; state 1 reports 1% and returns
        // true so the caller waits for onFinish; any other state uploads the source file.
        switch (cs.status) {
            case 10:
            case 11:
                uploadingProvider.newVideoTask(attachment.getId(), cs.desName);
                log("compressUploadVideo newVideoTask " + cs.desName + " len="
                        + cdnProgress.chunkBytes);
                break;
            case 1:
                onUploading(1, 0);
                return true;
            default:
                log("compressUploadVideo cs.status=" + cs.status);
                uploadVideo(path);
                break;
        }
        return false;
    }

    void delayStart() {
        log(" ...delayStart mContID= " + contId);
        // Schedules a fresh AutoSendThread after 30 seconds on the same single-thread executor.
        getExecutor().schedule(new AutoSendThread(this), 30, TimeUnit.SECONDS);
    }

    int queryNotifyCount(DbSending sender) {
        // Posts the count to notifyCount as well as returning it, so getNotifyCount can use the
        // cached value later.
        int ret = sender.queryNotifyCount();
        notifyCount.postValue(ret);
        return ret;
    }

    // ---- the same work under the names older screens call it by

    /** Uploads a picture file (uploadImage); returns the task id to match the result with. */
    public static int uploadFile(String path) {
        return uploadImage(path);
    }

    /** Same as uploadImage. */
    public static int addPictureTask(String path) {
        return uploadImage(path);
    }

    public static void resend(long localid) {
        // Same as resendTask: mark the row for resending and wake the queue.
        resendTask(localid);
    }

    public static void start() {
        // Same as startSend, including its rate-limit and compression checks.
        startSend();
    }

    /** Number of items still waiting to be sent (getPendingCount). */
    public static long getTotal() {
        return getPendingCount();
    }

    /** Content id of the item being sent now; 0 when nothing is being sent. */
    public static long getSendingLocalID() {
        return getContId();
    }
}
