package com.drarotix.qun.activity.live.test.question.answer

import com.google.gson.Gson
import com.drarotix.qun.activity.live.test.line.LinkLineDataUtil
import com.drarotix.qun.activity.live.test.question.model.Question
import org.json.JSONObject

/**
 * The answers of a paper's questions in the forms the answer requests send: chosen option ids,
 * the child answers of a reading question, the blanks of a fill-in and the links of a matching
 * question.
 */
object MakeAnswerUtils {

    /** Whether the answer being sent also hands the paper in. */
    private var finalSubmit = false

    /**
     * Chosen option ids joined by commas in list order, e.g. "3,7"; "" when none is chosen.
     */
    fun getAnswer(question: Question): String {
        return question.optionList.filter { it.isChecked }.joinToString(",") { it.id }
    }

    /**
     * The reading question's child answers as a JSON array of {"question_id", "option_id"};
     * children with nothing chosen are left out, and "" when no child is answered.
     */
    fun getMixAnswer(question: Question): String {
        val answerList = ArrayList<Map<String, String>>()
        for (child in question.childList) {
            val chosen = getAnswer(child)
            if (chosen.isNotEmpty()) {
                // LinkedHashMap keeps question_id ahead of option_id in the JSON.
                answerList.add(linkedMapOf("question_id" to child.id, "option_id" to chosen))
            }
        }
        return if (answerList.isEmpty()) "" else Gson().toJson(answerList)
    }

    /**
     * The blanks as a JSON array of the trimmed texts in option order, e.g. ["a","b"]; "" for a
     * question without blanks.
     */
    fun getFillInAnswer(question: Question): String {
        if (question.optionList.isEmpty()) {
            return ""
        }
        return question.optionList.joinToString(",", "[", "]") { JSONObject.quote(it.studentAnswer.trim()) }
    }

    /** The links drawn, as the matching question sends them. */
    fun getLinkAnswer(question: Question): String {
        return LinkLineDataUtil.toAnswerContent(question.optionList)
    }

    /** True once a blank holds text or a link is drawn ("-1" marks an option left unlinked). */
    fun hasAnswer(question: Question): Boolean {
        return question.optionList.any { it.studentAnswer.isNotBlank() && it.studentAnswer != "-1" }
    }

    fun setFinalSubmit(finalSubmit: Boolean) {
        this.finalSubmit = finalSubmit
    }
}
