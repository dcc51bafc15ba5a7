/*
 * Turns server JSON into the live-course model objects: item lists, paper descriptions, image
 * lists, and questions with their options, child questions, answers, explanations and score
 * statistics. parseItemList sends each entry through parseItem, which builds a LivePaperExam with
 * parsePaperExam; groupItems then sorts those items into at most eight Groups in a fixed order.
 * parseQuestionList walks data_info.question_list through parseQuestion into parseQuestionDetail.
 * That method calls itself for each child question and needs a Context to build the localized
 * score prefix. The object has no fields, so its calls can run in any order.
 */
package com.drarotix.qun.activity.live.test.question.model

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Group
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.LivePaperExam
import com.drarotix.qun.activity.live.test.model.AnswerContentBean
import com.drarotix.qun.activity.live.test.model.AnswerOptionCell
import com.drarotix.qun.activity.live.test.model.AnswerScoreOptionCell
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.model.QuestionType
import com.drarotix.qun.activity.live.test.model.ResolveBean
import com.drarotix.qun.activity.live.test.model.StemContentBean
import com.drarotix.qun.activity.live.question.answer.QuestionLabel
import com.drarotix.qun.model.media.ImageBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T

import org.json.JSONArray
import org.json.JSONObject

@StabilityInferred(parameters = 0)
object JsonObjectParser {
    @JvmStatic
    fun parseItemList(json: JSONObject): ArrayList<ItemBean> {
        val itemList = ArrayList<ItemBean>()
        // When "datum_list" is missing or is not an array, the result is an empty list, not null.
        val array = json.optJSONArray("datum_list")
        if (array != null) {
            for (i in 0 until array.length()) {
                val object_ = array.optJSONObject(i)
                // A non-object entry makes optJSONObject return null, and the !! then throws, so
                // one bad entry fails the whole parse.
                val bean: ItemBean = parseItem(object_!!)
                itemList.add(bean)
            }
        }
        return itemList
    }

    @JvmStatic
    fun groupItems(itemBeans: ArrayList<ItemBean>): ArrayList<Group> {
        val groups: ArrayList<Group> = ArrayList()
        // There is one bucket per kind, and the index fixes the output order: resource, exam
        // before, the teacher's in-class exam, exam after, handout, dynamic math, game, unit exam.
        val groupList = Array(8) { Group() }
        // Each bean goes only into the first bucket it matches. Beans that match none are dropped,
        // and so are in-class exams whose paper is not marked for the teacher.
        for (bean in itemBeans) {
            if (bean.isResource()) {
                addToGroup(groupList[0], bean)
            } else if (bean.isExamBefore()) {
                addToGroup(groupList[1], bean)
            } else if (bean.isExamIn() && bean.livePaperExam.isTeacher) {
                addToGroup(groupList[2], bean)
            } else if (bean.isExamAfter()) {
                addToGroup(groupList[3], bean)
            } else if (bean.isHandout()) {
                addToGroup(groupList[4], bean)
            } else if (bean.isDynamicMath()) {
                addToGroup(groupList[5], bean)
            } else if (bean.isGame()) {
                addToGroup(groupList[6], bean)
            } else if (bean.isUnitExam()) {
                addToGroup(groupList[7], bean)
            }
        }
        // Only buckets that received a bean have non-null itemBeans, so empty kinds are left out
        // while the order stays fixed. For example, a handout followed by a resource gives
        // [resource group, handout group].
        for (group in groupList) {
            if (null != group.itemBeans) {
                groups.add(group)
            }
        }
        return groups
    }

    private fun addToGroup(group: Group, bean: ItemBean) {
        // The first bean added decides the group's type and phase; later beans only append to the
        // list.
        if (group.itemBeans == null) {
            group.type = bean.type ?: "resource"
            group.phase = bean.phase
            group.itemBeans = ArrayList()
        }
        group.itemBeans!!.add(bean)
    }

    private fun parseItem(object_: JSONObject): ItemBean {
        val bean = ItemBean()
        bean.id = object_.optInt("id")
        bean.name = object_.optString("name")
        bean.type = object_.optString("type")
        // A missing phase becomes -1, and a missing read_priv below defaults to 1 rather than 0.
        bean.phase = object_.optInt("phase", -1)
        bean.fileid = object_.optString("fileid")
        bean.fileSize = object_.optLong("file_size")
        bean.handoutStatus = object_.optInt("handout_status")
        // When live_paper_exam is absent, parsePaperExam receives null and still returns a
        // LivePaperExam object.
        bean.livePaperExam = parsePaperExam(object_.optJSONObject("live_paper_exam"))
        bean.enableRead = object_.optInt("read_priv", 1)
        return bean
    }

