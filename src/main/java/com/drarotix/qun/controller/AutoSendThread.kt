/*
 * Runs a background worker that works through a local database queue of pending posts. For each
 * item it first uploads one attached file, picture or audio at a time through the shared upload
 * provider, and once nothing is left to upload it sends the item's stored parameters to a server
 * path chosen by item type and by whether the item already has a server id. The thread reads and
 * writes state on its AutoSend owner (current item id, photo, audio, attachment, upload provider,
 * progress and counters), so an item's upload state is cleared before a new item is started. While
 * an upload is still in flight the thread sends one text-only item, calls delayStart on the owner
 * and returns. Results are written back to the database and reported through event-bus posts,
 * broadcasts and a decremented pending count.
 */
package com.drarotix.qun.controller

import android.content.Intent
import android.database.sqlite.SQLiteException
import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.classCenter.order.event.CommentEvent
import com.drarotix.qun.activity.homework.model.HomeworkFlag
import com.drarotix.qun.activity.notify.model.NoticeFlag
import com.drarotix.qun.activity.room.star.util.ApiStarUtils
import com.drarotix.qun.activity.weibo.model.MaterialFlag
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.cache.BlogVideoUtils
import com.drarotix.qun.db.AudioDbData
import com.drarotix.qun.db.DbSendToFolder
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.db.SentPhoto
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.pojo.AutoSendFlag
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.pojo.StringPair
import com.drarotix.qun.protocol.PicInfo
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.WakeLockUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.log.LogWriteBlog
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * One instance handles one pass over the queue. The owner supplies the shared upload state, and
 * this thread reads and changes it in place.
 */
internal class AutoSendThread(private val autoSend: AutoSend) : Thread() {
    /**
     * Set to true only by this thread, when no passport is found. It is cleared at the start of
     * run and checked at the top of each loop pass, so setting it ends the loop.
     */
    private var isStopped = false

    override fun run() {
        // The guard lives in the companion object, so every instance shares it. A start that the
        // guard judges too fast leaves at once, without touching the database or the wake lock.
        if (tooFastGuard.isTooFast()) {
            logThread(" run  tooFast thread=" + this.id)
            return
        }
        logThread(" run  thread=$id")
        // One database helper serves the whole pass. It is also passed to runRetry after a
        // database exception, while sendDbItem opens a helper of its own.
        val helper = DbSending()
        try {
            this.isStopped = false
            var contId = 0L
            // Loads the pending count into notifyCount. Each successful send later lowers that
            // count by one.
            autoSend.queryNotifyCount(helper)
            logThread(" total=" + autoSend.notifyCount.value + " mContId=" + autoSend.contId)
            do {
                // A stop request or a non-positive gid ends the pass the same way as an empty
                // queue: the wake lock is released, state 2 is posted, the totals and current id
                // are reset, and a reset broadcast goes out.
                if (this.isStopped || helper.gid <= 0) {
                    // all be sent
                    logThread("all be sent: id= $contId")
                    onNoTask()
                    autoSend.totalSize = 0
                    autoSend.clearContId()
                    AutoSend.sendResetBroadcast()
                    break
                }
                // Asks for the next pending item id. Zero or less means the queue is empty.
                contId = helper.queryFirst()
                if (contId <= 0) {
                    // all be sent
                    logThread("all be sent: id= $contId")
                    onNoTask()
                    autoSend.totalSize = 0
                    autoSend.clearContId()
                    AutoSend.sendResetBroadcast()
                    break
                }
                logThread(" run begin contId=" + contId + " mContId=" + autoSend.contId)
                onTaskStart()
                // Checks run in a fixed order: timeout first, then the Wi-Fi-only pause, then
                // uploading. After a failure or a pause the loop simply asks for the next item
                // again.
                if (isSendTimedOut(helper, contId)) {
                    markRunFailed(helper, contId)
                } else if (!NetCheck.isWifi()
                    && helper.isSendModeOnlyWifi(contId)
                ) {
                    pauseForWifi(contId)
                } else {
                    // When the item changes, the previous item's upload state is cleared before
                    // contId is moved. Without this, a leftover task id would look like an upload
                    // that belongs to the new item.
                    if (autoSend.contId != contId) {
                        replaceWeiboId(contId)
                    }
                    Thread.sleep(300)

                    val uploadStatus = uploadItem(helper, contId)
                    // Status 1 means an upload is still running. Before leaving, one text-only
                    // item is sent so it does not wait behind the upload, and delayStart is
                    // called. The finally block still runs on this return.
                    if (uploadStatus == 1) {
                        sendTextOnly(helper)
                        autoSend.delayStart()
                        return
                    } else if (uploadStatus != 2) {
                        logThread(" upload all files. mContId=" + autoSend.contId + " " + contId)
                        AutoSend.sendResetBroadcast()

                        // Without a passport the item stays queued. A login attempt is started and
                        // the stop flag is set, so no further items are tried in this pass.
                        if (! T.isNotEmpty(AppUtils.getPassport())) {
                            logThread("Passport is null. contId=$contId")
                            AppUtils.logError("Qun", "AutoSendThread Passport is null ")
                            OnlineData.getInstanceOrNull().tryLogin(Xnw.getApp())
                            this.isStopped = true
                            onNoTask()
                            break
                        }

                        // The item's gid comes from the loop's helper, because sendDbItem builds a
                        // fresh helper that is used only for the item's own data.
                        sendDbItem(contId, helper.gid)
                        autoSend.clearContId()
                    }
                }
            } while (true)
        } catch (e: NullPointerException) {
            e.localizedMessage?.let { logThread(it) }
            e.printStackTrace()
            onNoTask()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            // 数据库可能已关闭，稍候重试一次
            AppUtils.logError("AutoSendThread", "run IllegalStateException (db可能已关闭, fd=-1): " + e.message)
            e.printStackTrace()
            logThread("run IllegalStateException: " + e.message)
            logThread("run retry after 500ms...")
            try {
                Thread.sleep(500)
            } catch (ignored: InterruptedException) {
            }
            // 重试一次
            runRetry(helper)
        } catch (e: SQLiteException) {
            // 数据库错误，稍候重试一次
            AppUtils.logError("AutoSendThread", "run SQLiteException (db可能已关闭, fd=-1): " + e.message)
            e.printStackTrace()
            logThread("run SQLiteException: " + e.message)
            logThread("run retry after 500ms...")
            try {
                Thread.sleep(500)
            } catch (ignored: InterruptedException) {
            }
            // 重试一次
            runRetry(helper)
        } catch (e: RuntimeException) {
            AppUtils.logError("AutoSendThread", "run RuntimeException: ${e.message}")
            e.printStackTrace()
            logThread("run RuntimeException: " + e.message)
            onNoTask()
        } finally {
            // Runs on every exit, including the early return while an upload is pending. The guard
            // is asked again here and its answer is ignored.
            logThread(" run end thread=" + this.id + " mContId=" + autoSend.contId)
            tooFastGuard.isTooFast()
        }
    }

