/*
 * Tracks media upload tasks keyed by id plus scene type, starts a CdnUploader picked from an
 * ordered list of requesters, and records each task's lifecycle. Uploading and failed beans are
 * kept as JSON string sets in private SharedPreferences under per-user keys, with storedLists as
 * an in-memory cache in front of them. Succeeded beans, running uploaders and cached video file
 * ids live only in memory, so they are gone after a process restart. Upload listeners report back
 * through onTaskSucceeded, onTaskAborted and onTaskFailed, and save callbacks report through
 * onTaskCompleted, which posts the bean on the event bus. Only start and retryAll are
 * synchronized.
 */
package com.drarotix.qun.activity.room.note.upload

import android.content.Context
import android.util.Log
import android.util.SparseArray
import androidx.collection.ArrayMap
import androidx.core.util.valueIterator
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson
import java.util.Locale

object UpdateMediaManager {

    /**
     * Holds live uploaders by taskKeyOf. An entry is added in startTask and removed on success or
     * abort.
     */
    private val runningTasks by lazy { createRunningTasks() }

    private fun createRunningTasks(): SparseArray<CdnUploader> {
        return SparseArray()
    }

    /**
     * Holds beans whose upload finished, by task key. The find methods check it last, after the
     * persisted lists.
     */
    private val succeededBeans: SparseArray<UploadRequestBean> by lazy {
        createSucceededBeans()
    }

    private fun createSucceededBeans(): SparseArray<UploadRequestBean> {
        return SparseArray()
    }

    // 已提交到cdn的视频fileid与本地文件对应关系
    // key: 视频cdn的fileId, 大写
    // value: 本地文件
    private val videoFileIds by lazy { createVideoFileIds() }
    /**
     * Filled by cacheVideoFileId and checked first by resolveFileId.
     */
    private fun createVideoFileIds(): ArrayMap<String, String> {
        return ArrayMap()
    }

    /**
     * Caches persisted lists by storageKey, so preferences are parsed at most once for each list
     * and user key.
     */
    private val storedLists by lazy { createStoredLists() }
    private fun createStoredLists(): ArrayMap<String, MutableList<UploadRequestBean>> {
        return ArrayMap()
    }

    // 等待创建的任务
    private val pendingBeans: SparseArray<UploadRequestBean> by lazy { createPendingBeans() }

    private fun createPendingBeans(): SparseArray<UploadRequestBean> {
        return SparseArray()
    }

    /**
     * Order matters: createUploader uses the first requester whose matches returns true.
     */
    private val requesters = arrayListOf<IUploadRequester<UrParam>>(
        UploadRequestImageImpl(),
        UploadRequestVideoImpl(),
        // 草稿版
        UploadRequestPrepareImageListImpl(),
        // 草稿版封面
        UploadRequestCoverImageImpl()
    )

    /**
     * Returns null when no requester claims the bean's tag.
     */
    private fun createUploader(bean: UploadRequestBean): CdnUploader? {
        for (uploader in requesters) {
            if (uploader.matches(bean.toUrParam(), bean)) {
                return uploader.createUploader(bean)
            }
        }
        log("newCdnUploader null $bean")
        return null
    }

    /**
     * Records success and drops the live uploader and the persisted uploading entry. Any failed
     * entry is left in place.
     */
    fun onTaskSucceeded(bean: UploadRequestBean) {
        succeededBeans.put(taskKeyOf(bean), bean)
        runningTasks.remove(taskKeyOf(bean))
        removeUploading(bean.id, bean.sceneType)
        log("succ ${bean.id} ")
    }

    /**
     * If the map has an entry under the local file's key, the cdn id is stored uppercased and
     * mapped to the local path. For example, "ab12" is stored as "AB12", so resolveFileId's
     * uppercased lookup finds it whatever case the caller passes.
     */
    fun cacheVideoFileId(bean: UploadRequestBean, videoFileIdMap: ArrayMap<String, String>) {
        // 本地文件
        val local = bean.localVideo
        videoFileIdMap[CdnUploader.videoKey(local)]?.let {
            // 存大写
            this.videoFileIds.put(it.uppercase(Locale.ROOT), local)
        }
    }

