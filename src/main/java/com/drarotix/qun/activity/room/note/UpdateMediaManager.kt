/*
 * Uploads note media for UploadRequestBean tasks to the CDN, then records each uploaded file on
 * the server through /v2/course/remark/save. Tasks move between an uploading list and a failed
 * list. Both lists are stored per user as JSON string sets in SharedPreferences and mirrored in
 * mCacheMap. startTask and resumeAllTasks reach startUpload, which lists the task, starts a
 * CdnUploader and attaches a ProgressListener. The listener's onCompleted starts the remark save,
 * and ModifyCallback then either drops the task or moves it to the failed list; task changes are
 * posted through EventBusUtils.
 */
package com.drarotix.qun.activity.room.note

import android.content.Context
import android.util.Log
import android.util.SparseArray
import androidx.collection.ArrayMap
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.engine.net.ApiCallback
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson
import java.io.File
import org.json.JSONException
import org.json.JSONStringer

/**
 * 上传媒体文件类
 */
object UpdateMediaManager {
    /**
     * Reloaded through loadList on every access, so each use gets its own list, and changes are
     * kept only after saveFailedList.
     */
    private val failedList: MutableList<UploadRequestBean>
        get() {
            return loadList("failed")
        }
    /**
     * Holds tasks whose CDN upload finished while they were still listed as uploading, keyed by
     * the id narrowed to Int. They stay here after the remark save until removeTask.
     */
    private val mSuccArray: SparseArray<UploadRequestBean> by lazy {
        SparseArray()
    }
    /**
     * Maps an uppercased CDN video file id to the task's local path; it is filled in
     * saveVideoRemark and read by getRemoteFileId.
     */
    private val mSuccVideoMap: ArrayMap<String, String> by lazy {
        ArrayMap()
    }
    /**
     * Keeps an in-memory copy of each persisted list, keyed by keyFor(scene).
     */
    private val mCacheMap: ArrayMap<String, MutableList<UploadRequestBean>> by lazy {
        ArrayMap()
    }
    private val mIdleList: SparseArray<UploadRequestBean> by lazy {
        SparseArray()
    }
    private val uploaderMap: ArrayMap<Long, CdnUploader> by lazy {
        ArrayMap()
    }
    private val uploadingList: MutableList<UploadRequestBean>
        get() {
            return loadList("uploading")
        }

    /**
     * 添加到即将上传的地方
     * @param task 即将上传的Bean
     */
    fun addIdleTask(task: UploadRequestBean) {
        mIdleList.append(task.id.toInt(), task)
    }


    @Synchronized
    fun startTask(bean: UploadRequestBean) {
        logDebug("start " + bean.id)
        // A task already in the uploading list is ignored, so a repeated start does not create a
        // second uploader.
        if (isInUploadingList(bean)) {
            return
        }
        startUpload(bean)
    }

    /**
     * The argument is matched as a task id, because uploaderMap and both lists are keyed by
     * UploadRequestBean.id.
     */
    fun cancelUpload(chapterId: Long) {
        val uploader = getUploader(chapterId)
        uploader?.stopUpload()
        removeFromUploading(chapterId)
        removeFromFailed(chapterId)
    }

    private fun getUploader(id: Long): CdnUploader? {
        return uploaderMap[id]
    }

    private fun getSuccTask(id: Long): UploadRequestBean? {
        return mSuccArray[id.toInt()]
    }

    /**
     * Searches the uploading list, then the failed list, then the succeeded tasks held in memory,
     * and returns the first match or null.
     */
    fun findTask(id: Long): UploadRequestBean? {
        var task = findTaskById(uploadingList, id)
        if (task == null) {
            task = findTaskById(failedList, id)
            if (task == null) {
                task = getSuccTask(id)
            }
        }
        return task
    }

