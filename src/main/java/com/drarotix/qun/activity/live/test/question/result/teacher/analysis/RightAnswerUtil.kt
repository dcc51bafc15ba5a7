/*
 * Builds a two-colour "correct answer" line: a localized prefix in black followed by the given
 * answer text in green.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.drarotix.qun.R

class RightAnswerUtil {
    companion object {
        @JvmStatic
        fun buildRightAnswerText(context: Context, rightChoseStr: String): SpannableStringBuilder {
            val blackSpan =
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_31))
            val greenSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.color3BC475
                )
            )
            val prefixStr = context.resources.getString(R.string.str_correct)
            val prefixSize = prefixStr.length

            //正确答案
            val ssbRightAnswer = SpannableStringBuilder()
            ssbRightAnswer.append(prefixStr)
            // Colours just the prefix black. Inclusive at the start and exclusive at the end, so
            // the appended answer text falls outside this span.
            ssbRightAnswer.setSpan(blackSpan, 0, prefixSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ssbRightAnswer.append(rightChoseStr)
            val allTextSize = ssbRightAnswer.length
            // The green span covers only the appended answer. For example, a 3-character prefix
            // followed by answer "AC" gives a length of 5, so green runs from 3 to 5.
            ssbRightAnswer.setSpan(
                greenSpan,
                allTextSize - rightChoseStr.length,
                allTextSize,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return ssbRightAnswer
        }
    }
}
