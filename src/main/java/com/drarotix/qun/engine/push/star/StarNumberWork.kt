/*
 * Handles star pushes whose reward type is a key of its text map, showing a star dialog with the
 * awarded star value in that type's text. None of its keys is handled by StarExtraWork. For any
 * matching type it returns true, even when nothing is shown.
 */
package com.drarotix.qun.engine.push.star

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.util.AnimationStarUtils
import com.drarotix.qun.engine.push.IStarWork
import com.drarotix.qun.engine.push.PushStarManager
import com.drarotix.qun.push.model.StarData

class StarNumberWork : IStarWork {
    /**
     * Several types share a text: 20, 30 and 40 use the plain get text, 50, 54 and 60 the
     * right-answer text, and 280 and 310 the feedback text.
     */
    private val textIdByRewardType = hashMapOf(20 to R.string.star_format_student_get,
            30 to R.string.star_format_student_get,
            40 to R.string.star_format_student_get,
            50 to R.string.star_format_student_answer_right,
            54 to R.string.star_format_student_answer_right,
            60 to R.string.star_format_student_answer_right,
            70 to R.string.star_format_student_answer_part_right,
            110 to R.string.star_format_sign_success,
            130 to R.string.star_encourage_note,
            280 to R.string.star_encourage_feedback,
            310 to R.string.star_encourage_feedback
    )

    private fun hasNumberReward(data: StarData): Boolean {
        return (data.payload?.star?.rewardType?.let { rewardType ->
            textIdByRewardType.keys.contains(rewardType)
        } ?: false)
    }

    override fun handleStar(context: Activity, data: StarData): Boolean {
        if (hasNumberReward(data)) {
            PushStarManager.log("StarNumberWork $data")
            data.payload?.star?.apply {
                // A star value of 0 or less shows no dialog, yet the push is still reported as
                // handled.
                if (rewardStarValue > 0) {
                    textIdByRewardType[rewardType]?.let { resId ->
                        AnimationStarUtils.showStarDialog(context, String.format(context.getString(resId), rewardStarValue))
                    }
                }
            }
            return true
        }
        return false
    }
}
