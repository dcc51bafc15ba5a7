/*
 * Shows a placeholder image note in the point list while its image uploads to the CDN, then
 * reports the upload result. startUpload builds a local Remark with a negative id and stores it
 * with the flag before starting the upload. While that Remark is set, updateList keeps it in
 * position order in the caller's list. ProgressListener passes completion or failure back through
 * handleUploadCompleted or handleUploadError, and both clear the stored state. Only one upload can
 * run at a time: a second startUpload is refused with a toast until the state is cleared.
 */
package com.drarotix.qun.activity.room.note.data

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.room.model.NoteDatum
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.RemarkBean
import com.drarotix.qun.activity.room.note.upload.RequestImageParamUtils
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ToastUtil
import java.lang.ref.WeakReference

class AddImageNoteHelper(private val callback: ICallback) {
    /**
     * flag and remark are set together in startUpload and cleared together in clearState; a
     * non-null remark means an upload is in flight.
     */
    private var flag: AddNoteFlag? = null
    private var remark: Remark? = null

    interface ICallback {
        fun onUploadCompleted(localPath: String, msec: Long, param: String)
        fun onUploadError(error: Int, message: String?)
    }

    fun startUpload(flag: AddNoteFlag) {
        // Refuses a new image while the previous upload has not finished or failed.
        if (this.remark != null) {
            ToastUtil.show(R.string.live_chat_send_tip)
            logImageMessage("add toast")
            return
        }

        val r = NoteDatum("image")
        // The negative id marks the placeholder as unsaved; for example, lessonMs 12000 gives id
        // -12000, which isUnsavedRemark matches.
        val id = -flag.lessonMs
        val uid = OnlineData.getUid().toInt()
        val remark = Remark(
            id = id,
            positionMs = flag.lessonMs,
            uid = uid,
            type = 8,
            contentType = "remark",
            isMy = 1,
            deleteMs = 0L,
            role = 101,
            remark = RemarkBean(0, 80, 0).apply {
                this.list = arrayListOf(r)
            }
        )
        // State is stored before start() so that listener callbacks find the flag when they
        // arrive.
        this.remark = remark
        this.flag = flag
        logImageMessage("add start ${flag.filePath}")
        val list = listOf(XImageData(flag.filePath))
        CdnUploader.createForImages(list).apply {
            // The listener keeps the uploader so onCompleted can read its imageFileIds.
            setProgressListener(ProgressListener(this@AddImageNoteHelper, list[0], this))
        }.start()
    }

    /**
     * Mutates the caller's list in place.
     */
    fun updateList(list: ArrayList<PositionMs>) {
        val size = list.size
        logImageMessage("updateList size=$size")
        // Strips every unsaved placeholder first, so repeated calls never leave duplicates or
        // stale placeholders behind.
        list.removeIf { point: PositionMs -> point.isUnsavedRemark }
        val r = remark
        if (r != null) {
            val max = list.size
            // Inserts the placeholder before the first item whose position is later. If none is
            // later, or the list is empty, it is appended at the end.
            var inserted = false
            for (i in 0 until max) {
                val ms = list[i]
                // The comparison is strict, so the placeholder goes after items at the same
                // position; for example, positions 1000, 3000, 5000 and a placeholder at 3000 put
                // it at index 2.
                if (ms.get() > r.positionMs) {
                    list.add(i, r)
                    logImageMessage("updateList add i=$i ")
                    inserted = true
                    break
                }
            }
            if (!inserted) {
                list.add(r)
                logImageMessage("updateList add end")
            }
        }
    }

    /**
     * Clearing remark lets the next startUpload pass its guard.
     */
    private fun clearState() {
        remark = null
        flag = null
    }

    private val PositionMs.isUnsavedRemark: Boolean
        get() = this is Remark && id < 0

    class ProgressListener(
        helper: AddImageNoteHelper,
        private val image: XImageData,
        private val cdnUploader: CdnUploader
    ) : IProgressListListener {

        /**
         * Held weakly so the uploader does not keep the helper alive; if the helper is collected,
         * results are dropped.
         */
        private val helperRef = WeakReference(helper)

        /**
         * Index, item and batch events are ignored; only overall progress, error and completion
         * are acted on.
         */
        override fun onIndexChanged(position: Int) {}

        override fun onProgress(progress: Int) {
            logImageMessage("onProgress $progress ${image.path}")
        }

        override fun onItemError(position: Int, error: Int, errorMessage: String) {}

        override fun onError(errorCode: Int, errorMsg: String) {
            logImageMessage("onError error=$errorCode $errorMsg ${image.path}")

            helperRef.get()?.handleUploadError(errorCode, errorMsg)
        }

        override fun onBatchProgress(items: Int, totalPos: Int) {}

        /**
         * With no file ids, state is only cleared and neither callback method runs.
         */
        override fun onCompleted() {
            logImageMessage("onCompleted ${image.path}")

            // 确保 imageFileIds 不为空
            cdnUploader.imageFileIds?.let { fileIds ->
                val imageParam = RequestImageParamUtils.buildImageJson(
                    listOf(image),
                    fileIds,
                    0
                )

                logImageMessage("onCompleted file param=$imageParam")

                // 安全调用宿主类的方法
                helperRef.get()?.handleUploadCompleted(imageParam)
            } ?: helperRef.get()?.clearState()
        }
    }

    /**
     * The callback receives the flag's raw lessonMs, and state is cleared only after the callback
     * returns.
     */
    private fun handleUploadCompleted(imageParam: String) {
        logImageMessage("onUploadCompleted imageParam=$imageParam")
        flag?.let { info ->
            callback.onUploadCompleted(info.filePath, info.lessonMs, imageParam)
        }
        clearState()
    }

    /**
     * State is cleared before the callback, so a retry started from onUploadError is not refused
     * by startUpload.
     */
    private fun handleUploadError(errorCode: Int, errorMsg: String?) {
        logImageMessage("onUploadError error=$errorCode $errorMsg ")
        clearState()
        callback.onUploadError(errorCode, errorMsg)
    }

    companion object {
        /**
         * Routes through AddNoteHelper.log, so these lines obey the same logging switch.
         */
        private fun logImageMessage(s: String) {
            AddNoteHelper.log(" ::image $s ")
        }
    }
}
