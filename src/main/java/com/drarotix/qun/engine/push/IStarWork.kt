package com.drarotix.qun.engine.push

import android.app.Activity
import com.drarotix.qun.push.model.StarData

/**
 * One strategy of [StarDelegate]: returns true when it handled the star push.
 */
interface IStarWork {
    fun handleStar(context: Activity, data: StarData): Boolean
}
