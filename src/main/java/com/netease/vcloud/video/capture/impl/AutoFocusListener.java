/*
 * Handles the result of the tap-to-focus pass that FocusController starts. It reports the tapped
 * screen rectangle to the controller's callback, or null on failure, then stops the focus cycle
 * and puts the camera back in continuous-video focus when the device supports it.
 */
package com.netease.vcloud.video.capture.impl;

import android.hardware.Camera;

import com.netease.vcloud.video.AbstractLog;

import java.util.List;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final FocusController controller;

    AutoFocusListener(FocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        AbstractLog.i(controller.tag, "Camera AreaFocus success:" + success + " Rect: " + controller.focusRect);
        if (controller.callback != null) {
            // focusRect is in screen pixels, not camera area units, so the callback gets the
            // region the user touched.
            controller.callback.FocusArea(success ? controller.focusRect : null);
        }
        // Any exception while resetting focus is only logged, and the callback above has already
        // run by then.
        try {
            camera.cancelAutoFocus();
            camera.autoFocus(null);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                AbstractLog.i(controller.tag, "set focus mode continuous-video");
            }
            // Parameters are read from the camera passed in but applied through controller.camera.
            controller.camera.setParameters(parameters);
        } catch (Exception ex) {
            AbstractLog.e(controller.tag, "Camera AreaFocus reset FOCUS_MODE_CONTINUOUS_VIDEO failed:", ex);
        }
    }
}
