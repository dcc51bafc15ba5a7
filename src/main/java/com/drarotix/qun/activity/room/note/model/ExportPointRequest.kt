/*
 * Sends a segment-export request for one chapter and reports the outcome to the listener given at
 * construction. A write-storage permission check runs first, and the request goes out only when it
 * passes. ExportPointResponse is the parsed reply, carrying a file id, a file name and a url.
 */
package com.drarotix.qun.activity.room.note.model

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.RequestPermission

class ExportPointRequest(private val listener: BaseOnApiModelListener<ExportPointRequest.ExportPointResponse>) {
    fun exportPoint(activity: BaseActivity, chapterId: Long, type: Int) {
        if (!RequestPermission.hasWriteStorage(activity)) {
            // Without write permission, no network call is made. The listener instead gets error
            // code -1737 with a null first argument.
            listener.onErrorMessage(null, -1737, "request Storage")
            return
        }
        val builder = ApiEnqueue.Builder("/v2/course/video/segment/export")
        builder.addLong("chapter_id", chapterId)
        builder.addInt("type", type)
        ApiWorkflow.request(activity, builder, listener, false)
    }

    /**
     * SerializedName maps the properties to the reply's fileid, file_name and url keys.
     */
    data class ExportPointResponse(
        @SerializedName("fileid")
        val fileId: String,
        @SerializedName("file_name")
        val fileName: String,
        @SerializedName("url")
        val url: String
    ) : ApiResponse()
}
