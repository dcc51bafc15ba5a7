/*
 * Models a matching-question result with its options, grading fields and user. Xson reads it from
 * JSON, and the stem content is then filled in separately. parse and parseJson do the same work,
 * and parse can also be called statically from Java.
 */
package com.drarotix.qun.activity.live.test.question.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.model.StemContentBean
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.xson.Xson
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Keep
@Parcelize
data class AnswerLinkLineBean constructor(
    var id: Long = 0,
    @SerializedName("exam_id")
    var examId: Long = 0,
    @Expose
    var stemContent: StemContentBean? = null,
    @SerializedName("option_list")
    var optionList: List<OptionCell> = mutableListOf(),
    var type: Int = 0,
    @SerializedName("publish_state")
    var publishState: Int = 0,
    @SerializedName("is_right")
    var isRight: Int = 0,
    var score: Int = 0,//分数
    var redo: Boolean = false,
    var user: UserBean? = null,
    @SerializedName("is_reward")
    var isReward: Int = 0
) : Parcelable {
    companion object {
        @JvmStatic
        fun parse(jsonObject: JSONObject): AnswerLinkLineBean? {
            return parseJson(jsonObject)
        }

        fun parseJson(jsonObject: JSONObject): AnswerLinkLineBean? {
            val json = jsonObject.toString();
            // If Xson returns null, the safe call skips the stem. Otherwise stemContent is
            // overwritten from the same JSON object by StemContentBean.fromJson, whatever Xson had
            // set.
            val xson = Xson().fromJsonClass(json, AnswerLinkLineBean::class.java) as AnswerLinkLineBean?;
            xson?.stemContent = StemContentBean.fromJson(jsonObject)
            return xson;
        }
    }

}
