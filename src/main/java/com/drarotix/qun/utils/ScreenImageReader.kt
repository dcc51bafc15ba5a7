/*
 * Sets up screen capture from a media projection result. It first drops any earlier virtual
 * display, projection and image reader, then obtains a new projection from the result Intent. It
 * creates an RGBA_8888 ImageReader that holds up to two images and calls its listener on the main
 * thread. Finally it mirrors the screen into the reader's surface through a virtual display.
 * setUpVirtualDisplay needs the reader, so it runs only after onProjectionResult has created it.
 */
package com.drarotix.qun.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.drarotix.qun.activity.base.BaseActivity

class ScreenImageReader {
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null

    private var imageListener: ImageReader.OnImageAvailableListener? = null
    private var imageReader: ImageReader? = null
    private var projectionManager: MediaProjectionManager? = null

    interface ICallback {
    }

    /**
     * In landscape the screen height is returned, otherwise the width; getCaptureHeight does the
     * reverse.
     */
    private fun getCaptureWidth(activity: BaseActivity): Int {
        if (ScreenUtils.isLandscape(activity)) {
            return ScreenUtils.getScreenHeight(activity)
        } else {
            return ScreenUtils.getScreenWidth(activity)
        }
    }

    private fun getCaptureHeight(activity: BaseActivity): Int {
        if (ScreenUtils.isLandscape(activity)) {
            return ScreenUtils.getScreenWidth(activity)
        } else {
            return ScreenUtils.getScreenHeight(activity)
        }
    }

    /**
     * 创建虚拟显示，用来获取图像
     */
    private fun setUpVirtualDisplay(activity: BaseActivity) {
        // The display and the reader both take getCaptureHeight as width and getCaptureWidth as
        // height, so they stay the same size; change both together. A null projection leaves
        // virtualDisplay null.
        virtualDisplay = mediaProjection?.createVirtualDisplay("ScreenCapture",
                getCaptureHeight(activity), getCaptureWidth(activity),
                ScreenUtils.getDensityDpi(activity),
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader!!.surface, null, null)
        Log.d("ScreenImageReader", "setUpVirtualDisplay " + virtualDisplay)
    }

    fun onProjectionResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 3001 with result data is handled. A null Intent returns before the
        // result code is checked.
        if (requestCode != 3001 || data == null) {
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            Log.d("ScreenImageReader", "User cancelled")
            return
        }
        // Earlier capture objects are released first, so each grant starts from a fresh display,
        // projection and reader.
        virtualDisplay?.release()
        virtualDisplay = null
        mediaProjection?.stop()
        mediaProjection = null
        imageReader?.close()
        imageReader = null
        if (projectionManager == null) {
            projectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        }
        mediaProjection = projectionManager?.getMediaProjection(resultCode, data)
        Log.d("ScreenImageReader", "Starting screen capture " + mediaProjection)
        val imageHandler = Handler(Looper.getMainLooper())
        imageReader = ImageReader.newInstance(getCaptureHeight(activity),
                getCaptureWidth(activity), PixelFormat.RGBA_8888, 2)
        imageReader!!.setOnImageAvailableListener(imageListener, imageHandler);
        setUpVirtualDisplay(activity)
    }

    companion object
}