    /**
     * Removes the first matching entry and always rewrites the list, even when nothing matched.
     */
    private fun removeFailed(id: Long, sceneType: Int?) {
        val beans = loadFailedList()
        val old = findByIdAndScene(beans, id, sceneType)
        if (old != null) {
            beans.remove(old)
        }
        saveFailedList(beans)
    }

    private fun removeSucceeded(id: Long, sceneType: Int?) {
        succeededBeans.remove(id.keyOf(sceneType))
    }

    private fun removeUploading(id: Long, sceneType: Int?) {
        val list = loadUploadingList()
        val old = findByIdAndScene(list, id, sceneType)
        if (old != null) {
            list.remove(old)
        }
        saveUploadingList(list)
    }

    /**
     * The failed list keeps at most one bean per id and scene. If one is already there, the older
     * object and its state are kept.
     */
    private fun moveToFailed(bean: UploadRequestBean) {
        removeUploading(bean.id, bean.sceneType)
        val failed = loadFailedList()
        val old = findByIdAndScene(failed, bean.id, bean.sceneType)

        if (old == null) {
            bean.state = 4
            failed.add(bean)
        }
        saveFailedList(failed)
    }

    private fun loadFailedList(): MutableList<UploadRequestBean> {
        return loadList("failed")
    }

    private fun saveFailedList(list: MutableList<UploadRequestBean>) {
        saveList("failed", list)
    }

    private fun loadUploadingList(): MutableList<UploadRequestBean> {
        return loadList("uploading")
    }

    /**
     * The cache keeps the caller's list object itself, and preferences get the whole set rewritten
     * with an asynchronous apply. Because storage is a Set, two beans that serialise to identical
     * JSON collapse into one entry.
     */
    private fun saveList(key: String, list: MutableList<UploadRequestBean>) {
        val stored = storedLists
        stored.put(key.storageKey(), list)
        val p = Xnw.getInstance().getSharedPreferences("xnw_note_upload", Context.MODE_PRIVATE)
        p.edit().apply {
            val strings = mutableSetOf<String>()
            list.forEach {
                strings.add(Xson().toJson2(it))
            }
            putStringSet(key.storageKey(), strings)
            apply()
        }
    }

    private fun saveUploadingList(list: MutableList<UploadRequestBean>) {
        saveList("uploading", list)
    }

    private fun hasFailedEntry(bean: UploadRequestBean): Boolean {
        return findByIdAndScene(loadFailedList(), bean.id, bean.sceneType) != null
    }

    /**
     * Always returns a fresh copy, so callers can change it freely until they call save. On the
     * first read, strings that don't parse are skipped, and a missing key yields an empty list,
     * which is cached too.
     */
    private fun loadList(fileName: String): MutableList<UploadRequestBean> {
        val result = mutableListOf<UploadRequestBean>()
        val inMemory = storedLists.get(fileName.storageKey())

        if (inMemory != null) {
            result.addAll(inMemory)
        } else {
            val p = Xnw.getInstance().getSharedPreferences("xnw_note_upload", Context.MODE_PRIVATE)
            p.getStringSet(fileName.storageKey(), null)?.forEach {
                Xson().fromJsonClass(it, UploadRequestBean::class.java)?.let { bean ->
                    result.add(bean)
                }
            }
            storedLists.put(fileName.storageKey(), result)
        }
        return result
    }

    fun isUploading(bean: UploadRequestBean): Boolean {
        return findByIdAndScene(loadUploadingList(), bean.id, bean.sceneType) != null
    }

    /**
     * Does nothing if a bean with the same id and scene is already listed as uploading, even when
     * no uploader is live for it. Only retryAll restarts such beans.
     */
    @Synchronized
    fun start(bean: UploadRequestBean) {
        log("start $bean")
        if (isUploading(bean)) {
            return
        }
        startTask(bean)
    }

