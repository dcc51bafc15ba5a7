/*
 * Two-state variant of the canvas layout that looks only at isFullScreen. Full screen uses the fit
 * canvas size with its left offset as the only margin, and the shrunk state uses the full canvas
 * size with every margin cleared. The params are read as MarginLayoutParams, so any margin-capable
 * parent works.
 */
package com.drarotix.qun.activity.room.interact.tune

import android.view.ViewGroup
import com.drarotix.qun.activity.live.live.livemic.model.LiveInteractParam
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.supplier.RoomLiveInteractScreenParamSupplier

class V2CanvasTune : ITuneViews {

    override fun tune(videoMain: MySurfaceViewRenderer, isFullScreen: Boolean, isShowActorsBar: Boolean, isTopState: Boolean) {
        val layoutParams = videoMain.layoutParams as ViewGroup.MarginLayoutParams
        // The `!!` throws if no parameter has been supplied, and when canvasFormat is null the
        // branch changes nothing.
        val di = RoomLiveInteractScreenParamSupplier.getParam()!!
        if (isFullScreen) { // 全屏
            LiveInteractParam.applyFitFormat(videoMain.context, di, true)
            di.fitFormat?.canvasFormat?.let { fitCanvas ->
                layoutParams.width = fitCanvas.width
                layoutParams.height = fitCanvas.height
                layoutParams.setMargins(fitCanvas.left, 0, 0, 0)
                videoMain.layoutParams = layoutParams
            }
        } else { // 收缩
            LiveInteractParam.applyFullFormat(videoMain.context, di, false)
            di.fullFormat?.canvasFormat?.let { fullCanvas ->
                layoutParams.width = fullCanvas.width
                layoutParams.height = fullCanvas.height
                layoutParams.setMargins(0, 0, 0, 0)
                videoMain.layoutParams = layoutParams
            }
        }
    }
}