    private fun parsePaperExam(object_: JSONObject?): LivePaperExam {
        val paperExam = LivePaperExam()
        // With no object, every field keeps the default that LivePaperExam gives it.
        if (object_ == null) {
            return paperExam
        }
        paperExam.answerTime = object_.optLong("answer_time")
        // The two flags are read through SJ.getBoolean, while the other fields use optX with zero
        // or empty defaults.
        paperExam.isHavSubjective = SJ.getBoolean(object_, "have_subjective")
        paperExam.id = object_.optInt("id")
        paperExam.isSubmit = object_.optInt("is_submit")
        paperExam.name = object_.optString("name")
        paperExam.submitCount = object_.optInt("submit_count")
        paperExam.url = object_.optString("url")
        paperExam.isTeacher = SJ.getBoolean(object_, "is_teacher")
        paperExam.allScore = object_.optInt("all_score")
        paperExam.studentScore = object_.optInt("student_score")
        paperExam.paperId = object_.optInt("paper_id")
        return paperExam
    }

    @JvmStatic
    fun parsePaperDescription(`object`: JSONObject?): PaperDescription {
        // Every field is read through the SJ helpers with a possibly null object, so the values
        // for a null or partial object depend on what SJ returns.
        val data = PaperDescription()
        data.name = SJ.getString(`object`, "name")
        data.answerTime =
            SJ.getLong(
                `object`,
                "answer_time"
            )
        data.restTime =
            SJ.getLong(
                `object`,
                "rest_time"
            )
        data.score = SJ.getString(`object`, "score")
        data.choseCount =
            SJ.getLong(
                `object`,
                "chose_count"
            )
        data.unchoseCount =
            SJ.getLong(
                `object`,
                "unchose_count"
            )
        data.examStatus = SJ.getInt(`object`, "exam_status")
        data.examName = SJ.getString(`object`, "exam_name")
        data.startTime =
            SJ.getLong(
                `object`,
                "start_time"
            )
        data.endTime =
            SJ.getLong(
                `object`,
                "end_time"
            )
        data.type = SJ.getInt(`object`, "type")
        data.id = SJ.getInt(`object`, "id")
        data.courseId = SJ.getInt(`object`, "course_id")
        data.chapterId = SJ.getInt(`object`, "chapter_id")
        data.paperId = SJ.getInt(`object`, "paper_id")
        return data
    }

    @JvmStatic
    fun parseImageList(array: JSONArray): ArrayList<ImageBean> {
        val imageList = ArrayList<ImageBean>()
        for (i in 0 until array.length()) {
            val object_ = array.optJSONObject(i)
            // As in parseItemList, a non-object entry makes the !! throw and aborts the whole
            // list.
            val bean: ImageBean = parseImage(object_!!)
            imageList.add(bean)
        }
        return imageList
    }

    private fun parseImage(object_: JSONObject): ImageBean {
        val bean = ImageBean()
        val url = object_.optString("url")
        val fileId = object_.optString("fileid")
        bean.url = url
        bean.fileid = fileId
        return bean
    }

    /**
     * 解析题目列表
     */
    @JvmStatic
    fun parseQuestionList(`object`: JSONObject?, context: Context): ArrayList<Question>? {
        // Returns null when data_info is absent, and also when it has no question_list. A list
        // whose entries are all non-objects gives an empty list instead.
        val dataInfo = SJ.getJSONObject(`object`, "data_info") ?: return null
        val array = SJ.getJSONArray(dataInfo, "question_list")
        if (array != null) {
            val list = ArrayList<Question>(array.length())
            for (i in 0 until array.length()) {
                val jsonObject = array.optJSONObject(i)
                if (jsonObject != null) {
                    // Top-level questions are parsed with updateRightFlag true, so every option's
                    // isRight is set to 2.
                    val question = parseQuestion(jsonObject, true, context)
                    list.add(question)
                }
            }
            return list
        }
        return null
    }

    @JvmStatic
    fun parseQuestion(jsonObject: JSONObject, updateRightFlag: Boolean, context: Context): Question {
        // Passes child as true, so the direct children of this question get the score prefix in
        // front of their content.
        return parseQuestionDetail(jsonObject, updateRightFlag, true, context)
    }