    /**
     * The argument is uppercased and looked up as a CDN file id, which returns the stored local
     * path. Otherwise, the first live uploader whose file-id map contains it gives the path from
     * that map's first key. An empty string means nothing matched.
     */
    fun getRemoteFileId(localFileId: String): String {
        val upperFileId = localFileId.uppercase()
        mSuccVideoMap[upperFileId]?.let {
            return it
        }
        for (uploader in uploaderMap.values) {
            if (uploader.getFileIdMap()?.containsValue(upperFileId) == true) {
                uploader.getFileIdMap()?.keys?.firstOrNull()?.let {
                    return CdnUploader.getPathFromKey(it)
                }
                break
            }
        }
        return ""
    }

    @Synchronized
    fun resumeAllTasks() {
        // For example, uploading [A] and failed [B] end as uploading [A, B], both in
        // STATE_UPLOADING, with an empty failed list.
        val uploading = uploadingList
        val failed = failedList
        // Tasks already listed pass through enqueue unchanged but still get a new uploader. Failed
        // tasks are moved into the uploading list by enqueue.
        startAll(uploading)
        startAll(failed)
        for (task in failed) {
            task.state = STATE_UPLOADING
        }
        uploading.addAll(failed)
        saveUploadingList(uploading)
        failed.clear()
        saveFailedList(failed)
    }

    fun removeTask(id: Long) {
        mSuccArray.delete(id.toInt())
        removeFromUploading(id)
        removeFromFailed(id)
    }

    private fun createUploader(bean: UploadRequestBean): CdnUploader {
        // Videos and images use different CdnUploader factories. An image task uploads its one
        // local file as a one-item list.
        return if (bean.isVideo()) {
            CdnUploader.create(null, null, bean.local, null)
        } else {
            CdnUploader.createForImages(listOf(XImageData(bean.local)))
        }
    }


    private fun isInFailedList(task: UploadRequestBean): Boolean {
        return findTaskById(failedList, task.id) != null
    }

    private fun isInUploadingList(task: UploadRequestBean): Boolean {
        return findTaskById(uploadingList, task.id) != null
    }

    private fun findTaskById(
        list: MutableList<UploadRequestBean>,
        id: Long
    ): UploadRequestBean? {
        for (task in list) {
            if (id == task.id) {
                return task
            }
        }
        return null
    }

    private fun startAll(list: MutableList<UploadRequestBean>) {
        for (task in list) {
            startUpload(task)
        }
    }

    private fun loadList(
        scene: String,
    ): MutableList<UploadRequestBean> {
        val list = ArrayList<UploadRequestBean>()
        // A cache hit returns a fresh copy, so callers must pass their list to saveList for
        // changes to be kept.
        val cachedList = mCacheMap[keyFor(scene)]
        if (cachedList != null) {
            list.addAll(cachedList)
            return list
        }
        val pref = Xnw.getAppContext()
            .getSharedPreferences(Share_Tag, Context.MODE_PRIVATE)
        val set = pref.getStringSet(keyFor(scene), null)
        if (set != null) {
            for (json in set) {
                var task = Xson().fromJson(json, UploadRequestBean::class.java)
                if (task != null) {
                    list.add(task)
                }
            }
        }
        mCacheMap[keyFor(scene)] = list
        return list
    }

    /**
     * Lists are stored per user: for a user id of 42, the failed list is stored under failed-42.
     */
    private fun keyFor(scene: String) = "$scene-${OnlineData.getUserId()}"

    private fun saveList(
        scene: String,
        list: MutableList<UploadRequestBean>
    ) {
        // The cache is updated first because apply writes to disk asynchronously, so later
        // loadList calls see the new list at once.
        mCacheMap[keyFor(scene)] = list
        val pref = Xnw.getAppContext()
            .getSharedPreferences(Share_Tag, Context.MODE_PRIVATE)
        val editor = pref.edit()
        val set = LinkedHashSet<String>()
        for (task in list) {
            set.add(Xson().toJson(task))
        }
        editor.putStringSet(keyFor(scene), set)
        editor.apply()
    }

