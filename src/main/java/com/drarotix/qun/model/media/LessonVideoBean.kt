/*
 * Describes a lesson video that Gson parses and that can be parcelled, with its transcoding
 * status, file details, thumbnail and 720p url. A non-empty url or url720p counts as transcoded
 * whatever the status, so isCodeFailed and isCoding only hold while both urls are empty. For
 * example, status 2 with a url set is success, not failure.
 */
package com.drarotix.qun.model.media

import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.VideoUtils
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LessonVideoBean(
    @SerializedName("url")
    var url: String = "",
    var status: Int = 0,
    @SerializedName("fileid")
    var fileId: String? = "",
    @SerializedName("filename")
    var fileName: String? = "",
    var duration: Int = 0,
    @SerializedName("filesize")
    var fileSize: Int = 0,
    // 也接受 pic1 字段
    @SerializedName(
        value = "thumb", alternate = ["pic1"]
    )
    val thumb: String? = "",

    @SerializedName("url_720p")
    var url720p: String? = null,

    ) : Parcelable {

    /**
     * 当前文件转码失败
     */
    fun isCodeFailed(): Boolean = status == 2 && !isCodeSucc

    /**
     * 当前文件转码成功
     * 转码成功或者 url / url720p 不为空
     */
    val isCodeSucc: Boolean
        get() = status == 1 || url.isNotEmpty() || url720p.isNullOrEmpty() == !true

    /**
     * 当前文件正在转码
     */
    fun isCoding(): Boolean = status == 0 && !isCodeSucc



    /**
     * 有 thumb 时返回 thumb；url 以 http 开头时返回空；否则取视频第一帧
     */
    fun getShowThumb(): String {
        if (!TextUtils.isEmpty(thumb)) {
            return thumb!!
        }
        // Any url starting with http, https included, returns empty here and is never passed to
        // VideoUtils.
        if (url.startsWith("http")) return ""
        // 视频第一帧
        return VideoUtils.getVideoThumbnail(url)
    }
}
