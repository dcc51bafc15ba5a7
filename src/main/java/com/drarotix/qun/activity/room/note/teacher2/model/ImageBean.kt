/*
 * Holds one image upload entry: file id, image data, progress, status code, commit flag, and slot,
 * degree, group and order fields that start at -1.
 */
package com.drarotix.qun.activity.room.note.teacher2.model

import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.pojo.ImageFileId

/**
 * 图片上传的Bean
 */

class ImageBean {
    var imageFileId: ImageFileId? = null

    var imageData: XImageData? = null

    var progress = 0

    // 0：等待，1：上传中，2：失败，3：完成
    var status = 0
    var isCommitted = false

    var position = -1

    var degree = -1
    var groupId = -1

    var order = -1

    /**
     * Copies only status, file id, commit flag and progress; position, degree, group, order and
     * image data stay as they are, and a null source changes nothing.
     */
    fun copyFrom(bean: ImageBean?) {
        bean?.let {
            status = it.status
            imageFileId = it.imageFileId
            isCommitted = it.isCommitted
            progress = it.progress
        }
    }

    val isFailed: Boolean
        get() = status == 2

    val isWaiting: Boolean
        get() = status == 0

    val isDone: Boolean
        get() = status == 3

    val isUploading: Boolean
        get() = status == 1

    companion object
}
