/*
 * Parcelable row of score statistics, a score label with a count and a percent, read from one JSON
 * object.
 */
package com.drarotix.qun.activity.live.test.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AnswerScoreOptionCell(
    @JvmField var score: String = "",
    @JvmField var num: Int = 0,
    @JvmField var percent: Int = 0
) : Parcelable {

    companion object {
        /**
         * Missing keys give an empty score and zeros; percent is taken as sent, not computed here.
         */
        fun fromJson(jsonObject: JSONObject): AnswerScoreOptionCell {
            val answerScore = AnswerScoreOptionCell()
            answerScore.score = jsonObject.optString("score", "")
            answerScore.num = jsonObject.optInt("num", 0)
            answerScore.percent = jsonObject.optInt("percent", 0)
            return answerScore
        }
    }
}
