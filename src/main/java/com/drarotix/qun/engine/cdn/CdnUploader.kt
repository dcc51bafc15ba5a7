/*
 * Uploads a batch of pictures, audio files, at most one video and attachments through the
 * CdnUploadFile singleton, and collects the returned file ids into one map per kind. The
 * constructor builds one listener per item for each non-empty input. start() dispatches images,
 * audio, video and attachments in that order, and each listener records its own progress and
 * writes ids into the outer maps. Overall progress is a size-weighted average over all listeners.
 * The shared uploading flag decides whether the last completing listener reports onCompleted, or
 * whether start() reports it itself when nothing was left pending.
 */
package com.drarotix.qun.engine.cdn

import android.util.Log
import androidx.collection.ArrayMap
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.CdnUploadFile
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.iface.ICdnUploadListener
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.ValueUtil
import java.io.File
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Only the companion factories can build an instance, so inputs are fixed at construction and
 * every listener list is sized from them once.
 */
class CdnUploader private constructor(
    private val imageList: List<XImageData>?,
    private val audioList: List<String?>?,
    videoPath: String?,
    private val attachmentList: List<String?>?,
) {
    /**
     * Set whenever a real upload or rotate task is dispatched, and cleared when every item reaches
     * 100 or on stopUpload. start() does nothing while it is set.
     */
    private var uploading = false
    /**
     * Listener i belongs to imageList[i]. startImages and setBig both rely on that index match.
     */
    private var imageListeners: MutableList<ImageListener>? = null
    private var audioListeners: MutableList<AudioListener>? = null
    private var videoListeners: MutableList<SingleProgress>? = null
    private var attachmentListeners: MutableList<SingleProgress>? = null
    /**
     * Holds at most the single videoPath, so the only video index is 0.
     */
    private var videoList: List<String>? = null

    private var progressListener: IProgressListener? = null
    /**
     * Keyed by the picture object itself. The value is null for pictures whose hasApi() is true.
     */
    var imageFileIds: ArrayMap<XImageData, ImageFileId?>? = null
        private set
    var audioFileIds: ArrayMap<String?, String>? = null
        private set
    /**
     * Keys carry a "video:" or "thumb:" prefix built by videoKey and thumbKey, so one map holds
     * both the video id and its thumbnail id.
     */
    var videoFileIds: ArrayMap<String, String>? = null
        private set
    var attachmentFileIds: ArrayMap<String?, String>? = null
        private set

    /** The video results (video and thumbnail file ids by "video:"/"thumb:" key), null before any video upload. */
    fun getFileIdMap(): ArrayMap<String, String>? = videoFileIds

    /** The picture results by picture, null before any picture upload. */
    fun getImageFileIdMap(): ArrayMap<XImageData, ImageFileId?>? = imageFileIds

    /** Same as getImageFileIdMap. */
    fun getResultMap(): ArrayMap<XImageData, ImageFileId?>? = imageFileIds

    /**
     * Exposes the internal flag read-only, so callers cannot clear it without stopping the
     * uploads.
     */
    val isUploading: Boolean
        get() = uploading

    /**
     * Per-item state: size in bytes is the item's weight in computeProgress, and progress runs
     * 0..100. Only onUploadCompleted sets 100.
     */
    abstract inner class SingleProgress : ICdnUploadListener {
        /**
         * Stays 0 for items never measured, such as braced audio ids or already-uploaded images,
         * so those items add nothing to the weighted total.
         */
        var size = 0L
        var progress = 0
            private set

        /**
         * Marks the item done, then checks whether the whole batch is done. The check sits in
         * finally so completion is still evaluated if logging throws.
         */
        override fun onUploadCompleted(
            size: Long,
            middleId: String,
            smallId: String,
            rotateId: String,
        ) {
            try {
                this.progress = 100
                logMessage("onUploadCompleted >> ${formatProgress()} size=$size")
            } finally {
                // The uploading guard stops items that complete synchronously inside start(),
                // before any dispatch set the flag, from firing onCompleted early. In that case
                // start() reports it instead.
                if (uploading && allUploadsCompleted()) {
                    logMessage("onUploadCompleted >> All finished ! ")
                    uploading = false
                    progressListener?.onCompleted()
                }
            }
        }

        /**
         * Progress never goes backwards and is capped at 99. For example, 40 followed by a
         * callback of 30 stays 40, and a callback of 100 gives 99.
         */
        override fun onUploading(progress: Int) {
            // Real 100 is only reported by onUploadCompleted
            this.progress = min(max(this.progress, progress), 99)
            logMessage("onUploading >> ${formatProgress()} real progress=$progress")

            progressListener?.onProgress(computeProgress())
        }

        /**
         * Progress and the uploading flag stay as they are, so allUploadsCompleted stays false for
         * this batch until stopUpload clears the flag.
         */
        override fun onUploadError(code: Int) {
            val msg = getErrorText(code)
            logMessage("onUploadError >> ${formatProgress()} code=$code msg=$msg")

            progressListener?.onError(
                code,
                Xnw.getInstance().getText(R.string.XNW_WeiboItem_9).toString() + " " + code + " ) " + msg
            )
        }
    }

    /**
     * Also forwards per-item progress, completion and error to the listener when it is an
     * IProgressListListener, tagged with the picture index.
     */
    inner class ImageListener(private val index: Int) : SingleProgress(), ICdnUploadListener {
        override fun onUploadFileID(fileId: String) {
            logMessage("onUploadFileID >> ${formatProgress()} id=$fileId")
            // setBig asserts the map entry exists, so startImages must put an entry for this
            // picture before dispatching.
            setBig(index, fileId)
        }

        override fun onUploading(progress: Int) {
            super.onUploading(progress)
            if (progressListener is IProgressListListener) {
                (progressListener as IProgressListListener?)!!.onItemProgress(index, progress)
            }
        }

        /**
         * The rotated id replaces big first, so setMiddleAndSmall falls back to the rotated id.
         * Then super runs, so the ids are filled in before any onCompleted goes out.
         */
        override fun onUploadCompleted(
            size: Long,
            middleId: String,
            smallId: String,
            rotateId: String,
        ) {
            // A rotated copy replaces the big image id
            if (rotateId.isNotEmpty()) {
                setBig(index, rotateId)
            }
            setMiddleAndSmall(index, middleId, smallId)
            super.onUploadCompleted(size, middleId, smallId, rotateId)
            if (progressListener is IProgressListListener) {
                val progressListener1 = (progressListener as IProgressListListener?)
                progressListener1?.onItemCompleted(index)
            }
        }

        override fun onUploadError(code: Int) {
            super.onUploadError(code)
            if (progressListener is IProgressListListener) {
                (progressListener as IProgressListListener?)!!.onItemError(index, code, getErrorText(code))
            }
        }
    }

    /**
     * Stores the id under the audio path string taken from audioList at this index. Two equal
     * paths share one map entry.
     */
    inner class AudioListener(private val index: Int) : SingleProgress(), ICdnUploadListener {
        override fun onUploadFileID(fileId: String) {
            logMessage("onUploadFileID >> ${formatProgress()} $fileId")
            audioFileIds!![audioList!![index]] = fileId
        }
    }

    /**
     * The video id is stored upper-cased with Locale.ROOT under the "video:" key.
     */
    inner class VideoListener(private val index: Int) : SingleProgress(), ICdnUploadListener {
        override fun onUploadFileID(fileId: String) {
            logMessage("onUploadVideoID >> ${formatProgress()} $fileId")
            videoFileIds!![videoKey(videoList!![index])] = fileId.uppercase(Locale.ROOT)
        }

        override fun onUploadCompleted(
            size: Long,
            middleId: String,
            smallId: String,
            rotateId: String,
        ) {
            logMessage("onUploadVideo completed >> ${formatProgress()} $middleId")
            // On completion the middle id is stored as the thumbnail under the "thumb:" key of the
            // same path.
            videoFileIds!![thumbKey(videoList!![index])] = middleId
            super.onUploadCompleted(size, middleId, smallId, rotateId)
        }
    }

    /**
     * index refers to attachmentList itself, not to the listener list, so the id lands under the
     * correct path even when null paths were skipped.
     */
    inner class AttachmentListener(private val index: Int) : SingleProgress(), ICdnUploadListener {
        override fun onUploadFileID(fileId: String) {
            logMessage("onUploadFileID >> ${formatProgress()} $fileId")
            attachmentFileIds!![attachmentList!![index]] = fileId
        }
    }

    /**
     * Kinds with empty or null input keep null maps and listener lists. Every other method checks
     * for that before use.
     */
    init {
        if (ValueUtil.isNonEmptyList(imageList)) {
            imageFileIds = ArrayMap()
            imageListeners = ArrayList()
            for (i in imageList!!.indices) {
                imageListeners!!.add(ImageListener(i))
            }
        }
        if (ValueUtil.isNonEmptyList(audioList)) {
            audioFileIds = ArrayMap()
            audioListeners = ArrayList()
            for (i in audioList!!.indices) {
                audioListeners!!.add(AudioListener(i))
            }
        }
        if (!videoPath.isNullOrEmpty()) {
            videoFileIds = ArrayMap()
            videoList = listOf(videoPath)
            videoListeners = ArrayList()
            val progress = VideoListener(0)
            // The video size is measured here, while images and audio are measured at dispatch
            // time in their start methods.
            progress.size = getFileLength(videoPath)
            videoListeners!!.add(progress)
        }
        if (ValueUtil.isNonEmptyList(attachmentList)) {
            attachmentFileIds = ArrayMap()
            attachmentListeners = ArrayList()
            for (i in attachmentList!!.indices) {
                val progress = AttachmentListener(i)
                val path = attachmentList[i]
                // Null paths get no listener, so attachmentListeners can be shorter than
                // attachmentList, and startAttachments walks the listeners with its own counter.
                if (path != null) {
                    progress.size = getFileLength(path)
                    attachmentListeners!!.add(progress)
                }
            }
        }
    }

    /**
     * Callbacks use a null-safe call, so events raised while no listener is set are simply
     * dropped.
     */
    fun setProgressListener(listener: IProgressListener?) {
        progressListener = listener
    }

    /**
     * Null paths are skipped. A braced id counts as already uploaded: it maps to itself and its
     * listener completes at once with size weight 0.
     */
    private fun startAudio() {
        if (!ValueUtil.isNonEmptyList(audioList)) return
        val n = audioList!!.size
        for (i in 0 until n) {
            val path = audioList[i] ?: continue
            if (CqObjectUtils.isBracedId(path)) {
                audioFileIds!![path] = path
                audioListeners!![i].onUploadCompleted(1, "", "", "")
            } else {
                audioListeners!![i].size = getFileLength(path)
                CdnUploadFile.getInstance().uploadFile2("audio", path, audioListeners!![i])
                uploading = true
                logMessage(">> start audio $path")
            }
        }
    }

    /**
     * Each video is dispatched with the listener of the same index. With one path, that is always
     * index 0.
     */
    private fun startVideo() {
        if (!ValueUtil.isNonEmptyList(videoList)) {
            return
        }
        val n = videoList!!.size
        for (i in 0 until n) {
            val path = videoList!![i]
            CdnUploadFile.getInstance().uploadFile2("video", path, videoListeners!![i])
            uploading = true
            logMessage(">> start video $path")
        }
    }

    /**
     * Stops uploads by local path, including pictures that were only rotated or already on the
     * server.
     */
    private fun cancelImages() {
        if (!ValueUtil.isNonEmptyList(imageList)) {
            return
        }
        for (i in 0 until imageList!!.size) {
            val path = getImagePath(imageList[i])
            CdnUploadFile.getInstance().stopUpload(path)
        }
    }

    /**
     * Goes through computeProgress, so every log line with a percentage also writes the
     * computeProgress log line.
     */
    private fun formatProgress(): String {
        return computeProgress().toString() + "% "
    }

    private fun getImagePath(data: XImageData): String {
        return data.path
    }

    /**
     * True only when every existing listener is at 100. With no listeners at all it returns true,
     * which makes start() report completion right away.
     */
    private fun allUploadsCompleted(): Boolean {
        if (ValueUtil.isNonEmptyList(imageListeners)) {
            for (progress in imageListeners!!) {
                if (progress.progress < 100) {
                    return false
                }
            }
        }
        if (ValueUtil.isNonEmptyList(
                audioListeners
            )
        ) {
            for (progress in audioListeners!!) {
                if (progress.progress < 100) {
                    return false
                }
            }
        }
        if (ValueUtil.isNonEmptyList(
                videoListeners
            )
        ) {
            for (progress in videoListeners!!) {
                if (progress.progress < 100) {
                    return false
                }
            }
        }
        if (ValueUtil.isNonEmptyList(
                attachmentListeners
            )
        ) {
            for (progress in attachmentListeners!!) {
                if (progress.progress < 100) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Throws if the picture has no map entry. startImages puts an entry before each dispatch and
     * before its own direct callbacks.
     */
    private fun setBig(index: Int, big: String) {
        val mFileId: ImageFileId = imageFileIds!![imageList!![index]]!!
        mFileId.big = big
    }

    /**
     * Skips silently when the entry is null, as for hasApi pictures. An empty middle falls back to
     * big, and an empty small falls back to middle, so all-empty ids leave all three equal to big.
     */
    private fun setMiddleAndSmall(index: Int, middle: String?, small: String) {
        val mFileId: ImageFileId = imageFileIds!![imageList!![index]] ?: return
        mFileId.middle = if (ValueUtil.isNotEmpty(middle)) middle!! else mFileId.big
        mFileId.small = if (ValueUtil.isNotEmpty(small)) small else mFileId.middle
    }

    /**
     * Returns true while anything is still below 100, meaning completion will be reported later by
     * a listener.
     */
    private fun startUpload(): Boolean {
        logMessage(">> start all")
        startImages()
        startAudio()
        startVideo()
        startAttachments()
        return !allUploadsCompleted()
    }

    /**
     * Each picture takes one of four paths: hasApi, already completed from an earlier start,
     * already on the server, or a local upload.
     */
    private fun startImages() {
        if (!ValueUtil.isNonEmptyList(imageList)) {
            return
        }
        val n = imageList!!.size
        for (i in 0 until n) {
            val data = imageList[i]
            if (data.hasApi()) {
                imageFileIds!![data] = null
                imageListeners!![i].onUploadCompleted(1, "", "", "")
                continue
            }
            val imageFileId = imageFileIds!![data]
            // An entry completed by an earlier start() is reused without uploading again.
            if (imageFileId != null && imageFileId.isCompleted()) {
                imageListeners!![i].onUploadCompleted(1, "", "", "")
                continue
            }
            // A non-empty result means the picture already has a server file id, so the local file
            // is not uploaded.
            val json: String = CqObjectUtils.url2fileid(data.uploadFile)
            if (json.isNotEmpty()) {
                // Already on the server: only a rotated copy may be needed
                if (data.displayDegree == 0) {
                    // With no rotation, all three ids are the same id. The callbacks run the same
                    // bookkeeping as a real upload would.
                    imageFileIds!![data] = ImageFileId(json, json, json)
                    val listener = imageListeners!![i]
                    listener.onUploadFileID(json)
                    listener.onUploadCompleted(1, json, json, "")
                } else {
                    CdnUploadFile.getInstance().makeThumbnailTask(json, data.displayDegree, imageListeners!![i])
                    uploading = true
                    // The empty ImageFileId must be present before callbacks arrive, because
                    // setBig dereferences the map entry with !! and setMiddleAndSmall fills it in.
                    imageFileIds?.put(data, ImageFileId())
                    logMessage(">> start rotate image $json degree=${data.displayDegree}")
                }
                continue
            }
            // Local upload: the file length becomes this item's weight, and an empty entry is put
            // for setBig to fill.
            val photo: String = getImagePath(data)
            imageListeners!![i].size = getFileLength(photo)
            CdnUploadFile.getInstance().uploadImage(photo, data.displayDegree, imageListeners!![i])
            uploading = true
            imageFileIds?.put(data, ImageFileId())
            logMessage(">> start image $photo")
        }
    }

    /**
     * k advances only for non-null paths, matching the constructor, which added listeners only for
     * those paths.
     */
    private fun startAttachments() {
        if (!ValueUtil.isNonEmptyList(attachmentList)) {
            return
        }
        val n = attachmentList!!.size
        var k = 0
        for (i in 0 until n) {
            val path = attachmentList[i] ?: continue
            CdnUploadFile.getInstance().uploadFile2("", path, attachmentListeners!![k++])
            uploading = true
            logMessage(">> start attachment $path")
        }
    }

    /**
     * Does nothing unless uploading is set. Listener progress values are kept, and stops are sent
     * by path for every kind.
     */
    fun stopUpload() {
        logMessage(">> stop ")
        if (!uploading) return
        cancelImages()
        if (ValueUtil.isNonEmptyList(audioList)) {
            val n = audioList!!.size
            for (i in 0 until n) {
                audioList[i]?.let { CdnUploadFile.getInstance().stopUpload(it) }
            }
        }
        if (ValueUtil.isNonEmptyList(videoList)) {
            for (i in 0 until videoList!!.size) {
                CdnUploadFile.getInstance().stopUpload(videoList!![i])
            }
        }
        if (ValueUtil.isNonEmptyList(attachmentList)) {
            val n = attachmentList!!.size
            for (i in 0 until n) {
                attachmentList[i]?.let { CdnUploadFile.getInstance().stopUpload(it) }
            }
        }
        uploading = false
    }

    /**
     * Each item adds size times percent, and the sum is divided by the total size. For example,
     * 1000 bytes at 50 and 3000 bytes at 100 give 350000/4000 = 87. A total of 0 gives 0.
     */
    fun computeProgress(): Int {
        var size: Long = 0
        var uploadedSize: Long = 0
        var cnt = 0

        if (ValueUtil.isNonEmptyList(imageListeners)) {
            for (progress in imageListeners!!) {
                size += progress.size
                uploadedSize += progress.size * progress.progress
                cnt++
            }
        }
        if (ValueUtil.isNonEmptyList(audioListeners)) {
            for (progress in audioListeners!!) {
                size += progress.size
                uploadedSize += progress.size * progress.progress
                cnt++
            }
        }
        if (ValueUtil.isNonEmptyList(videoListeners)) {
            for (progress in videoListeners!!) {
                size += progress.size
                uploadedSize += progress.size * progress.progress
                cnt++
            }
        }
        if (ValueUtil.isNonEmptyList(attachmentListeners)) {
            for (progress in attachmentListeners!!) {
                size += progress.size
                uploadedSize += progress.size * progress.progress
                cnt++
            }
        }
        val result = if (size > 0) (uploadedSize / size).toInt() else 0
        logMessage("$result% : uploadedSize*100 $uploadedSize/total $size file count=$cnt")
        return result
    }

    /**
     * Refuses to restart while uploading.
     */
    fun start() {
        logMessage(">> start")
        if (uploading) {
            return
        }
        // startUpload returns false only when everything completed synchronously. Items that reached
        // 100 before uploading was set did not fire onCompleted, so onCompleted comes from
        // here instead.
        if (!startUpload()) {
            logMessage(">> end")
            progressListener?.onCompleted()
        }
    }

    companion object {

        /**
         * Maps each known code to a fixed index of the upload_file_error string array. Any other
         * code uses index 0.
         */
        private fun getErrorText(errorCode: Int): String {
            val xnw = Xnw.getInstance()
            val resource = xnw.resources
            val errorStrings = resource.getStringArray(R.array.upload_file_error)
            return when (errorCode) {
                -6 -> errorStrings[7]
                -5 -> errorStrings[6]
                -4 -> errorStrings[5]
                -3 -> errorStrings[4]
                -2 -> errorStrings[3]
                -1 -> errorStrings[2]
                1 -> errorStrings[1]
                -8 -> errorStrings[8]
                -10 -> errorStrings[9]

                else -> errorStrings[0]
            }
        }

        /**
         * Returns 0 for a missing path, a directory or a SecurityException, so such items carry no
         * weight.
         */
        private fun getFileLength(path: String): Long {
            try {
                val file = File(path)
                if (file.exists() && file.isFile) {
                    return file.length()
                }
            } catch (ex: SecurityException) {
                ex.printStackTrace()
            }
            return 0
        }

        /**
         * Each message goes both to logcat and to the SD log file.
         */
        private fun logMessage(msg: String) {
            Log.d("CdnUploader", msg)
            SdLogUtils.writeLog("CdnUploader", "\r\n $msg")
        }

        fun thumbKey(local: String): String {
            return "thumb:$local"
        }

        fun videoKey(local: String): String {
            return "video:$local"
        }

        /**
         * Drops the first six characters, which is the length of both "video:" and "thumb:". A key
         * shorter than six characters throws.
         */
        fun stripKeyPrefix(keyName: String): String {
            return keyName.substring(6)
        }

        /** Same as stripKeyPrefix: the local path of a "video:" / "thumb:" key. */
        fun getPathFromKey(keyName: String): String = stripKeyPrefix(keyName)

        /** Same as videoKey. */
        fun getVideoKey(local: String): String = videoKey(local)

        /** Same as thumbKey. */
        fun getThumbKey(local: String): String = thumbKey(local)

        /**
         * Builds an uploader that has only pictures, so every other kind stays null.
         */
        fun createForImages(imageList: List<XImageData>): CdnUploader {
            return CdnUploader(imageList, null, null, null)
        }

        /**
         * JvmStatic lets Java callers use CdnUploader.create without going through Companion.
         */
        @JvmStatic
        fun create(
            imageList: List<XImageData>?,
            audioList: List<String?>?,
            videoPath: String?,
            attachmentList: List<String?>?,
        ): CdnUploader {
            return CdnUploader(imageList, audioList, videoPath, attachmentList)
        }
    }
}