    /**
     * Mirrors the main loop, using continue instead of the if/else chain. One difference: a
     * missing passport here returns without logging the error.
     */
    private fun runRetry(helper: DbSending) {
        // Any exception in the retry, including a second database error, is caught below. It ends
        // with the no-task state, and no third attempt is made.
        try {
            autoSend.queryNotifyCount(helper)
            var contId = 0L
            while (!this.isStopped && helper.gid > 0) {
                contId = helper.queryFirst()
                if (contId <= 0) {
                    break
                }
                // The timeout and Wi-Fi checks use continue, so the next queryFirst decides what
                // happens after a failure or a pause.
                logThread(" run[retry] begin contId=" + contId + " mContId=" + autoSend.contId)
                onTaskStart()
                if (isSendTimedOut(helper, contId)) {
                    markRunFailed(helper, contId)
                    continue
                }
                if (!NetCheck.isWifi() && helper.isSendModeOnlyWifi(contId)) {
                    pauseForWifi(contId)
                    continue
                }
                if (autoSend.contId != contId) {
                    replaceWeiboId(contId)
                }
                Thread.sleep(300)

                val uploadStatus = uploadItem(helper, contId)
                if (uploadStatus == 1) {
                    sendTextOnly(helper)
                    autoSend.delayStart()
                    return
                }
                if (uploadStatus != 2) {
                    logThread(" upload all files[retry]. mContId=" + autoSend.contId + " " + contId)
                    AutoSend.sendResetBroadcast()

                    if (! T.isNotEmpty(AppUtils.getPassport())) {
                        OnlineData.getInstanceOrNull().tryLogin(Xnw.getApp())
                        this.isStopped = true
                        onNoTask()
                        return
                    }

                    sendDbItem(contId, helper.gid)
                    autoSend.clearContId()
                }
            }
            // Reached when the loop ends because the queue is empty, the stop flag is set or gid
            // is not positive.
            logThread("all be sent[retry]: id= $contId")
            onNoTask()
            autoSend.totalSize = 0
            autoSend.clearContId()
            AutoSend.sendResetBroadcast()
        } catch (e: Exception) {
            AppUtils.logError("AutoSendThread", "executeRunRetry also failed: ${e.message}")
            logThread("executeRunRetry failed: " + e.message)
            onNoTask()
        }
    }

