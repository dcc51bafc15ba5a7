/*
 * Helpers for the camera preview. One turns a camera's mounting angle and the screen rotation into
 * the angle for Camera.setDisplayOrientation; the other picks a preview size from the supported
 * list.
 */
package com.drarotix.qun.activity.myinfo.face.camereview.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {
    private static final String TAG = "CameraUtil";
    private static CameraSizeComparator SIZE_COMPARATOR = new CameraSizeComparator();

    public static int getCameraDisplayOrientation(Context context, int cameraId) {
        if (context == null) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Casts the context to Activity, so a non-Activity Context throws ClassCastException; a
        // null context has already returned 0 above.
        WindowManager wm = ((Activity) context).getWindowManager();
        int degrees = 0;
        int rotation = wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result = 0;
        // A front camera is mirrored, so its angle is added to the rotation and then negated. For
        // example, orientation 270 at rotation 0 gives 270, then (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // For example, a back camera at 90 with the screen at rotation 90 gives (90 - 90 +
            // 360) % 360 = 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 按宽度排序后获取与给定宽高（竖屏）匹配的Previewsize，没有则取最小的
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> previewSizes, int width, int height) {
        Camera.Size size = null;

        // Sorts the caller's list in place, narrowest first, so index 0 is the fallback.
        Collections.sort(previewSizes, SIZE_COMPARATOR);

        int index = 0;
        boolean hasSize = false;
        for (Camera.Size temp : previewSizes) {
            // Width and height are compared crosswise because sizes are in sensor orientation
            // while the arguments are portrait.
            if (temp.width == height && temp.height == width) {
                hasSize = true;
                break;
            }
            index++;
        }

        size = previewSizes.get(hasSize ? index : 0);


        return size;
    }

    /**
     * 按宽度升序比较
     */
    private static class CameraSizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size size, Camera.Size size2) {
            if (size.width == size2.width) {
                return 0;
            }
            return (size.width > size2.width) ? 1 : -1;
        }

    }

}
