/*
 * Parcelable count and whole-number percent for one option, built from an OptionCell either
 * against a question-wide total or against the option's own chose count.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnswerOptionCell(
    @JvmField var rightCount: Int = 0,
    @JvmField var percent: Int = 0
) : Parcelable {

    companion object {
        fun fromOptionCellWithTotal(
            total: Int,
            optionCell: OptionCell
        ): AnswerOptionCell {
            val answerCell = AnswerOptionCell()
            answerCell.rightCount = optionCell.choseNumber
            if (total > 0) {
                // Float division then truncation: 3 of 8 gives 37.5, stored as 37; a total of zero
                // or less leaves percent at 0.
                answerCell.percent = (answerCell.rightCount * 1.0f / total * 100).toInt()
            }
            return answerCell
        }

        fun fromOptionCell(optionCell: OptionCell): AnswerOptionCell {
            val answerCell = AnswerOptionCell()
            // Falls back to the second chose count when the first one is not set
            if (optionCell.choseNumber <= 0) optionCell.choseNumber = optionCell.choseNumber2
            answerCell.rightCount = optionCell.rightAnswerCount
            // Right answers over chose count, so 2 of 5 gives 40; the fallback above has already
            // been written into the caller's OptionCell.
            if (optionCell.choseNumber > 0) answerCell.percent =
                (answerCell.rightCount * 1.0f / optionCell.choseNumber * 100).toInt()
            return answerCell
        }
    }
}
