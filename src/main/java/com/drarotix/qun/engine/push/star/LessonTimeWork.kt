/*
 * Handles star pushes of reward type 120 by picking a message from the user's role in the injected
 * model, filling in a minute unit and the star value, then logging and showing it. For that type
 * it returns true even when the star object is absent, and then nothing is shown.
 */
package com.drarotix.qun.engine.push.star

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.star.util.AnimationStarUtils
import com.drarotix.qun.engine.push.IStarWork
import com.drarotix.qun.engine.push.PushStarManager
import com.drarotix.qun.push.model.StarData

class LessonTimeWork(private val model: EnterClassModel) : IStarWork {
    private fun hasLessonTimeReward(data: StarData): Boolean {
        return data.payload?.star?.rewardType == 120
    }

    override fun handleStar(context: Activity, data: StarData): Boolean {
        if (hasLessonTimeReward(data)) {
            // Teacher is checked before master, so a model with both flags gets the speaker text;
            // without a nested setting the minute unit is 10.
            data.payload?.star?.let { star ->
                val text =
                    String.format(
                        context.getString(
                            if (model.isTeacher) R.string.star_format_speaker_30_min
                            else if (model.isMaster) R.string.star_format_ta_30_min
                            else R.string.star_format_student_10_min
                        ),
                        star.setting?.setting?.minuteUnit ?: 10,
                        star.rewardStarValue)
                PushStarManager.log("LessonTimeWork $text $star")
                AnimationStarUtils.showStarDialog(context, text)
            }
            return true
        }
        return false
    }
}