    // return 0 nothing to upload, 1 waiting for an upload task, 2 item done or failed
    private fun uploadItem(helper: DbSending, contId: Long): Int {
        // The photo, audio and attachment fields on the owner are reloaded from the database on
        // every call. startUploadPicture, uploadFile3, checkUploadInfo2 and updatePictureInfo all
        // read them.
        logThread("uploadItem id=$contId")
        var needWait: Boolean
        autoSend.photo = helper.queryFirstPicture(contId)
        if (autoSend.photo != null) {
            val type = helper.getType(contId)
            // sendDbItem routes type -1 items to sendFolderItem. For those items the provider's
            // stopped flag is cleared; for every other type it is set.
            if (type != -1) {
                autoSend.uploadingProvider.setStopped(true)
            } else {
                autoSend.uploadingProvider.setStopped(false)
            }
        }

        autoSend.audio = helper.queryFirstAudio(contId)
        autoSend.attachment = helper.queryFirstFile(contId)
        // Only one kind of media is handled per call, in the order file, then picture, then audio.
        // For example, an item with a file row of id 5 and a photo row of id 7 uploads the file
        // first and reaches the photo on a later pass.
        if (autoSend.attachment?.run { this.id > 0 } == true) {
            needWait = !uploadFile3(helper, contId)
            if (needWait) {
                return 1
            }
        } else if (autoSend.photo?.run { this.id > 0 } == true) {
            LogWriteBlog.logText("AutoSend.uploadItem id=$contId")

            needWait = !uploadImage(helper, contId, autoSend.photo!!)
            if (needWait) {
                return 1
            }
        } else if (autoSend.audio?.run { this.audio.duration > 0 && !T.isNotEmpty(this.audio.audioId) } == true) {

            needWait = !uploadAudio(helper, contId, autoSend.audio!!)
            if (needWait) {
                return 1
            }
        } else {
            return 0
        }
        return 2
    }

    /**
     * Returns true only when the provider accepts an image task for the current photo row. It
     * returns false when there is no photo or when compression fails; a compression failure also
     * clears the provider.
     */
    private fun startUploadPicture(): Boolean {
        if (autoSend.photo != null && autoSend.photo!!.photo != null) {
            var data: XImageData =  autoSend.photo!!.photo as XImageData
            LogWriteBlog.logText("AutoSend.startUploadPicture  isRaw=" + data.isRaw + " " + data.getUploadPathFile())
            // Pictures that are not raw are compressed at the user's quality setting plus 10, so a
            // setting of 70 compresses at 80. A result of "same" keeps the original data, and any
            // other result is the path of a new file.
            if (!data.isRaw) {
                val newPhoto = ImageUtils.compressImageData(data,SettingHelper.getPicQuality(Xnw.getApp())+10)
                if (newPhoto == null) {
                    autoSend.uploadingProvider.clear()
                    return false
                }
                if ("same" != newPhoto) {
                    LogWriteBlog.logText("AutoSend.startUploadPicture  newPhoto=$newPhoto")
                    // The display rotation is read from the newly written file, so the upload
                    // carries that file's orientation.
                    val imgDegree = XImageData.createWithDegree(newPhoto,0).getDisplayDegree()
                    data = XImageData(newPhoto, imgDegree)
                }
            }
            LogWriteBlog.logText("AutoSend.startUploadPicture  newImageTask " + data.getPath())
            logThread("AutoSend.startUploadPicture  newImageTask " + data.getPath())
            return autoSend.uploadingProvider
                 .newImageTask(autoSend.photo!!.id,data)
        }
        return false
    }

