/*
 * Uploads one local video through a CdnUploader and relays events under a fixed key: progress
 * through onProgress, errors through onUploadResult, and the final VideoUploadBean through
 * onItemChanged. The listener is attached in start. On completion it reports 99, pauses a second
 * on the callback thread, then reports 100. A null videoBean gives the uploader a null path.
 */
package com.drarotix.qun.activity.room.note.teacher2.control

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.teacher2.model.VideoUploadBean
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener

class UploadSingleVideoMgr(
    private val activity: BaseActivity,
    private val videoBean: VideoUploadBean?,
    private val key: Int,
    private val progressListener: VideoUploadSetMgr.OnVideoProgressListener
) {
    private val uploader: CdnUploader = CdnUploader.create(
        null,
        null,
        videoBean?.localPath,
        null
    )

    private val cdnListener: IProgressListener = object : IProgressListener {
        override fun onProgress(progress_percent: Int) {
            progressListener.onProgress(key, progress_percent)
        }

        override fun onError(errorCode: Int, errorReason: String) {
            progressListener.onUploadResult(key, errorCode, errorReason)
        }

        override fun onCompleted() {
            progressListener.onProgress(key, 99)
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                // ignored
            }
            progressListener.onProgress(key, 100)
            // Result ids are read by two keys derived from the same local path. The video's key is
            // "video:" plus the path, and the thumbnail's key is CdnUploader.thumbKey of the path.
            // With a null path these become "video:null" and thumbKey of an empty string.
            val vkey = "video:" + getVideoBean()?.localPath
            val arrtibute = getVideoBean()?.localPath
            val thumbKey = CdnUploader.thumbKey(arrtibute ?: "")
            val fileIds = uploader.videoFileIds
            val videoFileId = fileIds?.get(vkey)
            val fileIds1 = uploader.videoFileIds
            val thumbFileId = fileIds1?.get(thumbKey)
            val bean = VideoUploadBean()
            bean.fileId = videoFileId
            // The thumbnail's file id is kept as the bean's remote path.
            bean.remotePath = thumbFileId
            bean.localPath = getVideoBean()?.localPath
            // The returned bean is new, carrying only the ids, the local path and the status. It
            // does not copy other fields from videoBean.
            bean.status = 3
            progressListener.onItemChanged(key, bean)
        }
    }

    fun getVideoBean(): VideoUploadBean? = videoBean

    fun cancel() {
        uploader.stopUpload()
    }

    fun start() {
        uploader.setProgressListener(cdnListener)
        uploader.start()
        uploader.isUploading
    }
}
