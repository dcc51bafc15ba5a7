package com.drarotix.qun.protocol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.drarotix.qun.utils.ImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The fast note's camera (activity.FastNoteActivity): one android.hardware.Camera shared by its
 * photo and video pages. It opens the back (or front) camera, previews on a surface holder with the
 * preview size nearest to the screen's height/width rate, and takes pictures that it saves as jpg
 * files in the activity's picture folder, handing each back with its bitmap to the callback.
 */
public final class CameraInterface {

    /** The screen that opened the camera. */
    public interface CamOpenOverCallback {
        void cameraHasOpened();

        void cameraHasTaked(String jpgPath, Bitmap bmp);
    }

    private static CameraInterface instance;

    private Camera camera;
    private int cameraOrientation;
    private boolean front;
    private boolean previewing;
    private CamOpenOverCallback callback;

    private CameraInterface() {
    }

    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    /** Opens the back camera (the front one when back is false), then tells the callback. */
    public synchronized void doOpenCamera(CamOpenOverCallback callback, boolean back) {
        this.callback = callback;
        int facing = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    cameraOrientation = info.orientation;
                    front = !back;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        if (camera != null && callback != null) {
            callback.cameraHasOpened();
        }
    }

    /** Shows the preview on holder; previewRate is the screen's height over its width. */
    public synchronized void doStartPreview(SurfaceHolder holder, float previewRate) {
        if (camera == null) {
            return;
        }
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = nearestSize(parameters.getSupportedPreviewSizes(), previewRate);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            size = nearestSize(parameters.getSupportedPictureSizes(), previewRate);
            if (size != null) {
                parameters.setPictureSize(size.width, size.height);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(front ? (360 - cameraOrientation) % 360 : cameraOrientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a picture; orientation is the device's (0, 90, 180 or 270). The picture is turned
     * upright, saved, and handed to the callback, and the preview goes on.
     */
    public synchronized void doTakePicture(final int orientation) {
        if (camera == null || !previewing) {
            return;
        }
        previewing = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                int degree = front ? (cameraOrientation - orientation + 360) % 360
                        : (cameraOrientation + orientation) % 360;
                if (bmp != null && degree != 0) {
                    Bitmap rotated = ImageUtils.rotateBitmap(degree, bmp);
                    if (rotated != null) {
                        bmp = rotated;
                    }
                }
                String path = save(bmp);
                synchronized (CameraInterface.this) {
                    if (camera != null) {
                        camera.startPreview();
                        previewing = true;
                    }
                }
                if (path != null && callback != null) {
                    callback.cameraHasTaked(path, bmp);
                }
            }
        });
    }

    /** Stops the preview and releases the camera (nothing happens when none is open). */
    public synchronized void doStopCamera() {
        if (camera == null) {
            return;
        }
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
        callback = null;
    }

    private String save(Bitmap bmp) {
        if (bmp == null || !(callback instanceof Activity)) {
            return null;
        }
        String path = ImageUtils.createCapturePath((Activity) callback);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The size (landscape, as cameras list them) whose width/height is nearest to rate. */
    private static Camera.Size nearestSize(List<Camera.Size> sizes, float rate) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - rate);
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