    private fun startAll(tasks: List<UploadRequestBean>) {
        for (task in tasks) {
            startTask(task)
        }
    }

    /**
     * The bean is listed as uploading first, which also clears its failed entry, so it stays
     * listed even when no requester matches. State 2 is set only after start() returns.
     */
    private fun startTask(bean: UploadRequestBean) {
        addUploading(bean)
        val uploader = createUploader(bean)
        if (uploader != null) {
            val key = taskKeyOf(bean)
            runningTasks.put(key, uploader)
            uploader.start()
            bean.state = 2
        } else {
            log("startTask null $bean")
        }
    }

    /**
     * Stops the live uploader if there is one and clears both persisted lists. Succeeded entries
     * are not touched.
     */
    fun cancelTask(id: Long, sceneType: Int?) {
        val old = getUploader(id, sceneType)
        old?.stopUpload()
        removeUploading(id, sceneType)
        removeFailed(id, sceneType)
    }

    /**
     * Covers only scenes SCENE_FOR_11AA, SCENE_FOR_11AB and null, not TYPE_FOR_COVER.
     */
    fun cancelAllScenes(id: Long) {
        cancelTask(id, SCENE_FOR_11AA)
        cancelTask(id, SCENE_FOR_11AB)
        cancelTask(id, null)
    }

    fun addPending(bean: UploadRequestBean) {
        pendingBeans.append(taskKeyOf(bean), bean)
    }

    /**
     * Restarts uploading beans that have no live uploader, such as those restored from preferences
     * after a restart, and then every failed bean. running was loaded before startAll, and the
     * final save overwrites the list that addUploading wrote. For example, uploading [A] with no
     * runner and failed [B] ends as uploading [A, B] and failed [], with both started.
     */
    @Synchronized
    fun retryAll() {
        val running = loadUploadingList()
        val failed = loadFailedList()
        startAll(running.filter { getUploader(it.id, it.sceneType) == null })
        startAll(failed)
        for (item in failed) {
            item.state = 2
        }
        running.addAll(failed)
        saveUploadingList(running)
        failed.clear()
        saveFailedList(failed)
    }

    /**
     * Drops the uploader and the uploading entry, then records the failure. The removeUploading
     * inside moveToFailed then finds nothing.
     */
    fun onTaskAborted(bean: UploadRequestBean) {
        runningTasks.remove(taskKeyOf(bean))
        removeUploading(bean.id, bean.sceneType)
        onTaskFailed(bean)
    }

    /**
     * State is set after moveToFailed, so the posted bean shows 4 even when an older failed entry
     * was kept.
     */
    fun onTaskFailed(UploadRequestBean: UploadRequestBean) {
        moveToFailed(UploadRequestBean)
        UploadRequestBean.state = 4
        EventBusUtils.post(UploadRequestBean)
    }

    /**
     * Called after the save request succeeds. It clears both persisted lists but leaves
     * succeededBeans and runningTasks as they are.
     */
    fun onTaskCompleted(progress: UploadRequestBean) {
        removeUploading(progress.id, progress.sceneType)
        removeFailed(progress.id, progress.sceneType)
        EventBusUtils.post(progress)
    }

    /**
     * Does nothing if the bean is already listed. Otherwise it drops any failed entry for the same
     * id and scene before appending.
     */
    private fun addUploading(bean: UploadRequestBean) {
        if (isUploading(bean)) {
            log("addUploading already exist ${bean.id} ")
            return
        }
        if (hasFailedEntry(bean)) {
            removeFailed(bean.id, bean.sceneType)
        }
        val list = loadUploadingList()
        list.add(bean)
        saveUploadingList(list)
        log("addUploading id=${bean.id} scene=${bean.sceneType} ")
    }

    /**
     * Returns the first bean with this id, whatever its scene.
     */
    private fun findById(beans: MutableList<UploadRequestBean>, id: Long): UploadRequestBean? {
        beans.forEach {
            if (id == it.id) {
                return it
            }
        }
        return null
    }

