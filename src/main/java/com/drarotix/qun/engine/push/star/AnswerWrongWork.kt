/*
 * Handles star pushes with reward type 90 by showing a star dialog with the awarded count, or a
 * default dialog, and returns whether the type matched.
 */
package com.drarotix.qun.engine.push.star

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.util.AnimationStarUtils
import com.drarotix.qun.engine.push.IStarWork
import com.drarotix.qun.engine.push.PushStarManager
import com.drarotix.qun.push.model.StarData

class AnswerWrongWork : IStarWork {
    private fun hasWrongWorkReward(data: StarData): Boolean {
        return data.payload?.star?.rewardType == 90
    }

    override fun handleStar(context: Activity, data: StarData): Boolean {
        if (hasWrongWorkReward(data)) {
            PushStarManager.log("AnswerWrongWork $data")
            val rewardStarValue = data.payload?.star?.rewardStarValue ?:0
            // A null value becomes 0, so a missing or zero count shows the default dialog, while a
            // count of 3 is formatted into the wrong-answer text.
            if (rewardStarValue > 0) {
                val text = String.format(context.getString(R.string.star_format_student_get_wrong), rewardStarValue)
                AnimationStarUtils.showStarDialog(context, text)
            } else {
                AnimationStarUtils.showDefaultStarDialog(context)
            }
            return true
        }
        return false
    }
}
