/*
 * Fits a 16:9 renderer to the screen. In full screen it first sizes to the height below the status
 * bar and falls back to the screen width when that is too wide, centring with equal side margins.
 * Otherwise it spans the full screen width at 16:9.
 */
package com.drarotix.qun.activity.room.interact.tune

import android.view.ViewGroup
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.utils.ScreenUtils

class V2NormalTune : ITuneViews {
    override fun tune(videoMain: MySurfaceViewRenderer, isFullScreen: Boolean, isShowActorsBar: Boolean, isTopState: Boolean) {
        val context = videoMain.context
        val layoutParams = videoMain.layoutParams as ViewGroup.MarginLayoutParams
        var sw = ScreenUtils.getScreenWidth(videoMain.context)
        val sh = ScreenUtils.getScreenHeight(videoMain.context)
        if (isFullScreen) {
            var height = sh - ScreenUtils.getStatusBarHeight(context)
            // With sh=1080 and a status bar of 80, height is 1000 and width is 1777; on a screen
            // 2340 wide the margin is 281 and sw becomes 1777, while on a screen 1080 wide the
            // height is instead 1080/16*9 = 607 with no margin.
            val width = (height / 9.0f * 16).toInt()
            val margin:Int
            if (width > sw) {
                height = (sw / 16.0f * 9).toInt()
                margin = 0
            } else {
                margin = (sw - width) / 2
                sw = width
            }
            layoutParams.width = sw
            layoutParams.height = height
            layoutParams.setMargins(margin, 0, margin, 0)
            videoMain.layoutParams = layoutParams
        } else {
            layoutParams.width = sw
            // For sw=1080 the height is 607 after truncation.
            layoutParams.height = (sw / 16.0f * 9).toInt()
            layoutParams.setMargins(0, 0, 0, 0)
            videoMain.layoutParams = layoutParams
        }
    }
}