    private fun findByIdAndScene(
        beans: MutableList<UploadRequestBean>,
        id: Long,
        sceneType: Int?
    ): UploadRequestBean? {
        beans.forEach {
            if (id == it.id && it.sceneType == sceneType) {
                return it
            }
        }
        return null
    }

    fun removeTask(id: Long, sceneType: Int?) {
        removeSucceeded(id, sceneType)
        removeUploading(id, sceneType)
        removeFailed(id, sceneType)
    }

    private fun getUploader(id: Long, sceneType: Int?): CdnUploader? {
        return runningTasks.get(id.keyOf(sceneType))
    }

    /**
     * Looks only in SCENE_FOR_11AB, the bean's default scene.
     */
    fun findBean(id: Long): UploadRequestBean? {
        return findBeanByScene(id, SCENE_FOR_11AB)
    }

    /**
     * Search order is uploading, then failed, then succeeded. The log shows only the first image
     * path.
     */
    fun findBeanByScene(id: Long, sceneType: Int?): UploadRequestBean? {
        val bean = findByIdAndScene(loadUploadingList(), id, sceneType)
            ?: (findByIdAndScene(loadFailedList(), id, sceneType)
                ?: getSucceeded(id, sceneType))
        bean?.imageList?.let { list ->
            if (list.isNotEmpty()) {
                log("findBean: id=$id scene=$sceneType image=${list.first().path} ")
            }
        }
        return bean
    }

    /**
     * The persisted lists match by id alone. Succeeded beans are checked only for scenes null,
     * SCENE_FOR_11AA and SCENE_FOR_11AB, in that order.
     */
    fun findBeanIgnoringScene(id: Long): UploadRequestBean? {
        val bean = (findById(loadUploadingList(), id)
            ?: findById(loadFailedList(), id))
            ?: (getSucceeded(id, null)
                ?: getSucceeded(id, SCENE_FOR_11AA)
                ?: getSucceeded(id, SCENE_FOR_11AB))

        bean?.imageList?.let { list ->
            if (list.isNotEmpty()) {
                log("findBeanIngoreScene: id=$id image=${list.first().path} ")
            }
        }
        return bean
    }

    private fun getSucceeded(id: Long, sceneType: Int?): UploadRequestBean? {
        return succeededBeans.get(id.keyOf(sceneType))
    }

    /**
     * The id is uppercased, then looked up in the cached map. Failing that, the method scans live
     * uploaders whose videoFileIds values contain it and returns the path built from that map's
     * first key. It returns "" when nothing matches.
     */
    fun resolveFileId(fileId: String): String {
        val up = fileId.uppercase(Locale.ROOT)
        videoFileIds[up]?.let { return it }
        // 实时计算
        runningTasks.valueIterator().forEach { value ->
            if (value.videoFileIds?.containsValue(up) == true) {
                val values = value.videoFileIds?.keys
                values?.let {
                    it.firstOrNull()?.let { f ->
                        return CdnUploader.getPathFromKey(f)
                    }
                }
            }
        }
        return ""
    }

    fun taskKeyOf(bean: UploadRequestBean): Int {
        return bean.id.keyOf(bean.sceneType)
    }

    // 每个id占8个位置, 没有sceneType时用7
    private fun Long.keyOf(sceneType: Int?): Int {
        // The id is truncated to Int. For example, id 5 gives 41 for scene 1, 43 for scene 3 and
        // 47 for null.
        return this.toInt() * 8 + (sceneType ?: 7)
    }

    /**
     * Suffixes the user key, so each account gets its own stored lists, such as "failed-" followed
     * by that key.
     */
    private fun String.storageKey() = "${this}-${OnlineData.userKey()}"

    /**
     * Logs only when AppLife enables it, writing to both logcat and SdLogUtils.
     */
    fun log(log: String) {
        if (!AppLife.getLogEnabled()) {
            return
        }
        Log.d("UpdatePM", "$log ")
        SdLogUtils.d("UpdatePM", "\r\n$log")
    }
}
