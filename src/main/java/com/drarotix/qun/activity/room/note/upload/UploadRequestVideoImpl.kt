/*
 * Uploads a bean's local video through a CdnUploader and, after completion, saves a one-item datum
 * list that describes the video with the remark save request. The ProgressListener tracks overall
 * percent on the bean and posts the bean on the event bus. On completion it enqueues the save only
 * while UpdateMediaManager still reports the bean as uploading. Unlike the image listeners, it
 * also posts the bean after success and after failure. matches picks this requester for any bean
 * whose isVideo is true, whatever the tag holds.
 */
package com.drarotix.qun.activity.room.note.upload

import androidx.collection.ArrayMap
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.json.JSONException
import org.json.JSONStringer
import java.io.File

class UploadRequestVideoImpl : IUploadRequester<UrParam> {

    class ProgressListener(
        private val bean: UploadRequestBean,
        private val uploader: CdnUploader
    ) : IProgressListener {

        private val apiPath = "/v2/course/remark/save"

        override fun onProgress(percent: Int) {
            bean.progress = percent
            bean.state = 2
            EventBusUtils.post(bean)
        }

        override fun onCompleted() {
            bean.progress = 100

            if (UpdateMediaManager.isUploading(bean)) {
                bean.state = 3
                uploader.videoFileIds?.let {
                    enqueueSave(bean, it)
                }
            }
            if (bean.state != 3) {
                bean.state = 1
            }

            UpdateMediaManager.onTaskSucceeded(bean)
            EventBusUtils.post(bean)
        }

        override fun onError(errorCode: Int, message: String) {
            bean.progress = 0
            UpdateMediaManager.onTaskAborted(bean)
            EventBusUtils.post(bean)
            UpdateMediaManager.log("error $errorCode $message")
        }

        /**
         * Builds a JSON array holding one video object. Duration and size come from the local
         * file. File ids are looked up by the uploader's video and thumbnail keys and fall back to
         * an empty string when absent.
         */
        private fun buildVideoDatumJson(videoPath: String, fileIds: ArrayMap<String, String>, autoPlay: Int): String {
            val jsonStringer = JSONStringer()
            val file = File(videoPath)
            try {
                jsonStringer.array()
                jsonStringer.`object`()
                jsonStringer.key("type").value("video")
                jsonStringer.key("duration").value(MediaUtil.getMediaDuration(videoPath))
                jsonStringer.key("filesize").value(file.length())
                jsonStringer.key("fileid").value(fileIds[CdnUploader.videoKey(videoPath)] ?: "")
                jsonStringer.key("filename").value(file.name)
                jsonStringer.key("thumb").value(fileIds[CdnUploader.thumbKey(videoPath)] ?: "")
                jsonStringer.key("auto_play").value(autoPlay)
                jsonStringer.endObject()
                jsonStringer.endArray()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonStringer.toString()
        }

        private fun enqueueSave(bean: UploadRequestBean, fileIds: ArrayMap<String, String>) {
            val builder = ApiEnqueue.Builder(apiPath)
            builder.addLong("chapter_id", bean.chapterId)
            builder.addLong("id", bean.id)
            builder.addString("datum_list", buildVideoDatumJson(bean.localVideo, fileIds, bean.autoPlay))

            // The file ids are cached on the manager before the request is enqueued, whatever the
            // request's outcome.
            UpdateMediaManager.cacheVideoFileId(bean, fileIds)

            bean.sceneType?.let {
                builder.addInt("datum_scene_type", it)
            }

            ApiEnqueue.enqueueRequest(builder, ModifyMediaCallback(bean))
        }
    }

    override fun createUploader(bean: UploadRequestBean): CdnUploader {
        // Only the third argument, the local video path, is given, and the other three arguments
        // are null.
        val uploader = CdnUploader.create(null, null, bean.localVideo, null)
        uploader.setProgressListener(ProgressListener(bean, uploader))
        return uploader
    }

    override fun matches(tag: UrParam, bean: UploadRequestBean): Boolean {
        return bean.isVideo()
    }
}
