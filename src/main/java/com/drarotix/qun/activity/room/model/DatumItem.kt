/*
 * Describes one course file, either courseware or homework, that Gson can fill through the
 * SerializedName keys or fromJSON can fill by hand, and that passes between Android components as
 * a Parcelable. fromJSON copies scalar fields straight from an org.json object. It attaches video,
 * audio or exam details only when the matching nested object is present and not empty, so those
 * fields stay null for other file types.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.model.VideoInfo
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ValueUtil
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Keep stops code shrinking from renaming or removing the class and its fields, which Gson's
 * reflective key mapping depends on.
 */
@Keep
@Parcelize
data class DatumItem(
        @SerializedName("filename")
        var fileName: String? = null,           // 文件名
        var id: String = "",                    // 文件别名
        var type: String? = null,               // 文件类型
        var title: String? = null,              // 文件名称
        @SerializedName("is_learned")
        var learnState: Int = 0,                // 学习状态
        @SerializedName("file_size")
        var fileSize: Long = 0,                 // 文件大小
        @SerializedName("url")
        var fileUrl: String? = null,            // 文件URL
        var fileid: String? = null,             // 文件ID
        /*
         * 文件的权限
         * 1：可下载（0：否， 1：是）
         * 2：可上传和回收站（0：否， 1：是）
         * 4: 可大屏详细查看
         */
        @SerializedName("read_priv")
        var readPriv: Int = 1,
        @SerializedName("video")
        var videoInfo: VideoInfo? = null,       // 仅视频文件时有此字段
        @SerializedName("audio")
        var audioInfo: AudioInfo? = null,       // 仅音频文件时有此字段
        @SerializedName("live_paper_exam")
        var examInfo: ExamInfo? = null,         // 仅考试文件时有此字段
        var phase: Int = 0,                     // 0 课件 1 作业
) : Parcelable {
    companion object {
        /**
         * Starts from the constructor defaults and overwrites fields from the JSON. A missing
         * string key becomes an empty string rather than null, and a missing read_priv becomes 1.
         */
        fun fromJSON(jsonObject: JSONObject): DatumItem {
            val item = DatumItem()

            item.id = jsonObject.optString("id", "")                        //  别名id
            item.type = jsonObject.optString("type", "")                    //  文件类型
            item.fileName = SJ.getString(jsonObject, "filename")            //  文件名字
            // Here title is read from the name key, whereas Gson fills it from a key named title.
            item.title = jsonObject.optString("name", "")                   //  文件名字
            item.learnState = jsonObject.optInt("is_learned", 0)            //  学习情况
            // readPriv is a bit mask of the flags listed above; for example, 5 means downloadable
            // and viewable in detail on a large screen, and 0 means none of these.
            item.readPriv = jsonObject.optInt("read_priv", 1)     //  权限控制
            item.fileSize = jsonObject.optLong("file_size", 0L)         //  文件大小
            item.fileUrl = jsonObject.optString("url", "")                  //  URL
            item.fileid = jsonObject.optString("fileid", "")                //  文件id
            val videoObject = jsonObject.optJSONObject("video")
            if (ValueUtil.isNonEmptyJsonObject(videoObject)) {
                item.videoInfo = VideoInfo(videoObject!!)
            }
            val audioObject = jsonObject.optJSONObject("audio")
            if (ValueUtil.isNonEmptyJsonObject(audioObject)) {
                item.audioInfo = AudioInfo(audioObject)
            }
            val examObject = jsonObject.optJSONObject("live_paper_exam")
            if (ValueUtil.isNonEmptyJsonObject(examObject)) {
                item.examInfo = ExamInfo.parseJSON(examObject!!)
            }
            // phase is never set here, so it keeps its default of 0.
            return item
        }
    }
}
