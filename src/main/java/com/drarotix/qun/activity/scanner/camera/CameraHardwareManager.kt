/*
 * Owns one Android Camera for barcode scanning. It opens and configures the driver, runs the
 * preview, delivers single preview frames to a handler and crops those frames to a square scan
 * window for ZXing. The expected order is openDriver, startPreview, repeated requestPreviewFrame
 * calls, then stopPreview and closeDriver. The scan window is computed in screen pixels, cached,
 * and lazily mapped into camera preview coordinates, which buildLuminanceSource uses for each
 * crop. A manual window size requested before the first open is held and applied once the camera
 * is configured. Open, close, preview and framing calls are synchronized, while the zoom methods
 * are not.
 */
package com.drarotix.qun.activity.scanner.camera

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.view.SurfaceHolder
import com.google.zxing.PlanarYUVLuminanceSource
import com.drarotix.qun.utils.ScreenUtils
import java.io.IOException

class CameraHardwareManager(private val context: Context) {

    companion object {

        private fun log(msg: String) {
            Log.d("CameraHardware", msg)
        }
    }

    private val configManager: CameraConfigurationManager = CameraConfigurationManager(context)
    private val previewCallback: PreviewCallback = PreviewCallback(configManager)
    private var camera: Camera? = null
    private var autoFocusManager: AutoFocusManager? = null
    private var framingRect: Rect? = null
    private var framingRectInPreview: Rect? = null
    /**
     * Filled by the autofocus callback with the near, optimal and far focus distances, and stays
     * all zeros until a focus attempt completes.
     */
    val focusDistances: FloatArray = FloatArray(3)

    /**
     * Set on the first open and never reset by closeDriver, so later opens skip
     * initFromCameraParameters and the pending-size replay.
     */
    private var cameraConfigured = false
    private var previewing = false
    // Frame size requested before the camera was configured; applied once it is opened
    private var pendingFrameWidth = 0
    private var pendingFrameHeight = 0

    /**
     * In portrait the sensor is turned relative to the screen, so screen y maps to camera x and
     * screen x maps inversely to camera y. Example: camera 1920x1080, screen 1080x1920 and rect
     * (108, 384, 972, 1248) give left 384, right 1248, top 1080-972=108 and bottom 1080-108=972.
     * Multiplying before dividing keeps the integer truncation to a single step.
     */
    private fun mapToPreview(
        framingRect: Rect, cameraResolution: Point,
        screenResolution: Point
    ): Rect {
        val result = Rect()
        val cameraW = cameraResolution.x
        val cameraH = cameraResolution.y
        val screenW = screenResolution.x
        val screenH = screenResolution.y
        if (configManager.isPortrait()) {
            result.left = cameraW * framingRect.top / screenH
            result.right = cameraW * framingRect.bottom / screenH
            result.top = cameraH - cameraH * framingRect.right / screenW
            result.bottom = cameraH - cameraH * framingRect.left / screenW
        } else {
            result.left = cameraW * framingRect.left / screenW
            result.top = cameraH * framingRect.top / screenH
            result.right = cameraW * framingRect.right / screenW
            result.bottom = cameraH * framingRect.bottom / screenH
        }
        return result
    }

    @Synchronized
    fun getFramingRect(): Rect? {
        if (framingRect == null) {
            // No window is computed or cached while the camera is closed.
            camera ?: return null
            val screenResolution = configManager.getScreenResolution() ?: return null
            val shortSide = ScreenUtils.getShortSide(context)
            // The side of the square is 80% of the short screen side. Example: on a 1080x1920
            // screen the width is 864, the left offset is (1080-864)/2=108 and the top offset is
            // (1920-864)/5=211, so the window sits above the centre.
            val width = (shortSide * 0.8).toInt()

            val leftOffset = (screenResolution.x - width) / 2
            val topOffset = (screenResolution.y - width) / 5
            framingRect = Rect(leftOffset, topOffset, leftOffset + width, topOffset + width)
            log("Calculated framing rect: " + framingRect!!)
        }
        return framingRect
    }