    private fun saveUploadingList(list: MutableList<UploadRequestBean>) {
        saveList("uploading", list)
    }

    private fun saveFailedList(list: MutableList<UploadRequestBean>) {
        saveList("failed", list)
    }

    private fun removeFromUploading(taskId: Long) {
        val list = uploadingList
        val task = findTaskById(list, taskId)
        if (task != null) {
            list.remove(task)
        }
        saveUploadingList(list)
    }

    private fun removeFromFailed(taskId: Long) {
        val list = failedList
        val task = findTaskById(list, taskId)
        if (task != null) {
            list.remove(task)
        }
        saveFailedList(list)
    }

    /**
     * Keeps a task in at most one list: it is skipped when it is already uploading, and it is
     * taken out of the failed list before being added.
     */
    private fun enqueue(task: UploadRequestBean) {
        if (isInUploadingList(task)) {
            return
        }
        if (isInFailedList(task)) {
            removeFromFailed(task.id)
        }
        val list = uploadingList
        list.add(task)
        saveUploadingList(list)
    }

    private fun startUpload(task: UploadRequestBean) {
        // Listing the task before the upload starts lets ProgressListener.onCompleted find it
        // through isInUploadingList.
        enqueue(task)
        val uploader = createUploader(task)
        uploaderMap[task.id] = uploader
        uploader.setProgressListener(ProgressListener(task, uploader))
        uploader.start()
        task.state = STATE_UPLOADING
    }

    private fun moveToFailed(task: UploadRequestBean) {
        removeFromUploading(task.id)
        val list = failedList
        // The state is set to failed only when the task is newly added, so markAsFailed sets it
        // again for tasks that were already there.
        if (findTaskById(list, task.id) == null) {
            task.state = STATE_FAILED
            list.add(task)
        }
        saveFailedList(list)
    }

    private fun markAsFailed(task: UploadRequestBean) {
        moveToFailed(task)
        task.state = STATE_FAILED
        EventBusUtils.post(task)
    }

    private fun discardTask(task: UploadRequestBean) {
        // Runs after a successful remark save. The task leaves both lists but stays in mSuccArray,
        // so findTask can still return it.
        removeFromUploading(task.id)
        removeFromFailed(task.id)
        EventBusUtils.post(task)
    }

    fun logDebug(log: String) {
        if (!AppLife.isLogEnabled()) {
            return
        }
        Log.d(TAG, log)
        SdLogUtils.d(TAG, "\r\n${log}")
    }

    /**
     * Handles the outcome of a remark save. A parsed response discards the task, and the
     * error-toast hook marks it failed; onRetry is empty, so nothing is retried here.
     */
    class ModifyCallback(private val task: UploadRequestBean) :
        ApiCallback(false, false, null) {
        override fun onDataParsed(resp: String) {
            super.onDataParsed(resp)
            discardTask(task)
        }

        override fun showErrorToast() {
            super.showErrorToast()
            markAsFailed(task)
        }

        override fun onRetry() {}
    }

    class ProgressListener(
        private val bean: UploadRequestBean,
        private val uploader: CdnUploader
    ) : IProgressListener {

        override fun onCompleted() {
            bean.progress = 100
            // A task still listed as uploading moves to STATE_SAVING, is kept in mSuccArray and
            // starts the remark save. A task no longer listed, for example after cancelUpload,
            // ends as STATE_READY_TO_SAVE.
            if (isInUploadingList(bean)) {
                bean.state = STATE_SAVING
                mSuccArray.put(bean.id.toInt(), bean)
                if (bean.isVideo()) {
                    uploader.getFileIdMap()?.let { saveVideoRemark(bean, it) }
                } else {
                    // Only the first image file id is used. An empty map skips the save and leaves
                    // the task in STATE_SAVING.
                    uploader.getImageFileIdMap()?.values?.elementAtOrNull(0)?.let { saveImageRemark(bean, it) }
                }
            }
            if (bean.state != STATE_SAVING) {
                bean.state = STATE_READY_TO_SAVE
            }
            // The uploader and the uploading entry are dropped in both cases; the server outcome
            // is reported later through ModifyCallback.
            uploaderMap.remove(bean.id)
            removeFromUploading(bean.id)
            logDebug("succ " + bean.local)
        }

        override fun onError(code: Int, message: String) {
            bean.progress = 0
            uploaderMap.remove(bean.id)
            removeFromUploading(bean.id)
            markAsFailed(bean)
            logDebug("error " + code + " " + message)
        }

        override fun onProgress(progress: Int) {
            bean.progress = progress
            bean.state = STATE_UPLOADING
            EventBusUtils.post(bean)
        }
    }

