/*
 * Remark is a Parcelable, Gson-mapped point on a lesson timeline, placed at positionMs, with
 * optional RemarkBean content and PrepareBean material. Most queries delegate to remark and fall
 * back to empty, false, 0 or -1 when it is null. The jump fields pair a start point with an end
 * point. The companion turns a remark's state into fixed integer codes, or -1 when that state is
 * absent. setLocalVideo and setLocalImageV1 hand local media to UpdateMediaManager, reusing a
 * pending request found for this id and scene 1.
 */
package com.drarotix.qun.activity.room.model

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.upload.SceneType
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.note.utils.WeightDataSource
import com.drarotix.qun.activity.room.point.data.IPauseAction
import com.drarotix.qun.activity.room.point.data.IsSamePoint
import com.drarotix.qun.activity.room.point.data.PointUtil
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.T
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Remark(
        var id: Long,
        @SerializedName("msec")
        var positionMs: Long,
        val uid: Int,
        val type: Int,
        @SerializedName("content_type")
        @Remark.Companion.ContentType val contentType: String,
        @SerializedName("is_my")
        var isMy: Int,
        @SerializedName("dtime")
        val deleteMs: Long,
        val role: Int,
        var remark: RemarkBean? = null,
        var prepare: PrepareBean? = null,
        @Transient var questionNum: Int = 1,
        @SerializedName("goto_id")
        var endId: Long = 0,//跳转到结束id
        @Expose
        override var endMs: Long = 0,//跳转的真实开始时间点（本地关联真实的）
        @SerializedName("goto_from")
        var startIdList: List<Long>? = null,//跳转到开始id
        @Expose
        var startId: Long = 0,//跳转的真实结束id
        @Expose
        override var previewMs: Long = 0,
        var purpose: Int = 0,//实际使用说明，1:课程介绍，2:作业，3:教学反思，4:教案设计
        var sharer: Int = 0//是否他人课堂
) : Parcelable, IDoublePoint, IsSamePoint, IJumpSegment, IPauseAction, IRemarkImageMode {

    /**
     * This caches getQuestionCount, with 0 meaning not computed yet, so a real count of 0 is
     * fetched again on every call; it is not parceled.
     */
    @IgnoredOnParcel
    private var myQuestionCount: Int = 0

    @Deprecated("")
    @IgnoredOnParcel
    val question = ChatExamData()

    override fun get() = positionMs
    /**
     * Matching goes through PointUtil.isNear rather than exact equality, so nearby positions count
     * as the same point.
     */
    override fun isSame(value: Long) = PointUtil.isNear(positionMs, value)
    override val pointId: Long get() = id

    /**
     * This is true only for a live remark with an end set, with both ends inclusive; positionMs
     * 1000 and endMs 5000 contain 3000 and 5000 but not 5001.
     */
    override fun contain(value: Long): Boolean {
        return !this.isDeleted && this.endMs > 0 && value in this.get()..this.endMs
    }

    /**
     * Any positive deleteMs marks the remark deleted; 0 or a negative value means live.
     */
    override val isDeleted: Boolean
        get() = deleteMs > 0

    fun setContent(value: String) {
        // This does nothing when remark is null.
        remark?.content = value
    }

    fun hasContent(): Boolean {
        // Either text or a non-empty datum list counts as content.
        return !remark?.content.isNullOrEmpty()
                || !remark?.list.isNullOrEmpty()
    }

    fun hasContentAndUpload(): Boolean {
        // A video counts even when there is no text and no image.
        return hasContent() || hasShownImage() || isVideo()
    }

    /**
     * 是否有准备政策内容
     * */
    fun hasPrepareContentAndUpload(): Boolean {
        return prepare?.hasContent() == true ||
                this.getPrepareImages().isNullOrEmpty().not()
    }

    fun getLink(): String {
        return remark?.getLink() ?: ""
    }

    fun getHttpLink(): String? {
        val value = getLink()
        // Only an absolute URI, one with a scheme, is returned; relative or empty links give null.
        return if (Uri.parse(value).isAbsolute) value else null
    }

    fun getAudio() = remark?.getAudio()

    fun isAudio() = remark?.hasAudio() == true

    fun getVideo() = remark?.getVideo()

    /**
     * A video URL equal to the literal "video" also counts, even if the bean reports no video.
     */
    fun isVideo() = "video" == getVideoUrl() || remark?.hasVideo() == true

    fun isVideoCodeFailed() = remark?.isVideoCodeFailed() ?: false

    fun getGame() = remark?.getGame()

    fun isGame() = remark?.getGame() != null

    /**
     * This is an empty string when there is no remark.
     */
    fun getFileId() = remark?.getFirstFileId(1) ?: ""


    /**
     * Either a cover file id or a cover image counts.
     */
    fun hasCover() = !remark?.coverFileId.isNullOrEmpty() ||
            this.getCoverImage() != null

    fun hasImage(mode: Int?) = this.getImageList(mode)
            .isNullOrEmpty().not() ||
            remark?.hasImage(mode) == true

    fun getFirstQuestion() = remark?.getFirstQuestion()

    /**
     * A question content type or exam data inside the bean both make this an exam.
     */
    fun isExam() = CONTENT_TYPE_QUESTION == contentType || remark?.hasExam() == true

    fun isRemark() = CONTENT_TYPE_REMARK == contentType
    fun getContent() = remark?.content ?: ""
    fun isShowTextTop() = remark?.isShowTextTop() ?: false

    fun getQuestionCount(): Int {
        // The bean is asked only while the cached value is still 0.
        if (myQuestionCount == 0) {
            myQuestionCount = remark?.getQuestionCount() ?: 0
        }
        return myQuestionCount
    }

    fun getDatumWeight() = remark?.datumWeight ?: 0
    /**
     * -1 means no weight; getValidWeight and getPauseGroupCode both test this value.
     */
    fun getWeight() = remark?.weight ?: -1

    /**
     * Image mode defaults to 1 when there is no remark.
     */
    override fun getMode() = remark?.imageMode ?: 1

    fun hasShownImageSingle(): Boolean {
        return hasImage(1) || hasImage(0)
    }

    fun hasShownImage(): Boolean {
        // A purpose above 0 checks images of any mode (null). A non-pause remark checks mode 0 or
        // a cover. A pause remark checks prepare files, then mode 1, then mode 0.
        return if (0 < purpose) {
            hasImage(null)
        } else if (isPause().not())
            hasImage(0) || hasCover()
        else {
            prepare?.list.isNullOrEmpty().not() || hasImage(1) || hasImage(0)
        }
    }

    override val pauseContent: String get() = remark?.pauseContent ?: ""

    /**
     * With no remark this compares null with 0, so auto display is true.
     */
    fun isAutoDisplay() = remark?.autoDisp != 0
    fun isAutoPlay() = remark?.isAutoPlay ?: false

    fun hasShowContent(): Boolean {
        // The first match wins: any media, link or exam shows; of the images only mode 1 counts;
        // otherwise non-empty text decides.
        return when {
            isAudio() -> true
            isVideo() -> true
            isGame() -> true
            isLink() -> true
            isExam() -> true
            remark?.hasImage(1) == true -> true
            else -> T.isNotEmpty(this.getContent())
        }
    }

    fun getCdnImageList(@SceneType sceneType: Int): List<NoteDatum> {
        return (remark?.list ?: listOf()).filter {
            // Only image-like datums of the requested scene are kept; no remark gives an empty
            // list.
            it.isImageLike && it.sceneType == sceneType
        }
    }

    fun isLink() = remark?.hasLink() ?: false

    fun isPause() = remark?.isPause ?: false
    fun isPauseGroup() = remark?.isPauseGroup ?: false
    fun isParaStart() = remark?.paraStatus == 1


    /**
     * An empty string gives 0, and any other text goes through toLong, so non-numeric text such as
     * "3s" throws NumberFormatException.
     */
    override val countDownSecond: Long get() = remark?.countDownSecond?.let {
        if (it.isEmpty()) 0L else it.toLong()
    } ?: 0L

    override fun typeInGroup(): Int {
        return 8
    }

    /**
     * The property isMy already has a JVM getter named isMy(), so this function needs a distinct
     * JVM name.
     */
    @JvmName("isMyRemark")
    fun isMy(): Boolean {
        // uid 0 is treated as the current user, but the isMy flag must also be 1.
        return (uid == 0 || uid == OnlineData.getUid().toInt()) && isMy == 1
    }

    fun isOther() = 1 == sharer

    fun isHomeWork(): Boolean {
        return (2 == purpose)
    }

    fun isTeachingRethink(): Boolean {
        return 3 == purpose
    }

    fun isDesign(): Boolean {
        return 4 == purpose
    }

    fun isCourseInfo(): Boolean {
        return 1 == purpose
    }

    fun isJumpRealEnd(): Boolean {
        // A real end holds a positive startId.
        return startId > 0
    }

    fun isJumpRealStart(): Boolean {
        return endMs > 0
    }

    fun isJumpStart(): Boolean {
        // This includes the temporary -1010 marker set by setTempJumpStart.
        return endId != 0L
    }

    fun isJumpEnd(): Boolean {
        return startIdList.isNullOrEmpty().not()
    }

    /**
     * Negatives clamp to 0 on both read and write; setting -300 stores 0.
     */
    override var startMs: Long
        get() = positionMs.coerceAtLeast(0)
        set(value) {
            positionMs = value.coerceAtLeast(0)
        }

    /**
     * An existing upload request for this id is reused and reset to status 0,
     * clearing any image files so it uploads the video path; otherwise a new request is
     * registered.
     */
    fun setLocalVideo(path: String, duration: Long, sizeInByte: Int) {
        val bean = UpdateMediaManager.findBeanByScene(id, 1)
        if (null != bean) {
            bean.localVideo = path
            bean.imageList = null
            bean.localType = "video"
            bean.state = 0
        } else {
            // The new request carries the duration and size in bytes, and passes scene 1 to match
            // the lookup above.
            val uploadRequestBean = UploadRequestBean(
                    id,
                    duration,
                    sizeInByte,
                    path,
                    "video",
                    0,
                    1
            )
            UpdateMediaManager.start(uploadRequestBean)
        }
    }

    // 图片从网络转本地
    fun setLocalImageV1(path: String, width: Long) {
        // A single-element list is built from the local path.
        val files = arrayListOf(
                XImageData(path)
        )
        val bean = UpdateMediaManager.findBeanByScene(id, 1)
        if (null != bean) {
            // Blanking the video path keeps a reused request from still carrying an earlier video.
            bean.localVideo = ""
            bean.imageList = files
            bean.localType = "image"
            bean.state = 0
        } else {
            // width goes in the slot where setLocalVideo passes duration, and the argument that
            // receives 1 there is null here.
            val uploadRequestBean = UploadRequestBean(
                    id,
                    width,
                    0,
                    "",
                    "image",
                    0,
                    null,
                    files
            )
            UpdateMediaManager.start(uploadRequestBean)
        }
    }

    fun isTempJumpStart(): Boolean {// 临时插入的结束暂停锚点
        // -1010 marks a start point inserted temporarily.
        return this.endId == -1010.toLong()
    }

    fun setTempJumpStart() {
        // The marker is set only when no jump target exists, so a real endId is never overwritten.
        if (endId == 0L) {
            endId = -1010.toLong()
        }
    }

    companion object {
        /**
         * This is a runtime-retained marker on contentType; it declares no allowed values.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ContentType

        private const val CONTENT_TYPE_QUESTION = "question"
        const val CONTENT_TYPE_REMARK = "remark"

        fun getPauseCoverCode(remark: Remark): Int {
            // A pause gives -1 even when a cover exists; a non-pause remark with a cover image
            // gives 180.
            return if (remark.isPause()) {
                -1
            } else {
                if (remark.getCoverImage() != null) {
                    180
                } else {
                    -1
                }
            }
        }

        fun getParaStartCode(remark: Remark): Int {
            return if (remark.isParaStart()) {
                200
            } else {
                -1
            }
        }

        fun getJumpEndCode(remark: Remark): Int {
            return if (remark.isJumpRealEnd()) {
                110
            } else {
                -1
            }
        }

        fun getJumpStartCode(remark: Remark): Int {
            // Both a real start and the temporary -1010 marker give 100.
            return if (remark.isJumpRealStart() || remark.isTempJumpStart()) {
                100
            } else {
                -1
            }
        }

        fun getPauseGroupCode(remark: Remark): Int {
            // Either a pause or a weight of exactly 12 gives 12.
            return if (remark.isPause() || 12 == remark.getWeight()) {
                12
            } else {
                -1
            }
        }

        fun getValidWeight(remark: Remark): Int {
            val weight = remark.getWeight()
            // The weight is returned only when WeightDataSource classes it as a preset or other
            // type; otherwise this returns -1.
            if (WeightDataSource.isPresetType(weight) ||
                    WeightDataSource.isOtherType(weight)) {
                return weight
            }
            return -1
        }
    }
}
