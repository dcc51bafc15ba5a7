/*
 * Handles star pushes whose reward type is 64, 66 or 80. It shows a star dialog with a right count
 * and the awarded star value, and each type has its own text.
 */
package com.drarotix.qun.engine.push.star

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.util.AnimationStarUtils
import com.drarotix.qun.engine.push.IStarWork
import com.drarotix.qun.engine.push.PushStarManager
import com.drarotix.qun.push.model.StarData

class StarExtraWork : IStarWork {
    private val textIdByRewardType = hashMapOf(64 to R.string.star_format_student_answer_part_fill_in,
            66 to R.string.star_format_student_answer_part_link_line,
            80 to R.string.star_format_student_right_extra
    )

    /**
     * Only the map's keys decide matching, so adding a type to the map makes this class accept it.
     */
    private fun hasExtraReward(data: StarData): Boolean {
        return (data.payload?.star?.rewardType?.let { rewardType ->
            textIdByRewardType.keys.contains(rewardType)
        } ?: false)
    }

    override fun handleStar(context: Activity, data: StarData): Boolean {
        if (hasExtraReward(data)) {
            PushStarManager.log("StarExtraWork $data")
            data.payload?.star?.let { star ->
                val rightCount1 = data.payload?.star?.extra?.rightCount ?: 0
                val rightCount2 = data.payload?.star?.targetUser?.starCounts?.rightCount ?: 0
                // The count may come from the extra or from the target user's counts, and the
                // larger wins, with null read as 0; for example, 2 and 3 give 3.
                val rightCount = maxOf(rightCount1, rightCount2)
                textIdByRewardType[star.rewardType]?.let { resId->
                    AnimationStarUtils.showStarDialog(context, String.format(context.getString(resId), rightCount, star.rewardStarValue))
                }
            }
            return true
        }
        return false
    }
}
