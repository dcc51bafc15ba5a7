/*
 * Lays out the main video renderer from screen sizes and frame helper values, choosing one of four
 * layouts from the flags. After the change it logs the resulting params twice, once at once and
 * once from a posted runnable after the next layout pass. The companion helpers format log lines
 * and forward them, prefixed, to MultiSizePresenter.log. Heights follow a 16:9 ratio, and right
 * margins use 3/16 of a width.
 */
package com.drarotix.qun.activity.room.interact.tune

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarotix.qun.activity.live.util.NormalFrameUtil
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.replay.video.MultiSizePresenter
import com.drarotix.qun.utils.ScreenUtils

class NormalTune : ITuneViews{

    companion object {
        /**
         * The cast requires margin-bearing layout params, and the global visible rect may not
         * reflect the new params until layout runs, which is why tune logs a second time from a
         * post.
         */
        fun logLayout(view: View) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            log(" logLayout w=${lp.width} h=${lp.height} leftMargin=${lp.leftMargin} rightMargin=${lp.rightMargin} global=$rect ")
        }

        // 横屏时记录居中 16:9 区域
        private fun logCenterRect(context: Context) {
            val sw = ScreenUtils.getScreenWidth(context)
            val sh = ScreenUtils.getScreenHeight(context)
            if (sw <= sh) return
            val h = NormalFrameUtil.getFrameHeight(context)
            val w = h * 16 / 9
            val left = (sw - w) / 2
            val rect = Rect(left, 0, left + w, h)
            log("logCenterRect $rect sw=${sw} sh=${sh} ")
        }

        fun log(text: String) {
            MultiSizePresenter.log(" NormalTune> $text")
        }
    }

    override fun tune(videoMain: MySurfaceViewRenderer, isFullScreen: Boolean, isShowActorsBar: Boolean, isTopState: Boolean) {
        val context = videoMain.context
        log(" isFullScreen=$isFullScreen isShowActorsBar=$isShowActorsBar isTopState=$isTopState")
        if (isFullScreen && isShowActorsBar) {
            // The `!!` throws if the renderer has no context.
            logCenterRect(context!!)
            (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                height = NormalFrameUtil.getFrameHeight(context)
                leftMargin = NormalFrameUtil.getFrameMarginLeft(context)
                // The right margin stacks the left margin with 3/16 of the frame width, so left
                // 100 and frame width 1920 give 100 + 360 = 460, and with MATCH_PARENT these
                // margins set the real width.
                rightMargin = leftMargin + NormalFrameUtil.getFrameWidth(context) * 3 / 16
                width = FrameLayout.LayoutParams.MATCH_PARENT
                videoMain.layoutParams = this
            }
        } else if (isFullScreen && !isShowActorsBar) {
            logCenterRect(context!!)
            (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                rightMargin = 0
                leftMargin = 0
                width = FrameLayout.LayoutParams.MATCH_PARENT
                // Height fills the screen minus the status bar, and both margins are cleared.
                height = ScreenUtils.getScreenHeight(videoMain.context) - ScreenUtils.getStatusBarHeight(videoMain.context)
                videoMain.layoutParams = this
            }
        } else if (isTopState) {
            var sw = ScreenUtils.getScreenWidth(videoMain.context)
            val sh = ScreenUtils.getScreenHeight(videoMain.context)
            // sw is clamped to the shorter side, so on a 2340x1080 screen sw becomes 1080 and the
            // height is 1080*9/16 = 607.
            if (sw > sh) sw = sh
            if (isShowActorsBar) {
                // For sw=1080 the margin is 3240/16 = 202 after truncation.
                val margin = sw * 3 / 16
                (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                    rightMargin = margin
                    leftMargin = 0
                    width = FrameLayout.LayoutParams.MATCH_PARENT
                    height = sw * 9 / 16
                    videoMain.layoutParams = this
                }
            } else {
                (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                    rightMargin = 0
                    leftMargin = 0
                    width = FrameLayout.LayoutParams.MATCH_PARENT
                    height = sw * 9 / 16
                    videoMain.layoutParams = this
                }
            }
        } else {
            var sw = ScreenUtils.getScreenWidth(videoMain.context)
            val sh = ScreenUtils.getScreenHeight(videoMain.context)
            if (sw > sh) sw = sh
            if (isShowActorsBar) {
                val margin = sw* 3 / 16
                (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                    // The margin and height are halved, giving 101 and 607/2 = 303 for sw=1080,
                    // and width is not set, so it keeps its earlier value.
                    rightMargin = margin / 2
                    leftMargin = 0
                    height = sw * 9 / 16 / 2
                    videoMain.layoutParams = this
                }
            } else {
                (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                    rightMargin = 0
                    leftMargin = 0
                    height = sw* 9 / 16 / 2
                    videoMain.layoutParams = this
                }
            }
        }
        logLayout(videoMain)
        // The posted runnable runs after pending layout work on the view's message queue, so this
        // log can show the applied geometry.
        videoMain.post { logLayout(videoMain) }
    }
}
