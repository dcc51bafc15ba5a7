/*
 * Resizes and repositions a video view for three layouts: full screen, a full-width 16:9 window,
 * and a half-width draggable window below it. The view's tag records whether the drag listener is
 * installed, so enabling and disabling must both go through these helpers.
 */
package com.drarotix.qun.activity.room.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.widget.drag.MyRectOnTouchListener

@StabilityInferred(parameters = 0)
object OrientSizeUtils {

    /**
     * 是否启用可拖拽的touch，在view中设置了tag，tag 为true是已经设置了touch
     */
    private fun enableDragTouch(view: View) {
        val context = view.context ?: return
        // The tag must be null or a Boolean, because any other tag makes this cast throw.
        val enableTouched = view.tag as Boolean?
        if (enableTouched != true) { // 没有设置过touch
            val width = ScreenUtils.getScreenWidth(context)
            val height = ScreenUtils.getScreenHeight(context)
            // The drag area is the whole screen, for example 1080 by 1920 px.
            val rect = Rect(0, 0, width, height) // 拖拽可移动范围不要超过屏幕范围
            val myRectOnTouchListener = MyRectOnTouchListener(rect)
            view.setOnTouchListener(myRectOnTouchListener)
            view.tag = true
        }
    }

    /**
     * 禁用touch
     */
    private fun disableDragTouch(view: View) {
        view.setOnTouchListener(null)
        view.tag = null
    }

    /**
     * 视频窗口默认为16:9
     */
    fun getVideoHeight(context: Context): Int {
        // 0.5625 is 9/16, so a screen 1080 px wide gives 607 px after truncation.
        return (ScreenUtils.getScreenWidth(context) * 0.5625).toInt()
    }

    fun setFullScreen(view: View) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The drag state is left as it is here.
        setMargins(params, 0, 0)
        view.layoutParams = params
    }

    /**
     * 竖屏视频
     */
    fun setHalfScreen(view: View) {
        enableDragTouch(view)
        val context = view.context ?: return
        val width = ScreenUtils.getScreenWidth(context)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // With a width of 1080, the window is 540 by 303 px with a left margin of 540. Its top
        // margin is the 607 px video height plus 32 dp, which puts the window at the right edge,
        // 32 dp below the main video.
        params.width = width / 2
        params.height = (width /2 * 0.5625).toInt()
        setMargins(params, width - width / 2, getVideoHeight(context) + DensityUtil.dip2px(context, 32f))
        view.layoutParams = params
    }

    /**
     * 窗口size：屏幕宽、16：9
     */
    fun setSmallScreen(view: View) {
        disableDragTouch(view)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        val context = view.context
        params.height = getVideoHeight(context)
        setMargins(params, 0, 0)
        view.layoutParams = params
    }

    private fun setMargins(params: ViewGroup.MarginLayoutParams, left: Int, top: Int) {
        params.setMargins(left, top, 0, 0)
        params.marginStart = 0
        params.marginEnd = 0
    }
}