    @Synchronized
    private fun getFramingRectInPreview(): Rect? {
        if (framingRectInPreview == null) {
            // If any resolution is not yet known, null is returned without caching anything, so
            // the next call tries again.
            val framingRect = getFramingRect() ?: return null
            val cameraResolution = configManager.getCameraResolution()
            val screenResolution = configManager.getScreenResolution()
            if (cameraResolution == null || screenResolution == null) {
                return null
            }
            framingRectInPreview = mapToPreview(framingRect, cameraResolution, screenResolution)
            log("Calculated framingRectInPreview rect: " + framingRectInPreview + " cameraResolution: " + cameraResolution + " screenResolution: " + screenResolution)
        }
        return framingRectInPreview
    }

    fun buildLuminanceSource(data: ByteArray?, width: Int, height: Int): PlanarYUVLuminanceSource? {
        val rect = getFramingRectInPreview() ?: return null
        // The crop must lie inside the frame; a frame smaller than the mapped rect gives null
        // instead of a source.
        if (rect.right <= width && rect.bottom <= height) {
            return PlanarYUVLuminanceSource(
                data,
                width,
                height,
                rect.left,
                rect.top,
                rect.width(),
                rect.height(),
                false
            )
        }
        log("buildLuminanceSource return NULL data:($width, $height) rect:$rect ")
        return null
    }

    @Synchronized
    fun closeDriver() {
        camera?.run {
            release()
            camera = null
            // Cached rects are cleared each time the camera is closed.
            framingRect = null
            framingRectInPreview = null
        }
    }

    fun getZoom(): Int {
        // Returns 0 when the camera is closed or has no parameters.
        camera?.parameters?.run {
            return zoom
        }
        return 0
    }

    /**
     * Requests a single preview frame for the handler supplied.
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    @Synchronized
    fun requestPreviewFrame(handler: Handler?, message: Int) {
        val theCamera = camera
        // Ignored unless the camera is open and previewing. The callback is one-shot, so each
        // frame needs its own call.
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message)
            theCamera.setOneShotPreviewCallback(previewCallback)
        }
    }

    fun setZoom(zoomLevel: Int) {
        camera?.let { camera ->
            if (camera.parameters.isZoomSupported) {
                val maxZoom = camera.parameters.maxZoom
                // Levels outside 0..maxZoom are dropped rather than clamped.
                if (zoomLevel in 0..maxZoom) {
                    // The parameters object is a copy, so the change takes effect only when it is
                    // assigned back to the camera.
                    val parameters = camera.parameters
                    parameters.zoom = zoomLevel
                    camera.parameters = parameters
                }
            }
        }
    }

    /**
     * Sets the scanning rectangle dimensions manually, rather than determining
     * them automatically based on screen resolution.
     * @param width The width in pixels to scan.
     * @param height The height in pixels to scan.
     */
    @Synchronized
    fun setManualFramingRect(width: Int, height: Int) {
        // The screen resolution is only known after configuration, so an early request is stored
        // and replayed by openDriver.
        if (cameraConfigured) {
            var newWidth = width
            var newHeight = height
            val screenResolution = configManager.getScreenResolution()
            // The width and height are clamped to the screen, and the window is then centred on
            // both axes, unlike the automatic window, which sits one fifth of the way down.
            if (newWidth > screenResolution.x) {
                newWidth = screenResolution.x
            }
            if (newHeight > screenResolution.y) {
                newHeight = screenResolution.y
            }
            val leftOffset = (screenResolution.x - newWidth) / 2
            val topOffset = (screenResolution.y - newHeight) / 2
            framingRect = Rect(leftOffset, topOffset, leftOffset + newWidth, topOffset + newHeight)
            log("Calculated manual framing rect: " + framingRect!!)
            // Clearing the mapped rect makes the next frame remap it from the new window.
            framingRectInPreview = null
        } else {
            pendingFrameWidth = width
            pendingFrameHeight = height
        }
    }

