/*
 * Sizes the renderer and the root view to a frame-mode parameter from PhotoDoubleFrameModeUtil,
 * then passes that same parameter object to the mic list controller. In full screen the width is
 * 16:9 from the height below the status bar, capped at the screen width and centred by rewriting
 * the parameter's margins. Otherwise the parameter comes from the screen width with no margins.
 * Views are updated before the controller is told, so both use one geometry.
 */
package com.drarotix.qun.activity.room.interact.tune

import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.live.live.controller.LiveInteractMicListController
import com.drarotix.qun.activity.live.util.PhotoDoubleFrameModeUtil
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.utils.ScreenUtils

class V2PhotoFrameTune(
    private val rootView: View,
    private val mLiveInteractMicListController: LiveInteractMicListController
) : ITuneViews {
    override fun tune(videoMain: MySurfaceViewRenderer, isFullScreen: Boolean, isShowActorsBar: Boolean, isTopState: Boolean) {
        // Returns without changing anything when the renderer has no context.
        val context = videoMain.context ?: return
        val layoutParams = videoMain.layoutParams as ViewGroup.MarginLayoutParams
        var sw = ScreenUtils.getScreenWidth(context)
        val sh = ScreenUtils.getScreenHeight(context)
        if (isFullScreen) {
            val height = sh - ScreenUtils.getStatusBarHeight(context)
            var width = (height / 9.0f * 16).toInt()
            // Capping the width keeps the centring margin at zero or above.
            if (width > sw) width = sw
            val param = PhotoDoubleFrameModeUtil.createFrameModeParam(width)
            // 水平居中的偏移
            var margin = (sw - width) / 2
            if (margin > 0) {
                // offsetLeft adds the centring margin to the util's own marginLeft, so it has to
                // be computed before marginLeft is overwritten.
                param.offsetLeft = param.marginLeft + margin
                param.marginLeft = margin
                param.marginRight = margin
            } else {
                param.offsetLeft = param.marginLeft + margin
                param.marginLeft = margin
                param.marginRight = margin
            }
            layoutParams.width = param.width
            layoutParams.height = param.height
            margin = param.marginLeft
            layoutParams.setMargins(margin, 0, margin, 0)
            // The root height is changed in place, without assigning rootView's params back.
            rootView.layoutParams.height = param.height
            videoMain.layoutParams = layoutParams
            // The controller gets the flag and the same mutated parameter after the renderer
            // params are assigned.
            mLiveInteractMicListController.updatePhotoFrameMode(isFullScreen, param)
        } else {
            // Unlike the full-screen path, this uses getFrameModeParam with the full screen width
            // and leaves its margins as returned.
            val param = PhotoDoubleFrameModeUtil.getFrameModeParam(sw)
            rootView.layoutParams.height = param.height
            layoutParams.width = param.width
            layoutParams.height = param.height
            layoutParams.setMargins(0, 0, 0, 0)
            videoMain.layoutParams = layoutParams
            mLiveInteractMicListController.updatePhotoFrameMode(isFullScreen, param)
        }
    }
}
