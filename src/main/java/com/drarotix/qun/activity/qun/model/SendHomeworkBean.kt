package com.drarotix.qun.activity.qun.model

import com.drarotix.qun.activity.model.AudioInfo

/**
 * What the homework editors collect before sending: receivers (qid, receiver type, receiver,
 * target list), course, text and deadline, the send options, the evaluation methods and the
 * pictures, files and recordings to upload.
 */
class SendHomeworkBean {
    var qid: String? = null
    var receiverType: String? = null
    var receiver: String? = null
    var targetList: String? = null
    var course: String? = null
    var content: String? = null
    var channels: String? = null
    var deadline: String? = null
    var zpType: String? = null

    var countValue: Int = 0
    var qualityValue: Int = 0
    var hasClassAnswer: Boolean = false
    var hasGroupAnswer: Boolean = false
    var showPaper: Boolean = false
    var showMark: Boolean = false

    var needCommit: Int = 0
    var needRemind: Int = 0
    var needSelfAppraisal: Boolean = false
    var guardianVisible: Int = 0
    var committedWorkPublic: Int = 0
    var allowDownloadVideo: Boolean = false

    var photoList: ArrayList<String>? = null
    var fileList: ArrayList<String>? = null
    var audioList: ArrayList<AudioInfo>? = null

    var images: ArrayList<String>? = null
    var files: ArrayList<*>? = null
    var audioInfos: ArrayList<*>? = null
}
