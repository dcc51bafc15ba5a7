/*
 * Sizes and positions the main video renderer from the canvas rectangles of the shared interact
 * screen parameter, picking one of four layouts from the full-screen, actors-bar and top-state
 * flags. The two full-screen branches apply the fit format and read its canvas, while the
 * top-state and fallback branches apply the full format and read that canvas instead. Each branch
 * edits the renderer's existing FrameLayout params in place and then assigns them back to the
 * view, which is what asks the view to lay out again.
 */
package com.drarotix.qun.activity.room.interact.tune

import android.widget.FrameLayout
import com.drarotix.qun.activity.live.live.livemic.model.LiveInteractParam
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier
import com.drarotix.qun.utils.ScreenUtils

class CanvasTune : ITuneViews {

    override fun tune(videoMain: MySurfaceViewRenderer, isFullScreen: Boolean, isShowActorsBar: Boolean, isTopState: Boolean) {
        // The `!!` throws a NullPointerException if the supplier has no parameter yet, so it must
        // be filled before tune is called.
        val di = RoomLiveInteractScreenParamSupplier.getParam()!!

        if (isFullScreen && isShowActorsBar) {
            // fitFormat is read only after this call, and if it or its canvasFormat is null the
            // renderer's layout is left as it was.
            LiveInteractParam.applyFitFormat(videoMain.context, di, true)
            di.fitFormat?.canvasFormat?.let { fitCanvas ->
                (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                    // The right margin is reset so a margin left by another layout does not narrow
                    // the canvas, while the top and bottom margins are not touched here.
                    rightMargin = 0
                    leftMargin = fitCanvas.left
                    height = fitCanvas.height
                    width = fitCanvas.width
                    // Assigning the mutated params back is what triggers relayout, because editing
                    // the fields alone does not.
                    videoMain.layoutParams = this
                }
            }
        } else if (isFullScreen && !isShowActorsBar) {
            LiveInteractParam.applyFitFormat(videoMain.context, di, true)
            di.fitFormat?.canvasFormat?.let { fitCanvas ->
                (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                    rightMargin = 0
                    // Height fills the screen below the status bar, while width and leftMargin
                    // keep whatever an earlier layout set; the canvas values are unused here but
                    // still gate the change through the null check.
                    height = ScreenUtils.getScreenHeight(videoMain.context) - ScreenUtils.getStatusBarHeight(videoMain.context)
                    videoMain.layoutParams = this
                }
            }
        } else if (isTopState) {
            LiveInteractParam.applyFullFormat(videoMain.context, di, false)
            di.fullFormat?.canvasFormat?.let { fullCanvas ->
                if (isShowActorsBar) {
                    (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                        // All four margins are cleared so the canvas sits at the parent's top-left
                        // corner at its full size.
                        topMargin = 0
                        leftMargin = 0
                        rightMargin = 0
                        bottomMargin = 0
                        height = fullCanvas.height
                        width = fullCanvas.width
                        videoMain.layoutParams = this
                    }
                } else {
                    (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                        topMargin = 0
                        leftMargin = 0
                        rightMargin = 0
                        bottomMargin = 0
                        height = fullCanvas.height
                        width = fullCanvas.width
                        videoMain.layoutParams = this
                    }
                }
            }
        } else {
            LiveInteractParam.applyFullFormat(videoMain.context, di, false)
            di.fullFormat?.canvasFormat?.let { fullCanvas ->
                if (isShowActorsBar) {
                    (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                        topMargin = 0
                        leftMargin = 0
                        rightMargin = 0
                        bottomMargin = 0
                        // The canvas is halved with integer division, so a 1081x608 canvas becomes
                        // 540x304.
                        height = fullCanvas.height / 2
                        width = fullCanvas.width / 2
                        videoMain.layoutParams = this
                    }
                } else {
                    (videoMain.layoutParams as FrameLayout.LayoutParams).apply {
                        topMargin = 0
                        leftMargin = 0
                        rightMargin = 0
                        bottomMargin = 0
                        height = fullCanvas.height / 2
                        width = fullCanvas.width / 2
                        videoMain.layoutParams = this
                    }
                }
            }
        }
    }
}
