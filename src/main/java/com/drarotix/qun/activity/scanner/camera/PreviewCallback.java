package com.drarotix.qun.activity.scanner.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Used by CameraHardwareManager.requestPreviewFrame: hands one preview frame to
 * the handler set last, as message (what, width, height, data), then forgets the handler.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        Handler thePreviewHandler = previewHandler;
        if (cameraResolution != null && thePreviewHandler != null) {
            thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
                    cameraResolution.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
