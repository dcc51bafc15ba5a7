/*
 * Drains a shared queue of live-chat photo, emotion and audio items, working only on the head
 * item. Each item is checked for network, upload status and age. The code then either starts a
 * file upload, registered with ChatMgr under its transfer id, or posts the finished item to
 * add_msg. A run starts at most one upload or one post and then asks DelayCallBack to run it again
 * after 0, 2 or 10 seconds. Results go to the ILiveChatSent listener, and items that fail get
 * commitedState 2 and are taken off the queue.
 */
package com.drarotix.qun.activity.live.chat.task;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.SentPhoto;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.online.DeviceUuidUtils;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendPhotoChatRunnable implements Runnable {
    /**
     * Parsed from the string passed to the constructor; it stays 0 if that string is not a number,
     * and is sent as both the "qid" param and the upload targetId.
     */
    private long qid;
    /**
     * When true, each add_msg post also carries the item's replay offset as "msec".
     */
    private final boolean replayEnabled;
    private final String courseId;
    private final String chapterId;
    private final String token;
    /**
     * Holds ChatBaseData items and is only read at index 0; removals act on the list object the
     * caller passed in, so the owner sees them.
     */
    private volatile LinkedList sendQueue;
    /**
     * Set only around the blocking add_msg request; run does nothing while it is true.
     */
    public volatile boolean isSending;
    private final SendChatRunnable.ILiveChatSent sentListener;
    /**
     * Optional; all rescheduling goes through it, so with none set a run never leads to another.
     */
    private DelayCallBack delayCallBack;

    /**
     * Asks the owner to run this again after the given delay; the code passes 0, 2000 or 10000 ms.
     */
    public interface DelayCallBack {
        void onDelay(long ms);
    }


    /**
     * The listener is stored as given; most failure paths call it without a null check.
     */
    public SendPhotoChatRunnable(boolean replay, String _qid, String courseId, String chapterId, String token, LinkedList sendQueue, final SendChatRunnable.ILiveChatSent listener) {
        this.replayEnabled = replay;
        try {
            this.qid = Long.parseLong(_qid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.token = token;
        this.sendQueue = sendQueue;
        this.sentListener = listener;
    }

    /** Waits up to 2 s on this runnable's monitor, which wait needs; an interrupt just ends the wait. */
    private synchronized void waitTwoSeconds() {
        try {
            wait(2 * 1000);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Fails and dequeues a photo whose upload path is not a valid image; on true the caller moves
     * on to the next head.
     */
    private boolean failOnMissingFile(ChatPhotoData data, SentPhoto sentPhoto) {
        if (!ImageUtils.isValidImagePath(sentPhoto.photo.getUploadPathFile())) {
            data.commitedState = 2;
            sendQueue.remove(data);
            sentListener.onSendFailed(-1, "", data);
            log("UPLOAD miss file " + sentPhoto.photo.getUploadPathFile());
            return true;
        }
        return false;
    }

    /**
     * While offline, every call fails the item with the network tip text as its message.
     */
    private boolean failOnNoNetwork(ChatBaseData data) {
        if (!NetworkStateUtils.isNetworkAvailable(Xnw.getInstance())) {
            sendQueue.remove(data);
            data.commitedState = 2;
            sentListener.onSendFailed(-1, Xnw.getInstance().getResources().getString(R.string.net_status_tip), data);
            return true;
        }
        return false;
    }

    /**
     * Send times are in seconds, so an item fails once it is more than 300 s old: sent at 1000 and
     * checked at 1301 gives 301, which fails, but at 1300 it still passes.
     */
    private boolean failOnTimeout(ChatBaseData data) {
        final long realSendTime = data.getRealSendTime();
        if (System.currentTimeMillis() / 1000 - realSendTime > 300) {
            AppUtils.logError("ChatMgr", "diff= " + (System.currentTimeMillis() / 1000 - realSendTime) + " ,sendtime=" + realSendTime);
            sendQueue.remove(data);
            data.commitedState = 2;
            sentListener.onSendFailed(-1, "", data);
            if (data instanceof ChatPhotoData) {
                log("UPLOAD over time " + ((ChatPhotoData) data).getFileName());
            } else if (data instanceof ChatAudioData) {
                log("UPLOAD over time " + ((ChatAudioData) data).getFileName());
            }
            return true;
        }
        return false;
    }

    /**
     * Status 3 fails the item and schedules the rest of the queue after 2 s; run returns right
     * after, so this retry is the only way processing goes on.
     */
    private boolean failOnUploadError(ChatBaseData data) {
        if (data.uploadStatus == 3) {
            data.commitedState = 2;
            sendQueue.remove(data);
            sentListener.onSendFailed(-1, "", data);

            if (T.isNonEmptyList(sendQueue) && this.delayCallBack != null) {
                this.delayCallBack.onDelay(2000);
            }
            return true;
        }
        return false;

    }

    /**
     * A transfer id of zero or less means the upload never started, so the item fails instead of
     * waiting for it.
     */
    private boolean failOnTridError(ChatPhotoData data, SentPhoto sentPhoto, XImageData imageData, int trid) {
        if (trid <= 0) {
            AppUtils.logError("Qun", "Trid=" + trid + " ," + sentPhoto.photo.toValue());
            data.commitedState = 2;
            sendQueue.remove(data);
            sentListener.onSendFailed(-1, "", data);
            log("UPLOAD trid failed " + imageData.getPath());
            return true;
        }
        return false;
    }

    /**
     * Status 1 means the file is on the server. The item is marked committed and dequeued before
     * posting, so its post result reaches the listener but it cannot be picked up again.
     */
    private boolean removeUploaded(ChatBaseData data) {
        if (data.uploadStatus == 1) {
            data.commitedState = 1;
            sendQueue.remove(data);

            if (T.isNonEmptyList(sendQueue) && this.delayCallBack != null) {
                this.delayCallBack.onDelay(2000);
            }
            return true;
        }
        return false;
    }


    /**
     * Does nothing unless app logging is on; when on, it writes to logcat and to the log file.
     */
    public static void log(String txt) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        Log.d("SendPhotoChat", txt);
        SdLogUtils.writeLog("SendPhotoChat", "\r\n" + txt);
    }

    /**
     * Emotion items (type 20) get an empty file id on both the record and its image. run uses
     * idSmall to tell whether a photo still needs uploading.
     */
    private SentPhoto buildSentPhoto(ChatPhotoData data) {
        SentPhoto sentPhoto = new SentPhoto();
        sentPhoto.id = data.getRealSrvId();
        XImageData imageData = new XImageData(data.getPhotoPath());
        sentPhoto.photo = imageData;
        if (data.type == 20) {
            sentPhoto.fileid = "";
            imageData.setFileId("");
        } else {
            sentPhoto.fileid = data.getFileid();
        }

        sentPhoto.idMiddle = data.getIdMiddlePic();
        sentPhoto.idSmall = data.getIdSmallPic();
        return sentPhoto;
    }

    /**
     * Kind 1 marks an audio upload; the path is filled only when the item really is ChatAudioData.
     */
    private void submitAudioUpload(ChatBaseData data, int trid) {
        final ChatMgr.LiveUploadInfo info = new ChatMgr.LiveUploadInfo();
        info.index = 1;
        info.kind = 1;
        info.localId = data.getRealSrvId();
        info.progress = 0;
        info.gid = AppUtils.getLoginUid();
        info.type = 2;
        info.targetId = qid;
        if (data instanceof ChatAudioData)
            info.path = ((ChatAudioData) data).getPath();
        ChatMgr.putUploadInfo(trid, info);
    }

    /**
     * A rotated upload is registered under the path plus "_a", e.g. "/x/a.jpg" with degree 90
     * becomes "/x/a.jpg_a", so it is not the plain file path.
     */
    private void submitPhotoUpload(SentPhoto sentPhoto, XImageData imageData, int degree, int trid) {
        final ChatMgr.LiveUploadInfo info = new ChatMgr.LiveUploadInfo();
        info.index = 1;
        info.kind = 2;
        info.localId = sentPhoto.id;
        info.progress = 0;
        info.gid = AppUtils.getLoginUid();
        info.type = 2;
        info.targetId = qid;
        info.path = imageData.getPath();
        if (degree > 0) {
            info.path += "_a";
        }
        ChatMgr.putUploadInfo(trid, info);
    }

    /**
     * Blocks on the network call; fileid and duration are sent only when set.
     */
    private void postAudioMessage(ChatAudioData data) {
        final String gid = Long.toString(OnlineData.getCurrentGidFor());
        final Map<String, String> map = new ArrayMap<>();
        map.put("qid", String.valueOf(qid));
        map.put("course_id", this.courseId);
        map.put("chapter_id", this.chapterId);
        map.put("token", this.token);
        map.put("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getInstance()));
        map.put("content_type", "audio");
        if (T.isNotEmpty(data.getFileid())) {
            map.put("fileid", data.getFileid());
        }
        if (data.duration > 0) {
            map.put("duration", String.valueOf(data.duration));
        }
        if (this.replayEnabled) {
            map.put("msec", String.valueOf(data.getRealReplayMs()));
        }
        // isSending brackets the request and the handling of its result, so a run that starts
        // meanwhile returns at once.
        isSending = true;
        final String result = WeiBoData.sendRequestWithParams(gid, "/v1/live/add_msg", map);
        handleResponse(result, data);
        isSending = false;
        log(" api audio " + data.getFileName());
        // 一个接口调用完毕之后立即处理下一条
        if (T.isNonEmptyList(sendQueue) && this.delayCallBack != null) {
            this.delayCallBack.onDelay(0);
        }
    }

    /**
     * Sends one image_info[0] entry built from the server ids the finished upload left on the
     * item.
     */
    private void postPhotoMessage(ChatPhotoData data) {
        final String gid = Long.toString(OnlineData.getCurrentGidFor());
        final Map<String, String> map = new ArrayMap<>();
        map.put("qid", String.valueOf(qid));
        map.put("course_id", this.courseId);
        map.put("chapter_id", this.chapterId);
        map.put("token", this.token);
        map.put("uuid", DeviceUuidUtils.getDeviceUuid(Xnw.getInstance()));
        // Emotions go as content_type "emotion" with their text, when present; everything else
        // goes as "image".
        if (data.type == 20) {
            map.put("content_type", "emotion");
            if (T.isNotEmpty(data.content)) {
                map.put("content", data.content);
            }
        } else {
            map.put("content_type", "image");
        }
        if (this.replayEnabled) {
            map.put("msec", String.valueOf(data.getRealReplayMs()));
        }
        map.put("image_info[0][origin]", "" + data.getFileid());
        map.put("image_info[0][big]", "" + data.getIdLargePic());
        map.put("image_info[0][medium]", "" + data.getIdMiddlePic());
        map.put("image_info[0][small]", "" + data.getIdSmallPic());
        // For emotions the filename falls back from the text, to the file name, to empty; for
        // images it is the file name or empty.
        if (data.type == 20) {
            if (T.isNotEmpty(data.content)) {
                map.put("image_info[0][filename]", "" + data.content);
            } else if (T.isNotEmpty(data.getFileName())) {
                map.put("image_info[0][filename]", "" + data.getFileName());
            } else {
                map.put("image_info[0][filename]", "");
            }
        } else {
            if (T.isNotEmpty(data.getFileName())) {
                map.put("image_info[0][filename]", "" + data.getFileName());
            } else {
                map.put("image_info[0][filename]", "");
            }
        }
        map.put("image_info[0][filesize]", String.valueOf(data.getFileSize()));
        map.put("image_info[0][wxh]", "" + data.getPicWxh());
        isSending = true;
        final String result = WeiBoData.sendRequestWithParams(gid, "/v1/live/add_msg", map);
        handleResponse(result, data);
        isSending = false;
        log(" api photo " + data.getFileName());
        // 一个接口调用完毕之后立即处理下一条
        if (T.isNonEmptyList(sendQueue) && this.delayCallBack != null) {
            this.delayCallBack.onDelay(0);
        }
    }

    /**
     * Forwards the "message" object from a successful response.
     */
    private void notifySent(final JSONObject json, ChatBaseData data) {
        if (sentListener != null)
            sentListener.onSent(json, data);
    }

    /**
     * Used when no server error message is available: it marks the item failed, reports an empty
     * message and broadcasts progress -1.
     */
    private void reportFailed(int errCode, ChatBaseData data) {
        data.commitedState = 2;
        if (sentListener != null)
            sentListener.onSendFailed(errCode, "", data);
        ChatMgr.sendProgressBroadcast(2, qid, data.getRealSrvId(), -1);
    }

    @SuppressWarnings("ConstantConditions")
    int handleResponse(final String result, ChatBaseData data) {
        int mErrCode = -99;
        try {

            if (T.isNotEmpty(result)) {
                final JSONObject json = new JSONObject(result);
                mErrCode = json.optInt("errcode", -99);
                if (mErrCode == 0) {
                    final JSONObject jo = SJ.getJSONObject(json, "message");
                    notifySent(jo, data);
                    ChatMgr.sendProgressBroadcast(2, qid, data.getRealSrvId(), 100);
                } else {
                    data.commitedState = 2;
                    if (sentListener != null)
                        sentListener.onSendFailed(mErrCode, SJ.getString(json, "msg"), data);
                    ChatMgr.sendProgressBroadcast(2, qid, data.getRealSrvId(), -1);
                }
            } else {
                reportFailed(mErrCode, data);
            }
        } catch (final NullPointerException e) {
            reportFailed(mErrCode, data);
        } catch (final JSONException e) {
            e.printStackTrace();
            reportFailed(mErrCode, data);
        } catch (NumberFormatException e) {
            reportFailed(mErrCode, data);
        }
        log("api response mErrCode=" + mErrCode + " , " + data.toString());
        return mErrCode;
    }

    /**
     * Needed for any rescheduling; see the field.
     */
    public void setDelayCallBack(DelayCallBack delayCallBack) {
        this.delayCallBack = delayCallBack;
    }

    /**
     * Swaps the queue that later runs read; the volatile field makes the new list visible to the
     * thread that runs this.
     */
    public void setSendQueue(LinkedList sendQueue) {
        this.sendQueue = sendQueue;
    }

    @Override
    public void run() {
        Log.i("ljw", "photoSendingRun:prepre");
        log("run " + this);
        // An empty queue ends the run without asking for another.
        if (!T.isNonEmptyList(sendQueue)) {
            log("photoSendingDatas size=0 " + sendQueue.toString());
            return;
        }
        // While a post is in flight, this run does nothing and asks for no later run.
        if (!isSending) {
            Log.i("ljw", "photoSendingRun:pre");
            log("photoSendingDatas size=" + sendQueue.size());
            ChatBaseData data = null;
            boolean readyToPost = false;
            // Failure helpers remove the head, so "continue" looks at the next item; waits leave
            // the head in place and look at it again.
            while ((sendQueue.size() > 0)) {
                data = (ChatBaseData) sendQueue.get(0);

                Log.i("ljw", "photoSendingRun:start,"+data.uploadStatus);

                // The network is checked again on each pass, so while offline every queued item
                // fails in turn until the queue is empty.
                if (failOnNoNetwork(data)) {
                    if (T.isNonEmptyList(sendQueue)) {
                        continue;
                    }
                    return;
                }


                if (removeUploaded(data)) {
                    readyToPost = true;
                    break;
                }

                // On upload failure the run ends; failOnUploadError has already scheduled the next
                // attempt.
                if (failOnUploadError(data)) return;

                if (failOnTimeout(data)) {
                    continue;
                }
                int type = data.type;
                if (data instanceof ChatPhotoData) { // 上传图片
                    ChatPhotoData chatPhotoData = (ChatPhotoData) data;
                    SentPhoto sentPhoto = buildSentPhoto(chatPhotoData);
                    // Photos without an upload file fall through to the 2 s wait below and are
                    // looked at again.
                    if (sentPhoto.photo.hasUploadFile()) {
                        // With no small-picture id yet, the photo has not been uploaded, so an
                        // upload is started here.
                        if (!T.isNotEmpty(sentPhoto.idSmall)) {
                            if (failOnMissingFile(chatPhotoData, sentPhoto)) continue;

                            XImageData imageData = (XImageData) sentPhoto.photo;
                            int displayDegree = imageData.getDisplayDegree();
                            // 压缩后的图片不再带旋转角度
                            int degree = 0;

                            // Type 12 skips compression and keeps the display degree; other types
                            // are compressed with mode 1.
                            if (type != 12) {
                                int type1 = 1;
                                if (type == 12) {
                                    type1 = 3;
                                }

                                String imgPath = ImageUtils.compressImageData(imageData, type1);
                                // "same" means the original file is kept, so its rotation still
                                // has to be sent; a new compressed file is created with degree 0.
                                if (!"same".equals(imgPath)) {
                                    imageData = XImageData.createWithDegree(imgPath, 0);
                                } else {
                                    degree = displayDegree;
                                }
                            } else {
                                degree = displayDegree;
                            }

                            ChatMgr.logChat(sentPhoto.photo.toValue() + " >>chat_pic>> " + imageData.getPath());

                            // The server is asked for two thumbnail sizes; a rotation adds a third
                            // and the angle, e.g. degree 90 appends
                            // "&thumb2=30000x30000&angle=90".
                            String idThumb = "thumb=860x470&thumb1=290x150";
                            if (degree > 0) {
                                idThumb = "thumb=860x470&thumb1=290x150&thumb2=30000x30000&angle=" + degree;
                            }

                            final int trid = AppUtils.uploadImageFile(imageData.getPath(), idThumb);
                            if (failOnTridError(chatPhotoData, sentPhoto, imageData, trid)) continue;

                            submitPhotoUpload(sentPhoto, imageData, degree, trid);
                            // After the upload starts, the queue is looked at again in 10 s, and
                            // this run ends.
                            if (this.delayCallBack != null) this.delayCallBack.onDelay(10 * 1000);
                            return;
                        }
                        // Type 20 items with a small id already go straight to the add_msg post and
                        // stay queued until the sent or failed callback takes them off. Other types
                        // wait 2 s for their upload to finish.
                        if (data.type == 20) {
                            if (T.isNonEmptyList(sendQueue) && this.delayCallBack != null) {
                                this.delayCallBack.onDelay(2000);
                            }
                            readyToPost = true;
                            break;
                        } else {
                            if (this.delayCallBack != null) this.delayCallBack.onDelay(2000);
                            return;
                        }
                    }
                    // Blocks this thread for up to 2 s on its own monitor before the same head is
                    // checked again.
                    waitTwoSeconds();
                } else if (data instanceof ChatAudioData) { // 上传音频
                    // With no upload path registered, an audio item either waits for its file id,
                    // fails when empty, or starts an upload.
                    if (!ChatMgr.hasUploadPath(2, qid, data.getRealSrvId())) {
                        if (T.isNotEmpty(((ChatAudioData) data).getFileid())) {
                            waitTwoSeconds();
                            continue;
                        }
                        ChatAudioData d = (ChatAudioData) data;
                        // File.length gives 0 for a missing file as well as an empty one, so both
                        // fail here.
                        if (new File(d.getPath()).length() == 0) {
                            d.commitedState = 2;
                            sendQueue.remove(d);
                            sentListener.onSendFailed(-1, "", d);
                            continue;
                        }
                        // Type 3 is uploaded as "raw"; all other audio is uploaded as "audio".
                        final int trid = type == 3 ? AppUtils.uploadFile("raw", d.getPath()) : AppUtils.uploadFile("audio", d.getPath());
                        if (trid <= 0) {
                            AppUtils.logError("Qun", "Trid=" + trid + " ," + d.getPath());
                            d.commitedState = 2;
                            sendQueue.remove(d);
                            sentListener.onSendFailed(-1, "", d);
                            continue;
                        }
                        submitAudioUpload(d, trid);
                        if (this.delayCallBack != null)
                            this.delayCallBack.onDelay(10 * 1000);
                        return;
                    } else {
                        // A registered upload path means the upload is still running, so the item
                        // waits and is checked again.
                        waitTwoSeconds();
                        continue;
                    }
                } else {
                    // Items that are neither photo nor audio are never removed here; they are
                    // checked again every 2 s.
                    waitTwoSeconds();
                }
            }
            Log.i("ljw", "photoSendingRun:end"+data);
            // Only a head that is ready for add_msg (uploaded, or a type-20 emotion) leaves the
            // loop with readyToPost set; an emptied queue leaves it unset.
            if (!readyToPost) {
                log(" api is null");
                return;
            }
            // Only the head that broke the loop is posted, and each post reschedules the queue
            // right after its result.
            if (data instanceof ChatPhotoData) {
                ChatPhotoData chatPhotoData = (ChatPhotoData) data;
                log(" api " + chatPhotoData.getFileName());
                postPhotoMessage(chatPhotoData);
            } else if (data instanceof ChatAudioData) {
                ChatAudioData chatAudioData = (ChatAudioData) data;
                log(" api " + chatAudioData.getFileName());
                postAudioMessage(chatAudioData);
            }
        }
    }
}
