/*
 * Models one course material item, which may carry video, audio or exam details. It can be filled
 * by Gson through the SerializedName keys or by parseJSON from an org.json JSONObject, and it is
 * passed between Android components as a Parcelable. parseJSON starts from a default instance and
 * copies the top-level fields, each with a fallback value. It then builds the nested video, audio
 * and exam objects from their sub-objects when those pass a check. Anything it does not set keeps
 * its constructor default; for example, phase stays 0.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.model.VideoInfo
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

/**
 *class name：DatumItem
 *
 *class description：资料实体类
 */
@Keep
@Parcelize
data class DatumItem(

        @SerializedName("filename")
        var fileName: String? = null,
        var id: String = "",
        var type: String? = null,
        var title: String? = null,
        @SerializedName("is_learned")
        var learnState: Int = 0,
        @SerializedName("file_size")
        var fileSize: Long = 0,
        @SerializedName("url")
        var fileUrl: String? = null,
        var fileid: String? = null,
        @SerializedName("read_priv")
        var readPriv: Int = 1,

        @SerializedName("video")
        var videoInfo: VideoInfo? = null,
        @SerializedName("audio")
        var audioInfo: AudioInfo? = null,
        @SerializedName("live_paper_exam")
        var examInfo: ExamInfo? = null,
        var phase: Int = 0
) : Parcelable {
        companion object {
                /**
                 * This manual parse differs from the Gson mapping in one key: title is read from
                 * "name". Missing top-level keys fall back to "" or 0, except readPriv, which
                 * falls back to 1, the same value as the constructor default.
                 */
                fun parseJSON(jsonObject: JSONObject): DatumItem {
                        // Starting from the no-argument instance means phase and any nested info
                        // that is not filled below keep their defaults of 0 and null.
                        val item = DatumItem()
                        item.id = jsonObject.optString("id", "")
                        item.type = jsonObject.optString("type", "")
                        item.fileName = SJ.getString(jsonObject, "filename")
                        item.title = jsonObject.optString("name", "")
                        item.learnState = jsonObject.optInt("is_learned", 0)
                        item.readPriv = jsonObject.optInt("read_priv", 1)
                        // The size is read as a Long, matching the field, so large values are
                        // kept as sent.
                        item.fileSize = jsonObject.optLong("file_size", 0L)
                        item.fileUrl = jsonObject.optString("url", "")
                        item.fileid = jsonObject.optString("fileid", "")

                        // optJSONObject returns null when "video" is absent or is not an object,
                        // and videoInfo is only assigned inside the check below, so it otherwise
                        // stays null.
                        val videoObject = jsonObject.optJSONObject("video")
                        if (T.isNotEmpty(videoObject)) {
                                with(videoObject) {
                                        item.videoInfo = VideoInfo().apply {
                                                duration = SJ.getNumber(videoObject, "duration")
                                                // The video size comes from "filesize" without an
                                                // underscore, unlike the item's own "file_size" key.
                                                fileSize = SJ.getNumber(videoObject, "filesize")
                                                url = SJ.getString(videoObject, "url")
                                                thumbId = SJ.getString(videoObject, "thumb")
                                        }
                                }
                        }

                        val audioObject = jsonObject.optJSONObject("audio")
                        if (T.isNotEmpty(audioObject)) {
                                with(audioObject) {
                                        item.audioInfo = AudioInfo().apply {
                                                duration = SJ.getNumber(audioObject, "duration")
                                                // The audio id is taken from the "fileid" key inside
                                                // the audio object, which is separate from the
                                                // item-level fileid read above.
                                                audioId = SJ.getString(audioObject, "fileid")
                                                url = SJ.getString(audioObject, "url")
                                        }
                                }
                        }

                        val paperObject = jsonObject.optJSONObject("live_paper_exam")
                        if (T.isNotEmpty(paperObject)) {
                                // Parsing of the exam sub-object is handed to ExamInfo's own
                                // parseJSON.
                                item.examInfo = ExamInfo.parseJSON(paperObject)
                        }

                        return item
                }
        }

}
