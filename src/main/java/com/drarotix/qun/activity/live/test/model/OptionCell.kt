/*
 * Holds one answer option of a live test question as a mutable record that JSON fills through its
 * SerializedName keys, Android can pass in a Parcel, and the answer-cell widget reads through
 * AnswerCellContract.IModel. Every field has a default, so an option still gets built when keys
 * are absent.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.test.widget.AnswerCellContract
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.xson.Xson
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Keep stops shrinking from removing or renaming this class.
 */
@Keep
@Parcelize
data class OptionCell(
    @SerializedName("id") var id: String = "",
    @SerializedName("question_id") var questionId: String = "",
    @SerializedName("chose") var chose: String = "",
    @SerializedName("title") var content: String = "",
    // 问题答案客户端临时添加
    @SerializedName("is_chose") var isChecked: Boolean = false,
    // 1:正确  0:错误
    @SerializedName("is_right") override var isRight: Int = 0,
    // 1:选择    0:未选择
    @SerializedName("is_answer") override var isAnswer: Int = 0,
    // 多少个人参与
    @SerializedName("total_number") override var totalNumber: Int = 0,
    // 选择该选项的人数
    @SerializedName("chose_number") var choseNumber: Int = 0,
    // 选择该选项的人数
    @SerializedName("chose_num") var choseNumber2: Int = 0,
    // 选择该选项且正确的人数
    @SerializedName("right_answer_count")var rightAnswerCount: Int = 0,
    // 选择人数的百分比
    @SerializedName("percent") var percent: String = "",
    @SerializedName("length") var length: Int = 0,
    // 答案
    @SerializedName("answer") var answer: String = "",
    // 上传老师互动的分值
    @SerializedName("user_score") var userScore: String = "",
    // 选项里的图片
    @SerializedName("image_list") var imageList: List<ImageInfo>? = ArrayList(),
    @SerializedName("col1_image_list") var colImageList01: List<ImageInfo>? = ArrayList(),
    @SerializedName("col2_image_list") var colImageList02: List<ImageInfo>? = ArrayList(),
    @SerializedName("col1_text") var colText01: String = "",
    @SerializedName("col2_text") var colText02:String = "",
    // 点击配对时，选中的是红还是蓝
    @SerializedName("chose2") var chose2 :Int = -1,
    // 学生针对该选项的答题（判断题，选择题）
    @SerializedName("student_answer") var studentAnswer:String = "",
    // 排序题使用，主题拖动时，需要同步拖动的子项
    @SerializedName("sub_option_list") var subOptionList: List<SubOptionCell>? = ArrayList(),
    // 公式问题的版本号
    @SerializedName("formula_version") var formulaVersion:Int = 0
): Parcelable, AnswerCellContract.IModel {
    // Only versions above 1 count as higher: 0 or 1 gives false, 2 gives true.
    override fun isFormulaVersionHigher()= formulaVersion > 1

    companion object {
        /**
         * JvmStatic lets Java callers write OptionCell.parseJson without the Companion; it only
         * forwards to parseJsonObject.
         */
        @JvmStatic
        fun parseJson(jsonObject: JSONObject): OptionCell? {
            return parseJsonObject(jsonObject)
        }

        fun parseJsonObject(jsonObject: JSONObject): OptionCell? {
            // Turns the JSONObject back into text and hands it to Xson with this class as the
            // target type. The nullable return type means callers must handle a null result.
            return Xson().fromJsonClass(jsonObject.toString(), OptionCell::class.java)
        }
    }
}
