package com.drarotix.qun.activity.live.test.question.model

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.question.answer.QuestionLabel

/**
 * Texts built from a question's label.
 */
@StabilityInferred(parameters = 0)
object QuestionUtil {

    /**
     * The number and the kind of the question, as the older question number layout shows them:
     * the number comes from maxScore, the kind from score (0 single, 1 multi, 2 answer, 3 mixed,
     * anything else multi) with the label's type.
     */
    fun getLabelText(context: Context, label: QuestionLabel): String {
        val number = String.format(context.getString(R.string.str_question_number), label.maxScore)
        val kind = when (label.score) {
            0 -> R.string.question_single
            2 -> R.string.question_answer
            3 -> R.string.str_question_mixed
            else -> R.string.question_multi
        }
        val type = String.format(context.getString(R.string.str_question_type), context.getString(kind), label.type)
        return "$number $type"
    }
}
