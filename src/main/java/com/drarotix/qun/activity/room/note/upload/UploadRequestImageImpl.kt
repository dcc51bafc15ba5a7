/*
 * Uploads a bean's image list through a CdnUploader and, once the batch finishes, saves the
 * resulting file ids with the remark save request. createUploader builds the uploader and gives it
 * a ProgressListener that holds both the bean and the uploader. That listener records per-image
 * and overall progress on the bean and posts the bean on the event bus. On completion it asks
 * UpdateMediaManager whether the bean is still uploading before it enqueues the save. matches
 * picks this requester for non-video beans whose tag scene type is null, 0 or 1.
 */
package com.drarotix.qun.activity.room.note.upload

import androidx.collection.ArrayMap
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListListener
import com.drarotix.qun.utils.eventbus.EventBusUtils

class UploadRequestImageImpl : IUploadRequester<UrParam> {

    /**
     * Receives callbacks for one bean's batch, and keeps the uploader so it can read imageFileIds
     * once the batch completes.
     */
    class ProgressListener(
        private val bean: UploadRequestBean,
        private val uploader: CdnUploader
    ) : IProgressListListener {

        private val apiPath: String = "/v2/course/remark/save"

        override fun onBatchProgress(items: Int, totalPos: Int) {}

        override fun onIndexChanged(position: Int) {}

        override fun onItemProgress(index: Int, progress: Int) {
            bean.putImageProgress(index, progress)
        }

        override fun onItemCompleted(index: Int) {
            // A finished item is stored with progress 100.
            bean.putImageProgress(index, 100)
        }

        // A failed item is marked with -1
        override fun onItemError(index: Int, errorCode: Int, message: String) {
            bean.putImageProgress(index, -1)
        }

        override fun onProgress(totalPercent: Int) {
            bean.progress = totalPercent
            bean.state = 2
            EventBusUtils.post(bean)
        }

        override fun onCompleted() {
            bean.progress = 100

            // The save is sent only while the manager still counts the bean as uploading. State 3
            // is set there even when imageFileIds is null, and in that case the later state 1
            // branch is skipped.
            if (UpdateMediaManager.isUploading(bean)) {
                bean.state = 3
                uploader.imageFileIds?.let { enqueueSave(bean, it) }
            }
            if (bean.state != 3) {
                bean.state = 1
            }
            UpdateMediaManager.onTaskSucceeded(bean)
        }

        override fun onError(errorCode: Int, message: String) {
            bean.progress = 0
            UpdateMediaManager.onTaskAborted(bean)
            UpdateMediaManager.log("error $errorCode $message")
        }

        private fun enqueueSave(bean: UploadRequestBean, fileIds: ArrayMap<XImageData, ImageFileId?>) {
            // Nothing is sent for a null or empty image list, and datum_scene_type is added only
            // when the bean has a scene type.
            bean.imageList?.takeIf { it.isNotEmpty() }?.also { items ->
                val builder = ApiEnqueue.Builder(apiPath)
                builder.addLong("chapter_id", bean.chapterId)
                builder.addLong("id", bean.id)
                builder.addString("datum_list", RequestImageParamUtils.buildImageJson(items, fileIds, bean.sceneType))
                bean.sceneType?.let {
                    builder.addInt("datum_scene_type", it)
                }
                ApiEnqueue.enqueueRequest(builder, ModifyMediaCallback(bean))
            }
        }
    }

    override fun createUploader(bean: UploadRequestBean): CdnUploader? {
        return bean.imageList?.let {
            val uploader = CdnUploader.createForImages(it)
            uploader.setProgressListener(ProgressListener(bean, uploader))
            return uploader
        } ?: null
    }

    /**
     * A null scene type passes this check, so only the video flag decides. For example, sceneType
     * 2 returns false before the video check is reached.
     */
    override fun matches(tag: UrParam, bean: UploadRequestBean): Boolean {
        tag.sceneType?.let {
            if (it != 0 && it != 1) {
                return false
            }
        }
        return !bean.isVideo()
    }
}