    /**
     * 解析题目以及大题里的子题
     * @param child true 时子题的分值前缀拼入题干内容，false 时设为题干标题
     */
    @JvmStatic
    fun parseQuestionDetail(jsonObject: JSONObject, updateRightFlag: Boolean, child: Boolean, context: Context): Question {
        val question = Question()
        question.type = jsonObject.optInt("type", 0)
        question.id = jsonObject.optString("id")
        question.answerNumber = jsonObject.optInt("answer_count", 0)
        val replyStatus = jsonObject.optInt("publish_answer")
        // Only publish_answer equal to 1 counts as published; any other value, including a missing
        // one, does not.
        val publishAnswer = replyStatus == 1
        question.publishState = publishAnswer
        question.rightChoseStr = jsonObject.optString("right_chose", "")
        // -1 marks a missing is_right, and below it also forces every option to 2.
        question.isRight = jsonObject.optInt("is_right", -1)
        question.stemContent = StemContentBean.fromJson(jsonObject)
        question.questionLabel = QuestionLabel.fromJson(jsonObject)
        question.score = jsonObject.optInt("score", 0)
        question.userScore = jsonObject.optInt("user_score", 0)
        question.right_percent = SJ.getString(jsonObject, "right_percent")
        question.right_percent_valid = SJ.getInt(jsonObject, "right_percent_valid")
        question.right_answer_count = SJ.getString(jsonObject, "right_answer_count")
        question.sort = SJ.getInt(jsonObject, "sort")
        question.correct_count = SJ.getInt(jsonObject, "correct_count")
        question.no_correct_count = SJ.getInt(jsonObject, "no_correct_count")
        question.answer_count = SJ.getInt(jsonObject, "answer_count")
        question.submit_count = SJ.getInt(jsonObject, "submit_count")
        question.optionList = ArrayList()
        val optArray = jsonObject.optJSONArray("option_list")
        if (optArray != null) {
            for (i in 0 until optArray.length()) {
                val opt = optArray.optJSONObject(i)
                if (opt != null) {
                    val optionCell: OptionCell? = OptionCell.parseJsonObject(opt)
                    if (optionCell != null) {
                        // An option keeps its parsed isRight only when updateRightFlag is false
                        // and is_right was present. For example, flag false with is_right 0 keeps
                        // the option's own value, while flag false with is_right missing gives 2.
                        val right: Int = if (updateRightFlag || question.isRight == -1) {
                            2
                        } else {
                            optionCell.isRight
                        }
                        optionCell.isRight = right
                        question.optionList.add(optionCell)
                    }
                }
            }
            // answerOptionCellList is rebuilt from the options only when answer_count is positive
            // and at least one option parsed; otherwise it keeps the value Question gives it.
            if (question.answerNumber > 0 && !question.optionList.isEmpty()) {
                question.answerOptionCellList = ArrayList()
                for (cell in question.optionList) {
                    question.answerOptionCellList.add(AnswerOptionCell.Companion.fromOptionCell(cell))
                }
            }
        }
        question.childList = ArrayList()
        val childArray = jsonObject.optJSONArray("child_question_list")
        if (childArray != null) {
            for (i in 0 until childArray.length()) {
                val obj = childArray.optJSONObject(i)
                if (obj != null) {
                    val childQuestion: Question =
                        parseQuestionDetail(obj, updateRightFlag, false, context)
                    // The prefix fills str_stem_score with the child's sort, its localized type
                    // name and its score, in that order.
                    val prefix = String.format(
                        context.getString(R.string.str_stem_score),
                        childQuestion.sort,
                        QuestionType.getName(context, childQuestion.type), childQuestion.score
                    )
                    // When child is true, the prefix and a newline go in front of the content;
                    // otherwise the prefix becomes the title and the content is left unchanged.
                    // Either branch throws if stemContent is null.
                    if (child) {
                        childQuestion.stemContent!!
                            .content = prefix + "\n" + childQuestion.stemContent!!.content
                    } else {
                        childQuestion.stemContent!!.contentTitle = prefix
                    }

                    question.childList.add(childQuestion)
                }
            }

            // The label's sort becomes the raw entry count, including entries skipped as
            // non-objects. For example, three entries with one null give "3" while childList holds
            // 2. The !! throws if questionLabel is null.
            question.questionLabel!!.sort = childArray.length().toString()
        }
        val answerObj = jsonObject.optJSONObject("student_answer_content")
        // This field, like the exam and explanation fields below, is set only when Macro finds a
        // non-empty object; otherwise it keeps the default that Question gives it.
        if (Macro.isNotEmptyJsonObject(answerObj)) {
            question.myAnswerContent = AnswerContentBean.fromJson(answerObj)
        }

        val examObj = jsonObject.optJSONObject("exam")
        if (Macro.isNotEmptyJsonObject(examObj)) {
            question.exam_id = examObj!!.optString("id", "")
            question.exam_name = examObj.optString("name", "")
        }

        val explainJsonObject = jsonObject.optJSONObject("explain")
        if (Macro.isNotEmptyJsonObject(explainJsonObject)) {
            question.resolveContent = ResolveBean.fromJson(explainJsonObject!!)
        }
        val jsonArray = jsonObject.optJSONArray("score_stat")
        // Score statistics are read only when the array is non-empty by T's test; non-object
        // entries in it are skipped.
        if (T.isNonEmptyJsonArray(jsonArray)) {
            question.answerScoreOptionCellList = ArrayList()
            for (i in 0 until jsonArray!!.length()) {
                val obj = jsonArray.optJSONObject(i)
                if (obj != null) {
                    val scoreBean = AnswerScoreOptionCell.Companion.fromJson(obj)
                    question.answerScoreOptionCellList.add(scoreBean)
                }
            }
        }
        return question
    }
}
