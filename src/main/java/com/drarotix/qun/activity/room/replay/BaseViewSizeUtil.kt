/*
 * Sizes replay views: it derives a 16:9 video height from the screen width and rewrites a view's
 * margin layout params to fill the parent or to span the full width at that height.
 */
package com.drarotix.qun.activity.room.replay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.utils.ScreenUtils

object BaseViewSizeUtil {

    /**
     * Example: a 1080-pixel-wide screen gives 9/16 × 1080 = 607.5, truncated to 607.
     */
    fun getVideoHeight(context: Context): Int {
        val width = ScreenUtils.getScreenWidth(context)
        val height = 9.0f / 16.0f * width
        return height.toInt()
    }

    fun subtractStatusBarHeight(context: Context, height: Int): Int {
        var newHeight = height
        // Only contexts that are not IGetFullScreenControl lose the status bar height.
        if (context !is IGetFullScreenControl) {
            newHeight -= ScreenUtils.getStatusBarHeight(context)
        }
        return newHeight
    }

    fun setMatchParent(view: View) {
        // The cast throws unless the params are MarginLayoutParams; margins are zeroed and the
        // params reassigned so the view lays out again.
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.setMargins(0, 0, 0, 0)
        view.layoutParams = lp
    }

    fun setMatchWidthRatioHeight(view: View) {
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = getVideoHeight(view.context)
        lp.setMargins(0, 0, 0, 0)
        view.layoutParams = lp
    }
}
