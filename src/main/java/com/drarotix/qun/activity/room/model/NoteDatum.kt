/*
 * NoteDatum describes one note attachment (audio, video, link, image, formula, quiz, game or
 * screenshot), tagged by a string type from the companion constants, with Gson field names for
 * serialization and Parcelize support. showUrl picks an image source in a fixed order: fileId
 * first, then a valid local fileName, then the uploaded image at indexInScene for this remarkId
 * and sceneType in UpdateMediaManager. That last lookup only finds the image once remarkId and
 * indexInScene have been assigned, for example by assignRemarkAndIndex.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.note.upload.SceneType
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.model.media.LessonGameBean
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.ImageUtils
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class NoteDatum(
    @DatumType val type: String,
    var url: String? = null,
    var duration: Long = 0,
    @SerializedName("filesize")
    var fileSize: Int = 0,
    @SerializedName("fileid")
    var fileId: String? = null,
    @SerializedName("filename")
    var fileName: String? = null,
    @SerializedName("thumb")
    var thumb: String? = null,
    @SerializedName("thumb_url")
    var thumbUrl: String? = null,
    @SerializedName("formula_content")
    var formulaContent: String? = null,
    @SerializedName("auto_play")
    var autoPlay: Int = 0,
    // 音频
    var audio: AudioBean? = null,
    // 视频
    var video: LessonVideoBean? = null,
    // 互动题
    var game: LessonGameBean? = null,
    // 小型测验
    var exam: ExamItemBean? = null,
    @SerializedName("scene_type")
    @SceneType
    var sceneType: Int = 0,
    @Expose var remarkId: Long = 0,
    // 上传时的序号
    @Expose var indexInScene: Int = 0,
) : Parcelable {
    /**
     * Example: with no fileId, an invalid fileName and an upload imageList of size 3, indexInScene
     * 1 returns imageList[1], while indexInScene 3 falls outside 0 until 3 and returns the fixed
     * fallback string image.
     */
    val showUrl: XImageData
        get() {
            // 若有fileId优先用
            if (fileId.isNullOrEmpty() || fileId == "{A69E15D9-CA61-8C19-17A3-F90ACCA46757}") {
                return if (ImageUtils.isValidFilePath(fileName)) {
                    XImageData(fileName!!)
                } else {
                    // 在上传笔记的图片中找对应那張圖片
                    val info = UpdateMediaManager.findBeanByScene(remarkId, sceneType)
                    if (info == null || info.imageList.isNullOrEmpty() || indexInScene !in 0 until info.imageList!!
                            .size
                    ) {
                        XImageData("{A69E15D9-CA61-8C19-17A3-F90ACCA46757}")
                    } else {
                        info.imageList!![indexInScene]
                    }
                }
            } else {
                return XImageData(fileId!!)
            }
        }

    /**
     * Null unless isLocal holds; only then is fileName exposed as a path.
     */
    val localPath: String?
        get() = if (isLocal()) fileName else null

    fun isLocal(): Boolean {
        return isImageLike && !ImageUtils.isValidFilePath(fileName).not()
    }

    companion object {
        const val TYPE_NULL = ""
        const val TYPE_AUDIO = "audio"       // 音頻
        const val TYPE_VIDEO = "video"      // 视频
        const val TYPE_LINK = "link"       // 网址链接
        const val TYPE_IMAGE = "image"      // 图片
        const val TYPE_FORMULA = "formula"    // 公式
        const val TYPE_QUESTION = "question"   // 小型测验
        const val TYPE_GAME = "game"       // 互动题
        const val TYPE_SCREENSHOT = "screenshot" // 截图

        @Retention(AnnotationRetention.RUNTIME)
        @Target(
            AnnotationTarget.FUNCTION,
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.TYPE,
        )
        annotation class DatumType
    }
}
