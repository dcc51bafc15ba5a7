/*
 * Holds a question stem with its id, text, parent id, formula version and image, audio and video
 * lists, filled by Gson through the serialized names or by fromJson from an org.json object. The
 * secondary constructor builds a second bean from an existing one, and Parcelable lets it pass
 * through Android bundles.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.model.VideoInfo
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.SJ
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Keep
@Parcelize
class StemContentBean(
        var id: String = "",
        @Expose
        var contentTitle: String? = null,@SerializedName(value = "content", alternate = ["title"]) var content: String = "",
        @SerializedName("formula_version")
        var formulaVersion: Int = 0,
        @SerializedName("parent_id")
        var parentId: String = "",
        @SerializedName("image_list")
        var imageList: MutableList<ImageInfo> = java.util.ArrayList(),
        @SerializedName("audio_list")
        var audioList: MutableList<AudioInfo> = java.util.ArrayList(),
        @SerializedName("video_list")
        var videoList: MutableList<VideoInfo> = ArrayList()
) : Parcelable {

    /**
     * Fields are copied one by one, but the three lists are assigned as references, so both beans
     * share the same lists and see each other's changes to them.
     */
    constructor(bean: StemContentBean) : this() {
        this.id = bean.id
        this.contentTitle = bean.contentTitle
        this.content = bean.content
        this.formulaVersion = bean.formulaVersion
        this.parentId = bean.parentId
        this.imageList = bean.imageList
        this.audioList = bean.audioList
        this.videoList = bean.videoList
    }

    /**
     * True only for versions above 1; the constructor default 0 gives false.
     */
    fun isFormulaVersionHigher() : Boolean = formulaVersion>1

    companion object {

        /**
         * Unlike the Gson path, contentTitle stays null here, and formulaVersion is set last from
         * the "formula_version" key.
         */
        fun fromJson(jo: JSONObject): StemContentBean {
            val contentBean = StemContentBean()
            contentBean.id = jo.optString("id", "")
            // Text comes only from the "title" key here; a missing key falls back to an empty
            // string.
            contentBean.content = jo.optString("title", "")
            contentBean.parentId = jo.optString("parent_id", "")
            // Each list is replaced by a fresh empty list before parsing, so the result never
            // holds a null list even when its key is missing.
            contentBean.imageList = java.util.ArrayList()
            val imgs = jo.optJSONArray("image_list")
            if (imgs != null) {
                val size = imgs.length()
                for (i in 0 until size) {
                    val json = imgs.optJSONObject(i)
                    if (json != null) {
                        contentBean.imageList.add(ImageInfo(json))
                    }
                }
            }
            contentBean.audioList = java.util.ArrayList()
            val audios = jo.optJSONArray("audio_list")
            if (audios != null) {
                val size = audios.length()
                for (i in 0 until size) {
                    val json = audios.optJSONObject(i)
                    if (json != null) {
                        contentBean.audioList.add(AudioInfo(json))
                    }
                }
            }


            contentBean.videoList = java.util.ArrayList()
            val videos = jo.optJSONArray("video_list")
            if (videos != null) {
                val size = videos.length()
                for (i in 0 until size) {
                    // As with images and audio, elements that are not JSON objects are dropped
                    // rather than failing the parse.
                    val json = videos.optJSONObject(i)
                    if (json != null) {
                        contentBean.videoList.add(VideoInfo(json))
                    }
                }
            }

            contentBean.formulaVersion = SJ.optInt(jo, "formula_version")
            return contentBean
        }
    }
}
