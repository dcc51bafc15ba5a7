/*
 * Arranges the video, content, optional top placeholder and remark icon views for landscape or
 * portrait. In landscape the content view becomes a right-aligned panel as tall as the screen
 * minus the status bar, drawn on top together with the remark icon. In portrait the content fills
 * the parent below the video's height, the placeholder sits 10dp under the video, and the video
 * and placeholder are drawn in front. Each view being sized needs a parent whose layout params
 * match the casts used.
 */
package com.drarotix.qun.activity.room.note.doubl

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.replay.BaseViewSizeUtil
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils

class PrepareViewSizeUtil(
    private val mContext: BaseActivity,
    private val videoView: View,
    private val contentView: View,
    private val topPlaceHolder: View?,
    private val remarkIconView: View
) {
    /**
     * Starts from the activity's orientation, and updateOrientation overrides it afterward.
     */
    private var isLandscape: Boolean = mContext.isLandScape

    fun updateOrientation(reversePortrait: Boolean) {
        // reversePortrait true selects the portrait layout, false selects landscape.
        isLandscape = !reversePortrait
        layoutViews()
    }

    fun layoutViews() {
        if (isLandscape) {
            sizeVideoView(contentView)
            contentView.bringToFront()

            remarkIconView.bringToFront()
        } else {
            applyTopMargin()
            layoutFullScreen(contentView)

            videoView.bringToFront()
            topPlaceHolder?.bringToFront()
        }
    }

    fun layoutFullScreen(view: View) {
        val lp = view.layoutParams as FrameLayout.LayoutParams
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        val screenWidth = -1
        val screenHeight = -1
        lp.width = screenWidth
        lp.height = screenHeight

        // The top margin equals the video height, so the content starts right under the video.
        val topMargin = BaseViewSizeUtil.getVideoHeight(mContext)
        val leftMargin = 0
        lp.gravity = android.view.Gravity.LEFT
        lp.setMargins(leftMargin, topMargin, 0, 0)
        view.layoutParams = lp
    }

    private fun sizeVideoView(videoView: View) {
        val lp = videoView.layoutParams as FrameLayout.LayoutParams
        val screenWidth = ScreenUtils.getScreenWidth(videoView.context)
        val screenHeight = ScreenUtils.getScreenHeight(videoView.context)
        // The width a 16:9 video would have at full screen height, capped to the screen width;
        // e.g. a height of 1080 gives 1920, and on a 2340-wide screen the panel is 1920*6/16 =
        // 720, while on a 1600-wide screen it is 1600*6/16 = 600.
        var videoWidth = (screenHeight / 9F * 16).toInt()
        if (videoWidth > screenWidth) {
            videoWidth = screenWidth
        }
        val width = videoWidth * 6 / 16
        val height = BaseViewSizeUtil.subtractStatusBarHeight(
            videoView.context,
            screenHeight
        )
        lp.width = width
        lp.height = height
        lp.gravity = Gravity.RIGHT

        val topMargin = 0
        val rightMargin = 0
        val bottomMargin = 0
        val leftMargin = 0
        lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        videoView.layoutParams = lp
    }

    private fun applyTopMargin() {
        val view = topPlaceHolder ?: return
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

        // Adds a 10dp gap between the video and the placeholder.
        val topMargin = BaseViewSizeUtil.getVideoHeight(mContext) +
            DensityUtil.dip2px(mContext, 10f)

        val rightMargin = 0
        val bottomMargin = 0
        val leftMargin = 0
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        view.layoutParams = layoutParams
    }
}
