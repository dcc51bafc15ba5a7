/*
 * Models a remark that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Its flags are computed from integer status fields. Its helpers scan the attached
 * datum list in order and return the first entry that matches, so the order of attachments decides
 * which audio, video, image, link, game or question is reported. When the list is null, most
 * queries return false, null, an empty string or zero, but getImageFileIdList returns null.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.note.upload.SceneType
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.model.media.LessonVideoBean
import kotlinx.parcelize.Parcelize

/**
 * Several JSON keys differ from the property names: pause_second fills countDownSecond,
 * delete_status fills attachStatus and start_status fills paraStatus.
 */
@Keep
@Parcelize
data class RemarkBean(
    @SerializedName("auto_disp")
    val autoDisp: Int = 0,
    val weight: Int,
    @SerializedName("datum_weight")
    val datumWeight: Int,
    var content: String? = null,
    @SerializedName("pause_status")
    val pauseStatus: Int = 0,
    @SerializedName("pause_content")
    var pauseContent: String? = null,
    @SerializedName("pause_second")
    var countDownSecond: String? = null,
    @SerializedName("advice_content")
    var adviceContent: String? = null,
    @SerializedName("datum_position")
    var datumPosition: Int = 0,
    @SerializedName("datum_list")
    var list: ArrayList<NoteDatum>? = null,
    @SerializedName("disp_content")
    var dispContent: String? = null,
    @SerializedName("disp_pause_content")
    var dispPauseContent: String? = null,
    @SerializedName("disp_advice_content")
    var dispAdviceContent: String? = null,
    @SerializedName("cover_fileid")
    var coverFileId: String? = null,
    @SerializedName("cover_msec")
    var coverMs: Long = 0,
    @Expose
    var imageMode: Int = 3,
    @SerializedName("delete_status")
    var attachStatus: Int = 0,
    @SerializedName("start_status")
    var paraStatus: Int = 0,
) : Parcelable, IRemarkImageMode {
    override fun getMode(): Int {
        return imageMode
    }

    /**
     * This is true only when pauseStatus is 1 and attachStatus is 0, so pauseStatus 1 with
     * attachStatus 1 gives false.
     */
    val isPauseGroup: Boolean
        get() = if (pauseStatus == 1 && attachStatus == 0) true else false

    /**
     * A remark that is not a pause remark is always attached, whatever its attachStatus. A pause
     * remark counts as attached only while attachStatus is 0, so pauseStatus 1 with attachStatus 2
     * gives false.
     */
    val isAttached: Boolean
        get() = if (pauseStatus != 1 || attachStatus == 0) true else false

    val isPause: Boolean
        get() = pauseStatus == 1

    /**
     * Only a weight of exactly 10 counts as important.
     */
    val isImportant: Boolean
        get() = weight == 10

    internal val isAutoPlay: Boolean
        get() {
            // The return inside onEach leaves the getter at the first datum whose autoPlay is 1.
            list?.onEach {
                if (it.autoPlay == 1) {
                    return true
                }
            }
            return false
        }

    fun getAudio(): AudioBean? {
        list?.onEach {
            if (it.hasAudio) {
                return it.audio
            }
        }
        return null
    }

    fun hasAudio(): Boolean {
        list?.onEach {
            if (it.hasAudio) {
                return true
            }
        }
        return false
    }

    fun getVideo(): LessonVideoBean? {
        list?.onEach {
            if (it.hasVideo) {
                return it.video
            }
        }
        return null
    }

    fun hasVideo(): Boolean {
        list?.onEach {
            if (it.hasVideo) {
                return true
            }
        }
        return false
    }

    fun hasExam(): Boolean {
        list?.onEach {
            if (it.hasExam) {
                return true
            }
        }
        return false
    }

    fun getImageFileIdList(@SceneType sceneType: Int?): ArrayList<String>? {
        // A null list gives null here. A list with no image-like entries gives an empty list
        // instead.
        if (list == null) {
            return null
        }
        val fileIds = ArrayList<String>()
        list!!.onEach {
            // A null sceneType accepts images from every scene. Matching entries whose fileId is
            // null are skipped.
            if (it.isImageLike && (sceneType == null || it.sceneType == sceneType)) {
                it.fileId?.let { fileId -> fileIds.add(fileId) }
            }
        }
        return fileIds
    }

    fun hasImage(@SceneType sceneType: Int?): Boolean {
        list?.onEach {
            if ((sceneType == null || it.sceneType == sceneType) && it.isImageLike) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike hasImage, this needs an exact scene match because sceneType cannot be null.
     */
    internal fun getFirstImageFileId(@SceneType sceneType: Int): String? {
        list?.onEach {
            if (it.isImageLike && it.sceneType == sceneType) {
                return it.fileId
            }
        }
        return null
    }

    fun getLink(): String {
        list?.onEach {
            if (it.hasLink) {
                // The first link datum wins even if its url is null, which then returns the same
                // "" as having no link.
                return it.url ?: ""
            }
        }
        return ""
    }

    fun hasLink(): Boolean {
        list?.onEach {
            if (it.hasLink) {
                return true
            }
        }
        return false
    }

    fun getGame(): LessonGameBean? {
        list?.onEach {
            if (it.hasGame) {
                return it.game
            }
        }
        return null
    }

    internal fun getFirstFileId(sceneType: Int): String {
        // Scene 1 tries a scene-1 image, then the first video, then the first audio. Any other
        // scene, such as 2, looks only for a scene-0 image, otherwise "".
        if (sceneType == 1) {
            return when {
                hasImage(1) -> getFirstImageFileId(1) ?: ""
                hasVideo() -> getVideo()?.fileId ?: ""
                hasAudio() -> getAudio()?.fileId ?: ""
                else -> ""
            }
        }
        return getFirstImageFileId(0) ?: ""
    }

    internal fun getFirstQuestion(): ExamItemBean? {
        list?.onEach {
            if (it.hasExam) {
                // The !! throws if a datum reports hasExam while its exam is null.
                return it.exam!!
            }
        }
        return null
    }

    internal fun getQuestionCount(): Int {
        // This counts every exam datum, while getFirstQuestion returns only the first one.
        var count = 0
        list?.onEach {
            if (it.hasExam) {
                count++
            }
        }
        return count
    }

    fun isVideoCodeFailed(): Boolean {
        // A remark without a video is reported as not failed.
        return getVideo()?.isCodeFailed() ?: false
    }

    fun isShowTextTop(): Boolean {
        // Only datumPosition 1 puts the text on top, so the default of 0 does not.
        return datumPosition == 1
    }
}
