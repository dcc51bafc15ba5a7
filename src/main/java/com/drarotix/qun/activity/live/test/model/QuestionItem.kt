/*
 * Holds one live-test question, built either from a ChatExamData message or from a JSON object,
 * and passed between screens as a Parcelable. fromJson fills the base fields, walks option_list to
 * build comma-joined ids of right and checked options, derives per-option statistics from the
 * answer count, then recursively parses child questions and reads the student answer, explanation
 * and score statistics. Many properties are aliases over the same backing fields, so isRight alone
 * stores the state read through answerState, rightState and submitState. isLocked and isTimeUp are
 * not parcelled and come back false after a parcel round trip.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import com.drarotix.qun.activity.live.model.ChatExamData
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class QuestionItem(
    var id: String = "",
    var typeName: String = "",
    var type: Int = 0,
    var score: Int = 0,
    var answerCount: Int = 0,
    var isPublishAnswer: Boolean = false,
    var rightChoseStr: String = "",
    var isRight: Int = 0,

    var rightChoseList: String = "",
    var checkedList: String = "",

    var stemContent: StemContentBean? = null,
    var optionList: MutableList<OptionCell> = ArrayList(),
    var childList: MutableList<QuestionItem> = ArrayList(),

    var answerOptionCells: MutableList<AnswerOptionCell>? = null,
    var scoreOptionCells: MutableList<AnswerScoreOptionCell>? = null,
    var studentAnswer: AnswerContentBean? = null,
    var resolve: ResolveBean? = null
) : Parcelable {

    /** The answer area is closed (submitted, or closed by the teacher); kept on screen only. */
    @IgnoredOnParcel
    var isLocked = false

    /** The answer time of the live test has run out; kept on screen only. */
    @IgnoredOnParcel
    var isTimeUp = false

    /** The answer state as the live test screens read it: -1 not answered, 0 wrong, 1 right. */
    var answerState: Int
        get() = isRight
        set(value) { isRight = value }

    /**
     * Shares storage with answerState, so setting either one also changes what submitState
     * returns.
     */
    var rightState: Int
        get() = isRight
        set(value) { isRight = value }

    val submitState: Int
        get() = isRight

    val questId: String
        get() = id

    val questionType: Int
        get() = type

    /**
     * The inverse of isLocked; it has no storage of its own.
     */
    val isOpen: Boolean
        get() = !isLocked

    /**
     * False both when there is no student answer and when it has no teacher remark.
     */
    val isMarked: Boolean
        get() = studentAnswer?.teacherRemark != null

    var isAnswerPublished: Boolean
        get() = isPublishAnswer
        set(value) { isPublishAnswer = value }

    var answerContent: AnswerContentBean?
        get() = studentAnswer
        set(value) { studentAnswer = value }

    /** Comma-joined ids of the options the user chose, e.g. "3,7". */
    var selectedAnswer: String
        get() = checkedList
        set(value) { checkedList = value }

    val rightAnswer: String
        get() = rightChoseList

    /**
     * optionCells and linkData return the optionList object itself, so changes made through them
     * change optionList too.
     */
    val optionCells: MutableList<OptionCell>
        get() = optionList

    /** The options of a link-line question, whose links are written in the option cells. */
    val linkData: MutableList<OptionCell>
        get() = optionList

    val subQuestions: MutableList<QuestionItem>
        get() = childList

    /**
     * resolveBean and resolveContent both return the same resolve value.
     */
    val resolveBean: ResolveBean?
        get() = resolve

    val resolveContent: ResolveBean?
        get() = resolve

    /**
     * The casts only widen element nullability and return the same list objects, or null when none
     * were built.
     */
    @Suppress("UNCHECKED_CAST")
    val statisticsOptions: MutableList<AnswerOptionCell?>?
        get() = answerOptionCells as MutableList<AnswerOptionCell?>?

    @Suppress("UNCHECKED_CAST")
    val scoreOptions: MutableList<AnswerScoreOptionCell?>?
        get() = scoreOptionCells as MutableList<AnswerScoreOptionCell?>?

    companion object {
        // Builds the per-option statistics from the option list and the answer count
        private fun buildAnswerOptions(item: QuestionItem) {
            // With no options, answerOptionCells keeps its previous value, which is null for a
            // freshly built item.
            if (item.optionList.isNotEmpty()) {
                // Replaces any earlier statistics list, so the cells stay index-aligned with
                // optionList.
                item.answerOptionCells = ArrayList()
                val n = item.optionList.size
                for (i in 0 until n) {
                    val optionCell = item.optionList[i]
                    val answerCell =
                        AnswerOptionCell.fromOptionCellWithTotal(item.answerCount, optionCell)
                    item.answerOptionCells?.add(answerCell)
                }
            }
        }

        @JvmStatic
        fun fromChatExamData(data: ChatExamData): QuestionItem {
            val item = QuestionItem()
            item.id = data.questId.toString()
            // A null type name becomes an empty string, so typeName is never null.
            item.typeName = if (data.questionTypeName != null) data.questionTypeName else ""
            item.type = data.questionType
            // Any nonzero flag counts as published here, while fromJson accepts only 1.
            item.isPublishAnswer = data.publishAnswer != 0
            // Only these fields are copied; answerCount, options and children keep their defaults,
            // so no statistics are built.
            item.isRight = data.submitStatus
            return item
        }

        @JvmStatic
        fun fromJson(jsonObject: JSONObject): QuestionItem {
            val item = QuestionItem()
            item.id = jsonObject.optString("id", "")
            item.typeName = jsonObject.optString("type_name", "")
            item.type = jsonObject.optInt("type", 0)
            item.answerCount = jsonObject.optInt("answer_count", 0)
            // A missing key reads as 0, so the question counts as unpublished.
            item.isPublishAnswer = jsonObject.optInt("publish_answer") == 1
            item.rightChoseStr = jsonObject.optString("right_chose", "")
            // A missing key defaults to -1, the not-answered state, unlike the constructor default
            // of 0.
            item.isRight = jsonObject.optInt("is_right", -1)
            item.stemContent = StemContentBean.fromJson(jsonObject)
            item.optionList = ArrayList()
            val myfors = jsonObject.optJSONArray("option_list")
            val idsRight = StringBuilder()
            val idsChecked = StringBuilder()
            if (myfors != null) {
                val n = myfors.length()
                for (i in 0 until n) {
                    // Entries that are not JSON objects, and options the parser returns as null,
                    // are skipped.
                    val itm = myfors.optJSONObject(i)
                    if (itm != null) {
                        val optionCell = OptionCell.parseJsonObject(itm)
                        if (optionCell != null) {
                            // Every option gets the question-wide answer count as its total.
                            optionCell.totalNumber = item.answerCount
                            // Ids are appended with a trailing comma; options 3 and 7 marked as
                            // answers give "3,7," here.
                            if (optionCell.isAnswer == 1) idsRight.append(optionCell.id)
                                .append(",")
                            if (optionCell.isChecked) idsChecked.append(optionCell.id)
                                .append(",")
                            item.optionList.add(optionCell)
                        }
                    }
                }
                // Drops the trailing comma, so "3,7," becomes "3,7"; with no matches the string
                // stays empty.
                if (idsRight.isNotEmpty()) idsRight.deleteCharAt(idsRight.length - 1)
                if (idsChecked.isNotEmpty()) idsChecked.deleteCharAt(
                    idsChecked.length - 1
                )
            }
            // Must run after optionList is filled, because the statistics are built from it.
            buildAnswerOptions(item)
            item.rightChoseList = idsRight.toString()
            item.checkedList = idsChecked.toString()
            item.childList = ArrayList()
            val childQuestions = jsonObject.optJSONArray("child_question_list")
            if (childQuestions != null) {
                val n = childQuestions.length()
                for (i in 0 until n) {
                    val itm = childQuestions.optJSONObject(i)
                    if (itm != null) {
                        // Children are parsed by this same method, so each gets its own id strings
                        // and statistics.
                        val questionItem = fromJson(itm)
                        item.childList.add(questionItem)
                    }
                }
            }
            // Absent objects leave studentAnswer and resolve null.
            val studentAnswer = jsonObject.optJSONObject("student_answer_content")
            if (studentAnswer != null) {
                item.studentAnswer = AnswerContentBean.fromJson(studentAnswer)
            }
            val explain = jsonObject.optJSONObject("explain")
            if (explain != null) {
                item.resolve = ResolveBean.Companion.fromJson(explain)
            }

            val scoreStat = jsonObject.optJSONArray("score_stat")
            if (scoreStat != null) {
                // The list is created only when score_stat is present, so a missing key leaves
                // null and an empty array gives an empty list.
                item.scoreOptionCells = ArrayList()
                val n = scoreStat.length()
                for (i in 0 until n) {
                    val itm = scoreStat.optJSONObject(i)
                    if (itm != null) {
                        val scoreStatItem = AnswerScoreOptionCell.fromJson(itm)
                        item.scoreOptionCells?.add(scoreStatItem)
                    }
                }
            }
            return item
        }
    }
}
