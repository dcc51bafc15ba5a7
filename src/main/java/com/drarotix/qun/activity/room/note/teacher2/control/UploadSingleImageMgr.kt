/*
 * Wraps one CdnUploader for a single image and reports its progress, errors and result to an
 * OnImageProgressListener under a fixed key. start attaches the CDN listener and then begins the
 * upload, so no callback arrives before start. On completion it reports 99, waits a second on the
 * callback thread, reports 100, and then passes on a new ImageBean holding the file id and the
 * key.
 */
package com.drarotix.qun.activity.room.note.teacher2.control

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.teacher2.model.ImageBean
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.pojo.ImageFileId

class UploadSingleImageMgr(
    private val activity: BaseActivity,
    private val localImage: XImageData,
    private val key: Int,
    private val progressListener: ImageUploadSetMgr.OnImageProgressListener
) {
    private val uploader: CdnUploader = CdnUploader.create(
        arrayListOf(localImage),
        null,
        null,
        null
    )

    private val cdnListener: IProgressListener = object : IProgressListener {
        override fun onProgress(progress_percent: Int) {
            progressListener.onProgress(key, progress_percent)
        }

        override fun onError(errorCode: Int, errorReason: String) {
            progressListener.onImageError(key, errorCode, errorReason)
        }

        override fun onCompleted() {
            progressListener.onProgress(key, 99)
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                // ignored
            }
            progressListener.onProgress(key, 100)
            val ids = uploader.imageFileIds
            // The file id is looked up with the same XImageData instance that was handed to the
            // uploader. If there is no entry, imageFileId stays null.
            val fileId = ids?.get(localImage) as ImageFileId?
            val bean = ImageBean()
            bean.imageFileId = fileId
            bean.position = key
            bean.progress = 100
            bean.status = 3
            progressListener.onImageCompleted(key, bean)
        }
    }

    fun cancel() {
        // Stops the uploader, which affects only this one image.
        uploader.stopUpload()
    }

    fun start() {
        uploader.setProgressListener(cdnListener)
        uploader.start()
        uploader.isUploading
    }
}
