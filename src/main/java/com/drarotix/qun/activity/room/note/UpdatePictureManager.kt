/*
 * Tracks screenshot uploads for remarks and keeps, per account, a stored list of uploading entries
 * and a list of failed ones in SharedPreferences, each entry saved as a Gson JSON string.
 * startUpload records an entry as uploading, then runs a CdnUploader. When that upload completes,
 * ProgressListener sends the remark update request, and UpdateListener either clears the entry or
 * moves it to the failed list. createProgressList reads both stored lists to give each remark a
 * state, and resumeUploads restarts every stored entry. Running uploaders are kept in a set from
 * start until they complete or report an error.
 */
package com.drarotix.qun.activity.room.note

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.io.File
import org.json.JSONObject

object UpdatePictureManager {
    /**
     * Used as the Context for SharedPreferences and to reach the current activity for requests.
     */
    private val xnw = Xnw.getInstance()
    private val uploaders = mutableSetOf<CdnUploader>()

    /**
     * Read on every access, so lists are loaded and saved under whichever account is online at
     * call time.
     */
    private val accountId get() = OnlineData.getAccountId()

    /**
     * Returns one entry per remark, checking the uploading list before the failed list. Any
     * exception ends the loop and returns the entries built so far.
     */
    fun createProgressList(chapterId: String, remarkList: ArrayList<Remark>): List<UpdateProgress> {
        val list = mutableListOf<UpdateProgress>()
        try {
            val uploadList = loadUploading()
            val failedList = loadFailed()

            for (r in remarkList) {
                val p = UpdateProgress(r, "", chapterId)
                // Only remarks whose screenshot equals this fixed string are looked up in the
                // stored lists; every other remark is marked succeeded at once.
                if ("{A69E15D9-CA61-8C19-17A3-F90ACCA46757}" != p.remark.screenshot) {
                    p.state = UpdateProgress.STATE_SUCC
                    list.add(p)
                } else {
                    val id = r.id
                    val uploading = findById(uploadList, id)
                    if (uploading != null) {
                        p.local = uploading.local
                        // The restored entry supplies the local path; it shows as uploading only
                        // while isNeedUploadPicture reports work left, otherwise as succeeded.
                        p.state = if (p.isNeedUploadPicture()) UpdateProgress.STATE_UPLOADING else UpdateProgress.STATE_SUCC
                        list.add(p)
                    } else {
                        val failed = findById(failedList, id)
                        if (failed != null) {
                            p.local = failed.local
                            p.state = if (p.isNeedUploadPicture()) UpdateProgress.STATE_FAILED else UpdateProgress.STATE_SUCC
                            list.add(p)
                        } else {
                            // Found in neither stored list, so it still waits to be uploaded.
                            p.state = UpdateProgress.STATE_WAIT
                            list.add(p)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return list
    }

    /**
     * Matches on note2MyId as text when it is positive, otherwise on remark.id; an entry with
     * note2MyId 57 matches id "57", not its remark id.
     */
    private fun findById(list: List<UpdateProgress>, id: String): UpdateProgress? {
        return list.find {
            (if (it.note2MyId > 0) it.note2MyId.toString() else it.remark.id) == id
        }
    }
    private fun loadUploading(): MutableList<UpdateProgress> {
        return loadProgress(TAG_UPLOADING)
    }
    private fun loadFailed(): MutableList<UpdateProgress> {
        return loadProgress(TAG_FAILED)
    }
    /**
     * The key is the tag plus the account, such as "failed-12". Entries that parse to null or
     * whose local file is gone are left out, and the next save under that tag drops them from
     * storage.
     */
    private fun loadProgress(tag: String): MutableList<UpdateProgress> {
        val list = mutableListOf<UpdateProgress>()
        val spf = xnw.getSharedPreferences(UPDATE_REMARK_SP_NAME, Context.MODE_PRIVATE)
        val set = spf.getStringSet("$tag-$accountId", null)
        if (set != null) {
            for (json in set) {
                val p = Gson().fromJson(json, UpdateProgress::class.java)
                if (p != null && File(p.local).exists()) {
                    list.add(p)
                }
            }
        }
        return list
    }

    /**
     * Failed entries are restarted along with uploading ones, leaving the failed list empty and
     * all of them stored as uploading.
     */
    fun resumeUploads() {
        val uploadingList = loadUploading()
        val failedList = loadFailed()
        // The stored uploading list is emptied first, so each startUpload queues its entry again
        // and starts it.
        saveUploading(mutableListOf())
        startAll(uploadingList)
        // For each failed entry, enqueueUpload takes it out of the failed list and adds it to the
        // uploading list.
        startAll(failedList)
        for (p in failedList) {
            p.state = UpdateProgress.STATE_UPLOADING
        }
        // This save overwrites the list that enqueueUpload built, keeping the same entries but
        // with the failed ones now in STATE_UPLOADING.
        uploadingList.addAll(failedList)
        saveUploading(uploadingList)
        failedList.clear()
        saveFailed(failedList)
    }

    private fun startAll(list: List<UpdateProgress>) {
        for (p in list) {
            startUpload(p)
        }
    }

    /**
     * Writes to logcat and, with a leading line break, to SdLogUtils.
     */
    fun log(log: String) {
        Log.d("UpdatePM", log)
        SdLogUtils.d("UpdatePM", "\r\n$log")
    }
    /**
     * A remark already stored as uploading is skipped, so repeated calls start one uploader. The
     * entry is saved before the uploader starts, so resumeUploads can restart it after an
     * interruption.
     */
    fun startUpload(progress: UpdateProgress) {
        log("start ${progress.local} ${progress.remark.id}")
        if (isUploadingRemark(progress)) {
            return
        }
        enqueueUpload(progress)

        // Each uploader carries a single image, the entry's local file.
        val list = listOf(XImageData(progress.local))
        val uploader = CdnUploader.createForImages(list)
        uploaders.add(uploader)
        uploader.setProgressListener(ProgressListener(progress, uploader))
        uploader.start()
    }

    fun onUploadSucceeded(progress: UpdateProgress) {
        markSucceeded(progress)
    }

    /**
     * Repeats startUpload's duplicate check, then moves the entry from the failed list into the
     * uploading list.
     */
    private fun enqueueUpload(progress: UpdateProgress) {
        if (isUploadingRemark(progress)) {
            return
        }
        if (isFailed(progress)) {
            removeFailed(progress.remark)
        }
        val list = loadUploading()
        list.add(progress)
        saveUploading(list)
    }

    private fun isUploadingRemark(progress: UpdateProgress): Boolean {
        val id = progress.remark.id
        val list = loadUploading()
        val pro = findById(list, id)
        return pro != null
    }
    private fun isFailed(progress: UpdateProgress): Boolean {
        val id = progress.remark.id
        val list = loadFailed()

        val pro = findById(list, id)
        return pro != null
    }
    /**
     * Leaves the remark in neither list; if its screenshot still equals the fixed string,
     * createProgressList then shows it as waiting.
     */
    private fun markSucceeded(progress: UpdateProgress) {
        removeUploading(progress.remark)
        removeFailed(progress.remark)
    }
    /**
     * The load, remove and save cycle also drops, from storage, entries that loading filtered out.
     */
    private fun removeUploading(remark: Remark) {
        val list = loadUploading()
        val pro = findById(list, remark.id)
        if (pro != null) {
            list.remove(pro)
        }
        saveUploading(list)
    }

    private fun removeFailed(remark: Remark) {
        val list = loadFailed()
        val pro = findById(list, remark.id)
        if (pro != null) {
            list.remove(pro)
        }
        saveFailed(list)
    }

    /**
     * Stores the failure first, then posts the entry in STATE_FAILED on the event bus.
     */
    private fun markFailed(progress: UpdateProgress) {
        markAsFailed(progress)
        progress.state = UpdateProgress.STATE_FAILED
        EventBusUtils.post(progress)
    }

    /**
     * An entry already in the failed list is not added again, so repeated failures keep a single
     * entry.
     */
    private fun markAsFailed(progress: UpdateProgress) {
        removeUploading(progress.remark)
        val list = loadFailed()
        val f = findById(list, progress.remark.id)
        if (f == null) {
            progress.state = UpdateProgress.STATE_FAILED
            list.add(progress)
        }
        saveFailed(list)
    }

    private fun saveFailed(list: MutableList<UpdateProgress>) {
        saveProgress(TAG_FAILED, list)
    }

    private fun saveUploading(list: MutableList<UpdateProgress>) {
        saveProgress(TAG_UPLOADING, list)
    }
    /**
     * Entries with identical JSON collapse into one set element. The new set replaces the whole
     * stored value for the key.
     */
    private fun saveProgress(tag: String, list: MutableList<UpdateProgress>) {
        val spf = xnw.getSharedPreferences(UPDATE_REMARK_SP_NAME, Context.MODE_PRIVATE)
        val editor = spf.edit()
        val set = mutableSetOf<String>()
        for (p in list) {
            val json = Gson().toJson(p)
            set.add(json)
        }
        editor.putStringSet("$tag-$accountId", set)
        editor.apply()
    }

    private fun sendUpdateRequest(progress: UpdateProgress, file: ImageFileId) {
        val builder = ApiEnqueue.Builder("/v2/course/video/remark/update")
        builder.addParam("chapter_id", progress.chapterId)
        // Uses the same id rule as findById; the uploaded image's big path becomes the screenshot.
        builder.addParam("id", if (progress.note2MyId <= 0) progress.remark.id else progress.note2MyId.toString())
        builder.addParam("screenshot", file.big)
        builder.addParam("content", progress.remark.content)
        builder.addNumber("weight", progress.remark.weight)

        val act = xnw.currentActivity
        ApiWorkflow.request(act, builder, UpdateListener(progress), false)
    }

    class ProgressListener(private val progress: UpdateProgress, private val uploader: CdnUploader) :
        IProgressListener {

        override fun onProgress(percent: Int) {
        }

        /**
         * The update request goes out only while the entry is still stored as uploading. An empty
         * result map sends nothing and records no failure, so the entry stays in the uploading
         * list.
         */
        override fun onCompleted() {
            val map = uploader.getResultMap()
            if (map != null && map.values?.isNotEmpty() == true) {
                val file = map.values.elementAtOrNull(0)
                if (file != null) {
                    if (isUploadingRemark(progress)) {
                        sendUpdateRequest(progress, file)
                    }
                }
            }
            uploaders.remove(uploader)
            log("succ ${progress.local}")
        }

        /**
         * The entry moves from the uploading list to the failed list.
         */
        override fun onError(code: Int, msg: String) {
            uploaders.remove(uploader)

            markFailed(progress)
            log("error $code ${progress.local}")
        }
    }

    /**
     * A successful response clears the entry from both lists; a failed one runs the base handling,
     * then records the failure.
     */
    class UpdateListener(private val progress: UpdateProgress) : OnWorkflowListener() {

        override fun isWeak(): Boolean {
            return false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            markSucceeded(progress)
        }

        override fun onFailedInUiThread(obj: JSONObject?, code: Int, msg: String?) {
            super.onFailedInUiThread(obj, code, msg)
            markFailed(progress)
        }
    }
}