    /**
     * Returns true when nothing is left to wait for, whether the file was stored or the item
     * failed. Returns false while an upload task is pending.
     */
    private fun uploadFile3(helper: DbSending, contId: Long): Boolean {
        val jsonStr = autoSend.attachment?.jsonStr
        // A stored server JSON string means the file was already uploaded. It is written to the
        // file row with status 0, and no new upload starts.
        if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {
            helper.updateFile(autoSend.attachment!!.id, jsonStr, 0)
            return true
        }

        if (autoSend.attachment?.path != null) {
            val path: String = autoSend.attachment!!.path!!
            // Progress byte counts are filled before the task check, so a resumed upload still
            // reports sizes.
            checkUploadInfo2(helper, contId, path)

            logThread(" uploadFile " + path + " ")
            // A positive task id means an upload is already in flight, so the caller waits for it.
            if (autoSend.uploadingProvider.taskId > 0) {
                logThread(" uploadFile RETURN trid=" + autoSend.uploadingProvider.taskId + " ")
                return false
            }
            // For video attachments the stored path maps to a separate local video path, and that
            // local path is the one checked and uploaded.
            val localPath = if (DbSending.isVideo(path)) {
                DbSending.getVideoPath(path)
            } else {
                path
            }

            val file = File(localPath)
            // A missing file marks the item failed with code 97 and ends its turn as done, so the
            // loop moves on.
            if (!file.exists()) {
                recordSendFailure(
                    helper, contId, 97, (T.getString(R.string.XNW_AutoSend_5)
                            + localPath)
                )
                autoSend.clearContId()
                AutoSend.sendBroadcast2(
                    contId,
                    97,
                    (T.getString(R.string.XNW_AutoSend_5) + localPath)
                )
                return true
            }
            // An empty file fails with code 96 in the same way as a missing one.
            if (file.length() <= 0) {
                recordSendFailure(
                    helper, contId, 96, (T.getString(R.string.XNW_AutoSend_8)
                            + localPath)
                )
                autoSend.clearContId()
                AutoSend.sendBroadcast2(
                    contId,
                    96,
                    (T.getString(R.string.XNW_AutoSend_8) + localPath)
                )
                return true
            }

            if (DbSending.isVideo(autoSend.attachment!!.path!!)) {
                val cachedPath = SdCacheUtils.buildCachePath(Xnw.getApp(), localPath)
                // Polls once per second until the cache file for this video is no longer locked,
                // then starts compressing.
                while (SdCacheUtils.isLocking(cachedPath)) {
                    logThread("uploadFile() locking $cachedPath")
                    Thread.sleep(1000)
                }

                // When compressAndUpload returns true, an upload is under way and the caller
                // waits. Otherwise the flow falls through to the task-id check below.
                if (autoSend.compressAndUpload(Xnw.getApp(), autoSend.attachment!!.path!!)) {
                    logThread("uploadFile() compressUploadVideo")
                    return false
                }
            } else {
                autoSend.uploadingProvider.newFileTask(
                    autoSend.attachment!!.id, localPath
                )
            }

            // If no task id was assigned, the item fails with code 94, while the log entry records
            // the task id and the path.
            if (autoSend.uploadingProvider.taskId <= 0) {
                AppUtils.logError("Qun", "Trid=" + autoSend.uploadingProvider.taskId + " ," + localPath)
                helper.log(
                    2,
                    94,
                    contId,
                    "UploadTrid=" + autoSend.uploadingProvider.taskId + " ," + localPath
                )
                recordSendFailure(
                    helper,
                    contId,
                    94,
                    (T.getString(R.string.XNW_AutoSend_4)
                            + autoSend.uploadingProvider.taskId)
                )
                autoSend.clearUpload()
                return true
            }
            logThread("uploadFile() broadcast")
            AutoSend.sendResetBroadcast()
            return false
        }
        // An attachment with no path counts as done, so uploadItem returns 2.
        return true
    }

    // true: item finished or failed, false: waiting for an upload task
    private fun uploadImage(helper: DbSending, contId: Long, photo: SentPhoto): Boolean {
        // Besides the outcomes noted above, a photo with no upload path also returns true.
        LogWriteBlog.logText("AutoSend.uploadImage id=$contId")
        val path = photo.photo?.getUploadPathFile()
        if (path != null) {
            LogWriteBlog.logImageInfo(path)
            checkUploadInfo2(helper, contId, path)

            logThread(" queryFirstPicture id=$contId $path")
            if (autoSend.uploadingProvider.taskId > 0) {
                return false
            }
            var photoData = photo.photo!! as XImageData
            // A picture that already carries server data needs no upload. With rotation 0 the
            // server data is stored in all three picture columns and the picture is done; any
            // other rotation queues a rotate task and the caller waits.
            if (photoData.hasApi()) {

                LogWriteBlog.logText("AutoSend.uploadImage isApiJson id=$contId")
                val imgDegree = photoData.getDisplayDegree()
                if (imgDegree == 0) {
                    helper.updatePicture(photo.id, photoData.getApi(), photoData.getApi(), photoData.getApi())
                    return true
                }
                updatePictureInfo(photoData.getApi(), imgDegree)
                return false
            }


            val file = File(photoData.getPath())
            // The zero-length check applies only when the file exists. The path validity check
            // follows it and fails the item with code 97.
            if (file.exists() && file.length() <= 0) {
                recordSendFailure(
                    helper, contId, 96, (T.getString(R.string.XNW_AutoSend_8)
                            +photoData.getPath())
                )
                autoSend.clearContId()
                AutoSend.sendBroadcast2(
                    contId,
                    96,
                    (T.getString(R.string.XNW_AutoSend_8) + photoData.getPath())
                )
                return true
            }
            if (!ImageUtils.isValidImagePath(photoData.getPath())) {
                recordSendFailure(
                    helper,
                    contId,
                    97,
                    (T.getString(R.string.XNW_AutoSend_5) + photoData.getPath())
                )
                autoSend.clearContId()
                AutoSend.sendBroadcast2(
                    contId,
                    97,
                    (T.getString(R.string.XNW_AutoSend_5) + photoData.getPath())
                )
                return true
            }

            // An empty fileid means the picture still has to be uploaded. If startUploadPicture
            // queues a task, the caller waits for it.
            if (!T.isNotEmpty(photo.fileid)) {
                if (startUploadPicture()) {
                    return false
                }
                // When no task was queued and no task id exists, the item fails with code 94, and
                // the log entry uses code 101.
                if (autoSend.uploadingProvider.taskId <= 0) {
                    AppUtils.logError("Qun", "Trid=" + autoSend.uploadingProvider.taskId + " ," + path)
                    helper.log(
                        2,
                        101,
                        contId,
                        "UploadPicTrid=" + autoSend.uploadingProvider.taskId + " ," + path
                    )

                    recordSendFailure(
                        helper,
                        contId,
                        94,
                        (T.getString(R.string.XNW_AutoSend_4)
                                + autoSend.uploadingProvider.taskId)
                    )

                    autoSend.clearUpload()
                    return true
                }
                AutoSend.sendResetBroadcast()
            }
            // This false is returned both after a reset broadcast for a new task and when the
            // photo already has a fileid, so uploadItem reports 1 in both cases.
            return false
        }
        return true
    }

