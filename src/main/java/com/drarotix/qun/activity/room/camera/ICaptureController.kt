package com.drarotix.qun.activity.room.camera

import android.view.View

/**
 * A media controller that carries the button which opens the camera capture window
 * (see CapturePresenterImpl).
 */
interface ICaptureController {
    /** Whether the controller shows its capture button while its controls are up. */
    var captureOpenVisible: Boolean

    /** Hides the controls, the capture button with them. */
    fun refreshCapture()

    fun setOnClickCaptureListener(l: View.OnClickListener)

    fun setFullScreen(fullScreen: Boolean)
}
