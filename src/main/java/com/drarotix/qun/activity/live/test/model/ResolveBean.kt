/*
 * Holds a resolution's text, formula version and optional image and audio lists, filled either by
 * Gson through the serialized names or by fromJson from an org.json object. Being Parcelable it
 * can travel in Android bundles, and toAnswerContentBean passes the text and media lists on to an
 * AnswerContentBean.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.SJ
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ResolveBean(
    var content: String = "",
    @SerializedName("formula_version")
    var formulaVersion: Int = 0,
    @SerializedName("image_list")
    var imageList: ArrayList<ImageInfo>? = null,
    @SerializedName("audio_list")
    var audioList: ArrayList<AudioInfo>? = null
) : Parcelable {

    /**
     * The lists are passed by reference, so the answer bean shares them with this one;
     * formulaVersion is not carried over.
     */
    fun toAnswerContentBean(): AnswerContentBean {
        val answerContentBean = AnswerContentBean()
        answerContentBean.content = content
        answerContentBean.imageList = imageList
        answerContentBean.audioList = audioList
        return answerContentBean
    }

    /**
     * The three checks are joined by OR, so one passing check is enough to return true.
     */
    fun isIncomplete(): Boolean {
        return Macro.isNotEmptyString(content) || Macro.isNotEmptyArrayList(imageList) || Macro.isNotEmptyArrayList(
                audioList)
    }

    /**
     * True only from version 2 upward; the default 0 and version 1 both give false.
     */
    fun isFormulaVersionHigher() : Boolean = formulaVersion>1

    companion object {

        fun fromJson(jo: JSONObject): ResolveBean {
            val resolveBean = ResolveBean()

            resolveBean.content = SJ.optString(jo, "content")
            resolveBean.formulaVersion = SJ.optInt(jo, "formula_version")

            // optJSONArray gives null when the key is missing or is not an array, which leaves
            // imageList null; an empty array gives an empty list.
            val image_list = jo.optJSONArray("image_list")
            if (image_list!=null){
                resolveBean.imageList = ArrayList()
                var size = image_list.length()
                for (i in 0 until size) {
                    val optJSONObject = image_list.optJSONObject(i)
                    // Entries that are not objects are skipped, so an array of object, string,
                    // object yields two images.
                    if (optJSONObject!=null){
                        resolveBean.imageList!!.add(ImageInfo(optJSONObject))
                    }
                }
            }

            val audio_list = jo.optJSONArray("audio_list")
            if (audio_list!=null){
                resolveBean.audioList = ArrayList()
                var size = audio_list.length()
                for (i in 0 until size) {
                    val optJSONObject = audio_list.optJSONObject(i)
                    if (optJSONObject!=null){
                        resolveBean.audioList!!.add(AudioInfo(optJSONObject))
                    }
                }
            }
            return resolveBean
        }
    }
}