    /**
     * Returns false while an upload is pending or after a new audio task has started. Returns true
     * only when the task could not start; that case is recorded as code 94.
     */
    private fun uploadAudio(helper: DbSending, contId: Long, audio: AudioDbData): Boolean {
        if (autoSend.uploadingProvider.taskId > 0) {
            return false
        }
        if (! autoSend.uploadingProvider
                .newAudioTask(
                    -101,
                    audio.audio.local
                )
        ) {
            AppUtils.logError("Qun", "Trid=" + autoSend.uploadingProvider.taskId + " ," + audio.audio.url)
            helper.log(
                2,
                101,
                contId,
                "UploadAudioTrid=" + autoSend.uploadingProvider.taskId + " ," + audio.audio.url
            )
            recordSendFailure(
                helper,
                contId,
                94,
                (T.getString(R.string.XNW_AutoSend_4)
                        + autoSend.uploadingProvider.taskId)
            )
            autoSend.clearUpload()
            return true
        }

        AutoSend.sendResetBroadcast()
        return false
    }

    private fun updatePictureInfo(fileId: String, degree: Int) {
        // Builds large-picture info from the server file id and queues a rotate task for the
        // current photo row by the given degree.
        val picInfo = PicInfo(fileId).getBigPic()
        if (autoSend.photo != null) {
            AutoSend.getInstance().uploadingProvider.newRotateTask(autoSend.photo!!.id,  degree,  picInfo)
        }
    }

    private fun checkUploadInfo2(helper: DbSending, contId: Long, path: String) {
        // The byte counts are filled only once per upload, while chunkBytes is still zero or less.
        // A video uses its estimated size and any other file its length on disk; a 2 MB file gives
        // 2097152.
        if (autoSend.cdnProgress.chunkBytes <= 0) {
            if (DbSending.isVideo(path)) {
                autoSend.cdnProgress.chunkBytes = DbSending.getVideoEstimateSize(path)
            } else {
                val file = File(path)
                autoSend.cdnProgress.chunkBytes = file.length()
            }

            // Only attachments with a positive position take an already uploaded size from the
            // database, and only when no total is set yet.
            if (autoSend.attachment != null && autoSend.attachment!!.position > 0 && autoSend.cdnProgress.totalBytes <= 0) {
                autoSend.cdnProgress.totalBytes = helper.getUploadedFileSize(contId)
            }
        }
        logThread("checkUploadInfo() uploaded_size=" + autoSend.cdnProgress.chunkBytes + " path=" + path)
    }

    /**
     * Takes the wake lock on every item. getAndSet posts the sticky state 1 only when the running
     * flag was true, and clears the flag, so later items in the same pass do not post it again.
     */
    private fun onTaskStart() {
        logThread(" doWithTask() ")

        WakeLockUtil.acquire()
        if (autoSend.running.getAndSet(false)) {
            logThread(" doWithTask postSticky ")
            EventBusUtils.postSticky(AutoSendFlag(1))
        }
    }

    /**
     * Releases the wake lock and posts sticky state 2, so screens that subscribe after this post
     * still see the idle state.
     */
    private fun onNoTask() {
        logThread(" doWithoutTask() post ")

        WakeLockUtil.release()
        EventBusUtils.postSticky(AutoSendFlag(2))
    }

    /**
     * Clears the upload state, pauses the item and broadcasts code 102 with the pause text. The
     * item is not failed and can be sent later.
     */
    private fun pauseForWifi(contId: Long) {
        autoSend.clearUpload()
        AutoSend.pauseSendWhenNotWifi2(contId)
        AutoSend.sendBroadcast2(contId, 102, AutoSend.getPauseNotWifiText())
        logThread("run pause(102) " + autoSend.contId)
    }

    /**
     * Clears the upload state, fails the item with code 98, broadcasts the same code and message,
     * and then reports a network problem to the owner.
     */
    private fun markRunFailed(helper: DbSending, contId: Long) {
        autoSend.clearUpload()
        val message = T.getString(R.string.XNW_AutoSend_3)
        recordSendFailure(helper, contId, 98, message)
        AutoSend.sendBroadcast2(
            contId,
            98,
            T.getString(R.string.XNW_AutoSend_3)
        )
        logThread("run fail(98) " + autoSend.contId)
        autoSend.reportNetwork()
    }

