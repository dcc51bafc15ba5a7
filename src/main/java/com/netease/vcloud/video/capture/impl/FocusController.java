/*
 * Turns a screen touch point into Android Camera focus and metering areas, then starts an
 * autofocus pass. focusAt cancels any running autofocus and builds two rectangles with
 * calculateFocusRect: a focus rectangle, and a metering rectangle 1.5 times wider. It applies them
 * with FOCUS_MODE_AUTO and hands the result to AutoFocusListener, which reads this object's tag,
 * focusRect, callback and camera fields. focusAt does nothing until setCamera has supplied a
 * camera. After reset clears the context, camera and listener, it returns at once.
 */
package com.netease.vcloud.video.capture.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.List;

public class FocusController {

    String tag = "AreaFocus";
    private Camera.AutoFocusCallback autoFocusCallback;
    CameraVideoCapturer.AreaFocusCallback callback;
    /**
     * Screen-space square of side pixels centred on the last touch, kept for AutoFocusListener to
     * report; calculateFocusRect overwrites it on each call.
     */
    Rect focusRect;
    private Context context;
    Camera camera;

    FocusController(Context context) {
        this.context = context;
        this.autoFocusCallback = new AutoFocusListener(this);
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    private int getDisplayRotation() {
        if (this.context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getRotation();
    }

    /**
     * Returns a square of side pixels*ratio in camera area units (-1000..1000), centred on the
     * touch point mapped for the current display rotation, or null without a context. Example at
     * ROTATION_0 on a 1080x1920 screen, touch (540,960), pixels 200, ratio 1: focusX =
     * 960/1920*2000-1000 = 0 and focusY = -540/1080*2000+1000 = 0, giving (-100,-100,100,100).
     */
    private Rect calculateFocusRect(float x, float y, float ratio, int pixels) {
        if (this.context == null) {
            return null;
        }
        int length = Float.valueOf(pixels * ratio).intValue();
        int rotation = this.getDisplayRotation();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int focusX = 0;
        int focusY = 0;
        // radius uses pixels alone, so the stored screen rectangle ignores ratio; the 1.5f call
        // leaves the same focusRect.
        int radius = (int) (pixels / 2.0);
        this.focusRect = new Rect(
                Math.round(x - radius),
                Math.round(y - radius),
                Math.round(x + radius),
                Math.round(y + radius));

        // map the touch point into the camera's -1000..1000 area space
        switch (rotation) {
            case Surface.ROTATION_0:
                focusX = (int) (y / height * 2000 - 1000);
                focusY = (int) (-x / width * 2000 + 1000);
                break;
            case Surface.ROTATION_90:
                focusX = (int) (-y / height * 2000 + 1000);
                focusY = (int) (-x / width * 2000 + 1000);
                break;

            case Surface.ROTATION_180:
                focusX = (int) (y / height * 2000 - 1000);
                focusY = (int) (x / width * 2000 - 1000);
                break;

            case Surface.ROTATION_270:
                focusX = (int) (y / height * 2000 - 1000);
                focusY = (int) (-x / width * 2000 + 1000);
                break;
        }

        Rect result = new Rect();
        // Clamping each edge can shrink the square near the border: a touch at (0,0) at ROTATION_0
        // maps to (-1000,1000), so top becomes clamp(900) = 900 and bottom becomes clamp(1100) =
        // 1000, leaving a height of 100.
        result.left = clamp(focusX - length / 2, -1000, 1000);
        result.right = clamp(result.left + length, -1000, 1000);
        result.top = clamp(focusY - length / 2, -1000, 1000);
        result.bottom = clamp(result.top + length, -1000, 1000);
        RectF rectF = new RectF(result);
        Rect ret = new Rect();
        ret.left = Math.round(rectF.left);
        ret.top = Math.round(rectF.top);
        ret.right = Math.round(rectF.right);
        ret.bottom = Math.round(rectF.bottom);
        return ret;
    }

    /**
     * Drops every reference. focusAt then returns immediately, and calculateFocusRect would return
     * null.
     */
    void reset() {
        this.context = null;
        this.camera = null;
        this.autoFocusCallback = null;
        this.callback = null;
    }

    void focusAt(float x, float y, int pixels) {
        if (this.camera == null || this.autoFocusCallback == null) {
            return;
        }

        // Cancels any pending pass so the new areas replace it before autoFocus restarts.
        camera.cancelAutoFocus();

        Rect focusRect = calculateFocusRect(x, y, 1.f, pixels);
        Rect matrixRect = calculateFocusRect(x, y, 1.5f, pixels);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // On devices without focus areas this returns before setParameters, so the FOCUS_MODE_AUTO
        // set above is never applied and no autofocus starts.
        if (parameters.getMaxNumFocusAreas() <= 0) {
            return;
        }

        List<Camera.Area> focusAreas = new ArrayList<>();
        focusAreas.add(new Camera.Area(focusRect, 1000));
        parameters.setFocusAreas(focusAreas);
        // Metering uses the larger 1.5x rectangle only when the device accepts metering areas.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(matrixRect, 1000));
            parameters.setMeteringAreas(meteringAreas);
        }

        // A rejected parameter set is only logged; autoFocus still runs with whatever settings the
        // camera already had.
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            AbstractLog.e(tag, "focusArea failed", e);
        }
        camera.autoFocus(autoFocusCallback);
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    void setFocusCallback(CameraVideoCapturer.AreaFocusCallback callback) {
        this.callback = callback;
    }

}