    @Synchronized
    fun setTorch(newSetting: Boolean) {
        // Nothing happens when the torch already has this state or no camera is open. Autofocus is
        // paused around the switch and then restarted.
        if (newSetting != configManager.getTorchState(camera) && camera != null) {
            autoFocusManager?.stop()
            configManager.setTorch(camera, newSetting)
            autoFocusManager?.start()
        }
    }

    // 摄像头打开状态
    fun isOpen(): Boolean = camera != null

    @Synchronized  // Opens the camera driver and initializes the hardware parameters.
    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder?) {
        var theCamera = camera
        if (theCamera == null) {
            // A null result from OpenCameraInterface becomes an IOException, leaving the camera
            // field unset.
            theCamera = OpenCameraInterface.open()
                ?: throw IOException()
            camera = theCamera
        }
        theCamera.setPreviewDisplay(holder)
        // The flag is set before setManualFramingRect runs, so that call applies the pending size
        // directly instead of storing it again.
        if (!cameraConfigured) {
            cameraConfigured = true
            configManager.initFromCameraParameters(theCamera)
            if (pendingFrameWidth > 0 && pendingFrameHeight > 0) {
                setManualFramingRect(pendingFrameWidth, pendingFrameHeight)
                pendingFrameWidth = 0
                pendingFrameHeight = 0
            }
        }
        // This snapshot lets the catch below restore the prior parameters and retry in safe mode
        // if the desired set is rejected.
        val parametersFlattened = theCamera.parameters?.flatten() // Save these, temporarily
        try {
            configManager.setDesiredCameraParameters(theCamera, false)
        } catch (re: RuntimeException) {
            // Reset:
            Log.w("CameraHardware", "Camera rejected parameters. Setting only minimal safe-mode parameters")
            log("Resetting to saved camera params: $parametersFlattened")
            if (parametersFlattened != null) {
                val parameters = theCamera.parameters
                parameters.unflatten(parametersFlattened)
                try {
                    theCamera.parameters = parameters
                    configManager.setDesiredCameraParameters(theCamera, true)
                } catch (re2: RuntimeException) { // Give up
                    Log.w("CameraHardware", "Camera rejected even safe-mode parameters! No configuration")
                }
            }
        }
    }

    @Synchronized
    fun startPreview() {
        camera?.let {
            if(!previewing) {
                it.startPreview()
                previewing = true
                // A new AutoFocusManager is created on each preview start, and stopPreview stops
                // and discards it.
                autoFocusManager = AutoFocusManager(context, camera)
                autoFocusManager!!.setAutoFocusCallback(object : Camera.AutoFocusCallback {
                    override fun onAutoFocus(success: Boolean, theCamera: Camera?) {
                        // Refreshes focusDistances after every focus attempt, whether it succeeded
                        // or not.
                        theCamera?.parameters?.getFocusDistances(focusDistances)
                    }
                })
            }
        }
    }

    @Synchronized
    fun stopPreview() {
        autoFocusManager?.run {
            stop()
            autoFocusManager = null
        }
        camera?.let {
            if (previewing) {
                it.stopPreview()
                // Detaches the one-shot callback and drops the handler reference together with the
                // preview.
                it.setOneShotPreviewCallback(null)
                previewCallback.setHandler(null, 0)
                previewing = false
            }
        }

    }

    fun zoomIn() {
        camera?.let { camera ->
            if (camera.parameters.isZoomSupported) {
                val parameters = camera.parameters
                // Steps one level at a time and stops at maxZoom; zoomOut likewise stops at 0.
                if (parameters.zoom < parameters.maxZoom) {
                    parameters.zoom = parameters.zoom + 1
                    camera.parameters = parameters
                }
            }
        }
    }

    fun zoomOut() {
        camera?.let { camera ->
            if (camera.parameters.isZoomSupported) {
                val parameters = camera.parameters
                if (parameters.zoom > 0) {
                    parameters.zoom = parameters.zoom - 1
                    camera.parameters = parameters
                }
            }
        }
    }

}