    private fun replaceWeiboId(contId: Long) {
        logThread("replaceWeibo " + autoSend.contId)
        autoSend.clearUpload()
        autoSend.contId = contId
    }

    /**
     * Both conditions must hold: the item was queued more than 100 s ago, and the owner has been
     * inactive for more than 90 s. For example, an item queued 120 s ago while the owner was
     * active 30 s ago is not timed out.
     */
    private fun isSendTimedOut(helper: DbSending, contId: Long): Boolean {
        val sendTime = helper.getSendTime(contId)
        val now = System.currentTimeMillis()
        return sendTime + 100 * 1000 < now
                && autoSend.lastActiveTime + 90 * 1000 < now
    }

    private fun sendTextOnly(helper: DbSending) {
        // Picks the first queued item that needs no upload, if there is one, so it can be sent
        // while another item's upload runs.
        val contId = helper.queryFirstOnlyText()
        if (contId <= 0) {
            return
        }
        sendDbItem(contId, helper.gid)
    }

    private fun sendDbItem(contId: Long, gid: Long) {
        // Uses its own database helper, so the caller's gid is passed in as a separate value.
        val helper = DbSending()
        val params: ArrayList<StringPair>
        try {
            params = helper.getParamPairs(contId)
            // When the item has no parameters, the method waits 1 s and returns. The item stays
            // queued and is picked up again by the next query.
            if (!T.isNonEmptyArrayList(params)) {
                Thread.sleep(1000)
                return
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            if (e.message != null) {
                logThread(e.message!!)
            }
            return
        } catch (e: InterruptedException) {
            e.printStackTrace()
            return
        }

        // gid and passport are added here, after the stored parameters. They are therefore part of
        // every request and of the list that postSendEvent reads.
        params.add(BasicStringPair("gid", gid.toString()))
        params.add(BasicStringPair("passport", AppUtils.getPassport()))

        // A negative server id means the item is not sent in this call, and it stays queued. Zero
        // means a new item and a positive id means a change to an existing one.
        val srvId = helper.getSrvID(contId)
        if (srvId < 0) {
            return
        }
        val type = helper.getType(contId)

        if (type == -1) {
            sendFolderItem(helper.gid, contId)
            return
        }

        var url: String? = null
        // A positive server id selects a modify path, which also adds id parameters to params.
        // Zero selects an add path.
        if (srvId > 0) {
            url = getModifyUrl(contId, params, srvId, type)
        } else {
            url = getAddUrl(contId, type)
        }

        // A type with no path returns without sending or failing the item, so it stays queued.
        if (null == url) {
            return
        }
        logThread("API: $url local=$contId")
        // A null reply from the request throws a NullPointerException here. The run loop catches
        // it and ends the pass.
        val retMsg = RequestServerUtil.request(url, params)!!
        handleApiResponse(contId, helper, params, srvId, type, retMsg, url)
    }

    private fun handleApiResponse(
        contId: Long,
        helper: DbSending,
        params: ArrayList<StringPair>,
        srvId: Long,
        type: Int,
        retMsg: String,
        url: String
    ) {

        // Defaults to code 999 with a generic message. Both are kept when the reply cannot be
        // parsed as JSON or has no errcode.
        var errCode = 999
        var errMsg = T.getString(R.string.XNW_AutoSend_2)
        if (T.isNotEmpty(errMsg)) {
            try {
                val json = JSONObject(retMsg)
                errCode = json.getInt("errcode")
                errMsg = json.optString("msg")
                // On success the reply is passed to ApiStarUtils, and the video info is saved
                // under the server id. A change uses the known srvId, while a new item uses the
                // wid from the reply.
                if (errCode == 0) {
                    ApiStarUtils.processBackground(json)
                    if (srvId > 0) {
                        publishVideoInfo(contId, helper, srvId)
                    } else {
                        publishVideoInfo(contId, helper, json.optLong("wid"))
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Code 100 from the server is handled as success, just like 0.
        if(errCode == 100) errCode = 0
        if (0 != errCode) {
            recordSendFailure(helper, contId, errCode, errMsg)
            logThread("API send failed ($errCode) $errMsg")
            // Code 200 is reported as a network problem without a toast. Every other failure shows
            // the message and files a caught-exception report with the path and the parameters,
            // with the passport left out.
            if (200 == errCode) {
                autoSend.reportNetwork()
            } else {
                ToastUtil.show(errMsg)
                CrashReport.postCatchedException(
                    IllegalStateException("auto send " + url
                            + " param=(" + joinParamPairs(params) + ")"
                            + " errcode=" + errCode + " " + errMsg + " srvID=" + srvId + " ")
                )
            }
        } else {
            logThread("API send OK! param=(" + joinParamPairs(params) + ")")
            helper.sent(contId)

            // A null count is treated as 1, so it drops to 0. A count of 3 becomes 2. postValue is
            // used because this runs off the main thread.
            val newCount = (autoSend.notifyCount.value ?: 1) - 1
            autoSend.notifyCount.postValue(newCount)
        }

        // Waits 1 s before posting events, which also spaces out requests when the loop sends the
        // next item.
        Thread.sleep(1000)

        // send Event
        postSendEvent(contId, params, srvId, type, errCode, errMsg)
    }

    private fun publishVideoInfo(contId: Long, helper: DbSending, srvId: Long) {
        // Only positive server ids are saved. A new item whose reply has no wid gives 0, and
        // nothing is saved.
        if (srvId > 0) {
            val videoInfo = helper.getVideoInfo(contId)
            if (videoInfo != null) {
                BlogVideoUtils.saveVideo(srvId, videoInfo)
            }
        }
    }

    private fun postSendEvent(
        contId: Long,
        params: java.util.ArrayList<StringPair>,
        srvId: Long,
        type: Int,
        errCode: Int,
        errMsg: String
    ) {
        // Each item type maps to the event its screens listen for. Types not listed fall back to a
        // broadcast carrying the local id, code and message.
        when (type) {
            1, 23, 24, 25 -> {
                EventBusUtils.post(
                    if (srvId > 0) {
                        // For post-like types the flag is 4 with the server id for a change, 1 for
                        // a new post that succeeded, and 2 with the local id for a new post that
                        // failed.
                        WeiboFlag(4, srvId, AutoSend.getTargetQid(params).toString())
                    } else if (errCode == 0) {
                        WeiboFlag(1, 0, AutoSend.getTargetQid(params).toString())
                    } else {
                        WeiboFlag(2, contId, AutoSend.getTargetQid(params).toString())
                    }
                )
                EventBusUtils.post(NormalCommentFlag(1, srvId, 0))
            }
            3 -> EventBusUtils.post(NoticeFlag(3, 0, AutoSend.getTargetQid(params)))
            4 -> postHomeworkRefresh(AutoSend.getTargetQid(params))
            6 -> EventBusUtils.post(NormalCommentFlag(1, srvId, 0))
            7 -> EventBusUtils.post(NormalCommentFlag(2, srvId, 0))
            12 -> {
                EventBusUtils.post(HomeworkFlag(3, srvId, AutoSend.getTargetQid(params)))
                postHomeworkRefresh(AutoSend.getTargetQid(params))
            }
            17 -> EventBusUtils.post(MaterialFlag(1, srvId, AutoSend.getTargetQid(params)))
            18 -> EventBusUtils.post(HomeworkFlag(6, srvId, AutoSend.getTargetQid(params)))
            19 -> {
                EventBusUtils.post(HomeworkFlag(4, srvId, AutoSend.getTargetQid(params)))
                postHomeworkRefresh(AutoSend.getTargetQid(params))
            }
            20 -> CommentEvent.getInstance().notifyChanged()
            21,
            22 ->  EventBusUtils.post(HomeworkFlag(6, srvId, AutoSend.getTargetQid(params)))
          else -> AutoSend.sendBroadcast2(contId, errCode, errMsg)
        }
    }


    /**
     * Adds the id parameters each path needs straight into params, so they also appear in the
     * joined log text. Types 18, 21 and 22 add no id. An unknown type logs the case and returns
     * null.
     */
    private fun getModifyUrl(
        contId: Long,
        params: ArrayList<StringPair>,
        srvId: Long,
        type: Int
    ): String? {
        val url: String?
        when (type) {
            1 -> {
                url = "/v1/weibo/modify_weibo"
                params.add(BasicStringPair("wid", srvId.toString()))
            }

            2 -> {
                url = "/v1/weibo/modify_quicklog"
                params.add(BasicStringPair("wid", srvId.toString()))
            }

            5 -> {
                url = "/v1/weibo/share_quicklog"
                params.add(BasicStringPair("wid", srvId.toString()))
            }

            6 -> {
                url = "/v1/weibo/add_comment"
                params.add(BasicStringPair("wid", srvId.toString()))
                params.add(BasicStringPair("rt_cid", srvId.toString()))
            }

            7 -> {
                url = "/v1/weibo/modify_comment"
                params.add(BasicStringPair("wid", srvId.toString()))
                params.add(BasicStringPair("cid", srvId.toString()))
            }

            8 -> {
                url = "/v4/weibo/forward_weibo"
                params.add(BasicStringPair("rt_wid", srvId.toString()))
            }

            9 -> {
                url = "/v1/weibo/add_draft"
                params.add(BasicStringPair("wid", srvId.toString()))
            }

            12 -> {
                url = "/v1/weibo/commit_work"
                params.add(BasicStringPair("wid", srvId.toString()))
            }

            13 -> {
                url = "/v1/weibo/modify_work"
                params.add(BasicStringPair("wid", srvId.toString()))
            }
            15 -> {
                url = "/v1/weibo/add_opus"
                params.add(BasicStringPair("wid", srvId.toString()))
            }
            16 -> {
                url = "/v1/weibo/modify_opus"
                params.add(BasicStringPair("wid", srvId.toString()))
            }
            19 -> {
                url = "/v1/weibo/modify_committed_work"
                params.add(BasicStringPair("wid", srvId.toString()))
            }
            21 -> url = "/v1/weibo/add_work_comment_score"
            18 -> url = "/v1/weibo/modify_work_comment_score"
            22 -> url = "/v1/weibo/add_work_comment_score"

            else -> {
                url = null
                logThread("requestServer delete error type=$type srvID=$srvId contId=$contId")
            }
        }
        return url
    }

    /**
     * New items send no server id; the reply carries it and is read as wid in handleApiResponse.
     * Any other type logs the case and returns null.
     */
    private fun getAddUrl(contId: Long, type: Int): String? {
        val url = when (type) {
            1 -> "/v1/weibo/add_weibo"
            2 -> "/v1/weibo/add_quicklog"
            3 -> "/v1/weibo/add_notify"
            4 -> "/v1/weibo/add_work"
            9 -> "/v1/weibo/add_draft"
            17 -> "/v1/weibo/add_material"
            20 -> "/v2/xcourse/comment_course"
            23 -> "/v1/record_course/add_weibo"
            24 -> "/v1/record_course/add_chapter_weibo"
            25 -> "/v1/online_activity/add_opus"
            else -> {
                logThread("requestServer delete error type=$type new contId=$contId")
                null
            }
        }
        return url
    }

    private fun postHomeworkRefresh(qunId: Long) {
        EventBusUtils.post(HomeworkFlag(2, 0, qunId))
    }

    /**
     * Used only in log and crash-report text. The output leaves out the passport value added in
     * sendDbItem.
     */
    private fun joinParamPairs(params: ArrayList<StringPair>): String {
        var str = ""
        for (pair in params) {
            if (pair.name == "passport") continue
            str += " " + pair.name + "=" + pair.value + " "
        }
        return str
    }

    private fun logThread(msg: String) {
        AutoSend.log("thread($id) $msg")
    }

    /**
     * Stores the failure code and message on the queued item, and also sends the same text to the
     * owner's exception report.
     */
    private fun recordSendFailure(
        helper: DbSending, contId: Long,
        err: Int, errMsg: String?
    ) {
        helper.sentFail(contId, err, errMsg)
        AutoSend.reportException("err=" + err + ", " + errMsg)
    }

    /**
     * Does the same as recordSendFailure, but writes to the folder queue table.
     */
    private fun recordFolderFailure(
        helper: DbSendToFolder, contId: Long, err: Int,
        errMsg: String?
    ) {
        helper.sentFail(contId, err, errMsg)
        AutoSend.reportException("err=" + err + ", " + errMsg)
    }

    /**
     * Sends a queued folder item, always to the add_weibo path, and records the result in the
     * folder queue table instead of the main one.
     */
    private fun sendFolderItem(gid: Long, contId: Long) {
        val helper = DbSendToFolder()
        val params: MutableList<StringPair>
        try {
            // Only IllegalArgumentException is caught. In that case the method returns and the
            // item stays queued.
            params = helper.getParamPairs(contId)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            if (e.localizedMessage != null) {
                logThread(e.localizedMessage!!)
            }
            return
        }

        params.add(BasicStringPair("gid", gid.toString()))
        params.add(BasicStringPair("passport", AppUtils.getPassport()))
        val url = "/v1/weibo/add_weibo"

        val retMsg = RequestServerUtil.request(url, params)
        // An empty reply keeps code 999 and the generic message, and code 100 again counts as
        // success.
        var errCode = 999
        var errMsg = T.getString(R.string.XNW_AutoSend_2)
        if (T.isNotEmpty(retMsg)) {
            try {
                val json = JSONObject(retMsg)
                errCode = json.getInt("errcode")
                errMsg = json.optString("msg")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if(errCode == 100) errCode = 0
        if (0 != errCode) {
            // Failure is recorded only in the folder table. Success marks the item sent and lowers
            // the shared pending count as in handleApiResponse.
            recordFolderFailure(helper, contId, errCode, errMsg)
        } else {
            helper.sent(contId)
            val newCount = (autoSend.notifyCount.value ?: 1)-1
            autoSend.notifyCount.postValue(newCount)

        }
        // the album screen waits for this to show the new pictures
        val result = Intent(Constants.ACTION_UPLOAD_RESULT)
        // The result broadcast goes out after both success and failure, carrying the final code
        // and message.
        result.putExtra("errcode", errCode)
        result.putExtra("msg", errMsg)
        Xnw.getInstance().sendBroadcast(result)
    }

    companion object {
        /**
         * Shared by every instance, so a start that comes too soon after any earlier pass is
         * turned away.
         */
        private val tooFastGuard = TooFastUtil()
    }
}
