/*
 * Handles cover-image uploads. It claims beans whose scene type equals TYPE_FOR_COVER and builds
 * an image CdnUploader from the bean's image list. Its listener copies progress into the bean and
 * posts it. When the upload completes while the bean is still listed as uploading, the first
 * returned file id is sent to the save endpoint, and ModifyMediaCallback later reports completion
 * or failure to UpdateMediaManager.
 */
package com.drarotix.qun.activity.room.note.upload

import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.utils.eventbus.EventBusUtils

class UploadRequestCoverImageImpl : IUploadRequester<UrParam> {
    override fun matches(tag: UrParam, bean: UploadRequestBean): Boolean {
        val sceneType = tag.sceneType
        // Only the tag's scene type is checked; the bean argument is ignored.
        return sceneType != null && sceneType == TYPE_FOR_COVER
    }

    /**
     * Returns null when the bean has no image list. startTask then just logs it.
     */
    override fun createUploader(bean: UploadRequestBean): CdnUploader? {
        return bean.imageList?.let {
            CdnUploader.createForImages(it).apply {
                setProgressListener(ProgressListener(bean, this))
            }
        }
    }

    class ProgressListener(
        private val bean: UploadRequestBean,
        private val uploader: CdnUploader
    ) : IProgressListener {
        override fun onProgress(pct: Int) {
            bean.apply {
                progress = pct
                state = 2
            }
            // post进度
            EventBusUtils.post(bean)
        }

        override fun onCompleted() {
            bean.apply {
                progress = 100
                // Only a bean still listed as uploading gets state 3 and a save request. A task
                // cancelled before completion skips the save and ends with state 1.
                if (UpdateMediaManager.isUploading(bean)) {
                    state = 3
                    uploader.imageFileIds?.let {
                        // Only the first file id is used as the cover.
                        it.valueAt(0)?.apply {
                            sendSaveRequest(bean, this)
                        }
                    }
                }
                // A bean that was not saved is marked 1, and both cases are then recorded as
                // succeeded in the manager.
                if (state != 3) {
                    state = 1
                }
            }
            UpdateMediaManager.onTaskSucceeded(bean)
        }

        /**
         * Progress is reset. onTaskAborted moves the bean to the failed list and posts it with
         * state 4.
         */
        override fun onError(code: Int, msg: String) {
            bean.progress = 0
            UpdateMediaManager.onTaskAborted(bean)
            UpdateMediaManager.log("error $code $msg")
        }

        private val url = "/v2/course/remark/save"

        /**
         * Sends the chapter id, bean id and the file id's big value, and its callback reports the
         * outcome to UpdateMediaManager.
         */
        private fun sendSaveRequest(bean: UploadRequestBean, id: ImageFileId) {
            val builder = ApiEnqueue.Builder(url)
            builder.putLong("chapter_id", bean.chapterId)
            builder.putLong("id", bean.id)
            builder.putString("cover_fileid", id.big)
            ApiEnqueue.enqueueRequest(builder, ModifyMediaCallback(bean))
        }
    }
}