    /**
     * 保存视频媒体
     * @param task [com.drarotix.qun.activity.room.note.UploadRequestBean]
     * @param map
     */
    private fun saveVideoRemark(
        task: UploadRequestBean,
        map: ArrayMap<String, String>
    ) {
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.putLong("chapter_id", task.chapterId)
        builder.putLong("id", task.id)
        val local = task.local
        builder.putString("datum_list", buildVideoDatum(local, map, task.autoPlay))
        // The mapping is recorded before the request is sent, so getRemoteFileId can resolve it
        // even if the save later fails.
        val fileId = map[CdnUploader.getVideoKey(local)]
        if (fileId != null) {
            mSuccVideoMap[fileId.uppercase()] = local
        }
        ApiEnqueue.enqueue(builder, ModifyCallback(task))
    }

    /**
     * 保存图片媒体
     * @param task [com.drarotix.qun.activity.room.note.UploadRequestBean]
     * @param imageFileId [com.drarotix.qun.pojo.ImageFileId]
     */
    private fun saveImageRemark(
        task: UploadRequestBean,
        imageFileId: ImageFileId
    ) {
        val builder = ApiEnqueue.Builder("/v2/course/remark/save")
        builder.putLong("chapter_id", task.chapterId)
        builder.putLong("id", task.id)
        val local = task.local
        builder.putString("datum_list", buildImageDatum(local, imageFileId))
        ApiEnqueue.enqueue(builder, ModifyCallback(task))
    }

    /**
     * Produces a one-element JSON array holding a video object with duration, size, file id, name,
     * thumb and auto_play. A missing video or thumb key becomes an empty string, and a missing
     * file gives a size of 0.
     */
    private fun buildVideoDatum(
        local: String,
        fileIdMap: ArrayMap<String, String>,
        autoPlay: Int
    ): String {
        val stringer = JSONStringer()
        val file = File(local)
        try {
            stringer.array()
            stringer.`object`()
            stringer.key("type").value("video")
            stringer.key("duration").value(MediaUtil.getMediaDuration(local))
            stringer.key("filesize").value(file.length())
            stringer.key("fileid").value(
                fileIdMap[CdnUploader.getVideoKey(local)] ?: ""
            )
            stringer.key("filename").value(file.name)
            stringer.key("thumb").value(
                fileIdMap[CdnUploader.getThumbKey(local)] ?: ""
            )
            stringer.key("auto_play").value(autoPlay)
            stringer.endObject()
            stringer.endArray()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return stringer.toString()
    }

    /**
     * Also produces a one-element array. The filename gets .png appended, so photo.jpg is sent as
     * photo.jpg.png, and fileid comes from the ImageFileId big field.
     */
    private fun buildImageDatum(local: String, fileId: ImageFileId): String {
        val stringer = JSONStringer()
        val file = File(local)
        try {
            stringer.array()
            stringer.`object`()
            stringer.key("type").value("image")
            stringer.key("filesize").value(file.length())
            stringer.key("fileid").value(fileId.big)
            stringer.key("filename").value(file.name + ".png")
            stringer.endObject()
            stringer.endArray()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return stringer.toString()
    }
}
