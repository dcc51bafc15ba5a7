/*
 * Follows one CDN upload of a local image chosen as a virtual background. onUploadCompleted relies
 * on the id stored earlier by onUploadFileID: it copies the local file into the image cache under
 * that id, applies it through NeVirtualManager and reports back to the helper. On error it shows a
 * toast and reports a null id.
 */
package com.drarotix.qun.activity.room.live.virtual

import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.event.NeVirtualManager
import com.drarotix.qun.cache.CacheImages
import com.drarotix.qun.iface.ICdnUploadListener
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.ToastUtil

internal class MyUploadListener(private val local: String, private val helper: InsertImageHelper)
    : ICdnUploadListener {

    /**
     * Set by onUploadFileID; the id arguments passed to onUploadCompleted are not used.
     */
    private var uploadFileId = ""
    override fun onUploadCompleted(
        fileid: Long,
        middleId: String,
        smallId: String,
        rotateId: String
    ) {
        InsertImageHelper.log("onUploadCompleted local=$local ")
        val cachePath = CacheImages.getInstance().getImagePath(uploadFileId, false)
        if (cachePath != null) {
            InsertImageHelper.log("onUploadCompleted local=$local cache=$cachePath ")
            // Copying under the uploaded id lets later lookups find the image cached without
            // downloading it.
            SdCacheUtils.copyFile(local, cachePath, true)
            NeVirtualManager.run {
                setSourcePath(cachePath)
                open()
            }
        }
        helper.onUploadFinished(local, uploadFileId)
    }

    override fun onUploadError(err: Int) {
        ToastUtil.show(R.string.upload_fail)
        InsertImageHelper.log("onUploadError local=$local errorCode=$err ")
        // A null id tells the helper that the upload failed.
        helper.onUploadFinished(local, null)
    }

    override fun onUploading(progress: Int) {
        InsertImageHelper.log("onUploading local=$local progress=$progress ")
    }

    override fun onUploadFileID(fileId: String) {
        InsertImageHelper.log("onUploadFileID fileId=$fileId ")
        uploadFileId = fileId
    }
}
