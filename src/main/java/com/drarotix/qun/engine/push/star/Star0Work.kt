/*
 * Handles star pushes of reward type 100 by showing a message dialog, not a star dialog. The text
 * is chosen by the reward type stored in the payload's extra and is formatted with that extra's
 * right count.
 */
package com.drarotix.qun.engine.push.star

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.util.AnimationStarUtils
import com.drarotix.qun.engine.push.IStarWork
import com.drarotix.qun.engine.push.PushStarManager
import com.drarotix.qun.push.model.StarData

class Star0Work : IStarWork {
    /**
     * Keys are the extra's reward type, not the push's own type, and 50, 54 and 60 share one text.
     */
    private val textIdByRewardType = hashMapOf(50 to R.string.star_answer_right_0,
            54 to R.string.star_answer_right_0,
            60 to R.string.star_answer_right_0,
            64 to R.string.star_format_fill_in_0,
            66 to R.string.star_format_link_line_0,
            70 to R.string.star_answer_part_right_0,
            80 to R.string.star_format_right_count_0,
            110 to R.string.star_sign_0
    )

    private fun hasStar0Reward(data: StarData): Boolean {
        return data.payload?.star?.rewardType == 100
    }

    override fun handleStar(context: Activity, data: StarData): Boolean {
        if (hasStar0Reward(data)) {
            PushStarManager.log("Star0Work $data")
            // A missing extra or an unmapped extra type shows nothing but still returns true;
            // extra type 64 with count 2 shows the fill-in text with 2.
            data.payload?.star?.apply {
                extra?.let {extra->
                    textIdByRewardType[extra.rewardType]?.let { resId ->
                        AnimationStarUtils.showMessageDialog(context, String.format(context.getString(resId), extra.rightCount))
                    }
                }
            }
            return true
        }

        return false
    }
}
