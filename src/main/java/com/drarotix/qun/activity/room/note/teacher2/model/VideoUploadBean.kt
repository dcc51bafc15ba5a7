package com.drarotix.qun.activity.room.note.teacher2.model

/**
 * 视频上传的Bean
 */
class VideoUploadBean {
    var localPath: String? = null
    var remotePath: String? = null
    var fileId: String? = null

    var position = -1

    var degree = -1
    var groupId = -1

    var order = -1

    /**
     * Copies upload state, both paths and the file id; position, degree, groupId and order are
     * not copied. A null source is ignored.
     */
    fun copyFrom(bean: VideoUploadBean?) {
        bean?.let {
            status = it.status
            localPath = it.localPath
            remotePath = it.remotePath
            fileId = it.fileId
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

    /**
     * Same status codes as ImageBean, where 0 means waiting, 1 uploading, 2 failed and 3 done; the
     * is* getters above depend on them.
     */
    var progress = 0

    // 0：等待，1：上传中，2：失败，3：完成
    var status = 0
    var isCommitted = false

    companion object
}
