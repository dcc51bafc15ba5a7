/*
 * Runs a camera switch. It switches the CameraController to its next camera and reapplies focus.
 * It then clears switchInProgress under controller.lock, and finally tells the optional handler
 * whether the new camera faces the front.
 */
package com.netease.vcloud.video.capture.impl;

import com.netease.vcloud.video.capture.CameraVideoCapturer;

class CameraSwitchTask implements Runnable {
    final CameraController controller;
    final CameraVideoCapturer.CameraSwitchHandler handler;

    CameraSwitchTask(CameraController controller, CameraVideoCapturer.CameraSwitchHandler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public void run() {
        controller.switchCamera();

        controller.setFocus();

        synchronized (controller.lock) {
            controller.switchInProgress = false;
        }

        if (this.handler != null) {
            this.handler.onCameraSwitchDone(CameraUtils.isFrontFacing(controller.cameraId));
        }
    }
}
