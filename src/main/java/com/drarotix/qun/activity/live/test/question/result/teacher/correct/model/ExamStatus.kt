/*
 * Holds an exam's counts: total students, submitted, unsubmitted and subjective questions. It can
 * be parceled, and Gson can map it through its SerializedName keys. parse builds the same object
 * by hand from a JSONObject using the same key names.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.SJ
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Keep
@Parcelize
data class ExamStatus(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("student_num")
    var studentNum: Int = 0,
    @SerializedName("submit_num")
    var submitNum: Int = 0,
    @SerializedName("unsubmit_num")
    var unsubmitNum: Int = 0,
    @SerializedName("subjective_num")
    var subjectiveNum: Int = 0,

    ) : Parcelable {
    companion object {
        @JvmStatic
        fun parse(json: JSONObject?): ExamStatus {
            val model = ExamStatus()
            model.id = SJ.getLong(json, "id", 0)
            model.name = SJ.getStringByKeys("", json, "name")
            model.studentNum = SJ.getInt(json, "student_num", 0)
            model.submitNum = SJ.getInt(json, "submit_num", 0)
            model.unsubmitNum = SJ.getInt(json, "unsubmit_num", 0)
            model.subjectiveNum = SJ.getInt(json, "subjective_num", 0)
            return model
        }
    }
}
