package com.drarotix.qun.engine.push.star

import android.app.Activity
import com.drarotix.qun.engine.push.IStarWork
import com.drarotix.qun.push.model.StarData

/**
 * Matches any reward type at all, so it must be checked after every specific handler or it would
 * swallow their pushes.
 */
class HiddenWork : IStarWork {
    private fun hasRewardType(data: StarData): Boolean {
        return data.payload?.star?.rewardType != null
    }

    // Consumes any remaining push that carries a reward type without showing anything
    override fun handleStar(context: Activity, data: StarData): Boolean {
        // Only a push whose star or reward type is null is left unconsumed.
        return hasRewardType(data)
    }
}
