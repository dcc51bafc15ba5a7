/*
 * Uploads a bean's image list and, when the upload is done, sends the file ids to the remark
 * prepare endpoint keyed by remark_id. The ProgressListener copies overall progress onto the bean
 * and posts it on the event bus. On completion it enqueues the request only if UpdateMediaManager
 * still reports the bean as uploading. matches selects this requester only for tags with scene
 * type 2.
 */
package com.drarotix.qun.activity.room.note.upload

import androidx.collection.ArrayMap
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.utils.eventbus.EventBusUtils

class UploadRequestPrepareImageListImpl : IUploadRequester<UrParam> {

    class ProgressListener(
        private val bean: UploadRequestBean,
        private val uploader: CdnUploader
    ) : IProgressListener {

        private val apiPath: String = "/v2/course/remark/prepare"

        override fun onProgress(percent: Int) {
            bean.progress = percent
            bean.state = 2
            EventBusUtils.post(bean)
        }

        /**
         * State is not changed here when the bean is no longer uploading. The image save listener
         * sets state 1 in that case.
         */
        override fun onCompleted() {
            bean.progress = 100

            if (UpdateMediaManager.isUploading(bean)) {
                bean.state = 3
                uploader.imageFileIds?.let { enqueueSave(bean, it) }
            }
            UpdateMediaManager.onTaskSucceeded(bean)
        }

        override fun onError(errorCode: Int, message: String) {
            bean.progress = 0
            UpdateMediaManager.onTaskAborted(bean)
            UpdateMediaManager.log("error $errorCode $message")
        }

        private fun enqueueSave(bean: UploadRequestBean, fileIds: ArrayMap<XImageData, ImageFileId?>) {
            val builder = ApiEnqueue.Builder(apiPath)
            builder.addLong("remark_id", bean.id)
            bean.imageList?.let {
                // The image JSON is always built with scene type 2, the only tag value that
                // matches accepts.
                builder.addString("datum_list", RequestImageParamUtils.buildImageJson(it, fileIds, 2))
            }
            ApiEnqueue.enqueueRequest(builder, ModifyMediaCallback(bean))
        }
    }

    override fun createUploader(bean: UploadRequestBean): CdnUploader? {
        // Returns null for a null or empty image list, so no upload starts.
        return bean.imageList?.let {
            if (it.isNotEmpty()) {
                val uploader = CdnUploader.createForImages(it)
                uploader.setProgressListener(ProgressListener(bean, uploader))
                return uploader
            }
            return null
        } ?: null
    }

    override fun matches(tag: UrParam, bean: UploadRequestBean): Boolean {
        tag.sceneType?.let {
            if (it == 2) {
                return true
            }
        }
        return false
    }
}
