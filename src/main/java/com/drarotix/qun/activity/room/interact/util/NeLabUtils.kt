/*
 * Opens a PIN dialog and, on confirm, reads a code from the tag of the view handed to the positive
 * listener. It maps that code to room events or to a video orientation change. Codes not listed do
 * nothing.
 */
package com.drarotix.qun.activity.room.interact.util

import android.content.Context
import android.view.View
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.interact.model.MainCanvasScaleFlag
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertEditDialog

object NeLabUtils {

    private fun handleLabCode(code: String) {
        // Codes are matched as exact strings. "747" posts InteractMode(false) before
        // RoomAction(0), in that order.
        when (code) {
            "747" -> {
                EventBusUtils.post(InteractMode(false))
                EventBusUtils.post(RoomAction(0))
            }
            "421" ->
                NeChannelManager.applyVideoOrientation(NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE)
            "422" ->
                NeChannelManager.applyVideoOrientation(
                    NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE
                )
            "423" ->
                NeChannelManager.applyVideoOrientation(
                    NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT
                )
            "1671" -> {
                EventBusUtils.post(MainCanvasScaleFlag(true))
            }
            "1672" -> {
                EventBusUtils.post(MainCanvasScaleFlag(false))
            }
        }
    }

    private fun handleViewTag(v: View) {
        // The tag must be a String: a null or non-String tag makes this cast throw before any code
        // is handled.
        val tag = v.tag as String
        val labCode = tag
        handleLabCode(labCode)
    }

    fun showPinDialog(context: Context) {
        val dg = MyAlertEditDialog(context)
        dg.createView(R.layout.dialog_pin_input, false)
        // The code comes from the tag of whichever view the dialog passes to this listener.
        dg.setPositiveListener { v -> handleViewTag(v) }
        dg.show()
    }

}
