/*
 * Holds one live-test question as a mutable, parcelable record: counts and correct rate, stem,
 * options, answer and score cells, the resolve text, the user's own answer, and nested child
 * questions of the same type. Every property has a default, so an empty instance can be built and
 * filled in step by step. Parcelize generates the parcel code, writing childList recursively.
 */
package com.drarotix.qun.activity.live.test.question.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.drarotix.qun.activity.live.test.model.AnswerContentBean
import com.drarotix.qun.activity.live.test.model.AnswerOptionCell
import com.drarotix.qun.activity.live.test.model.AnswerScoreOptionCell
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.model.ResolveBean
import com.drarotix.qun.activity.live.test.model.StemContentBean
import com.drarotix.qun.activity.live.question.answer.QuestionLabel
import kotlinx.parcelize.Parcelize

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
@Parcelize
data class Question(
    var id: String = "",
    var exam_id: String = "",

    /**
     * 题目名称
     */
    var exam_name: String = "",

    /**
     * 正确率
     */
    var right_percent: String = "",
    var right_answer_count: String = "",

    /**
     * 正确率是否有效
     */
    var right_percent_valid: Int = 0,

    //题目标签信息
    var questionLabel: QuestionLabel? = null,

    //题干信息
    var stemContent: StemContentBean? = null,

    //选项内容
    var optionList: MutableList<OptionCell> = ArrayList(),

    //答案选项实体对象集合
    var answerOptionCellList: MutableList<AnswerOptionCell> = ArrayList(),

    //答案中打分汇总列表
    var answerScoreOptionCellList: MutableList<AnswerScoreOptionCell> = ArrayList(),

    //题目解析内容
    var resolveContent: ResolveBean? = null,

    //题目我的作答内容项
    var myAnswerContent: AnswerContentBean? = null,

    var correct_count: Int = 0,

    var no_correct_count: Int = 0,

    var answer_count: Int = 0,

    var submit_count: Int = 0,

    /**
     * 题目类型
     */
    var type: Int = 0,

    /**
     * 答案编号
     */
    var answerNumber: Int = 0,

    /**
     * 当前题是否发布答案：true 发布
     */
    var publishState: Boolean = false,

    /**
     * 答案中正确的选项
     */
    var rightChoseStr: String = "",

    /**
     * 正误状态
     */
    var isRight: Int = 0,

    /**
     * 分数
     */
    var score: Int = 0,

    /**
     * 我的分数
     */
    var userScore: Int = 0,

    /**
     * 子问题数组
     */
    var childList: MutableList<Question> = ArrayList(),

    var sort: Int = 0,

    //重做标识
    var redo: Boolean = false
) : Parcelable {

    /**
     * JvmStatic lets Java call the helper as a static method on Question.
     */
    companion object {
        /**
         * The student's text in each blank of a fill-in question, in option order.
         */
        @JvmStatic
        fun getFillInAnswers(question: Question?): MutableList<String?> {
            // A null question yields a new empty list; otherwise the result has one entry per
            // option, in order, so three options give three entries. The list is a fresh copy, so
            // editing it leaves optionList unchanged.
            return question?.optionList?.map { it.studentAnswer }?.toMutableList() ?: ArrayList()
        }
    }
}
