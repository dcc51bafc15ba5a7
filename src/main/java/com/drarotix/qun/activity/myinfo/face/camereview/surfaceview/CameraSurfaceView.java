/*
 * Owns a Camera and a SurfaceView that shows its preview, and forwards each NV21 preview frame to
 * a PreviewCallback. Callers run addSurfaceTo first, because it creates the holder that openCamera
 * registers with. openCamera then picks the camera and sets its parameters, and startPreview
 * attaches the surface and begins streaming. The SurfaceHolder callbacks drive the rest: a surface
 * change restarts the preview, and a destroyed surface stops and releases the camera. The camera
 * field is shared by all these methods and is null whenever no camera is open.
 */
package com.drarotix.qun.activity.myinfo.face.camereview.surfaceview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.drarotix.qun.activity.myinfo.face.camereview.impl.PreviewCallback;
import com.drarotix.qun.activity.myinfo.face.camereview.utils.CameraUtil;

import java.io.IOException;
import java.util.List;

/**
 * 基于SurfaceView的Camera预览
 */

public class CameraSurfaceView implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    /**
     * 摄像头展示的方向
     */
    private int displayOrientation;

    /**
     * 上下文
     */
    private Context context;

    /**
     * SurfaceView实例
     */
    private SurfaceView surfaceView;

    /**
     * SurfaceView的holder
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Camera实例
     */
    private Camera camera;

    /**
     * 要打开的摄像头朝向（只有一个摄像头时为其id）
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * 回调接口，获得Camera返回的预览数据
     */
    private PreviewCallback previewCallback;

    /**
     * Camera参数
     */
    private Camera.Parameters cameraParameters;

    /**
     * 预览宽度
     */
    private int previewWidth;

    /**
     * 预览高度
     */
    private int previewHeight;

    public CameraSurfaceView(Context context) {
        this.context = context;
    }


    /**
     * 将SurfaceView的宽 高 显示位置定义
     */
    public void addSurfaceTo(FrameLayout frameLayout) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        surfaceView = new SurfaceView(context);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //surfaceView显示位置定义
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(display.getWidth(), display.getWidth() * 4 / 3);
        // The view spans the full display width and is width times 4/3 tall. For example, a
        // 1080-pixel-wide display gives 1080 by 1440, matching the portrait 3:4 preview requested
        // in openCamera.
        surfaceView.setLayoutParams(lp);

        frameLayout.addView(surfaceView);
    }

    /**
     * 打开Camera
     */
    public void openCamera() {
        // surfaceHolder is created only in addSurfaceTo, so that call must come before this one.
        surfaceHolder.addCallback(this);// 给SurfaceView添加回调
        // Releases any camera still open, so a second openCamera call does not try to hold two
        // handles.
        if (camera != null) {
            releaseCamera();
        }

        // 打开Camera
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // Opens the first camera whose facing matches cameraFacing. On a device with a single
        // camera that does not match, it opens that camera and stores its id in cameraFacing.
        for (int id = 0; id < numberOfCameras; id++) {
            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                camera = Camera.open(id);
                break;
            } else {
                if (numberOfCameras == 1) {
                    camera = Camera.open(id);
                    cameraFacing = id;
                }
            }
        }

        //Camera.Parameters
        cameraParameters = camera.getParameters();

        //Set OptimalPreviewSize
        Camera.Size optimalPreviewSize = CameraUtil.getOptimalPreviewSize(cameraParameters.getSupportedPreviewSizes(),
                480, 640);
        // Asks for a camera size of 640 by 480, the sensor-orientation form of the portrait 480 by
        // 640. If no such size exists, the narrowest supported size is used.
        previewWidth = optimalPreviewSize.width;
        previewHeight = optimalPreviewSize.height;

        //Set PreviewFormat
        cameraParameters.setPreviewFormat(ImageFormat.NV21);
        cameraParameters.setPreviewSize(previewWidth, previewHeight);

        List<String> allNames = cameraParameters.getSupportedFocusModes();
        // Prefers continuous-picture focus, then fixed, infinity and continuous-video, and
        // otherwise takes the first supported mode.
        if (allNames.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            //持续对焦
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            if (allNames.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                //如果持续自动对焦不存在
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else if (allNames.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else if (allNames.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else {
                cameraParameters.setFocusMode(allNames.get(0));
            }
        }

        cameraParameters.setPreviewFrameRate(30);


        // None of the settings above reach the camera until this call.
        camera.setParameters(cameraParameters);

    }

    /**
     * 开始预览
     */
    public void startPreview() {
        if (camera != null) {
            try {
                // cameraFacing is passed where CameraUtil expects a camera id.
                displayOrientation = CameraUtil.getCameraDisplayOrientation(context, cameraFacing);
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(displayOrientation);
                // Registering this object sends every frame to onPreviewFrame, so previewCallback
                // must be set before this runs.
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (camera != null)
            camera.stopPreview();
    }

    /**
     * 关闭Camera
     */
    public void releaseCamera() {
        try {
            if (camera != null) {
                camera.release();
                // Clearing the field makes later stop and start calls skip the released camera.
                camera = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * surfaceView生成的时候调用
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * surfaceView发生改变的时候调用
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Restarting recomputes the display orientation and reattaches the surface after a size or
        // rotation change.
        if (camera != null) {
            stopPreview();
            startPreview();
        }
    }

    /**
     * surfaceView销毁的时候调用
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is stopped and released here, so after the surface goes away openCamera must
        // be called again before another preview.
        stopPreview();
        releaseCamera();
        surfaceHolder.removeCallback(this);
    }

    /**
     * Camera预览时的回调方法
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Hands the frame buffer to the registered callback as is; a null previewCallback throws
        // here.
        previewCallback.onPreviewData(data);
    }

    /**
     * 设置PreviewCallback(data)
     */
    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }


    /**************************************  getter *********************************************/


    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }
}
