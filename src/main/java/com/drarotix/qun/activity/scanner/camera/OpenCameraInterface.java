package com.drarotix.qun.activity.scanner.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * Used by CameraHardwareManager.openDriver: opens the first back-facing camera,
 * or camera 0 when the device has none facing back; null when there is no camera at all.
 */
public final class OpenCameraInterface {

    private OpenCameraInterface() {
    }

    public static Camera open() {
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            Log.w("OpenCameraInterface", "No cameras!");
            return null;
        }
        int index = 0;
        while (index < numCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
            index++;
        }
        if (index == numCameras) {
            index = 0;
        }
        return Camera.open(index);
    }
}
