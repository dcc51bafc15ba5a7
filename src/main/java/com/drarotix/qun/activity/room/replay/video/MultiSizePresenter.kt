/*
 * Sizes a video fragment's video, board and controller views for portrait or landscape, and for
 * whether the video or the board is on top. isFullScreen follows the orientation. toggleFullScreen
 * only requests an orientation, so the resize arrives later through onConfigurationChanged.
 * setBoardTop and setVideoTop swap the top view. Every state change ends in updateViewSize, which
 * returns early when the fragment's binding is null.
 */
package com.drarotix.qun.activity.room.replay.video

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Log
import android.view.View
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.utils.OrientSizeUtils
import com.drarotix.qun.engine.behavior.AppLife

class MultiSizePresenter(private val fragment: VideoFragment) {
    var isFullScreen = false
        private set
    var isBoardTop = false
        private set
    /**
     * Read once at construction; without a handout, portrait shows only the top view and hides the
     * other.
     */
    val isTopViewOnly: Boolean = !RoomBoardSupplier.hasHandout()

    init {
        // Posted so the first layout runs after the root view is attached, using the real
        // orientation; a null binding posts nothing.
        fragment.getBinding()?.root?.post {
            isFullScreen = fragment.isLandscape()
            updateViewSize()
        }
    }

    private fun applyFullScreenSize(view: View) {
        OrientSizeUtils.setFullScreen(view)
    }

    private fun applyTopViewSize(view: View) {
        OrientSizeUtils.setHalfScreen(view)
    }

    private fun applyNormalSize(view: View) {
        OrientSizeUtils.setSmallScreen(view)
    }


    fun onConfigurationChanged(newConfig: Configuration) {
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                isFullScreen = false
                log("onConfigurationChanged isFullScreen=${false}")
                updateViewSize()
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                isFullScreen = true
                log("onConfigurationChanged isFullScreen=${true}")
                updateViewSize()
            }
        }
    }

    fun toggleFullScreen() {
        log("onToggleFullScreen isFullScreen=$isFullScreen")
        if (!isFullScreen) {
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }


    fun setBoardTop() {
        if (!isBoardTop) {
            log("setBoardTop ")
            isBoardTop = true
            updateViewSize()
        }
    }

    fun setVideoTop() {
        if (isBoardTop) {
            log("setVideoTop ")
            isBoardTop = false
            updateViewSize()
        }
    }

    fun updateViewSize() {
        log("updateViewSize isTopViewOnly=$isTopViewOnly mIsBoardTop=$isBoardTop ")
        val binding = fragment.getBinding() ?: return
        // Example: isBoardTop=true makes boardLayout the top view and videoLayout the sub view, or
        // no sub view when isTopViewOnly.
        val topView = if (isBoardTop) binding.boardLayout else binding.videoLayout
        val subView =
                if (isTopViewOnly) null else if (isBoardTop) binding.videoLayout else binding.boardLayout
        // In full screen only the top view and the controller are resized and raised; the sub view
        // keeps its old size behind them.
        if (isFullScreen) {
            applyFullScreenSize(topView)
            applyFullScreenSize(binding.controllerLayout)
            topView.bringToFront()
            binding.controllerLayout.bringToFront()
        } else {
            applyNormalSize(topView)
            applyNormalSize(binding.controllerLayout)
            if (isTopViewOnly) {
                topView.visibility = View.VISIBLE
                subView?.visibility = View.GONE
            } else {
                subView?.let { applyTopViewSize(it) }
            }
            // The controller is raised before the sub view, so the sub view ends up drawn above
            // the controller.
            binding.controllerLayout.bringToFront()
            if (!isTopViewOnly) {
                subView?.bringToFront()
            }
        }
    }

    companion object {
        fun log(text: String) {
            if (AppLife.getLogEnabled()) {
                Log.d("MultiSize", text)
                SdLogUtils.d("MultiSize", "\r\n $text")
            }
        }
    }
}
